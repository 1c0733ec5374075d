// Stand-in for the easemob chat SDK's EMGroupManager (the SDK is not available here). Groups come
// from the stub server's /chat/ endpoints at URLContainer.DOMAIN and are cached here.
package com.easemob.chat;

import android.util.Log;

import com.easemob.exceptions.EaseMobException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EMGroupManager {

	private static final String TAG = "EMGroupManager";

	private static final EMGroupManager instance = new EMGroupManager();

	private final Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** Fetches (blocking) the current user's groups into the cache. Does nothing before login. */
	public void loadAllGroups() {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			Log.w(TAG, "loadAllGroups: not logged in");
			return;
		}
		try {
			JSONArray list = ChatHttp.post("/chat/sync", new JSONObject().put("username", user)).getJSONArray("groups");
			for (int i = 0; i < list.length(); i++) {
				store(list.getJSONObject(i));
			}
		} catch (Exception e) {
			Log.w(TAG, "loadAllGroups failed: " + e);
		}
	}

	/** The cached group, else fetched (blocking) from the server; null if unknown or unreachable. */
	public EMGroup getGroup(String groupId) {
		if (groupId == null) {
			return null;
		}
		synchronized (this) {
			if (groups.containsKey(groupId)) {
				return groups.get(groupId);
			}
		}
		try {
			return store(ChatHttp.post("/chat/group", new JSONObject().put("groupId", groupId)).getJSONObject("group"));
		} catch (IOException | JSONException e) {
			return null;
		}
	}

	/** The cached groups that the current user is a member of. */
	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> list = new ArrayList<EMGroup>();
		for (EMGroup g : groups.values()) {
			if (g.getMembers().contains(EMChatManager.getInstance().getCurrentUser())) {
				list.add(g);
			}
		}
		return list;
	}

	/** Joins the group as the current user (blocking). */
	public void joinGroup(String groupId) throws EaseMobException {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user == null) {
			throw new EaseMobException("not logged in");
		}
		try {
			store(ChatHttp.post("/chat/joinGroup", new JSONObject().put("username", user).put("groupId", groupId))
					.getJSONObject("group"));
		} catch (IOException | JSONException e) {
			throw new EaseMobException("joinGroup " + groupId + " failed: " + e.getMessage(), e);
		}
	}

	synchronized EMGroup store(JSONObject o) throws JSONException {
		String id = o.getString("groupId");
		EMGroup g = groups.get(id);
		if (g == null) {
			g = new EMGroup(id);
			groups.put(id, g);
		}
		g.update(o);
		return g;
	}

	synchronized void clear() {
		groups.clear();
	}
}
