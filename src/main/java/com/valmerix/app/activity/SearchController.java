/*
 * Runs a search screen that lists dramas whose name matches the typed text, paging results from
 * the user manager into a TheaterListFragAdapter. Each text change, or a tap on the search icon,
 * starts a new search with a fresh adapter and page 1. Pull-to-refresh reloads page 1 into the
 * current adapter, and reaching the last row asks for the next page. pageNo and isLoadingMore are
 * shared by these paths and by the request callback, which steps pageNo back when a next-page
 * request fails. Two text watchers react to each edit: one toggles the clear icon, the other
 * switches between the empty search frame and the result list.
 */
package com.valmerix.app.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.adapter.TheaterListFragAdapter;
import com.valmerix.app.utils.SoftInputUtils;

import java.util.List;

public class SearchController extends AppController {
	
	private ImageView searchFrame, cancel;
	private ListView listView;
	private EditText searchKey;
	private SwipeRefreshLayout refreshLayout;
	private RelativeLayout resultFrame;
	private TheaterListFragAdapter listAdapter;
	/**
	 * Page number sent with each request. It starts at 1, goes back to 1 on a new search or
	 * refresh, and goes up by one when the end of the list is reached.
	 */
	private int pageNo;
	/** True while a next page is asked for, so one scroll gesture asks for one page. */
	private boolean isLoadingMore;

	public SearchController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		searchKey = (EditText) currAct.findViewById(R.id.et_search_key);
		searchFrame = (ImageView) currAct.findViewById(R.id.iv_search_frame);
		resultFrame = (RelativeLayout) currAct.findViewById(R.id.rl_search_frame);
		listView = (ListView) currAct.findViewById(R.id.lv_theater_list);
		cancel = (ImageView) currAct.findViewById(R.id.iv_cancel);
		// Shows the clear icon only while the field holds text.
		searchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				if(searchKey.length() == 0){
					cancel.setVisibility(View.INVISIBLE);;
				} else {
					cancel.setVisibility(View.VISIBLE);;
				}
				
			}
		});
		refreshLayout = (SwipeRefreshLayout) currAct.findViewById(R.id.srl_theater);
		refreshLayout.setColorSchemeResources(android.R.color.holo_red_light,
				android.R.color.holo_green_light,
				android.R.color.holo_blue_bright,
				android.R.color.holo_orange_light);
		// First page; initData sets this again for every new search.
		pageNo = 1;
		SoftInputUtils.initSoftInput(searchKey);
	}
	
	/**
	 * Each call sets a fresh adapter on the list and requests page 1 of the typed term into it.
	 */
	private void initData(){
		pageNo = 1;
		listAdapter = new TheaterListFragAdapter(currAct, mainHandler);
		listView.setAdapter(listAdapter);
		requestData();
	}
	
	@Override
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.iv_search:
			initData();
			searchFrame.setVisibility(View.INVISIBLE);
			resultFrame.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_cancel:
			// Clearing the text also fires the watcher from initEventListener, which shows the
			// search frame again.
			searchKey.setText("");
			searchFrame.setVisibility(View.VISIBLE);
			resultFrame.setVisibility(View.INVISIBLE);
			break;
		case R.id.tv_cancel:
			currAct.onBackPressed();
			break;
		}
	}
	
	/**
	 * Requests page pageNo for the current text. A successful page is appended when the adapter
	 * already has rows and replaces the list when it has none. An empty page sets hasMore to
	 * false, so scrolling stops asking for more. Both callbacks clear isLoadingMore and close the
	 * loading dialog and the refresh spinner.
	 */
	private void requestData() {
		// The answer goes to the adapter of its own search, so an older term's answer never
		// reaches a newer term's list.
		final TheaterListFragAdapter adapter = listAdapter;
		ManagerFactory.getUserManager().getDramaListByDramaName(searchKey.getText().toString(), pageNo, new ICallBack() {

			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					if (adapter.data != null && adapter.data.size() > 0) {
						adapter.data.addAll((List) msg[1]);
					} else {
						adapter.data = (List) msg[1];
					}
					adapter.hasMore = ((List) msg[1]).size() != 0;
					adapter.notifyDataSetChanged();
				} else {
					CommLogger.d("-----getDramaListByColumnId::"
							+ resultVo.resultMessage);
					// Only a failed next-page request steps pageNo back, so the same page is asked
					// for again on the next scroll. For example, a failure on page 3 leaves pageNo
					// at 2.
					if (isLoadingMore) {
						pageNo--;
					}
				}
				isLoadingMore = false;
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getDramaListByColumnId::" + msg.toString());
				if (isLoadingMore) {
					pageNo--;
				}
				isLoadingMore = false;
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
				if (refreshLayout.isRefreshing()) {
					refreshLayout.setRefreshing(false);
				}
			}

		});

	}

	@Override
	protected void initEventListener() {

		// Every edit that leaves text starts a new search from page 1, so each keystroke sends a
		// request. An empty field hides the results.
		searchKey.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (searchKey.getText().toString().equals("")) {
					searchFrame.setVisibility(View.VISIBLE);
					resultFrame.setVisibility(View.INVISIBLE);
				} else {
					initData();
					searchFrame.setVisibility(View.INVISIBLE);
					resultFrame.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				// Emptying the current list makes the success callback replace it with page 1
				// instead of appending to it.
				pageNo = 1;
				if (listAdapter.data != null) {
					listAdapter.data.clear();
				}
				requestData();
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Loads the next page when the scroll state changes while the last row is visible
				// and no next page is being asked for.
				if (!isLoadingMore && (listAdapter == null || listAdapter.hasMore)) {
					// Compares the last visible position with the last index; for example, a list
					// of 20 rows is at its end when position 19 is visible.
					if (listView.getLastVisiblePosition() == listView
							.getCount() - 1) {
						isLoadingMore = true;
						pageNo++;
						requestData();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A click on the last row opens nothing. Other rows pass their item from the
				// adapter's data as the DRAMAVO extra.
				if (position != parent.getCount() - 1) {
					Intent intent = new Intent(currAct, DramaActivity.class);
					intent.putExtra("DRAMAVO", listAdapter.data.get(position));
					currAct.startDataActivity(intent);
				}
			}
		});
	}
}
