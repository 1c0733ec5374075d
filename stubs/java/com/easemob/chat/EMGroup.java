// Stand-in for the easemob chat SDK's EMGroup (the SDK is not available here).
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat group as last read from the stub chat server.
 */
public class EMGroup {

	private final String groupId;
	private String groupName;
	private String owner;
	private List<String> members = new ArrayList<String>();

	EMGroup(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupId() {
		return groupId;
	}

	public synchronized String getGroupName() {
		return groupName;
	}

	/** The members' ease user names, owner included. */
	public synchronized List<String> getMembers() {
		return new ArrayList<String>(members);
	}

	public synchronized int getAffiliationsCount() {
		return members.size();
	}

	public synchronized String getOwner() {
		return owner;
	}

	/** Takes name, owner and members from a server group object. */
	synchronized void update(JSONObject o) throws JSONException {
		groupName = o.getString("groupName");
		owner = o.getString("owner");
		List<String> list = new ArrayList<String>();
		JSONArray array = o.getJSONArray("members");
		for (int i = 0; i < array.length(); i++) {
			list.add(array.getString(i));
		}
		members = list;
	}
}
