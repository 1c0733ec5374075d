// Part of the stub server (stand-in for the app's backend): the paths of URLContainer (users,
// columns, dramas, attributes, roles, comments, main-group records, upload tokens), in memory.
package stubserver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answers {"values": {...}} requests with {success, resultCode, resultMessage} plus data,
 * dataList or a top-level value, under the keys the app's VOs parse. Times are in seconds.
 */
class AppApi {

	static final int PAGE_SIZE = 10;

	/** Column 1 is the all-dramas column. Ids are list positions + 1. */
	static final String[] COLUMNS = { "全部", "古风", "现代", "校园", "奇幻", "武侠", "科幻", "同人" };

	/** Built-in role attributes. Ids are list positions + 1; custom ones take the ids after them. */
	static final String[] ATTRS = { "角色名", "性别", "年龄", "性格", "外貌", "身份", "背景", "特长", "喜好", "口头禅" };
	static final int CUSTOM_ATTR_ID = 101;

	private static class User {
		int id;
		String mobile, password, name, headImg = "", sign = "", ycNo, ease, easePassword;
		int gender, isUpdateYc;
		List<Integer> columns = new ArrayList<Integer>();
	}

	private static class Role {
		int id, count;
		String name, remark;
	}

	private static class Player {
		int userId, roleId, contentCount;
	}

	private static class Drama {
		int id, type, status, publisherId, contentCount, commentCount;
		String name, headImg, reads, rule, columnIdStr, version = "1.0", mainGroup, minorGroup;
		long createTime, updateTime;
		JSONArray attrList = new JSONArray();
		List<Role> roles = new ArrayList<Role>();
		List<Player> players = new ArrayList<Player>();
		Set<Integer> collectors = new HashSet<Integer>();
		Set<Integer> sharers = new HashSet<Integer>();

		Player player(int userId) {
			for (Player p : players) {
				if (p.userId == userId) {
					return p;
				}
			}
			return null;
		}

		int playCount(int roleId) {
			int n = 0;
			for (Player p : players) {
				if (p.roleId == roleId) {
					n++;
				}
			}
			return n;
		}

		/** dramaStatus 1 once every role is full. */
		void updateStatus() {
			status = 1;
			for (Role r : roles) {
				if (playCount(r.id) < r.count) {
					status = 0;
				}
			}
		}
	}

	private static class Comment {
		int id, dramaId, type, senderId, parentId;
		String content;
		long createTime;
		boolean read;
	}

	private static class Record {
		String roleName, playUsername, content;
		long createTime;
	}

	private final ChatApi chat;
	private final String xieYiUrl;
	private final Random random = new Random();
	private final Map<Integer, User> users = new LinkedHashMap<Integer, User>();
	private final Map<Integer, Drama> dramas = new LinkedHashMap<Integer, Drama>();
	private final Map<Integer, Comment> comments = new LinkedHashMap<Integer, Comment>();
	private final Map<Integer, List<Record>> records = new LinkedHashMap<Integer, List<Record>>();
	/**
	 * Custom attributes in id order (id CUSTOM_ATTR_ID + index, above every built-in id). A deleted
	 * one keeps its place and name.
	 */
	private final List<String> customAttrs = new ArrayList<String>();
	private final Set<Integer> deletedAttrs = new HashSet<Integer>();
	final Set<String> uploadTokens = new HashSet<String>();
	private int nextUserId = 1, nextDramaId = 1, nextRoleId = 1, nextCommentId = 1;

	AppApi(ChatApi chat, String xieYiUrl) {
		this.chat = chat;
		this.xieYiUrl = xieYiUrl;
	}

	/** One API operation on the request's values. */
	private interface Action {
		JSONObject run(JSONObject values) throws JSONException;
	}

