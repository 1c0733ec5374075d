/*
 * Drives the drama detail page end to end. Each test logs in a fresh user, publishes or comments
 * through the app's own managers, then opens DramaActivity with the DRAMAVO extra and acts on its
 * views. Drama names carry System.nanoTime so each name is unique. Comments arrive in pages of ten
 * through a ReviewAdapter that sits behind the ListView's header wrapper. Some steps run offline
 * to check that a failed request leaves the page able to load again.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.CommentVo;
import com.peldezo.model.vo.DramaVo;
import com.valmerix.app.activity.DramaActivity;
import com.valmerix.app.adapter.ReviewAdapter;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 9: the drama detail page (header, roles grid, description and rule tabs, paged comments,
 * writing and replying, collect and uncollect, share).
 */
@RunWith(RobolectricTestRunner.class)
public class DramaTest extends AppTestSupport {

	@Test
	public void headerShowsTheDramaAndThePublisherGetsTheEditButton() {
		registerAndLogin("剧主");
		String name = "详情" + System.nanoTime();
		DramaActivity act = open(publishDrama(name, "甲", "乙"));
		// The expected texts follow what publishDrama stored: the name in brackets, the
		// publisher's name plus a fixed suffix as title, and description and rule built from the
		// drama name.
		assertEquals("[" + name + "]", text(act, R.id.tv_drama_name));
		assertEquals("剧主的剧", text(act, R.id.tv_title));
		assertEquals("原创 古风", text(act, R.id.tv_column_name));
		assertEquals(name + "的简介", text(act, R.id.tv_desc_rule));
		// Tapping the rule tab swaps the same text view from description to rule and marks the tab
		// selected.
		click(act, R.id.tv_drama_rule);
		assertEquals(name + "的规则", text(act, R.id.tv_desc_rule));
		assertTrue(act.findViewById(R.id.tv_drama_rule).isSelected());
		// no role taken yet: the grid holds only the add-role cell
		GridView grid = act.findViewById(R.id.gv_drama_roles);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(1, grid.getAdapter().getCount());
		// The edit button is awaited rather than asserted at once, because it may turn visible
		// after the page has opened.
		waitFor(() -> act.findViewById(R.id.tv_edit_head).getVisibility() == View.VISIBLE);
	}

	@Test
	public void commentsPageUntilAnEmptyPage() {
		registerAndLogin("翻页");
		DramaVo drama = publishDrama("翻页" + System.nanoTime(), "甲");
		// Eleven comments make a full first page of ten and a second page of one, so a third
		// request comes back empty.
		for (int i = 0; i < 11; i++) {
			comment(drama.dramaId, "评论" + i);
		}
		DramaActivity act = open(drama);
		ListView lv = act.findViewById(R.id.lv_drama);
		ReviewAdapter reviews = reviews(lv);
		waitFor(() -> reviews.data != null && reviews.data.size() == 10);
		// The list is newest first, so the last comment saved, number 10, heads the first page.
		assertEquals("评论10", reviews.data.get(0).commentContent);
		offline(() -> scrollToEnd(lv)); // a page that fails is asked for again
		// Waiting for the loading dialog to close makes sure the failed request has ended before
		// scrolling again online.
		waitFor(() -> !act.loadingDialog.getDialog().isShowing());
		scrollToEnd(lv);
		waitFor(() -> reviews.data.size() == 11);
		// hasMore stays true after the short second page; only the empty page turns it off.
		assertTrue(reviews.hasMore);
		// the third page is empty: paging ends and the footer says so
		scrollToEnd(lv);
		waitFor(() -> !reviews.hasMore);
		// The footer is the adapter's last row, and its second child is the end-of-list view.
		FrameLayout footer = (FrameLayout) reviews.getView(reviews.getCount() - 1, null, lv);
		assertEquals(View.VISIBLE, footer.getChildAt(1).getVisibility());
		scrollToEnd(lv);
		// The dialog is checked right after scrolling, so any new page request would still be
		// showing it.
		assertFalse("no request past the empty page", act.loadingDialog.getDialog().isShowing());
		assertEquals(11, reviews.data.size());
	}

