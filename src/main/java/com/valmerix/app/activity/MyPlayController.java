/*
 * Lists the user's plays of one kind, chosen by the static WoFragController.MyPlayType, with
 * pull-to-refresh and paging on scroll. pageNo and isLoadingMore are shared between the scroll
 * listener and the callback in requestData. A scroll to the last row raises pageNo and sets the
 * flag. The callback then appends the page to the adapter's data or replaces it, updates hasMore,
 * and rolls pageNo back when the page fails.
 */
package com.valmerix.app.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.adapter.TheaterListFragAdapter;
import com.valmerix.app.fragment.WoFragController;

import java.util.List;

public class MyPlayController extends AppController {

	private SwipeRefreshLayout refreshLayout;
	private TheaterListFragAdapter listAdapter;
	private ListView listView;
	private boolean isLoadingMore;
	private int pageNo;

	public MyPlayController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		// A MyPlayType from 1 to 4 picks the title; any other value leaves the title unchanged.
		switch (WoFragController.MyPlayType) {
			case 1:
				tvTitle.setText("我创建的剧");
				break;
			case 2:
				tvTitle.setText("我参加的剧");
				break;
			case 3:
				tvTitle.setText("我点赞的剧");
				break;
			case 4:
				tvTitle.setText("我分享的剧");
				break;
		}
		leftBack.setText("地盘");
		listView = (ListView)currAct.findViewById(R.id.lv_theater_list);
		refreshLayout = (SwipeRefreshLayout) currAct.findViewById(R.id.srl_theater);
		refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_green_light, android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
		pageNo = 1;
		initListView();
	}
	
	private void initListView() {
		requestData();
		listAdapter = new TheaterListFragAdapter(currAct, mainHandler);
		listView.setAdapter(listAdapter);
	}
	
	@Override
	protected void initEventListener() {
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				// Clearing the data makes the next success take the replace branch in requestData
				// instead of appending to old rows.
				pageNo = 1;
				if(listAdapter.data != null)
					listAdapter.data.clear();
				requestData();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if(listAdapter != null) {
					// isVisible is true only when the list does not fit on screen. With 10 rows
					// and rows 0 to 5 visible, 5 < 9 is true; with all 10 rows visible, 9 < 9 is
					// false.
					listAdapter.isVisible = (listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() < (listView.getCount() - 1));
					listAdapter.notifyDataSetChanged();
				}
				// A new page is asked for only when no load is running, more pages may exist (or
				// there is no adapter yet), and the last row is visible.
				if(!isLoadingMore && (listAdapter == null || listAdapter.hasMore)) {
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						isLoadingMore = true;
						pageNo++;
						requestData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				currAct.toast("别按我了，好疼");
				return true;
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows of view type 0 open nothing; other rows open DramaActivity with the item at
				// that position.
				if(listAdapter.getItemViewType(position) != 0) {
					Intent intent = new Intent(currAct, DramaActivity.class);
					intent.putExtra("DRAMAVO", listAdapter.data.get(position));
					currAct.startDataActivity(intent);
				}
			}
		});
	}

	private void requestData() {
		if(!refreshLayout.isRefreshing())
			refreshLayout.setRefreshing(true);
		ManagerFactory.getUserManager().getMyDramaList(WoFragController.MyPlayType, pageNo, new ICallBack() {

			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					// An empty or missing list takes the page as its data; otherwise the page is
					// appended to it.
					if (listAdapter.data != null && listAdapter.data.size() > 0) {
						listAdapter.data.addAll((List) msg[1]);
					}else{
						listAdapter.data = (List) msg[1];
					}
					// An empty page marks the end, so scrolling stops asking for more.
					listAdapter.hasMore = ((List) msg[1]).size() != 0;
					listAdapter.notifyDataSetChanged();
					initEventListener();
				} else {
					CommLogger.d("-----getDramaListByColumnId::" + resultVo.resultMessage);
				}
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
				// Both outcomes clear the spinner and the loading flag, so the next page can be
				// requested; a refused next page is asked for again on the next scroll.
				if(refreshLayout.isRefreshing())
					refreshLayout.setRefreshing(false);
				if(isLoadingMore) {
					if(!resultVo.success)
						pageNo--;
					isLoadingMore = false;
				}
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getDramaListByColumnId::" + msg.toString());
				if(loadingDialog != null){
					loadingDialog.dissmis();
				}
				if(refreshLayout.isRefreshing())
					refreshLayout.setRefreshing(false);
				if(isLoadingMore) {
					// For example, if a scroll raised pageNo from 3 to 4, this failure brings it
					// back to 3.
					pageNo--;
					isLoadingMore = false;
				}
			}
		});
	}
	
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		
	}
}