	/** Answers one request, or null for an unknown path. */
	JSONObject handle(String path, String body) throws JSONException {
		Action action = switch (path) {
			case "/user/register.action" -> this::register;
			case "/user/login.action" -> this::login;
			case "/user/getUserInfo.action" -> this::getUserInfo;
			case "/user/saveUserInfo.action" -> this::saveUserInfo;
			case "/user/updatePassword.action" -> this::updatePassword;
			case "/drama/getAllColumnList.action" -> this::getAllColumnList;
			case "/drama/saveUserColumn.action" -> this::saveUserColumn;
			case "/drama/getDramaListByDramaName.action" -> this::getDramaListByDramaName;
			case "/drama/getDramaListByColumnId.action" -> this::getDramaListByColumnId;
			case "/user/getMyDramaList.action" -> this::getMyDramaList;
			case "/drama/getDramaOtherInfo.action" -> this::getDramaOtherInfo;
			case "/drama/publishDrama.action" -> this::publishDrama;
			case "/drama/updateDrama.action" -> this::updateDrama;
			case "/drama/getRoleAttrList.action" -> this::getRoleAttrList;
			case "/drama/saveRoleAttr.action" -> this::saveRoleAttr;
			case "/drama/deleteRoleAttrByAttrId.action" -> this::deleteRoleAttr;
			case "/drama/getDramaAttrList.action" -> this::getDramaAttrList;
			case "/drama/getDramaRoleList.action" -> this::getDramaRoleList;
			case "/user/playRole.action" -> this::playRole;
			case "/drama/saveComment.action" -> this::saveComment;
			case "/drama/getDramaCommentList.action" -> this::getDramaCommentList;
			case "/user/getMyCommentList.action" -> this::getMyCommentList;
			case "/user/submitRead.action" -> this::submitRead;
			case "/drama/collectDrama.action" -> v -> collect(v, true);
			case "/drama/cancelCollection.action" -> v -> collect(v, false);
			case "/user/userShare.action" -> this::userShare;
			case "/user/joinGroup.action" -> this::joinGroup;
			case "/drama/saveMainGroupRecord.action" -> this::saveMainGroupRecord;
			case "/drama/getMainGroupRecord.action" -> this::getMainGroupRecord;
			case "/drama/getRoleNameAndPlayUsername.action" -> this::getRoleNameAndPlayUsername;
			case "/user/getUploadToken.action" -> this::getUploadToken;
			case "/user/getXieYiUrl.action" -> v -> ok("获取成功").put("xieYiUrl", xieYiUrl);
			default -> null;
		};
		if (action == null) {
			return null;
		}
		JSONObject values;
		try {
			values = new JSONObject(body).getJSONObject("values");
		} catch (JSONException e) {
			return fail("400", "请求格式错误");
		}
		return action.run(values);
	}

	// ------------------------------------------------------------------ users

	private JSONObject register(JSONObject v) throws JSONException {
		String mobile = str(v, "userMobile");
		String password = str(v, "password");
		if (mobile.isEmpty() || password.isEmpty()) {
			return fail("400", "手机号和密码不能为空");
		}
		if (userByMobile(mobile) != null) {
			return fail("400", "该手机号已注册");
		}
		User u = new User();
		u.id = nextUserId++;
		u.mobile = mobile;
		u.password = password;
		u.name = str(v, "userName").isEmpty() ? mobile : str(v, "userName");
		do {
			u.ycNo = String.valueOf(10000000 + random.nextInt(90000000));
		} while (userByYcNo(u.ycNo) != null);
		u.ease = "u" + u.id;
		u.easePassword = Long.toHexString(random.nextLong());
		users.put(u.id, u);
		chat.createUser(u.ease, u.easePassword, u.name);
		return ok("注册成功").put("data", userJson(u));
	}

	private JSONObject login(JSONObject v) throws JSONException {
		if (v.optInt("loginType", 0) != 0) {
			return fail("400", "暂不支持第三方登录");
		}
		User u = userByMobile(str(v, "userMobile"));
		if (u == null) {
			return fail("400", "用户不存在");
		}
		if (!u.password.equals(str(v, "password"))) {
			return fail("400", "密码错误");
		}
		return ok("登录成功").put("data", userJson(u).put("uploadToken", newUploadToken()));
	}

	private JSONObject getUserInfo(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		return u == null ? fail("400", "用户不存在") : ok("获取成功").put("data", userJson(u));
	}

