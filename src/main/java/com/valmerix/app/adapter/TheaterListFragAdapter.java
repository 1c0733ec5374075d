/*
 * Renders drama rows (cover, title, category label, status, comment count, update time and up to
 * three role badges) with an optional load-more footer after the last drama. When isVisible is
 * true, getCount adds one slot past the data and that last slot becomes the footer, while hasMore
 * decides which of the footer's two children shows. Item rows reuse a ListHolder kept in the view
 * tag. The role badges, though, are inflated anew on every bind and filled by initData.
 */
package com.valmerix.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldezo.common.base.MyBaseAdapter;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.PlayRoleInfoVo;
import com.valmerix.app.R;

import java.util.List;

public class TheaterListFragAdapter extends MyBaseAdapter {
	private static final int TYPE_FOOTER = 0;
	private static final int TYPE_ITEM = 1;
	private ListHolder holder;
	private DramaVo dramaVo;
	/**
	 * The caller sets both flags. hasMore switches the footer between its two children, and
	 * isVisible decides whether the footer slot exists at all.
	 */
	public  boolean hasMore = true;
	public boolean isVisible = true;
	public List<DramaVo> data;
	private int pageNo;

	public TheaterListFragAdapter(Context context, Handler handler) {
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
		// With 5 dramas and isVisible true, getCount returns 6 and position 5 is the footer. With
		// isVisible false, the && in getItemViewType yields TYPE_ITEM for every position.
		return position == getCount() - 1;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : isVisible ? data.size() + 1 : data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (getItemViewType(position) == TYPE_ITEM) {
			if (convertView == null)
				convertView = View.inflate(context, R.layout.theater_list_item, null);
			pageNo = 1;
			holder = getListHolder(convertView);
			dramaVo = data.get(position);
			ImageLoaderManager.getInstance().displayImage(dramaVo.dramaHeadImg, holder.dramaIcon);
			holder.dramaTitle.setText(dramaVo.dramaName);
			holder.dramaDesc.setText(dramaVo.dramaReads);
			// dramaType 0 selects the first label. Every other value selects the second, not only
			// 1.
			if(dramaVo.dramaType == 0 ){
				holder.dramaColumnName.setText("原创 ");
			}else{
				holder.dramaColumnName.setText("同人 ");
			}

			Log.i("holder.dramaStatus", dramaVo.dramaStatus+"");
			holder.dramaStatus.setText( dramaVo.dramaStatus == 0 ? "招募中" : "已开戏");
			// setCompoundDrawables uses the bounds already on the drawable, so they are set to its
			// minimum size first. The else branch clears the icon so that a recycled row for a
			// drama with another status does not keep it.
			Drawable drawable= context.getResources().getDrawable(R.mipmap.list_hot);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			if(dramaVo.dramaStatus == 0){
				holder.dramaStatus.setCompoundDrawables(drawable, null, null, null);
			}else{
				holder.dramaStatus.setCompoundDrawables(null, null, null, null);
			}

			holder.commentCount.setText(dramaVo.commentCount + "");
			// updateTime is read as seconds and scaled to milliseconds, and it is shown as month,
			// day and time only.
			holder.lastTime.setText(CommUtils.formatDate(dramaVo.updateTime * 1000l, "MM-dd HH:mm"));
			// A recycled row still holds the role views of its previous drama, so the container is
			// emptied before the new badges are added.
			holder.roleInfo.removeAllViews();
			// playRoleList must be non-null. An empty list still gets one blank role_info view,
			// and the container is made INVISIBLE so it keeps its layout space.
			if(dramaVo.playRoleList.size() == 0){
				holder.roleInfo.addView(View.inflate(context, R.layout.role_info, null));
				holder.roleInfo.setVisibility(View.INVISIBLE);
			}else{
				Log.i("ssssssssssss", dramaVo.playRoleList.size()+"");
				Log.i("ssssssssssss", dramaVo.isPlayed+"");
				int listSize;
				// Badges are capped at three: a drama with 7 roles shows only the first three in
				// list order.
				if(dramaVo.playRoleList.size() > 3){
					listSize = 3;
				} else{
					listSize = dramaVo.playRoleList.size();
				}
				for (int i = 0; i < listSize; i++) {
					View view = View.inflate(context, R.layout.role_info, null);
					initData(view, dramaVo.playRoleList.get(i));
					holder.roleInfo.addView(view);
				}
				holder.roleInfo.setVisibility(View.VISIBLE);
			}

		} else if (getItemViewType(position) == TYPE_FOOTER) {
			if (convertView == null)
				convertView = View.inflate(context, R.layout.load_more_item, null);
			FrameLayout frameLayout = (FrameLayout) convertView;
			frameLayout.getChildAt(0).setVisibility(hasMore ? View.VISIBLE : View.GONE);
			frameLayout.getChildAt(1).setVisibility(!hasMore ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	/**
	 * This looks up the badge's icon and two text views inside a freshly inflated role_info view.
	 * The avatar falls back to default_img when the URL is null or empty.
	 */
	private void initData(View view, PlayRoleInfoVo vo) {
		ImageView roleIcon = (ImageView) view.findViewById(R.id.iv_role_icon);
		TextView role = (TextView) view.findViewById(R.id.tv_role);
		TextView roleName = (TextView) view.findViewById(R.id.tv_name);
		if(vo.playRoleHeadImg != null && !"".equals(vo.playRoleHeadImg))
			ImageLoaderManager.getInstance().displayImage(vo.playRoleHeadImg, roleIcon);
		else roleIcon.setImageResource(R.mipmap.default_img);
		Log.i("vo.dramaRoleName", vo.dramaRoleName);
		Log.i("vo.playRoleName", vo.playRoleName);
		Log.i("vo.playRoleName", "" + vo.playRoleHeadImg);
		// Role name and player name together are cut to at most five characters
		if(vo.dramaRoleName.length() > 5){
			// A role name longer than five characters is cut to its first five. The player-name
			// view is then left as inflated, which works because each badge view is new.
			String name = vo.dramaRoleName.substring(0,5);
			role.setText(name);
		}else if(vo.dramaRoleName.length()+vo.playRoleName.length() > 5){
			role.setText(vo.dramaRoleName);
			String name = vo.playRoleName.substring(0,5-vo.dramaRoleName.length());
			roleName.setText(name);
		}else{
			// Names totalling five characters or fewer are shown whole, e.g. "AB" and "CDE".
			role.setText(vo.dramaRoleName);
			roleName.setText(vo.playRoleName);
		}
	}

	private ListHolder getListHolder(View convertView) {
		ListHolder viewHolder = (ListHolder) convertView.getTag();
		if (viewHolder == null) {
			viewHolder = new ListHolder(convertView);

			convertView.setTag(viewHolder);
		}
		return viewHolder;
	}

	public class ListHolder {
		public ImageView dramaIcon;
		public TextView dramaTitle, dramaColumnName,dramaDesc, dramaStatus,commentCount, lastTime;
		public LinearLayout roleInfo;
		public ListHolder(View convertView) {
			dramaIcon = (ImageView) convertView.findViewById(R.id.iv_title_page);
			dramaTitle = (TextView) convertView.findViewById(R.id.tv_title);
			dramaColumnName = (TextView) convertView.findViewById(R.id.tv_darma_column_name);
			dramaDesc = (TextView) convertView.findViewById(R.id.tv_content);
			dramaStatus = (TextView) convertView.findViewById(R.id.tv_drama_status);
			commentCount = (TextView) convertView.findViewById(R.id.tv_reviews);
			lastTime = (TextView) convertView.findViewById(R.id.tv_update_time);
			roleInfo = (LinearLayout) convertView.findViewById(R.id.ll_role_info);
		}
	}

}
