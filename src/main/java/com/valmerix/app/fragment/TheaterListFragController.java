/*
 * Loads and pages the drama list for one column inside a TheaterListFragment. initView reads the
 * column id from the fragment's arguments. Every onResume resets to page 1 and calls initData,
 * which requests that page and installs a fresh adapter. requestData shows the refresh spinner,
 * asks the user manager for the column's page, and on success appends to or replaces the adapter's
 * data. Pull-to-refresh restarts at page 1, and reaching the last row fetches the next page.
 * isLoadingMore and pageNo together roll back a next-page request that fails.
 */
package com.valmerix.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.activity.DramaActivity;
import com.valmerix.app.adapter.TheaterListFragAdapter;

import java.util.List;

public class TheaterListFragController extends AppController{
    private SwipeRefreshLayout refreshLayout;
    private ListView listView;
    /**
     * Page number sent with each request. It starts at 1, goes up by one per load-more, and goes
     * back down when that load fails.
     */
    private int pageNo;
    private int columnId;
    private TheaterListFragAdapter listAdapter;
    /**
     * True while a next-page request is pending. It blocks further load-more requests until a
     * callback clears it.
     */
    private boolean isLoadingMore;

    public TheaterListFragController(BaseFragmentActivity act, BaseFragment frag, View currFragView) {
        super(act, frag, currFragView);
    }

    @Override
    protected void initView() {
        Bundle data = currFrag.getArguments();
        // With no arguments, the column id falls back to 0.
        columnId = (data != null)?data.getInt("id", 0):0;
        listView = (ListView) currFragView.findViewById(R.id.lv_theater_list);
        refreshLayout = (SwipeRefreshLayout) currFragView.findViewById(R.id.srl_theater);
        refreshLayout.setColorSchemeResources(android.R.color.holo_red_light, android.R.color.holo_green_light,
                android.R.color.holo_blue_bright, android.R.color.holo_orange_light);
        pageNo = 1;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume requests page 1 again and installs a new, empty adapter.
        pageNo = 1;
        initData();
    }

    private void initData() {
        requestData();
        // The callback reads the listAdapter field when it runs, so its rows go into whichever
        // adapter is installed at that time.
        listAdapter = new TheaterListFragAdapter(currFragAct, mainHandler);
        listView.setAdapter(listAdapter);
    }

    private void requestData() {
        if (!refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(true);
        }
        ManagerFactory.getUserManager().getDramaListByColumnId(columnId, pageNo, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    // Appends when the adapter already has rows, otherwise takes the returned list
                    // as its data. For example, 10 existing rows plus a 10-row page give 20.
                    if(listAdapter.data != null && listAdapter.data.size() > 0){
                        listAdapter.data.addAll((List) msg[1]);
                    }else {
                        listAdapter.data = (List) msg[1];
                    }
                    // hasMore is recomputed on every successful response. An empty page sets it to
                    // false, which stops the scroll listener from asking for more.
                    listAdapter.hasMore = ((List) msg[1]).size()==0 ? false:true;//是否有更多
                    listAdapter.notifyDataSetChanged();
                    // Listeners are set again after each successful load. The set methods replace
                    // the earlier listeners rather than adding new ones.
                    initEventListener();
                } else {
                    CommLogger.d("-----getDramaListByColumnId::" + resultVo.resultMessage);
                }

                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                // Cleared on both success and failure so the next scroll to the bottom can request
                // again; a refused next page is asked for again.
                if (isLoadingMore) {
                    if (!resultVo.success) {
                        pageNo--;
                    }
                    isLoadingMore = false;
                }



            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getDramaListByColumnId::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }

                if (refreshLayout.isRefreshing()) {
                    refreshLayout.setRefreshing(false);
                }

                if (isLoadingMore) {
                    // A failed next-page request undoes the increment, so the same page is
                    // requested on the next scroll to the bottom.
                    pageNo--;
                    isLoadingMore = false;
                }
            }
        });
    }

    @Override
    protected void initEventListener() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Emptying the rows first makes the page-1 response replace them through the
                // empty-data branch of requestData.
                pageNo = 1;
                if(listAdapter.data != null){
                    listAdapter.data.clear();
                }
                requestData();
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (listAdapter != null) {
                    // isVisible is true only when some rows are off screen. With first 0, last 4
                    // and count 10, 4 < 9 gives true. With all 5 rows of a 5-row list visible, 4 <
                    // 4 gives false.
                    listAdapter.isVisible = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() < listView.getCount() - 1;
                    listAdapter.notifyDataSetChanged();
                }

                // Loads the next page when the scroll state changes while the last row is visible,
                // no request is pending, and more rows are expected or no adapter exists yet.
                if (!isLoadingMore && (listAdapter == null || listAdapter.hasMore) && listView.getLastVisiblePosition() == listView.getCount() - 1) {
                    isLoadingMore = true;
                    pageNo++;
                    requestData();
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows of view type 0 open nothing. Other rows pass the item at the same position
                // in data to DramaActivity under "DRAMAVO".
                if(listAdapter.getItemViewType(position) != 0){
                    Intent intent = new Intent(currFragAct,DramaActivity.class);
                    intent.putExtra("DRAMAVO",listAdapter.data.get(position));
                    currFragAct.startDataActivity(intent);
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {

    }
}