	private JSONObject saveUserInfo(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		if (u == null) {
			return fail("400", "用户不存在");
		}
		String name = str(v, "paramName");
		String value = str(v, "paramValue");
		if ("userName".equals(name)) {
			if (value.trim().isEmpty()) {
				return fail("400", "昵称不能为空");
			}
			u.name = value;
		} else if ("userSign".equals(name)) {
			u.sign = value;
		} else if ("userHeadImg".equals(name)) {
			u.headImg = value;
		} else if ("userGender".equals(name)) {
			if (!"0".equals(value) && !"1".equals(value)) {
				return fail("400", "性别参数错误");
			}
			u.gender = Integer.parseInt(value);
		} else if ("ycNo".equals(name)) {
			if (u.isUpdateYc == 1) {
				return fail("400", "账号只能修改一次");
			}
			if (value.trim().isEmpty()) {
				return fail("400", "账号不能为空");
			}
			User other = userByYcNo(value);
			if (other != null && other != u) {
				return fail("202", "该账号已被占用");
			}
			u.ycNo = value;
			u.isUpdateYc = 1;
		} else {
			return fail("400", "不支持的参数：" + name);
		}
		return ok("保存成功");
	}

	private JSONObject updatePassword(JSONObject v) throws JSONException {
		User u = userByMobile(str(v, "userMobile"));
		if (u == null) {
			return fail("400", "用户不存在");
		}
		if (str(v, "password").isEmpty()) {
			return fail("400", "密码不能为空");
		}
		u.password = str(v, "password");
		return ok("修改成功");
	}

	// ------------------------------------------------------------------ columns

	private JSONObject getAllColumnList(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		JSONArray list = new JSONArray();
		for (int i = 0; i < COLUMNS.length; i++) {
			boolean selected = u != null && u.columns.contains(i + 1);
			list.put(new JSONObject().put("columnId", i + 1).put("columnName", COLUMNS[i])
					.put("columnType", 0).put("isSelected", selected ? 1 : 0));
		}
		return ok("获取成功").put("dataList", list);
	}

	private JSONObject saveUserColumn(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		if (u == null) {
			return fail("400", "用户不存在");
		}
		List<Integer> ids = new ArrayList<Integer>();
		for (String s : str(v, "columIdStr").split(",")) {
			int id = toInt(s);
			if (id >= 1 && id <= COLUMNS.length && !ids.contains(id)) {
				ids.add(id);
			}
		}
		u.columns = ids;
		return ok("保存成功");
	}

	// ------------------------------------------------------------------ drama lists

	private JSONObject getDramaListByDramaName(JSONObject v) throws JSONException {
		String text = str(v, "dramaName");
		List<Drama> list = new ArrayList<Drama>();
		for (Drama d : newestFirst()) {
			if (d.name.contains(text)) {
				list.add(d);
			}
		}
		return dramaPage(list, v);
	}

	private JSONObject getDramaListByColumnId(JSONObject v) throws JSONException {
		int column = v.optInt("columId", -1);
		List<Drama> list = new ArrayList<Drama>();
		for (Drama d : newestFirst()) {
			if (column == 1 || columnIds(d).contains(column)) {
				list.add(d);
			}
		}
		return dramaPage(list, v);
	}

	private JSONObject getMyDramaList(JSONObject v) throws JSONException {
		int userId = v.optInt("userId", -1);
		int type = v.optInt("requestType", -1);
		if (type < 1 || type > 4) {
			return fail("400", "requestType 错误");
		}
		List<Drama> list = new ArrayList<Drama>();
		for (Drama d : newestFirst()) {
			if ((type == 1 && d.publisherId == userId) || (type == 2 && d.player(userId) != null)
					|| (type == 3 && d.collectors.contains(userId)) || (type == 4 && d.sharers.contains(userId))) {
				list.add(d);
			}
		}
		return dramaPage(list, v);
	}

	private JSONObject getDramaOtherInfo(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		return d == null ? fail("400", "剧不存在") : ok("获取成功").put("data", dramaJson(d, v.optInt("userId", -1)));
	}

	private JSONObject dramaPage(List<Drama> list, JSONObject v) throws JSONException {
		JSONArray page = new JSONArray();
		for (Drama d : page(list, v.optInt("pageNo", 1))) {
			page.put(dramaJson(d, v.optInt("userId", -1)));
		}
		return ok("获取成功").put("dataList", page);
	}

	// ------------------------------------------------------------------ publishing

	private JSONObject publishDrama(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		if (u == null) {
			return fail("400", "用户不存在");
		}
		Drama d = new Drama();
		String error = fillDrama(d, v);
		if (error != null) {
			return fail("400", error);
		}
		d.id = nextDramaId++;
		d.publisherId = u.id;
		d.createTime = d.updateTime = now();
		d.mainGroup = chat.createGroup(d.name + "主群", u.ease);
		d.minorGroup = chat.createGroup(d.name + "水群", u.ease);
		d.updateStatus();
		dramas.put(d.id, d);
		records.put(d.id, new ArrayList<Record>());
		return ok("发布成功").put("data", dramaJson(d, u.id));
	}

