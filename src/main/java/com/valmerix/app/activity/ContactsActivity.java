/*
 * Shows contacts as an expandable list with five fixed group labels. Only the first two groups get
 * children. initView builds the label and child lists and then starts two drama-list requests.
 * onCreate then attaches an adapter over those same lists. Each callback appends drama names to
 * its group's child list and asks the adapter to redraw. A back control closes the screen.
 */
package com.valmerix.app.activity;

import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.R;
import com.valmerix.app.adapter.ContactsAdapter;

import java.util.ArrayList;
import java.util.List;

public class ContactsActivity extends ExpandableListActivity {

    private ExpandableListView elv;

    private ContactsAdapter contactsAdapter;
    private List<String> groups;
    //二维的string 类型数据
    private List<List<String>> children;
    /**
     * Page requested for both lists; it is set to 1 and not changed anywhere.
     */
    private int pageNo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contacts_act);
        initView();

        elv = (ExpandableListView) findViewById(R.id.elv);
        //用自定义的适配器
        elv.setAdapter(contactsAdapter = new ContactsAdapter(groups, children, this));
        //去掉分隔线
        elv.setCacheColorHint(0);
        // A divider height of 0 and a null child divider remove the lines between groups and
        // between children.
        elv.setDividerHeight(0);
        elv.setChildDivider(null);
    }

    private void initView() {
        groups = new ArrayList<String>();
        children = new ArrayList<List<String>>();
        pageNo = 1;
        // Group order here is the display order.
        groups.add("我的家族");
        groups.add("我的剧群");
        groups.add("角色好友");
        groups.add("我的好友");
        groups.add("我的仇人");
        requestData();
    }

    private void requestData() {
        // Two requests, for list types 1 and 2, both on page pageNo, which is 1. Type i fills
        // children entry i - 1, whichever answer comes first.
        for (int i = 1; i < 3; i++) {
            // Each child list is added to children at once, in loop order, before its response
            // arrives. The callback keeps a reference to its own list through childitem.
            final List<String> childitem = new ArrayList<String>();
            children.add(childitem);
            ManagerFactory.getUserManager().getMyDramaList(i, pageNo, new ICallBack() {
                @Override
                public void onSuccess(Object... param) {

                    ResultVo resultVo = (ResultVo) param[0];
                    if (resultVo.success) {
                        List<DramaVo> list = (List<DramaVo>) param[1];
                        for (int i = 0; i < list.size(); i++) {
                            childitem.add(list.get(i).dramaName);
                        }
                        // A failure leaves its group's child list empty.
                        contactsAdapter.notifyDataSetChanged();
                    } else {
                        // A rejected request only logs its message; nothing is shown to the user.
                        CommLogger.d("-----getDramaListByColumnId::" + resultVo.resultMessage);
                    }
                }

                @Override
                public void onFailed(Object... param) {
                    CommLogger.d("-----getDramaListByColumnId::" + param.toString());
                }
            });
        }
    }

    /**
     * Passes every child click straight to the base class without handling it here.
     */
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        return super.onChildClick(parent, v, groupPosition, childPosition, id);
    }

    public void onViewClick(View v) {
        switch (v.getId()) {
            // Only the back control is handled; any other id falls through and does nothing.
            case R.id.tv_left_back:
                this.finish();
                break;
        }
    }
}
