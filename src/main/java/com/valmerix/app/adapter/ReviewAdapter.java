/*
 * Lists comments with a sender avatar, name, time and text, optionally followed by a load-more
 * footer row. When isVisible is true, getCount adds one slot past the data and getItemViewType
 * marks that last slot as the footer. getView then inflates either review_item, bound through a
 * ListHolder cached in the view tag, or load_more_item, whose two children are toggled by hasMore.
 */
package com.valmerix.app.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldezo.common.base.MyBaseAdapter;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.vo.CommentVo;
import com.valmerix.app.R;

import java.util.List;

public class ReviewAdapter extends MyBaseAdapter {
	private static final int TYPE_FOOTER = 0;
	private static final int TYPE_ITEM = 1;
	private ListHolder holder;
	private CommentVo  vo ;
	public List<CommentVo> data;
	public boolean isVisible = true ;
	public boolean hasMore = true ;
	
	public ReviewAdapter(Context context, Handler handler) {
		super(context, handler);
	}
	
	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount()+1;
	}
	
	@Override
	public int getItemViewType(int position) {
		return isVisible && isPositionFooter(position) ? TYPE_FOOTER : TYPE_ITEM;
	}
	
	private boolean isPositionFooter(int position) {
		// The footer is the slot just past the data. With 10 comments and isVisible true, getCount
		// is 11 and only position 10 is the footer.
		return position == getCount()-1;
	}

	@Override
	public int getCount() {
		// When data is null the count is 0 whatever isVisible says, so no footer appears before
		// the first load.
		return data == null ? 0 : isVisible ? data.size()+1 : data.size();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(getItemViewType(position) == TYPE_ITEM){
			if(convertView==null)
				convertView = View.inflate(context, R.layout.review_item, null);
			holder = getListHolder(convertView);
			vo = data.get(position);
			// A null or empty avatar URL falls back to default_img. Setting that image explicitly
			// also replaces an avatar left on a recycled row.
			if(vo.senderHeadImg != null && !"".equals(vo.senderHeadImg))
				ImageLoaderManager.getInstance().displayImage(vo.senderHeadImg, holder.icon);
			else holder.icon.setImageResource(R.mipmap.default_img);
			holder.name.setText(vo.senderName);
			// createTime is read as seconds and multiplied by 1000 in long arithmetic to get
			// milliseconds.
			holder.time.setText(CommUtils.formatDate(vo.createTime*1000l,"yyyy-MM-dd HH:mm"));
			// commentType 0 shows the comment text alone. Any other value prefixes the text as a
			// reply, so parentName "Ann" and text "ok" give "@Ann ok".
			holder.content.setText(vo.commentType == 0 ? vo.commentContent : "@"+vo.parentName+" "+vo.commentContent);
		}else if(getItemViewType(position) == TYPE_FOOTER){
			if(convertView==null)
				convertView = View.inflate(context, R.layout.load_more_item, null);
			// The root of load_more_item is cast to FrameLayout. Child 0 shows while hasMore is
			// true and child 1 once it is false, so exactly one of them is visible.
			FrameLayout frameLayout = (FrameLayout)convertView;
			frameLayout.getChildAt(0).setVisibility(hasMore ? View.VISIBLE : View.GONE);
			frameLayout.getChildAt(1).setVisibility(!hasMore ? View.VISIBLE : View.GONE);
		}
		return convertView;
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
		public ImageView icon;
		public TextView name,time,content;
		public ListHolder(View convertView) {
			icon = (ImageView)convertView.findViewById(R.id.iv_head_icon);
			name = (TextView)convertView.findViewById(R.id.tv_name);
			time = (TextView)convertView.findViewById(R.id.tv_time);
			content = (TextView)convertView.findViewById(R.id.tv_content);
		}
	}
	
}