	private JSONObject updateDrama(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		if (d == null) {
			return fail("400", "剧不存在");
		}
		if (d.publisherId != v.optInt("userId", -1)) {
			return fail("400", "只能修改自己发布的剧");
		}
		String error = fillDrama(d, v);
		if (error != null) {
			return fail("400", error);
		}
		d.updateTime = now();
		int dot = d.version.indexOf('.');
		d.version = d.version.substring(0, dot + 1) + (toInt(d.version.substring(dot + 1)) + 1);
		chat.renameGroup(d.mainGroup, d.name + "主群");
		chat.renameGroup(d.minorGroup, d.name + "水群");
		d.updateStatus();
		return ok("修改成功").put("data", dramaJson(d, d.publisherId));
	}

	/**
	 * Copies the DramaVo fields into d, checking them first. Roles whose name matches an existing
	 * role keep its id and players; players of dropped roles leave the drama and its main group.
	 * Returns an error or null.
	 */
	private String fillDrama(Drama d, JSONObject v) throws JSONException {
		String name = str(v, "dramaName").trim();
		JSONArray roleList = v.optJSONArray("roleList");
		if (name.isEmpty()) {
			return "剧名不能为空";
		}
		if (roleList == null || roleList.length() == 0) {
			return "请设置角色";
		}
		List<Role> roles = new ArrayList<Role>();
		for (int i = 0; i < roleList.length(); i++) {
			JSONObject r = roleList.getJSONObject(i);
			Role role = new Role();
			role.name = str(r, "roleName").trim();
			role.count = r.optInt("roleCount", 0);
			role.remark = str(r, "roleRemark");
			if (role.name.isEmpty() || role.count <= 0) {
				return "请完善角色信息";
			}
			roles.add(role);
		}
		for (Role role : roles) {
			Role old = null;
			for (Role r : d.roles) {
				if (r.name.equals(role.name)) {
					old = r;
				}
			}
			role.id = old != null ? old.id : nextRoleId++;
		}
		d.name = name;
		d.headImg = str(v, "dramaHeadImg");
		d.reads = str(v, "dramaReads");
		d.rule = str(v, "dramaRule");
		d.type = v.optInt("dramaType", 0);
		d.columnIdStr = str(v, "columnIdStr");
		JSONArray attrs = v.optJSONArray("attrList");
		d.attrList = new JSONArray();
		for (int i = 0; attrs != null && i < attrs.length(); i++) {
			JSONObject a = attrs.getJSONObject(i);
			d.attrList.put(new JSONObject().put("attrId", a.optInt("attrId", 0)).put("attrName", str(a, "attrName"))
					.put("attrValue", "").put("attrType", a.optInt("attrType", 0)).put("attrFillType", a.optInt("attrFillType", 0)));
		}
		d.roles = roles;
		for (Iterator<Player> it = d.players.iterator(); it.hasNext();) {
			Player p = it.next();
			if (role(d, p.roleId) == null) {
				it.remove();
				chat.removeMember(d.mainGroup, users.get(p.userId).ease);
			}
		}
		return null;
	}

	// ------------------------------------------------------------------ attributes and roles

	private JSONObject getRoleAttrList(JSONObject v) throws JSONException {
		JSONArray list = new JSONArray();
		for (int i = 0; i < ATTRS.length + customAttrs.size(); i++) {
			String name = i < ATTRS.length ? ATTRS[i] : customAttrs.get(i - ATTRS.length);
			int id = i < ATTRS.length ? i + 1 : CUSTOM_ATTR_ID + i - ATTRS.length;
			list.put(new JSONObject().put("attrId", id).put("attrName", name).put("attrValue", "")
					.put("attrType", 0).put("attrFillType", 0));
		}
		return ok("获取成功").put("dataList", list);
	}

	private JSONObject saveRoleAttr(JSONObject v) throws JSONException {
		String name = str(v, "attrName").trim();
		if (name.isEmpty()) {
			return fail("400", "属性名不能为空");
		}
		customAttrs.add(name);
		return ok("保存成功").put("attrId", CUSTOM_ATTR_ID + customAttrs.size() - 1);
	}

