/*
 * Drives the home screen's third tab under Robolectric and checks what it shows: the user's
 * number, the name read back over a stale stored one, and the gender and avatar images. The other
 * tests open rows of that tab into MyPlayActivity and read its TheaterListFragAdapter. They check
 * paging by tens, a retry after a page fails offline, pull-to-refresh and the intent sent when a
 * drama is tapped. waitFor guards each assertion that depends on a load.
 */
package com.valmerix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.ImageView;
import android.widget.ListView;

import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.manager.UserManager;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.activity.DramaActivity;
import com.valmerix.app.activity.HomeFragActivity;
import com.valmerix.app.activity.MyPlayActivity;
import com.valmerix.app.adapter.TheaterListFragAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** Job 14: the me tab (id, name, avatar, gender) and its four "my dramas" lists. */
@RunWith(RobolectricTestRunner.class)
public class WoTabTest extends AppTestSupport {

	@Test
	public void meTabShowsStoredIdAvatarGenderAndServerName() {
		UserInfoVo user = registerAndLogin("地盘主");
		// The stored name differs from the registered one, so the wait below passes only once the
		// tab replaces it with the server's name; gender 1 is expected to show tip_girl.
		CommUtils.savePreference("userName", "旧名");
		CommUtils.savePreference("userGender", 1);
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.ll_tab3);
		waitFor(() -> "地盘主".equals(text(home, R.id.tv_wo_frag_name)));
		assertEquals("地盘主", CommUtils.getPreference("userName"));
		assertEquals(user.ycNo, text(home, R.id.tv_wo_frag_id));
		assertEquals(R.mipmap.tip_girl, imageRes(home, R.id.iv_sex_wo_frag));
		assertEquals(R.mipmap.default_img, imageRes(home, R.id.ci_my_picture));
	}

	@Test
	public void eachRowListsItsOwnDramas() {
		// A clock-based suffix keeps these drama names distinct across runs, since each list is
		// matched by exact name.
		String tag = "" + System.nanoTime() % 100000;
		registerAndLogin("他人");
		// These three dramas belong to another user, so only the join, like and share calls below
		// can put them on the second user's lists.
		DramaVo joined = publishDrama("参演" + tag, "主角");
		DramaVo collected = publishDrama("点赞" + tag, "主角");
		DramaVo shared = publishDrama("分享" + tag, "主角");
		registerAndLogin("我");
		publishDrama("创建" + tag, "主角");
		UserManager um = ManagerFactory.getUserManager();
		um.playRole(joined.roleList.get(0).roleId, joined.dramaId, new ArrayList<>(), new Answer(() -> { }));
		um.collectDrama(collected.dramaId, new Answer(() -> { }));
		um.userShare(shared.dramaId, new Answer(() -> { }));
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.ll_tab3);
		// The arrays are parallel. For example, i = 1 opens rl_my_joined_play, expects the title
		// 我参加的剧 and a single drama named 参演 plus the tag.
		int[] rows = { R.id.rl_my_launched_play, R.id.rl_my_joined_play, R.id.rl_my_collected_play, R.id.rl_my_shared_play };
		String[] titles = { "我创建的剧", "我参加的剧", "我点赞的剧", "我分享的剧" };
		String[] names = { "创建", "参演", "点赞", "分享" };
		for (int i = 0; i < 4; i++) {
			MyPlayActivity play = open(home, rows[i], MyPlayActivity.class);
			TheaterListFragAdapter adapter = loaded(play);
			assertEquals(titles[i], text(play, R.id.tv_title));
			assertEquals(1, adapter.data.size());
			assertEquals(names[i] + tag, adapter.data.get(0).dramaName);
		}
	}

	@Test
	public void listPagesRefreshesAndOpensADrama() {
		registerAndLogin("多产");
		for (int i = 1; i <= 11; i++) {
			publishDrama("多产剧" + i, "主角");
		}
		HomeFragActivity home = start(HomeFragActivity.class);
		click(home, R.id.ll_tab3);
		MyPlayActivity play = open(home, R.id.rl_my_launched_play, MyPlayActivity.class);
		TheaterListFragAdapter adapter = loaded(play);
		// Eleven dramas with pages of ten leave the first page full and one drama for the second.
		assertEquals(10, adapter.data.size());
		ListView list = (ListView) play.findViewById(R.id.lv_theater_list);
		offline(() -> scrollToEnd(list)); // a page that fails is asked for again
		waitFor(() -> !((SwipeRefreshLayout) play.findViewById(R.id.srl_theater)).isRefreshing());
		scrollToEnd(list);
		assertTrue(list.getFirstVisiblePosition() > 0);
		// The list is newest first, so the oldest drama, 多产剧1, is last at index 10.
		waitFor(() -> adapter.data.size() == 11);
		assertEquals("多产剧1", adapter.data.get(10).dramaName);
		scrollToEnd(list);
		// hasMore turning false means a further scroll found nothing, and the count stays at 11.
		waitFor(() -> !adapter.hasMore);
		assertEquals(11, adapter.data.size());

		publishDrama("多产剧12", "主角");
		SwipeRefreshLayout refresh = (SwipeRefreshLayout) play.findViewById(R.id.srl_theater);
		// Calls the layout's private listener directly, as a pull gesture would. The refresh must
		// reset to one page of ten with the new drama first.
		ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
		waitFor(() -> !refresh.isRefreshing());
		assertEquals(10, adapter.data.size());
		assertEquals("多产剧12", adapter.data.get(0).dramaName);

		// After the refresh, position 1 holds 多产剧11, the second newest, so the started intent must
		// carry that drama under DRAMAVO.
		list.performItemClick(adapter.getView(1, null, list), 1, 1);
		Intent next = shadowOf(play).getNextStartedActivity();
		assertEquals(DramaActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("多产剧11", ((DramaVo) next.getSerializableExtra("DRAMAVO")).dramaName);
	}

	private static TheaterListFragAdapter loaded(Activity play) {
		ListView list = (ListView) play.findViewById(R.id.lv_theater_list);
		// The adapter's data stays null until its first load, so this waits for any result rather
		// than a non-empty list.
		waitFor(() -> ((TheaterListFragAdapter) list.getAdapter()).data != null);
		return (TheaterListFragAdapter) list.getAdapter();
	}

	private static int imageRes(Activity act, int id) {
		// Robolectric's drawable shadow records the resource id the drawable was created from, so
		// images can be compared by id.
		return shadowOf(((ImageView) act.findViewById(id)).getDrawable()).getCreatedFromResId();
	}
}
