/*
 * Tests the theater tab, its column editor and search. The home screen shows a row of column tabs,
 * a ViewPager with one page per column, and a paged drama list of ten items per page, newest
 * first. That list is extended by scrolling to the end, reset by pull-to-refresh, retried after a
 * failed page, and reloaded from page 1 when the screen resumes. ColumnActivity is opened for
 * result with request code 1111, and its saved columns rebuild the tabs and pages. Search lists
 * only the dramas matching the last typed term and pages the same way.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldezo.model.vo.DramaVo;
import com.valmerix.app.activity.ColumnActivity;
import com.valmerix.app.activity.DramaActivity;
import com.valmerix.app.activity.HomeFragActivity;
import com.valmerix.app.activity.SearchActivity;
import com.valmerix.app.adapter.TheaterListFragAdapter;
import com.valmerix.app.adapter.TheaterListFragPagerAdapter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 6 and 7: the theater tab (column tabs, paged drama lists), the column editor, search. */
@RunWith(RobolectricTestRunner.class)
public class TheaterTest extends AppTestSupport {

	@Test
	public void columnPageListsDramasPagesRefreshesAndOpensOne() {
		registerAndLogin("看剧");
		// The nanoTime suffix keeps names unique. The eleven dramas fill page 1 with _10 down to
		// _1, newest first, and push _0 onto page 2.
		String name = "剧场" + System.nanoTime();
		for (int i = 0; i <= 10; i++) {
			publishDrama(name + "_" + i, "甲");
		}
		// Built through a controller rather than start() so the test can pause and resume the same
		// activity at the end.
		ActivityController<HomeFragActivity> screen = Robolectric.buildActivity(HomeFragActivity.class).setup();
		HomeFragActivity home = screen.get();
		LinearLayout columns = home.findViewById(R.id.ll_group_content);
		waitFor(() -> columns.getChildCount() > 0);
		// A fresh user has only the "全部" column, so the pager has a single page.
		assertEquals(Arrays.asList("全部"), texts(columns));
		assertEquals(1, ((ViewPager) home.findViewById(R.id.vp_theater)).getAdapter().getCount());
		ListView lv = home.findViewById(R.id.lv_theater_list);
		waitFor(() -> list(lv).data != null && list(lv).data.size() == 10);
		TheaterListFragAdapter dramas = list(lv);
		assertEquals(name + "_10", dramas.data.get(0).dramaName);

		lv.performItemClick(dramas.getView(0, null, lv), 0, 0);
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(DramaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("[" + name + "_10]", text(start(DramaActivity.class, next), R.id.tv_drama_name));

		// page on until a page comes back empty; the oldest drama of this test is past page 1
		SwipeRefreshLayout refresh = home.findViewById(R.id.srl_theater);
		// Each pass scrolls to the end, which asks for one more page, and waits for the refresh
		// indicator to stop. The 100-pass cap stops a list that never reports hasMore false.
		for (int pages = 0; dramas.hasMore; pages++) {
			assertTrue(pages < 100);
			scrollToEnd(lv);
			waitFor(() -> !refresh.isRefreshing());
		}
		List<String> names = new ArrayList<String>();
		for (DramaVo vo : dramas.data) {
			names.add(vo.dramaName);
		}
		assertTrue(names.indexOf(name + "_0") >= 10);
		// The adapter's last position is a footer FrameLayout, and its second child is visible
		// once no page is left.
		FrameLayout footer = (FrameLayout) dramas.getView(dramas.getCount() - 1, null, lv);
		assertEquals(View.VISIBLE, footer.getChildAt(1).getVisibility());

		// The pull-to-refresh listener is read from the private mListener field and called
		// directly, which reloads the list back to its first ten items.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
		waitFor(() -> !refresh.isRefreshing());
		assertEquals(10, dramas.data.size());
		offline(() -> scrollToEnd(lv)); // a page that fails is asked for again
		waitFor(() -> !refresh.isRefreshing());
		// After the retried page, index 10 (the first item of page 2) is _0, the oldest of the
		// eleven.
		scrollToEnd(lv);
		waitFor(() -> !refresh.isRefreshing());
		assertEquals(name + "_0", dramas.data.get(10).dramaName);

		// back from a drama after paging: the list starts again at page 1
		scrollToEnd(lv);
		waitFor(() -> !refresh.isRefreshing());
		// Pausing and resuming replaces the adapter. The wait looks for a different adapter
		// instance that holds only page 1 again.
		screen.pause().resume();
		waitFor(() -> list(lv) != dramas && !refresh.isRefreshing());
		assertEquals(10, list(lv).data.size());
		assertEquals(name + "_10", list(lv).data.get(0).dramaName);
	}

	@Test
	public void columnEditorMovesColumnsKeepsColumnOneSavesAndTheTabsReload() {
		registerAndLogin("栏目");
		HomeFragActivity home = start(HomeFragActivity.class);
		LinearLayout columns = home.findViewById(R.id.ll_group_content);
		waitFor(() -> columns.getChildCount() > 0);
		click(home, R.id.ll_more_columns);
		// The column editor is started for result with request code 1111; the same intent is used
		// later to send its result back.
		ShadowActivity.IntentForResult next = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(1111, next.requestCode);
		ColumnActivity[] unloaded = new ColumnActivity[1];
		// Started offline, the column load fails. The test waits for the loading dialog to close
		// before checking that the edit button does nothing.
		offline(() -> unloaded[0] = start(ColumnActivity.class, next.intent));
		waitFor(() -> !unloaded[0].loadingDialog.getDialog().isShowing());
		click(unloaded[0], R.id.tv_edit_finish); // nothing loaded, nothing to edit
		assertEquals("编辑", text(unloaded[0], R.id.tv_edit_finish));
		ColumnActivity editor = start(ColumnActivity.class, next.intent);
		GridView mine = editor.findViewById(R.id.gv_my_column);
		GridView recommended = editor.findViewById(R.id.gv_recom_column);
		// Online, the editor shows one column of the user's own ("全部") and seven recommended ones.
		waitFor(() -> mine.getChildCount() == 1 && recommended.getChildCount() == 7);

		// Outside edit mode, tapping a recommended column adds nothing. A long press on the user's
		// own grid enters edit mode and relabels the button "完成".
		tap(recommended, 0);
		assertEquals(Arrays.asList("全部"), texts(mine));
		mine.getOnItemLongClickListener().onItemLongClick(mine, mine.getChildAt(0), 0, 0);
		assertEquals("完成", text(editor, R.id.tv_edit_finish));
		// Tapping recommended position 1 and then position 0 adds "现代" and then "古风" behind "全部".
		tap(recommended, 1);
		tap(recommended, 0);
		assertEquals(Arrays.asList("全部", "现代", "古风"), texts(mine));
		// Tapping "全部" keeps it. Tapping "现代" moves it to the end of the recommended grid.
		tap(mine, 0);
		tap(mine, 1);
		assertEquals(Arrays.asList("全部", "古风"), texts(mine));
		assertEquals(Arrays.asList("校园", "奇幻", "武侠", "科幻", "同人", "现代"), texts(recommended));

		// Finishing the edit saves the columns while the loading dialog shows.
		click(editor, R.id.tv_edit_finish);
		assertEquals("编辑", text(editor, R.id.tv_edit_finish));
		waitFor(() -> !editor.loadingDialog.getDialog().isShowing());
		click(editor, R.id.ll_close);
		assertTrue(editor.isFinishing());
		// The editor's result is handed to the home activity through the recorded request, which
		// makes the home screen reload its tabs.
		shadowOf(home).receiveResult(next.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		waitFor(() -> columns.getChildCount() == 2);
		assertEquals(Arrays.asList("全部", "古风"), texts(columns));
		ViewPager pager = home.findViewById(R.id.vp_theater);
		assertEquals(2, pager.getAdapter().getCount());
		columns.getChildAt(1).performClick();
		assertEquals(1, pager.getCurrentItem());
		assertTrue(columns.getChildAt(1).isSelected() && !columns.getChildAt(0).isSelected());
		// The second tab's list fragment gets "古风"'s column id, 2, in its "id" argument.
		assertEquals(2, ((TheaterListFragPagerAdapter) pager.getAdapter()).getItem(1).getArguments().getInt("id"));
	}

	@Test
	public void searchListsTheMatchingDramasAndOpensOne() {
		registerAndLogin("搜索");
		String name = "搜剧" + System.nanoTime();
		publishDrama(name + "甲", "甲");
		publishDrama(name + "乙", "乙");
		publishDrama("别的剧" + System.nanoTime(), "丙");
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.iv_left_icon);
		SearchActivity search = start(SearchActivity.class, shadowOf(home).getNextStartedActivity());
		// Only the two dramas with the unique prefix match, newest first, so "乙" comes before "甲";
		// the third drama is excluded.
		type(search, R.id.et_search_key, name);
		ListView lv = search.findViewById(R.id.lv_theater_list);
		waitFor(() -> list(lv) != null && list(lv).data != null);
		List<DramaVo> found = list(lv).data;
		assertEquals(2, found.size());
		assertEquals(name + "乙", found.get(0).dramaName);
		assertEquals(name + "甲", found.get(1).dramaName);
		assertEquals(View.VISIBLE, search.findViewById(R.id.rl_search_frame).getVisibility());

		lv.performItemClick(list(lv).getView(1, null, lv), 1, 0);
		Intent next = shadowOf(search).getNextStartedActivity();
		assertEquals(DramaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(name + "甲", ((DramaVo) next.getSerializableExtra("DRAMAVO")).dramaName);
		// Position 2 is the list footer; clicking it starts no activity.
		lv.performItemClick(list(lv).getView(2, null, lv), 2, 0);
		assertFalse("the footer opens nothing", shadowOf(search).getNextStartedActivity() != null);
	}

	@Test
	public void eachSearchTermStartsAtItsFirstPageAndAScrollAsksForOnePage() {
		registerAndLogin("多搜");
		String name = "多搜" + System.nanoTime();
		for (int i = 0; i <= 20; i++) {
			publishDrama(name + "_" + i, "甲");
		}
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.iv_left_icon);
		SearchActivity search = start(SearchActivity.class, shadowOf(home).getNextStartedActivity());
		ListView lv = search.findViewById(R.id.lv_theater_list);
		type(search, R.id.et_search_key, name + "_1"); // typed quickly: only the last term is listed
		type(search, R.id.et_search_key, name);
		findDrama(name); // both searches have been answered
		// Twenty-one dramas match, but only the first page of ten is listed, with _20 first as the
		// newest.
		assertEquals(10, list(lv).data.size());
		assertEquals(name + "_20", list(lv).data.get(0).dramaName);

		// stop, touch and fling at the end: one more page
		scrollToEnd(lv);
		// After scrolling to the end, a touch-scroll state followed by a fling asks for exactly
		// one more page, giving 20 items, not 30.
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		shadowOf(lv).getOnScrollListener().onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_FLING);
		findDrama(name);
		assertEquals(20, list(lv).data.size());

		type(search, R.id.et_search_key, name + "_2"); // a new term starts at its page 1
		// "_2" matches only _2 and _20, so the list holds 2 items; the new term starts from page 1
		// rather than adding to the previous term's pages.
		findDrama(name);
		assertEquals(2, list(lv).data.size());
	}

	private static TheaterListFragAdapter list(ListView lv) {
		return (TheaterListFragAdapter) lv.getAdapter();
	}

	/** Texts of a tab row's children, or of a column grid's cells. */
	private static List<String> texts(android.view.ViewGroup group) {
		// Tab-row children are TextViews themselves, while grid cells hold their text in
		// tv_column_item_act.
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			TextView tv = child instanceof TextView ? (TextView) child : (TextView) child.findViewById(R.id.tv_column_item_act);
			texts.add(tv.getText().toString());
		}
		return texts;
	}

	/** Taps a column cell and lets its 50 ms move and 300 ms flight finish. */
	private static void tap(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}
}