	private JSONObject deleteRoleAttr(JSONObject v) throws JSONException {
		int id = v.optInt("attrId", -1);
		if (id < CUSTOM_ATTR_ID || id >= CUSTOM_ATTR_ID + customAttrs.size() || !deletedAttrs.add(id)) {
			return fail("400", "只能删除已有的自定义属性");
		}
		return ok("删除成功");
	}

	private JSONObject getDramaAttrList(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		return d == null ? fail("400", "剧不存在") : ok("获取成功").put("dataList", new JSONArray(d.attrList.toString()));
	}

	private JSONObject getDramaRoleList(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		if (d == null) {
			return fail("400", "剧不存在");
		}
		return ok("获取成功").put("dataList", rolesJson(d));
	}

	private JSONObject playRole(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		Drama d = dramas.get(v.optInt("dramaId", -1));
		if (u == null || d == null) {
			return fail("400", u == null ? "用户不存在" : "剧不存在");
		}
		Role role = role(d, v.optInt("roleId", -1));
		if (role == null) {
			return fail("400", "角色不存在");
		}
		if (d.playCount(role.id) >= role.count) {
			return fail("203", "该角色已满");
		}
		if (d.player(u.id) != null) {
			return fail("400", "你已在该剧中扮演角色");
		}
		Player p = new Player();
		p.userId = u.id;
		p.roleId = role.id;
		d.players.add(p);
		chat.addMember(d.mainGroup, u.ease);
		d.updateStatus();
		return ok("扮演成功");
	}

	// ------------------------------------------------------------------ comments

	private JSONObject saveComment(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		User u = users.get(v.optInt("senderId", -1));
		if (d == null || u == null) {
			return fail("400", d == null ? "剧不存在" : "用户不存在");
		}
		Comment c = new Comment();
		c.type = v.optInt("commentType", 0);
		c.parentId = v.optInt("parentId", -1);
		c.content = str(v, "commentContent");
		if (c.content.trim().isEmpty()) {
			return fail("400", "评论内容不能为空");
		}
		if (c.type == 1) {
			Comment parent = comments.get(c.parentId);
			if (parent == null || parent.dramaId != d.id) {
				return fail("400", "回复的评论不存在");
			}
		} else if (c.type != 0) {
			return fail("400", "commentType 错误");
		}
		c.id = nextCommentId++;
		c.dramaId = d.id;
		c.senderId = u.id;
		c.createTime = now();
		comments.put(c.id, c);
		d.commentCount++;
		return ok("评论成功");
	}

	private JSONObject getDramaCommentList(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		if (d == null) {
			return fail("400", "剧不存在");
		}
		List<Comment> list = new ArrayList<Comment>();
		for (Comment c : comments.values()) {
			if (c.dramaId == d.id) {
				list.add(0, c);
			}
		}
		JSONArray page = new JSONArray();
		for (Comment c : page(list, v.optInt("pageNo", 1))) {
			User sender = users.get(c.senderId);
			String parentName = d.name;
			if (c.type == 1) {
				parentName = users.get(comments.get(c.parentId).senderId).name;
			}
			page.put(new JSONObject().put("commentId", c.id).put("dramaId", c.dramaId).put("commentType", c.type)
					.put("commentContent", c.content).put("parentId", c.parentId).put("parentName", parentName)
					.put("senderId", c.senderId).put("senderName", sender.name).put("senderHeadImg", sender.headImg)
					.put("createTime", c.createTime));
		}
		return ok("获取成功").put("dataList", page);
	}

	/** Unread comments by others on the dramas the user published, newest first. */
	private JSONObject getMyCommentList(JSONObject v) throws JSONException {
		int userId = v.optInt("userId", -1);
		JSONArray list = new JSONArray();
		List<Comment> all = new ArrayList<Comment>(comments.values());
		for (int i = all.size() - 1; i >= 0; i--) {
			Comment c = all.get(i);
			Drama d = dramas.get(c.dramaId);
			if (!c.read && d.publisherId == userId && c.senderId != userId) {
				list.put(new JSONObject().put("dramaName", d.name).put("dramaHeadImg", d.headImg).put("commentId", c.id)
						.put("commentContent", c.content).put("createTime", c.createTime));
			}
		}
		return ok("获取成功").put("dataList", list);
	}

