/*
 * Shows one drama's word-count details. The drama id is read from the launching intent, the title
 * and back labels are set, and one info request is sent. A successful reply fills the header views
 * and attaches a list of the drama's play roles, built with the total content count. The loading
 * dialog closes on every outcome. A rejected reply leaves the views empty.
 */
package com.valmerix.app.activity;

import android.util.Log;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.PlayRoleInfoVo;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.adapter.DramaNumberAdapter;

import java.util.List;

public class DramaNumberController extends AppController {
    private TextView tv, tv_name_drama_number, tv_creatName_drama_number, tv_createTime_drama_number, tv_number_drama_number, tv_version_drama_number;
    private ImageView iv_drama_number;
    private ListView lv_creat;
    private DramaNumberAdapter dramaNumberAdapter;
    private List<PlayRoleInfoVo> listPlay = null;
    /**
     * Read from the intent extra "dramaId"; when absent it is 0 and is still sent as is.
     */
    private int dramaId;
    private DramaVo vo;

    public DramaNumberController(BaseActivity act) {
        super(act);
    }

    @Override
    protected void initView() {
        super.initView();
        dramaId = currAct.getIntent().getIntExtra("dramaId", 0);
        tvTitle.setText("字数详情");
        leftBack.setText("阅读");
        getDramaList();
    }

    /**
     * Shows the loading dialog and looks up every view before the request is sent. The callback
     * then writes into those fields, so they must be set first.
     */
    private void getDramaList() {
        loadingDialog.show(R.string.loadding);
        iv_drama_number = (ImageView) currAct.findViewById(R.id.iv_drama_number);
        tv_name_drama_number = (TextView) currAct.findViewById(R.id.tv_name_drama_number);
        tv_creatName_drama_number = (TextView) currAct.findViewById(R.id.tv_creatName_drama_number);
        tv_createTime_drama_number = (TextView) currAct.findViewById(R.id.tv_createTime_drama_number);
        tv_number_drama_number = (TextView) currAct.findViewById(R.id.tv_number_drama_number);
        tv_version_drama_number = (TextView) currAct.findViewById(R.id.tv_version_drama_number);
        lv_creat = (ListView) currAct.findViewById(R.id.lv_creat);
        tv = (TextView) currAct.findViewById(R.id.tv);
        ManagerFactory.getUserManager().getDramaOtherInfo(dramaId, new ICallBack() {

            @Override
            public void onSuccess(Object... param) {
                ResultVo resultVo = (ResultVo) param[0];
                if (resultVo.success) {
                    vo = (DramaVo) param[1];
                    ImageLoaderManager.getInstance().displayImage(vo.dramaHeadImg, iv_drama_number);
                    tv_name_drama_number.setText(vo.dramaName);
                    tv_creatName_drama_number.setText(vo.userName);
                    // createTime is in seconds and is multiplied by 1000 for a millisecond date.
                    // For example, 1,000,000 seconds becomes 1,000,000,000 ms before formatting.
                    tv_createTime_drama_number.setText(CommUtils.formatDate(vo.createTime * 1000L, "yyyy-MM-dd HH:mm"));
                    // Concatenating with an empty string turns the numeric count into text, so
                    // setText is not passed an int.
                    tv_number_drama_number.setText("" + vo.contentCount);
                    tv_version_drama_number.setText(vo.dramaVersion);
                    listPlay = vo.playRoleList;
                    // The adapter receives the total contentCount along with the role list and the
                    // shared main handler.
                    dramaNumberAdapter = new DramaNumberAdapter(currAct, mainHandler, vo.contentCount, listPlay);
                    lv_creat.setAdapter(dramaNumberAdapter);
                }
                // Reached when the server rejects the request too, which closes the dialog without
                // logging or showing anything.
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }

            }

            @Override
            public void onFailed(Object... param) {
                Log.i("getDramaList", "onFailed");
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    @Override
    protected void initEventListener() {

    }
}
