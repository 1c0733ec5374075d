/*
 * Drives the theater tab: a scrollable strip of column tabs above a ViewPager with one
 * TheaterListFragment per column. initView sets up the title-bar icons and views, then
 * initColumnData fetches all columns asynchronously. On success the kept columns go to
 * initTabColumn, which rebuilds the tab TextViews and then calls initFragment to rebuild the pages
 * from the same list, so tab i and page i stand for the same column. Tab clicks move the pager,
 * and the pager's page-change listener updates columnSelectIndex and re-highlights and scrolls the
 * strip. Coming back from another screen with result 1111 or 3333 fetches the columns again and
 * rebuilds both.
 */
package com.valmerix.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldezo.common.base.BaseFragment;
import com.peldezo.common.base.BaseFragmentActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ColumnVo;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.activity.ColumnActivity;
import com.valmerix.app.activity.PublishFirstActivity;
import com.valmerix.app.activity.SearchActivity;
import com.valmerix.app.adapter.TheaterListFragPagerAdapter;
import com.valmerix.app.view.ColumnHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

public class TheaterFragController extends AppController {
    private ColumnHorizontalScrollView mColumnHorizontalScrollView;
    private LinearLayout groupContent;
    private LinearLayout moreColumns;
    private RelativeLayout rlColumn;
    private ImageView shadeLeft;
    private ImageView shadeRight;
    private ViewPager mViewPager;
    private TheaterListFragPagerAdapter adapter;
    private List<Fragment> fragments;
    /**
     * Index of the highlighted tab. It starts at 0, is updated in onPageSelected, marks the
     * matching tab when the strip is rebuilt, and is sent to ColumnActivity as an extra.
     */
    private int columnSelectIndex = 0;
    /**
     * Columns shown as tabs and pages, in the order the server returned them. The list is created
     * on the first fetch and refilled in place on each successful fetch.
     */
    private List<ColumnVo> checkedChannelList;
    /**
     * Page read from the host activity's intent on result 3333 and copied into every list
     * fragment's arguments as "page". It stays 0 until then.
     */
    private int page;

    public TheaterFragController(BaseFragmentActivity act, BaseFragment frag, View currFragView) {
        super(act, frag, currFragView);
    }

    @Override
    protected void initView() {
        super.initView();
        leftBack.setVisibility(View.GONE);
        leftIcon.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.VISIBLE);
        tvTitle.setText(currFragAct.getString(R.string.theater));
        leftIcon.setImageResource(R.mipmap.nav_search);
        rightIcon.setImageResource(R.mipmap.nav_release);

        mColumnHorizontalScrollView = (ColumnHorizontalScrollView) currFragView.findViewById(R.id.sv_chsc);
        groupContent = (LinearLayout) currFragView.findViewById(R.id.ll_group_content);
        moreColumns = (LinearLayout) currFragView.findViewById(R.id.ll_more_columns);
        rlColumn = (RelativeLayout) currFragView.findViewById(R.id.rl_column);
        shadeLeft = (ImageView) currFragView.findViewById(R.id.iv_shade_left);
        shadeRight = (ImageView) currFragView.findViewById(R.id.iv_shade_right);