	private JSONObject submitRead(JSONObject v) throws JSONException {
		Comment c = comments.get(v.optInt("commentId", -1));
		if (c == null || dramas.get(c.dramaId).publisherId != v.optInt("userId", -1)) {
			return fail("400", "消息不存在");
		}
		c.read = true;
		return ok("操作成功");
	}

	// ------------------------------------------------------------------ collect, share, groups

	private JSONObject collect(JSONObject v, boolean add) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		int userId = v.optInt("userId", -1);
		if (d == null || !users.containsKey(userId)) {
			return fail("400", d == null ? "剧不存在" : "用户不存在");
		}
		if (add) {
			d.collectors.add(userId);
			return ok("收藏成功");
		}
		d.collectors.remove(userId);
		return ok("取消收藏成功");
	}

	private JSONObject userShare(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		int userId = v.optInt("userId", -1);
		if (d == null || !users.containsKey(userId)) {
			return fail("400", d == null ? "剧不存在" : "用户不存在");
		}
		d.sharers.add(userId);
		return ok("分享成功");
	}

	private JSONObject joinGroup(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		if (u == null) {
			return fail("400", "用户不存在");
		}
		if (!chat.addMember(str(v, "groupNo"), u.ease)) {
			return fail("400", "群不存在");
		}
		return ok("加入成功");
	}

	// ------------------------------------------------------------------ main-group records

	private JSONObject saveMainGroupRecord(JSONObject v) throws JSONException {
		Drama d = dramas.get(v.optInt("dramaId", -1));
		int userId = v.optInt("userId", -1);
		if (d == null) {
			return fail("400", "剧不存在");
		}
		Player p = d.player(userId);
		if (p == null && d.publisherId != userId) {
			return fail("400", "你不在该剧主群中");
		}
		String content = str(v, "content");
		if (content.isEmpty()) {
			return fail("400", "内容不能为空");
		}
		Record r = new Record();
		r.roleName = str(v, "roleName");
		r.playUsername = str(v, "playUsername");
		r.content = content;
		r.createTime = now();
		records.get(d.id).add(r);
		d.contentCount += content.length();
		if (p != null) {
			p.contentCount += content.length();
		}
		return ok("保存成功");
	}

	private JSONObject getMainGroupRecord(JSONObject v) throws JSONException {
		List<Record> list = records.get(v.optInt("dramaId", -1));
		if (list == null) {
			return fail("400", "剧不存在");
		}
		JSONArray page = new JSONArray();
		for (Record r : page(list, v.optInt("pageNo", 1))) {
			page.put(new JSONObject().put("roleName", r.roleName).put("playUsername", r.playUsername)
					.put("content", r.content).put("createTime", r.createTime));
		}
		return ok("获取成功").put("dataList", page);
	}

	private JSONObject getRoleNameAndPlayUsername(JSONObject v) throws JSONException {
		User u = users.get(v.optInt("userId", -1));
		String groupNo = str(v, "groupNo");
		for (Drama d : dramas.values()) {
			if (d.mainGroup.equals(groupNo)) {
				Player p = u == null ? null : d.player(u.id);
				if (p == null && (u == null || d.publisherId != u.id)) {
					return fail("400", "你不在该剧主群中");
				}
				String roleName = p == null ? "" : role(d, p.roleId).name;
				return ok("获取成功").put("data", new JSONObject().put("dramaId", d.id)
						.put("dramaRoleName", roleName).put("playRoleName", u.name));
			}
		}
		return fail("400", "群不存在");
	}

	private JSONObject getUploadToken(JSONObject v) throws JSONException {
		return ok("获取成功").put("uploadToken", newUploadToken());
	}

	/** A random token that the upload endpoint accepts from now on. */
	private String newUploadToken() {
		String token = UUID.randomUUID().toString().replace("-", "");
		uploadTokens.add(token);
		return token;
	}

	// ------------------------------------------------------------------ JSON and helpers

	private JSONObject userJson(User u) throws JSONException {
		return new JSONObject().put("userId", u.id).put("userName", u.name).put("userMobile", u.mobile)
				.put("userHeadImg", u.headImg).put("userGender", u.gender).put("userSign", u.sign)
				.put("easeUsername", u.ease).put("easePassword", u.easePassword).put("ycNo", u.ycNo)
				.put("isUpdateYc", u.isUpdateYc);
	}

	/** Every DramaVo key, with isPlayed and isCollected for the asking user. */
	private JSONObject dramaJson(Drama d, int askerId) throws JSONException {
		User publisher = users.get(d.publisherId);
		int roleCount = 0;
		for (Role r : d.roles) {
			roleCount += r.count;
		}
		StringBuilder columnNames = new StringBuilder();
		for (int id : columnIds(d)) {
			if (id > 1 && id <= COLUMNS.length) {
				columnNames.append(columnNames.length() > 0 ? "," : "").append(COLUMNS[id - 1]);
			}
		}
		JSONArray players = new JSONArray();
		for (Player p : d.players) {
			User u = users.get(p.userId);
			players.put(new JSONObject().put("dramaRoleName", role(d, p.roleId).name).put("playRoleName", u.name)
					.put("playRoleId", p.roleId).put("playRoleHeadImg", u.headImg).put("playUserId", u.id)
					.put("userContentCount", p.contentCount));
		}
		return new JSONObject().put("dramaId", d.id).put("dramaName", d.name).put("dramaHeadImg", d.headImg)
				.put("dramaReads", d.reads).put("dramaRule", d.rule).put("dramaRoleCount", roleCount)
				.put("playRoleCount", d.players.size()).put("dramaStatus", d.status).put("createTime", d.createTime)
				.put("updateTime", d.updateTime).put("publisherId", d.publisherId).put("publisherName", publisher.name)
				.put("isPlayed", d.player(askerId) != null ? 1 : 0).put("isCollected", d.collectors.contains(askerId) ? 1 : 0)
				.put("commentCount", d.commentCount).put("praiseCount", d.collectors.size())
				.put("easeUsername", publisher.ease).put("dramaColumnName", columnNames.toString())
				.put("dramaType", d.type).put("columnIdStr", d.columnIdStr).put("mainGroupNo", d.mainGroup)
				.put("minorGroupNo", d.minorGroup).put("contentCount", d.contentCount).put("dramaVersion", d.version)
				.put("roleList", rolesJson(d)).put("playRoleList", players);
	}

	/** Roles with playCount; userId and roleHeadImg are those of the role's first player, if any. */
	private JSONArray rolesJson(Drama d) throws JSONException {
		JSONArray list = new JSONArray();
		for (Role r : d.roles) {
			User first = null;
			for (Player p : d.players) {
				if (p.roleId == r.id && first == null) {
					first = users.get(p.userId);
				}
			}
			list.put(new JSONObject().put("roleId", r.id).put("roleName", r.name).put("roleCount", r.count)
					.put("playCount", d.playCount(r.id)).put("roleRemark", r.remark)
					.put("roleHeadImg", first == null ? "" : first.headImg).put("userId", first == null ? 0 : first.id));
		}
		return list;
	}

	private static Role role(Drama d, int roleId) {
		for (Role r : d.roles) {
			if (r.id == roleId) {
				return r;
			}
		}
		return null;
	}

	private static List<Integer> columnIds(Drama d) {
		List<Integer> ids = new ArrayList<Integer>();
		for (String s : d.columnIdStr.split(",")) {
			ids.add(toInt(s));
		}
		return ids;
	}

	private List<Drama> newestFirst() {
		List<Drama> list = new ArrayList<Drama>();
		for (Drama d : dramas.values()) {
			list.add(0, d);
		}
		return list;
	}

	/** Page pageNo (from 1) of PAGE_SIZE items; past the end it is empty. */
	private static <T> List<T> page(List<T> list, int pageNo) {
		int from = Math.max(pageNo - 1, 0) * PAGE_SIZE;
		return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
	}

	private User userByMobile(String mobile) {
		for (User u : users.values()) {
			if (u.mobile.equals(mobile)) {
				return u;
			}
		}
		return null;
	}

	private User userByYcNo(String ycNo) {
		for (User u : users.values()) {
			if (u.ycNo.equals(ycNo)) {
				return u;
			}
		}
		return null;
	}

	private static String str(JSONObject v, String key) {
		return v.isNull(key) ? "" : v.optString(key, "");
	}

	private static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	private static JSONObject ok(String message) throws JSONException {
		return new JSONObject().put("success", true).put("resultCode", "200").put("resultMessage", message);
	}

	private static JSONObject fail(String code, String message) throws JSONException {
		return new JSONObject().put("success", false).put("resultCode", code).put("resultMessage", message);
	}
}
