/*
 * Two-child FrameLayout. onLayout places child 0 across the full width and child 1 just past the
 * right edge, so scrolling right by up to child 1's width slides it into view. Both touch handlers
 * start a drag once the finger passes the touch slop. While dragging, the scroll follows the
 * finger, clamped to 0..deleteWidth. On release the row snaps open or closed by whether it passed
 * half that width. A Scroller animated in computeScroll carries the snap, and open, close and
 * fastClose report to the listener.
 */
package com.valmerix.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.Scroller;

/**
 * Row that slides left under the finger to reveal its second child (a delete button) beside its
 * first child (the content).
 */
public class SwipeView extends FrameLayout {

	private final Scroller scroller;
	private final int touchSlop;
	private float downX, lastX;
	private boolean dragging;
	private OnSwipeStatusChangeListener listener;

	public SwipeView(Context context) {
		this(context, null);
	}

	public SwipeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnSwipeStatusChangeListener(OnSwipeStatusChangeListener listener) {
		this.listener = listener;
	}

	/**
	 * Needs a second child that has already been measured; before measuring this is 0, so drags
	 * stay clamped at 0.
	 */
	private int deleteWidth() {
		return getChildAt(1).getMeasuredWidth();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		View content = getChildAt(0);
		View delete = getChildAt(1);
		int width = right - left;
		content.layout(0, 0, width, content.getMeasuredHeight());
		// Sits off screen until scrollX grows; for example, width 480 and a delete width of 120
		// place it at 480..600.
		delete.layout(width, 0, width + delete.getMeasuredWidth(), bottom - top);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			break;
		}
		return dragging;
	}

	private void startDrag(float x) {
		dragging = true;
		lastX = x;
		// Keeps the parent, such as a list, from taking the rest of the gesture once the row is
		// being dragged.
		getParent().requestDisallowInterceptTouchEvent(true);
		if (listener != null) {
			listener.onSwiping(this);
		}
		// Ends any snap still running, so the finger takes over from the current scroll position.
		scroller.abortAnimation();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
				startDrag(ev.getX());
			}
			if (dragging) {
				// lastX minus x is positive when the finger moves left; for example, scrollX 30,
				// lastX 200 and x 180 give 50, then clamped into 0..deleteWidth.
				int x = getScrollX() + (int) (lastX - ev.getX());
				scrollTo(Math.max(0, Math.min(deleteWidth(), x)), 0);
				lastX = ev.getX();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// With a delete width of 120, a release at scrollX 61 opens and one at 60 closes.
			if (getScrollX() > deleteWidth() / 2) {
				open();
			} else {
				close();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void open() {
		smoothTo(deleteWidth());
		if (listener != null) {
			listener.onOpen(this);
		}
	}

	public void close() {
		smoothTo(0);
		if (listener != null) {
			listener.onClose(this);
		}
	}

	/**
	 * Closes at once, without sliding.
	 */
	public void fastClose() {
		scroller.abortAnimation();
		scrollTo(0, 0);
		if (listener != null) {
			listener.onClose(this);
		}
	}

	private void smoothTo(int x) {
		scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			invalidate();
		}
	}

	public interface OnSwipeStatusChangeListener {
		void onOpen(SwipeView openSwipeView);

		void onClose(SwipeView closeSwipeView);

		void onSwiping(SwipeView swipingSwipeView);
	}
}
