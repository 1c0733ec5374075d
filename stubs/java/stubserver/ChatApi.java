// Part of the stub server (stand-in for the app's backend): the chat (IM) service that the
// com.easemob stand-in talks to. Users, groups and messages, in memory.
package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Chat endpoints under /chat/. Bodies are plain JSON objects; every reply has "success" and, on
 * failure, "error". A group message is seen by every member, a one-to-one message by its two
 * users.
 */
class ChatApi {

	private static class Group {
		String id;
		String name;
		String owner;
		Set<String> members = new LinkedHashSet<String>();
	}

	/** username to {password, nick} */
	private final Map<String, String[]> users = new LinkedHashMap<String, String[]>();
	private final Map<String, Group> groups = new LinkedHashMap<String, Group>();
	private final List<JSONObject> messages = new ArrayList<JSONObject>();
	private int nextGroupNo = 10001;

	void createUser(String username, String password, String nick) {
		users.put(username, new String[] { password, nick });
	}

	/** Makes a group owned by owner (also its first member) and returns its id. */
	String createGroup(String name, String owner) {
		Group g = new Group();
		g.id = String.valueOf(nextGroupNo++);
		g.name = name;
		g.owner = owner;
		g.members.add(owner);
		groups.put(g.id, g);
		return g.id;
	}

	void renameGroup(String groupId, String name) {
		Group g = groups.get(groupId);
		if (g != null) {
			g.name = name;
		}
	}

	boolean hasGroup(String groupId) {
		return groups.containsKey(groupId);
	}

	/** Adds a member; false when the group is unknown. */
	boolean addMember(String groupId, String username) {
		Group g = groups.get(groupId);
		if (g == null) {
			return false;
		}
		g.members.add(username);
		return true;
	}

	void removeMember(String groupId, String username) {
		Group g = groups.get(groupId);
		if (g != null && !username.equals(g.owner)) {
			g.members.remove(username);
		}
	}

	/** Answers one /chat/ request, or null for an unknown path. */
	JSONObject handle(String path, String body) throws JSONException {
		JSONObject v;
		try {
			v = new JSONObject(body);
		} catch (JSONException e) {
			return fail("请求格式错误");
		}
		String username = v.optString("username", "");
		switch (path) {
			case "/chat/login":
				if (!users.containsKey(username)) {
					return fail("用户不存在");
				}
				if (!users.get(username)[0].equals(v.optString("password", ""))) {
					return fail("密码错误");
				}
				return ok().put("username", username).put("nick", users.get(username)[1]);
			case "/chat/sync":
				return users.containsKey(username) ? sync(username) : fail("用户不存在");
			case "/chat/send":
				return send(v);
			case "/chat/joinGroup": {
				Group g = groups.get(v.optString("groupId", ""));
				if (!users.containsKey(username)) {
					return fail("用户不存在");
				}
				if (g == null) {
					return fail("群不存在");
				}
				g.members.add(username);
				return ok().put("group", groupJson(g));
			}
			case "/chat/group": {
				Group g = groups.get(v.optString("groupId", ""));
				return g == null ? fail("群不存在") : ok().put("group", groupJson(g));
			}
			case "/chat/nick":
				if (!users.containsKey(username)) {
					return fail("用户不存在");
				}
				users.get(username)[1] = v.optString("nick", "");
				return ok();
			default:
				return null;
		}
	}

	/** The user's groups and every message the user can see, oldest first. */
	private JSONObject sync(String username) throws JSONException {
		JSONArray groupList = new JSONArray();
		for (Group g : groups.values()) {
			if (g.members.contains(username)) {
				groupList.put(groupJson(g));
			}
		}
		JSONArray msgList = new JSONArray();
		for (JSONObject m : messages) {
			String to = m.getString("to");
			boolean seen;
			if ("GroupChat".equals(m.getString("chatType"))) {
				seen = groups.get(to).members.contains(username);
			} else {
				seen = username.equals(to) || username.equals(m.getString("from"));
			}
			if (seen) {
				msgList.put(m);
			}
		}
		return ok().put("groups", groupList).put("messages", msgList);
	}

	/** Stores a message {msgId?, from, to, chatType, type, text | fileName}; time is set here. */
	private JSONObject send(JSONObject v) throws JSONException {
		String from = v.optString("from", "");
		String to = v.optString("to", "");
		String chatType = v.optString("chatType", "Chat");
		String type = v.optString("type", "TXT");
		String msgId = v.optString("msgId", "");
		if (!users.containsKey(from)) {
			return fail("用户不存在");
		}
		if ("GroupChat".equals(chatType)) {
			Group g = groups.get(to);
			if (g == null) {
				return fail("群不存在");
			}
			if (!g.members.contains(from)) {
				return fail("不是群成员");
			}
		} else if (!"Chat".equals(chatType)) {
			return fail("chatType 错误");
		} else if (!users.containsKey(to)) {
			return fail("接收方不存在");
		}
		if (!"TXT".equals(type) && !"IMAGE".equals(type)) {
			return fail("type 错误");
		}
		for (JSONObject m : messages) {
			if (m.getString("msgId").equals(msgId)) {
				return ok().put("message", m);
			}
		}
		JSONObject m = new JSONObject();
		m.put("msgId", msgId.isEmpty() ? UUID.randomUUID().toString() : msgId);
		m.put("from", from);
		m.put("to", to);
		m.put("chatType", chatType);
		m.put("type", type);
		if ("TXT".equals(type)) {
			m.put("text", v.optString("text", ""));
		} else {
			m.put("fileName", v.optString("fileName", ""));
		}
		m.put("time", System.currentTimeMillis());
		messages.add(m);
		return ok().put("message", m);
	}

	private static JSONObject groupJson(Group g) throws JSONException {
		JSONArray members = new JSONArray();
		for (String m : g.members) {
			members.put(m);
		}
		return new JSONObject().put("groupId", g.id).put("groupName", g.name).put("owner", g.owner).put("members", members);
	}

	private static JSONObject ok() throws JSONException {
		return new JSONObject().put("success", true);
	}

	private static JSONObject fail(String error) throws JSONException {
		return new JSONObject().put("success", false).put("error", error);
	}
}
