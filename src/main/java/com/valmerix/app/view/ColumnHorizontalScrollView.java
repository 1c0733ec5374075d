package com.valmerix.app.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal row of column tabs. The left shade shows while tabs are hidden on the left, the right
 * shade while tabs are hidden on the right.
 */
public class ColumnHorizontalScrollView extends HorizontalScrollView {

	private View content;
	private ImageView leftShade;
	private ImageView rightShade;
	private int screenWidth;

	public ColumnHorizontalScrollView(Context context) {
		super(context);
	}

	public ColumnHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * content is the row of tabs inside this view; moreColumns and column are the "more" button
	 * beside it and the whole bar.
	 */
	public void setParam(Activity activity, int screenWidth, View content, ImageView leftShade, ImageView rightShade,
			View moreColumns, View column) {
		this.screenWidth = screenWidth;
		this.content = content;
		this.leftShade = leftShade;
		this.rightShade = rightShade;
		updateShades(getScrollX());
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		updateShades(l);
	}

	private void updateShades(int scrollX) {
		if (content == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : screenWidth;
		leftShade.setVisibility(scrollX > 0 ? View.VISIBLE : View.GONE);
		rightShade.setVisibility(content.getWidth() > scrollX + visibleWidth ? View.VISIBLE : View.GONE);
	}
}
