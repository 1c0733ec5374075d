/*
 * Feeds an expandable list from two parallel lists, group titles and per-group child names, each
 * row being a single line of text in a built-in Android layout.
 */
package com.valmerix.app.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Group titles with their child names. Group i has the children in children entry i; a group
 * without an entry has no children.
 */
public class ContactsAdapter extends BaseExpandableListAdapter {

	private List<String> groups;
	private List<List<String>> children;
	private Context context;

	public ContactsAdapter(List<String> groups, List<List<String>> children, Context context) {
		this.groups = groups;
		this.children = children;
		this.context = context;
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups beyond the children list get zero rows: with 3 groups and 2 child lists, group 2
		// shows no children.
		return groupPosition < children.size() ? children.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Not bounds-guarded; the list only asks for children within the count from
		// getChildrenCount.
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Child ids restart at 0 in every group, so they are unique only within a group.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which move when the lists change, so they are not reported as stable.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		return text(convertView, android.R.layout.simple_expandable_list_item_1, parent, (String) getGroup(groupPosition));
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		return text(convertView, android.R.layout.simple_list_item_1, parent, (String) getChild(groupPosition, childPosition));
	}

	/**
	 * Shared by group and child rows; both built-in layouts hold their text in android.R.id.text1.
	 */
	private View text(View convertView, int layout, ViewGroup parent, String text) {
		if (convertView == null) {
			convertView = View.inflate(context, layout, null);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(text);
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
