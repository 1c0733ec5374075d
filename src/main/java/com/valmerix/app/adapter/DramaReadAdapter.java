/*
 * Binds a list of ChatHistoryVo records to rows of the drama_read_act layout, each showing a role
 * name, a player name, a creation time and the text content. The caller fills the public data
 * list. getView inflates a row only when the list gives no recycled view, and it takes the row's
 * ListHolder from the view tag, so findViewById runs once per inflated row.
 */
package com.valmerix.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldezo.common.base.MyBaseAdapter;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.vo.ChatHistoryVo;
import com.valmerix.app.R;

import java.util.List;

public class DramaReadAdapter extends MyBaseAdapter {
	private static final int TYPE_FOOTER = 0;
	private static final int TYPE_ITEM = 1;
	/**
	 * These hold the holder and record from the latest getView call. They are reassigned on every
	 * bind, so they only mean something inside that call.
	 */
	private ListHolder holder;
	private ChatHistoryVo vo;
	public List<ChatHistoryVo> data;
	public boolean isVisible = true;

	public DramaReadAdapter(Context context, Handler handler) {
		super(context, handler);
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount() + 1;
	}

	@Override
	public int getItemViewType(int position) {
		return isVisible && isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
	}

	private boolean isPositionFooter(int position) {
		return position == getCount();
	}

	@Override
	public int getCount() {
		return data == null ? 0 : isVisible ? data.size() : data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.drama_read_act, null);
		holder = getListHolder(convertView);
		// The position indexes data directly, so data must be non-null and hold at least
		// position+1 entries whenever the list asks for this row.
		vo = data.get(position);
		holder.role.setText(vo.roleName);
		holder.name.setText(vo.playUsername);
		// createTime is read as seconds and scaled to milliseconds, and the long literal makes the
		// multiplication run in long arithmetic. For example, 1500000000 becomes 1500000000000 ms
		// before formatting.
		holder.time.setText(CommUtils.formatDate(vo.createTime * 1000l, "yyyy-MM-dd HH:mm"));
		holder.content.setText(vo.content);
		return convertView;
	}

	private ListHolder getListHolder(View convertView) {
		// A freshly inflated view has no tag yet, so its first bind builds a holder and stores it.
		// Later binds of the same view reuse that holder.
		ListHolder viewHolder = (ListHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ListHolder(convertView);
			convertView.setTag(viewHolder);
		}
		return viewHolder;
	}

	public class ListHolder {
		public TextView role, name, time, content;

		public ListHolder(View convertView) {
			role = (TextView) convertView.findViewById(R.id.tv_role);
			name = (TextView) convertView.findViewById(R.id.tv_name);
			time = (TextView) convertView.findViewById(R.id.tv_time);
			content = (TextView) convertView.findViewById(R.id.tv_content);
		}
	}
}
