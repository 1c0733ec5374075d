/*
 * Drives the two-step drama publishing flow under Robolectric. Step one collects a name, a cover,
 * at most two column tags and a description, then starts step two with the built DramaVo in the
 * "DRAMAVO" extra. Step two collects roles, attribute cells and rules, uploads the cover and
 * publishes. The first test runs the whole path from the home screen and then looks the drama up
 * in the home list and the launched-plays list. The other two tests trigger each validation toast
 * in order, the selection limits, role-row swipe deletion and the guard against a second publish
 * while one is running.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldezo.model.vo.DramaVo;
import com.valmerix.app.activity.HomeFragActivity;
import com.valmerix.app.activity.MyPlayActivity;
import com.valmerix.app.activity.PublishFirstActivity;
import com.valmerix.app.activity.PublishSecondActivity;
import com.valmerix.app.adapter.TheaterListFragAdapter;
import com.valmerix.app.view.AddSettingItemDialog;
import com.valmerix.app.view.SwipeView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 8: publish a drama from the theater tab in two steps (cover picked and uploaded), and the
 * rules both steps check.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishDramaTest extends AppTestSupport {

	/**
	 * Full path: the home screen's right icon opens step one, and each step's right title text
	 * starts the next screen, which is captured with getNextStartedActivity and started by hand.
	 */
	@Test
	public void publishFromTheaterTab() throws Exception {
		registerAndLogin("发布人");
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.iv_right_icon);
		PublishFirstActivity first = start(PublishFirstActivity.class, shadowOf(home).getNextStartedActivity());
		GridView columns = waitForGrid(first, R.id.gv_channels);
		type(first, R.id.et_theater_name, "雾港");
		pickCover(first);
		click(first, R.id.tv_category_right);
		columns.performItemClick(null, 0, 0);
		type(first, R.id.et_theater_desc, "雾港的简介");
		click(first, R.id.tv_right_text);

		PublishSecondActivity second = start(PublishSecondActivity.class, shadowOf(first).getNextStartedActivity());
		GridView attrs = waitForGrid(second, R.id.gv_setting_items);
		type(second, R.id.et_role_name, "船长");
		type(second, R.id.et_role_number, "1");
		click(second, R.id.iv_add_role);
		type(second, R.id.et_theater_rule, "雾港的规则");
		click(second, R.id.tv_right_text); // the added role is still empty: nothing is published
		assertEquals("请完善角色信息", ShadowToast.getTextOfLatestToast());
		// Index 1 is the empty row added by iv_add_role. The fields typed through the activity at
		// the start of step two went into row 0, because findViewById returns the first match.
		View row = ((LinearLayout) second.findViewById(R.id.ll_setting_roles)).getChildAt(1);
		type(row, "水手", "2");
		attrs.performItemClick(null, 2, 0);
		// The cell count is recorded before the add dialog opens so the wait below can detect the
		// one extra cell that confirming the dialog adds; the last cell is the one that opens that
		// dialog.
		int cells = attrs.getAdapter().getCount();
		attrs.performItemClick(null, cells - 1, 0);
		Dialog add = ShadowDialog.getLatestDialog();
		type(add, R.id.et_item_name, "绰号");
		add.findViewById(R.id.tv_add_confirm).performClick();
		waitFor(() -> attrs.getAdapter().getCount() == cells + 1);
		click(second, R.id.tv_right_text);
		waitForToast("发布成功");

		DramaVo drama = findDrama("雾港");
		// The stored head image is a URL on the image host, not the local temp-file path, so the
		// cover was uploaded before the drama was saved.
		assertTrue(drama.dramaHeadImg.startsWith("http://images.drama.example/"));
		assertEquals(1, drama.dramaType);
		// Two roles: the one typed into row 0 and the one filled in row 1.
		assertEquals(2, drama.roleList.size());
		HomeFragActivity back = start(HomeFragActivity.class, shadowOf(second).getNextStartedActivity());
		assertTrue(listed(back, drama.dramaId));
		click(back, R.id.rl_my_launched_play);
		MyPlayActivity mine = start(MyPlayActivity.class, shadowOf(back).getNextStartedActivity());
		assertTrue(listed(mine, drama.dramaId));
	}

	/**
	 * Each next() call taps the right title text with one more field filled, so the order of
	 * checks is name, then cover, then tags, then description.
	 */
	@Test
	public void firstStepChecksAndTwoColumns() throws Exception {
		registerAndLogin("栏目人");
		PublishFirstActivity first = start(PublishFirstActivity.class);
		GridView columns = waitForGrid(first, R.id.gv_channels);
		next(first, "请输入剧的名称");
		type(first, R.id.et_theater_name, "栏目剧");
		next(first, "请选择剧封面");
		pickCover(first);
		next(first, "请选择剧的标签");
		// Three selections in a row: the third is refused with the two-column limit toast.
		columns.performItemClick(null, 0, 0);
		columns.performItemClick(null, 1, 0);
		columns.performItemClick(null, 2, 0);
		assertEquals("最多选2个", ShadowToast.getTextOfLatestToast());
		// Tapping position 0 again deselects it, which frees a slot for position 2, so positions 1
		// and 2 end up selected.
		columns.performItemClick(null, 0, 0);
		columns.performItemClick(null, 2, 0);
		next(first, "请输入剧的简介");
		type(first, R.id.et_theater_desc, "简介");
		click(first, R.id.tv_right_text);
		DramaVo built = (DramaVo) shadowOf(first).getNextStartedActivity().getSerializableExtra("DRAMAVO");
		// The selected cells at positions 1 and 2 are sent as column ids 3 and 4, joined with a
		// comma and no spaces.
		assertEquals("3,4", built.columnIdStr);
	}

	@Test
	public void secondStepRolesAttributesAndGuard() {
		registerAndLogin("角色人");
		// The screen is started with a hand-built DramaVo whose cover path does not exist, so
		// every publish attempt below ends in the upload-failure toast.
		DramaVo vo = new DramaVo();
		vo.dramaName = "守卫剧";
		vo.dramaHeadImg = "/no/such/cover.png";
		PublishSecondActivity second = start(PublishSecondActivity.class, new Intent().putExtra("DRAMAVO", vo));
		GridView attrs = waitForGrid(second, R.id.gv_setting_items);
		type(second, R.id.et_theater_rule, "规则");
		next(second, "请完善角色信息");
		// type(View, ...) searches the role container, so it fills the first row. A count of "0"
		// is still rejected, and "1" passes on to the rule check.
		type(second.findViewById(R.id.ll_setting_roles), "甲", "0");
		next(second, "请完善角色信息");
		type(second.findViewById(R.id.ll_setting_roles), "甲", "1");
		type(second, R.id.et_theater_rule, "");
		next(second, "请输入剧规则");

		// Nine taps (cells 0 through 8): the ninth is refused with the eight-item limit toast,
		// which leaves cell 0 white and cell 8 black.
		attrs.performItemClick(null, 0, 0);
		for (int i = 1; i <= 8; i++) {
			attrs.performItemClick(null, i, 0);
		}
		assertEquals("最多8个角色设定项", ShadowToast.getTextOfLatestToast());
		assertEquals(Color.WHITE, cellColor(attrs, 0));
		assertEquals(Color.BLACK, cellColor(attrs, 8));
		// With eight items selected, the last cell does not open an AddSettingItemDialog.
		attrs.performItemClick(null, attrs.getAdapter().getCount() - 1, 0);
		assertFalse(ShadowDialog.getLatestDialog() instanceof AddSettingItemDialog);
		// Deselecting cell 7 frees a slot, so cell 8 can now be selected and the two colours swap.
		attrs.performItemClick(null, 7, 0);
		attrs.performItemClick(null, 8, 0);
		assertEquals(Color.BLACK, cellColor(attrs, 7));
		assertEquals(Color.WHITE, cellColor(attrs, 8));

		LinearLayout roles = (LinearLayout) second.findViewById(R.id.ll_setting_roles);
		click(second, R.id.iv_add_role);
		SwipeView row = (SwipeView) roles.getChildAt(1);
		swipeLeft(row);
		assertTrue(row.getScrollX() > 0);
		((SwipeView) roles.getChildAt(0)).getChildAt(1).performClick();
		assertEquals(2, roles.getChildCount());
		row.getChildAt(1).performClick();
		assertEquals(1, roles.getChildCount());

		type(second, R.id.et_theater_rule, "规则");
		// The first tap shows the publishing toast, and a second tap while it runs gets the
		// already-publishing toast. After the upload fails, a third tap starts over, so the
		// running state is cleared on failure.
		second.findViewById(R.id.tv_right_text).performClick();
		assertEquals("发布中，请稍后", ShadowToast.getTextOfLatestToast());
		second.findViewById(R.id.tv_right_text).performClick();
		assertEquals("正在发布中，请稍后", ShadowToast.getTextOfLatestToast());
		waitForToast("图片上传失败,请重试！");
		second.findViewById(R.id.tv_right_text).performClick();
		assertEquals("发布中，请稍后", ShadowToast.getTextOfLatestToast());
		waitForToast("图片上传失败,请重试！");
	}

	private static void next(Activity act, String toast) {
		click(act, R.id.tv_right_text);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	/**
	 * getView with a null convertView builds a fresh cell, so the colour reflects the adapter's
	 * current selection even when the on-screen child has not been redrawn.
	 */
	static int cellColor(GridView grid, int position) {
		return ((TextView) grid.getAdapter().getView(position, null, grid)).getCurrentTextColor();
	}

	private static void swipeLeft(SwipeView row) {
		// All four events share one timestamp and y = 10. The x values drag from 300 to 0, a
		// 300-pixel move to the left, and the repeated 0 is a second MOVE before UP.
		long t = SystemClock.uptimeMillis();
		float[] xs = { 300, 200, 0, 0 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < xs.length; i++) {
			row.dispatchTouchEvent(MotionEvent.obtain(t, t, actions[i], xs[i], 10, 0));
		}
	}

	/**
	 * The grid's adapter is set only after its data loads, so callers must wait here before
	 * clicking cells or counting them.
	 */
	static GridView waitForGrid(Activity act, int id) {
		GridView grid = (GridView) act.findViewById(id);
		waitFor(() -> grid.getAdapter() != null);
		return grid;
	}

	/** Picks a new cover file through SelectImageDialog and the activity result. */
	static File pickCover(Activity act) throws Exception {
		click(act, R.id.iv_title_page);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_select_album).performClick();
		Intent pick = shadowOf(act).getNextStartedActivityForResult().intent;
		// A real three-byte file is written so the picked Uri points at existing content for the
		// later upload to read.
		File cover = File.createTempFile("cover", ".png");
		Files.write(cover.toPath(), new byte[] { 1, 2, 3 });
		shadowOf(act).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cover)));
		return cover;
	}

	/**
	 * Fills one role row's name and count fields. The view passed can be a row or the roles
	 * container, and in the container the first row's fields are found.
	 */
	static void type(View roleRow, String name, String count) {
		((TextView) roleRow.findViewById(R.id.et_role_name)).setText(name);
		((TextView) roleRow.findViewById(R.id.et_role_number)).setText(count);
	}

	static void type(Dialog dialog, int id, String text) {
		((TextView) dialog.findViewById(id)).setText(text);
	}

	static boolean listed(Activity act, int dramaId) {
		// The list view may not exist yet when the activity starts, so the test waits for it and
		// then for the adapter's data before scanning by dramaId.
		waitFor(() -> act.findViewById(R.id.lv_theater_list) != null);
		ListView list = (ListView) act.findViewById(R.id.lv_theater_list);
		waitFor(() -> ((TheaterListFragAdapter) list.getAdapter()).data != null);
		for (DramaVo vo : ((TheaterListFragAdapter) list.getAdapter()).data) {
			if (vo.dramaId == dramaId) {
				return true;
			}
		}
		return false;
	}
}
