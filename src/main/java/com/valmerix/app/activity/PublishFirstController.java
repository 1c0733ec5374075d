/*
 * First step of publishing a new drama or editing one passed in under "PREDRAMAVO". initView
 * prefills from that drama when present, then loads the column list from the server into a grid
 * where at most two columns can be selected. The cover comes from a SelectImageDialog whose result
 * arrives through onActivityResult. "Next" validates the name, cover, columns and description in
 * order. It then starts PublishSecondActivity with a freshly built DramaVo plus the drama being
 * edited.
 */
package com.valmerix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ColumnVo;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.view.MyGridView;
import com.valmerix.app.view.SelectImageDialog;

import java.util.List;

public class PublishFirstController extends AppController {
    private EditText theaterName;
    private EditText theaterDesc;
    private ImageView titlePage;
    private MyGridView gridView;
    private GridAdapter adapter;
    private List<ColumnVo> userChannelList;
    private TextView categoryLeft;
    private TextView categoryRight;
    /**
     * 0 and 1 are the two category buttons. New dramas start at 2, so neither button is
     * highlighted until one is tapped.
     */
    private int dramaType;
    private SelectImageDialog selectImageDialog;
    /**
     * Set when editing an existing drama or after a picked image arrives. inputCheck refuses to
     * continue while it is false.
     */
    private boolean hasImg;
    /**
     * Set only from the image picker. When editing without picking a new cover it stays null, and
     * so does dramaHeadImg in the DramaVo built by inputCheck.
     */
    private String imgUri;
    /**
     * The drama being edited, or null when publishing a new one.
     */
    private DramaVo dramaVo;

