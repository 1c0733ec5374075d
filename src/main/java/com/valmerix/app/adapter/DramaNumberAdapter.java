/*
 * Lists a drama's players: head image, role name, player name and word count as "user/total字",
 * e.g. 120 of 3000 gives "120/3000字".
 */
package com.valmerix.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldezo.common.base.MyBaseAdapter;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.model.vo.PlayRoleInfoVo;
import com.valmerix.app.R;

import java.util.List;

/**
 * One row per player of a drama: role, player and the player's word count out of the drama's
 * total.
 */
public class DramaNumberAdapter extends MyBaseAdapter {

	private int contentCount;
	private List<PlayRoleInfoVo> data;

	public DramaNumberAdapter(Context context, Handler handler, int contentCount, List<PlayRoleInfoVo> data) {
		super(context, handler);
		this.contentCount = contentCount;
		this.data = data;
	}

	@Override
	public int getCount() {
		// No data means an empty list rather than a failure.
		return data == null ? 0 : data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null)
			convertView = View.inflate(context, R.layout.drama_number_item, null);
		PlayRoleInfoVo vo = data.get(position);
		ImageView icon = (ImageView) convertView.findViewById(R.id.iv_role_icon);
		// A null or empty head image gets the default picture, set explicitly so a recycled row
		// never keeps an earlier image.
		if (vo.playRoleHeadImg != null && !"".equals(vo.playRoleHeadImg))
			ImageLoaderManager.getInstance().displayImage(vo.playRoleHeadImg, icon);
		else icon.setImageResource(R.mipmap.default_img);
		((TextView) convertView.findViewById(R.id.tv_role)).setText(vo.dramaRoleName);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(vo.playRoleName);
		((TextView) convertView.findViewById(R.id.tv_count)).setText(vo.userContentCount + "/" + contentCount + "字");
		return convertView;
	}
}