        mViewPager = (ViewPager) currFragView.findViewById(R.id.vp_theater);
        mViewPager.setOffscreenPageLimit(0);
        adapter = new TheaterListFragPagerAdapter(currFrag.getChildFragmentManager());
        mViewPager.setAdapter(adapter);
        // Called last because its callback uses groupContent, mColumnHorizontalScrollView and
        // adapter, which are set up above.
        initColumnData();
    }

    private void initColumnData() {
        // Both callbacks dismiss this dialog, and onSuccess does so even when the result reports
        // no success.
        loadingDialog.show(R.string.loadding);
        ManagerFactory.getUserManager().getAllColumnList(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<ColumnVo> list = (List<ColumnVo>) msg[1];
                    if(checkedChannelList == null){
                        checkedChannelList = new ArrayList<>();
                    }
                    // Clearing before refilling means a repeated fetch, such as after returning
                    // from ColumnActivity, replaces the previous selection instead of adding to
                    // it.
                    checkedChannelList.clear();
                    for (ColumnVo vo : list) {
                        // Column 1 is always kept, plus any column flagged isSelected == 1. For
                        // example, ids 1, 2 and 3 with only 3 flagged give tabs for 1 and 3.
                        if (vo.columnId == 1 || 1 == vo.isSelected) {
                            checkedChannelList.add(vo);
                        }
                    }
                    // Tabs and pages are rebuilt only on success, so a failed result leaves the
                    // previous strip and pages in place.
                    initTabColumn();
                } else {
                    CommLogger.d("-----getAllColumnList::" + resultVo.resultMessage);
                }

                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getAllColumnList::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    private void initTabColumn() {
        // Removing the old tabs first lets this run again after every fetch without duplicating
        // them.
        groupContent.removeAllViews();
        mColumnHorizontalScrollView.setParam(currFragAct, CommUtils.screenWidth, groupContent, shadeLeft, shadeRight, moreColumns, rlColumn);
        int count = checkedChannelList.size();
        for (int i = 0; i < count; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = CommUtils.dp2px(currFragAct, 5);
            params.rightMargin = CommUtils.dp2px(currFragAct, 15);
            TextView columnTextView = new TextView(currFragAct);
            columnTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            columnTextView.setGravity(Gravity.CENTER);
            columnTextView.setPadding(0, 5, 0, 5);
            // The view id equals the tab's index, so tab ids run from 0 to count - 1.
            columnTextView.setId(i);
            columnTextView.setText(checkedChannelList.get(i).columnName);
            Log.i("columnTextView", checkedChannelList.get(i).columnName + checkedChannelList.get(i).columnId);
            columnTextView.setTextColor(currFragAct.getResources().getColorStateList(R.color.column_text_color_selector));
            // Marks the previously selected index again. If the new list is shorter than that
            // index, no tab is marked.
            if (columnSelectIndex == i) {
                columnTextView.setSelected(true);
            }
            columnTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finds the clicked tab by reference among the children, marks only that tab,
                    // and moves the pager to its index. When the page changes, the page-change
                    // listener then calls selectTab.
                    for (int i = 0; i < groupContent.getChildCount(); i++) {
                        View tab = groupContent.getChildAt(i);
                        if (tab != v)
                            tab.setSelected(false);
                        else {
                            tab.setSelected(true);
                            mViewPager.setCurrentItem(i);
                        }
                    }
                }
            });
            groupContent.addView(columnTextView, params);
        }
        // Built after the tabs and from the same checkedChannelList, so page i belongs to tab i.
        initFragment();

    }

    private void initFragment() {
        if(fragments == null){
            fragments = new ArrayList<>();
        }
        // After the first run, adapter.fragments refers to this same list, so clearing and
        // refilling it here changes the adapter's data in place before the notify below.
        fragments.clear();
        Bundle data;
        TheaterListFragment listFragment;
        for (int i = 0; i < checkedChannelList.size(); i++) {
            data = new Bundle();
            // Each page receives its column id under "id" and the current page value under "page".
            data.putInt("id", checkedChannelList.get(i).columnId);
            data.putInt("page",page);
            listFragment = new TheaterListFragment();
            listFragment.setArguments(data);
            fragments.add(listFragment);
        }
        adapter.fragments = this.fragments;
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initEventListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Storing the index here keeps the highlight right when the strip is rebuilt and
                // lets the column screen receive the current tab.
                columnSelectIndex = position;
                Log.i("onPageSelected", "" + columnSelectIndex);
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void selectTab(int position) {
        for (int i = 0; i < groupContent.getChildCount(); i++) {
            View checkView = groupContent.getChildAt(position);
            int tabWidth = checkView.getMeasuredWidth();
            int tabLeft = checkView.getLeft();
            // The offset centres the tab on screen: its midpoint minus half the screen width. For
            // example, left 600 and width 100 on a 1080-pixel screen give 600 + 50 - 540 = 110.
            int scrollX = tabLeft + tabWidth / 2 - CommUtils.screenWidth / 2;
            mColumnHorizontalScrollView.smoothScrollTo(scrollX, 0);
        }
        //判断是否选中
        for (int j = 0; j < groupContent.getChildCount(); j++) {
            // Marks only the tab at position and clears all others, the same rule the click
            // handler applies.
            View checkView = groupContent.getChildAt(j);
            boolean ischeck;
            if (j == position) {
                ischeck = true;
            } else {
                ischeck = false;
            }
            checkView.setSelected(ischeck);
        }
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.iv_right_icon:
                currFragAct.startDataActivity(PublishFirstActivity.class);//跳入戏剧发布界面
                break;
            case R.id.iv_left_icon:
                currFragAct.startDataActivity(SearchActivity.class);//跳入搜索界面
                break;
            case R.id.ll_more_columns://跳入栏目列表
                // Opened for a result with request code 1111, passing the current tab index as
                // "columnSelectIndex".
                Intent intent = new Intent(currFragAct, ColumnActivity.class);
                intent.putExtra("columnSelectIndex", columnSelectIndex);
                Log.i("columnSelectIndex", "" + columnSelectIndex);
                currFragAct.startActivityForResult(intent, 1111);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The branch depends on the result code the returning screen sets. Code 1111 jumps to the
        // first page without animation and reloads the columns.
        if (resultCode == 1111) {
            mViewPager.setCurrentItem(0, false);
            initColumnData();
        }
        if(resultCode == 3333){
            // On 3333 the page comes from the host activity's own intent, defaulting to 0. It is
            // shown without animation, then the columns are reloaded so the new value reaches
            // every fragment's arguments.
            page = currFragAct.getIntent().getIntExtra("pageNo",0);
            mViewPager.setCurrentItem(page, false);
            initColumnData();
        }
    }
}