    public PublishFirstController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        super.initView();
        // The presence of this extra switches the screen into edit mode.
        dramaVo = (DramaVo) currAct.getIntent().getSerializableExtra("PREDRAMAVO");
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(currAct.getString(R.string.next));
        theaterName = (EditText) currAct.findViewById(R.id.et_theater_name);
        theaterDesc = (EditText) currAct.findViewById(R.id.et_theater_desc);
        titlePage = (ImageView) currAct.findViewById(R.id.iv_title_page);
        gridView = (MyGridView) currAct.findViewById(R.id.gv_channels);
        categoryLeft = (TextView) currAct.findViewById(R.id.tv_category_left);
        categoryRight = (TextView) currAct.findViewById(R.id.tv_category_right);
        if (dramaVo != null) {
            leftBack.setText("返回");
            tvTitle.setText("编辑");
            theaterName.setText(dramaVo.dramaName);
            Log.i("sssssdramaheadimg", dramaVo.dramaHeadImg + "");
            ImageLoaderManager.getInstance().displayImage(dramaVo.dramaHeadImg, titlePage);
            // An existing cover counts as chosen, so editing does not force a new image.
            hasImg = true;
            dramaType = dramaVo.dramaType;
            setCategory();
            theaterDesc.setText(dramaVo.dramaReads);
        } else {
            leftBack.setText(currAct.getString(R.string.theater));
            tvTitle.setText(currAct.getString(R.string.publish));
            // Value 2 matches neither branch in setCategory, leaving both category buttons
            // unselected.
            dramaType = 2;
            setCategory();
        }
        initColumnData();
    }

    private void initColumnData() {
        // Shown before the request and dismissed in both callbacks below.
        loadingDialog.show(R.string.loadding);
        ManagerFactory.getUserManager().getAllColumnList(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    // The second callback argument carries the column list.
                    userChannelList = (List<ColumnVo>) msg[1];
                    for (int i = 0; i < userChannelList.size(); i++) {
                        // Each column starts selected only if it is the first one. In edit mode,
                        // columns whose name exactly matches an entry of the drama's
                        // comma-separated column names are also marked. For example, "A,B" splits
                        // into "A" and "B".
                        userChannelList.get(i).isSelected = i == 0 ? 1 : 0;
                        if (dramaVo != null) {
                            String[] columnNames = dramaVo.dramaColumnName.split(",");
                            for (int j = 0; j < columnNames.length; j++) {
                                if (userChannelList.get(i).columnName.equals(columnNames[j])) {
                                    userChannelList.get(i).isSelected = 1;
                                }
                            }
                        }
                    }
                    // the first column is not offered for selection
                    userChannelList.remove(0);
                    // The adapter is created only once the list is ready. Until then,
                    // getCheckedColumnId and getCount treat the missing list as empty.
                    adapter = new GridAdapter();
                    gridView.setAdapter(adapter);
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

    @Override
    protected void initEventListener() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A comma in the checked-id string means two columns are already selected, for
                // example "3,7". Tapping an unselected one is then refused, while tapping a
                // selected one always unselects it.
                if (userChannelList.get(position).isSelected == 0 && getCheckedColumnId().contains(",")) {
                    currAct.toast("最多选2个");
                } else {
                    userChannelList.get(position).isSelected = userChannelList.get(position).isSelected == 0 ? 1 : 0;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void onViewClick(View v) {
        super.onViewClick(v);
        switch (v.getId()) {
            case R.id.tv_right_text:
                inputCheck();
                break;
            case R.id.iv_title_page:
                showSelectImageDialog();
                break;
            case R.id.tv_category_left:
                // Tapping the already active category does nothing. Otherwise, the type switches
                // and both buttons are restyled.
                if (dramaType != 0) {
                    dramaType = 0;
                    setCategory();
                }
                break;
            case R.id.tv_category_right:
                if (dramaType != 1) {
                    dramaType = 1;
                    setCategory();
                }
                break;
        }
    }

    private void showSelectImageDialog() {
        selectImageDialog = new SelectImageDialog(currAct);
        selectImageDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (resultCode == Activity.RESULT_OK) {
            imgUri = selectImageDialog.getResult(intent);
            if (imgUri != null && !"".equals(imgUri)) {
                ImageLoaderManager.getInstance().displayImage("file://" + imgUri, titlePage);
                hasImg = true;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    private void setCategory() {
        // Highlights the left button for type 0 and the right one for type 1. Any other value
        // highlights neither.
        categoryLeft.setSelected(dramaType == 0 ? true : false);
        categoryLeft.setTextColor(dramaType == 0 ? Color.WHITE : Color.BLACK);
        categoryRight.setSelected(dramaType == 1 ? true : false);
        categoryRight.setTextColor(dramaType == 1 ? Color.WHITE : Color.BLACK);
    }

    private void inputCheck() {
        String inputName = theaterName.getText().toString().trim();
        String inputDesc = theaterDesc.getText().toString().trim();
        // Checks run in a fixed order, and only the first missing item is reported. Nothing is
        // sent until all four pass.
        if (TextUtils.isEmpty(inputName)) {
            currAct.toast("请输入剧的名称");
        } else if (!hasImg) {
            currAct.toast("请选择剧封面");
        } else if ("".equals(getCheckedColumnId())) {
            currAct.toast("请选择剧的标签");
        } else if (TextUtils.isEmpty(inputDesc)) {
            currAct.toast("请输入剧的简介");
        } else {
            // This local shadows the field. The field, which is null for a new drama, goes out
            // under "DramaVo", and the new object goes out under "DRAMAVO".
            DramaVo dramaVo = new DramaVo();
            dramaVo.userName = CommUtils.getPreference("userName");
            dramaVo.dramaName = inputName;
            dramaVo.dramaReads = inputDesc;
            dramaVo.dramaType = dramaType;
            // Selected column ids as a comma-separated string, at most two of them.
            dramaVo.columnIdStr = getCheckedColumnId();
            dramaVo.dramaHeadImg = imgUri;
            dramaVo.easeUsername = CommUtils.getPreference("emchatName");
            Intent intent = new Intent(currAct, PublishSecondActivity.class);
            intent.putExtra("DramaVo", this.dramaVo);
            intent.putExtra("DRAMAVO", dramaVo);
            currAct.startDataActivity(intent);
        }
    }

    /**
     * Joins the selected column ids with commas, or returns "" when the list is not loaded or
     * nothing is selected. For ids 3 and 7 it builds "3,7," and then cuts the last character to
     * give "3,7".
     */
    private String getCheckedColumnId() {
        String result = "";
        if (userChannelList == null) {
            return result;
        }
        for (ColumnVo vo : userChannelList) {
            if (vo.isSelected == 1) {
                result += vo.columnId + ",";
            }
        }
        if (!"".equals(result)) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Reads userChannelList directly by position. getItem and getItemId return fixed values, so
     * click handling indexes the list itself.
     */
    class GridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return userChannelList == null ? 0 : userChannelList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Builds a fresh TextView on every call instead of reusing convertView, then styles it
            // from the column's isSelected flag.
            TextView textView = getNewTextView();
            textView.setText(userChannelList.get(position).columnName);
            textView.setBackgroundResource(1 == userChannelList.get(position).isSelected ? R.drawable.channel_btn_selected_shape : R.drawable.channel_btn_normal_shape);
            textView.setTextColor(1 == userChannelList.get(position).isSelected ? Color.WHITE : Color.BLACK);
            return textView;
        }
    }

    private TextView getNewTextView() {
        TextView textView = new TextView(currAct);
        // Each tag cell is 60 dp wide and 25 dp high, converted to pixels for the current screen
        // density.
        textView.setHeight(CommUtils.dp2px(currAct, 25));
        textView.setWidth(CommUtils.dp2px(currAct, 60));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.channel_btn_normal_shape);
        return textView;
    }
}