	@Test
	public void writeACommentThenReplyToTheOlderOne() {
		registerAndLogin("评主");
		DramaVo drama = publishDrama("评论" + System.nanoTime(), "甲");
		DramaActivity[] opened = new DramaActivity[1];
		// open runs inside offline, and its result leaves the lambda through a one-element array.
		offline(() -> opened[0] = open(drama)); // the first comment list fails
		DramaActivity act = opened[0];
		click(act, R.id.tv_write_review);
		// Although the first list load failed, publishing must still put the new comment into the
		// list.
		publish("早评");
		ReviewAdapter mine = reviews(act.findViewById(R.id.lv_drama));
		waitFor(() -> mine.data != null && mine.data.size() == 1);
		assertEquals("早评", mine.data.get(0).commentContent);
		// Saving a second comment makes the first the older one, so it sits last in the
		// newest-first list.
		comment(drama.dramaId, "晚评");

		// A second user logs in so the reply comes from someone other than the comment's writer.
		registerAndLogin("回复者");
		DramaActivity other = open(findDrama(drama.dramaName));
		ListView lv = other.findViewById(R.id.lv_drama);
		ReviewAdapter reviews = reviews(lv);
		waitFor(() -> reviews.data != null && reviews.data.size() == 2);
		// Index 1 in the data is the older comment, whose id the reply must carry as parentId.
		int parentId = reviews.data.get(1).commentId;
		// list position 0 is the header, so the older comment "早评" is at 2, the last row
		lv.performItemClick(lv.getAdapter().getView(2, null, lv), 2, 0);
		publish("同意");
		waitFor(() -> reviews.data.size() == 3);
		CommentVo reply = reviews.data.get(0);
		// commentType 1 marks a reply, and its row shows an @ with the parent writer's name before
		// the text.
		assertEquals(1, reply.commentType);
		assertEquals(parentId, reply.parentId);
		View row = reviews.getView(0, null, lv);
		assertEquals("@评主 同意", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
	}

	@Test
	public void likeCollectsAndUncollectsAndShareRuns() {
		registerAndLogin("收藏者");
		DramaVo drama = publishDrama("收藏" + System.nanoTime(), "甲");
		DramaActivity act = open(drama);
		click(act, R.id.iv_like);
		waitForToast("收藏成功");
		assertEquals(1, findDrama(drama.dramaName).isCollected);
		click(act, R.id.iv_like);
		waitForToast("取消收藏成功");
		assertEquals(0, findDrama(drama.dramaName).isCollected);

		// the share picture goes to /sdcard, which this machine lacks: remove what the click makes
		File sdcard = new File("/sdcard");
		boolean hadSdcard = sdcard.exists();
		try {
			click(act, R.id.iv_share);
		} finally {
			if (!hadSdcard) {
				new File(sdcard, "Images").delete();
				new File(sdcard, "ic_launcher.png").delete();
				sdcard.delete();
			}
		}
		// The share click is judged only by one log entry under the OnekeyShare tag.
		assertEquals(1, ShadowLog.getLogsForTag("OnekeyShare").size());
	}

	/** Opens the detail page with the intent the theater list and search rows build. */
	private static DramaActivity open(DramaVo vo) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), DramaActivity.class);
		intent.putExtra("DRAMAVO", vo);
		return start(DramaActivity.class, intent);
	}

	private static ReviewAdapter reviews(ListView lv) {
		// The header makes the ListView wrap the ReviewAdapter in a HeaderViewListAdapter, so it
		// is unwrapped here.
		return (ReviewAdapter) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
	}

	/** Types the text into the latest WriteReviewDialog and publishes it. */
	private static void publish(String text) {
		// getLatestDialog picks up the write-review dialog opened by the click just before.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_review)).setText(text);
		dialog.findViewById(R.id.tv_publish).performClick();
	}

	private static void comment(int dramaId, String text) {
		CommentVo vo = new CommentVo();
		vo.dramaId = dramaId;
		vo.senderId = CommUtils.getPreferenceInt("userId");
		vo.commentContent = text;
		boolean[] done = new boolean[1];
		// Saves straight through the user manager without the screen, and waits for the answer so
		// later steps see the comment.
		ManagerFactory.getUserManager().saveComment(vo, new Answer(() -> done[0] = true));
		waitFor(() -> done[0]);
	}
}
