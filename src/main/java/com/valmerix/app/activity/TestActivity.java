/*
 * Drives a series of user-manager requests from a single screen, one request per button. onCreate
 * sets the layout, stores a starting userId preference and fills the fields used by the login
 * request. onViewClick shows the inherited loadingDialog, then picks one of 32 private handlers by
 * view id. Each handler calls a method on ManagerFactory.getUserManager() with fixed arguments and
 * an anonymous ICallBack. Both callback methods log on the relevant paths and dismiss the dialog,
 * and onSuccess also treats msg[0] as a ResultVo and reads a payload from msg[1] only when success
 * is true.
 */
package com.valmerix.app.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ChatHistoryVo;
import com.peldezo.model.vo.ColumnVo;
import com.peldezo.model.vo.CommentVo;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.peldezo.model.vo.RoleInfoVo;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Relies on members supplied by BaseActivity or its ancestors: the loadingDialog field used by
 * every callback, and the onViewClick hook that routes clicks into the handlers below.
 */
public class TestActivity extends BaseActivity {
    /**
     * Mobile number passed to login in click_2; assigned once in onCreate and not reassigned
     * anywhere else in this class.
     */
    private String mobileNum;
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_act);
        // Writes a starting userId preference before any request runs; a successful login in
        // click_2 overwrites the same key with the id returned by the server.
        CommUtils.savePreference("userId", 50);
        mobileNum = "13800000001";
        userName = "testtt";
    }

    @Override
    public void onViewClick(View v) {
        // The base handling runs first, before the dialog is shown and before the dispatch below.
        super.onViewClick(v);
        // The dialog is shown before the switch, so it is already visible when the request starts.
        // The callbacks below dismiss it on both success and failure.
        loadingDialog.show("加载中...");
        // Each case maps one button id to the handler with the same number, from btn_1 → click_1
        // up to btn_32 → click_32; each handler only starts an asynchronous request and returns.
        switch (v.getId()) {
            case R.id.btn_1:
                click_1();
                break;
            case R.id.btn_2:
                click_2();
                break;
            case R.id.btn_3:
                click_3();
                break;
            case R.id.btn_4:
                click_4();
                break;
            case R.id.btn_5:
                click_5();
                break;
            case R.id.btn_6:
                click_6();
                break;
            case R.id.btn_7:
                click_7();
                break;
            case R.id.btn_8:
                click_8();
                break;
            case R.id.btn_9:
                click_9();
                break;
            case R.id.btn_10:
                click_10();
                break;
            case R.id.btn_11:
                click_11();
                break;
            case R.id.btn_12:
                click_12();
                break;
            case R.id.btn_13:
                click_13();
                break;
            case R.id.btn_14:
                click_14();
                break;
            case R.id.btn_15:
                click_15();
                break;
            case R.id.btn_16:
                click_16();
                break;
            case R.id.btn_17:
                click_17();
                break;
            case R.id.btn_18:
                click_18();
                break;
            case R.id.btn_19:
                click_19();
                break;
            case R.id.btn_20:
                click_20();
                break;
            case R.id.btn_21:
                click_21();
                break;
            case R.id.btn_22:
                click_22();
                break;
            case R.id.btn_23:
                click_23();
                break;
            case R.id.btn_24:
                click_24();
                break;
            case R.id.btn_25:
                click_25();
                break;
            case R.id.btn_26:
                click_26();
                break;
            case R.id.btn_27:
                click_27();
                break;
            case R.id.btn_28:
                click_28();
                break;
            case R.id.btn_29:
                click_29();
                break;
            case R.id.btn_30:
                click_30();
                break;
            case R.id.btn_31:
                click_31();
                break;
            case R.id.btn_32:
                click_32();
                break;
            default:
                break;
        }
    }

    /**
     * Calls register with three fixed strings; on success the payload in msg[1] is cast to
     * UserInfoVo, and otherwise the server's resultMessage is logged.
     */
    private void click_1() {
        ManagerFactory.getUserManager().register("13800000002", "test1", "111111", new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                // The callbacks in this class share one reply layout: msg[0] is always cast to
                // ResultVo, and msg[1] is read only inside the success branch. A reply whose first
                // element is not a ResultVo would throw ClassCastException before the dialog is
                // dismissed.
                ResultVo resultVo = (ResultVo) msg[0];
                // Only a true success flag leads to msg[1] being read; a false flag takes the else
                // branch, which logs resultMessage and never touches msg[1].
                if (resultVo.success) {
                    UserInfoVo vo = (UserInfoVo) msg[1];
                    vo.toString();
                } else {
                    CommLogger.d("-----register::" + resultVo.resultMessage);
                }
                // The dialog is checked for null before dismissal, so a callback arriving when
                // loadingDialog is unset skips the dismissal instead of throwing
                // NullPointerException.
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                // onFailed is the path for a request that produced no ResultVo at all; it only
                // logs and dismisses, since there is no payload to read.
                CommLogger.d("-----register::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }


    /**
     * Logs in using the mobileNum field set in onCreate, a fixed password string, zeros for the
     * two int arguments and empty strings for the rest.
     */
    private void click_2() {
        ManagerFactory.getUserManager().login(0, mobileNum, "111111", "", "", 0, "", new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    // Persists the userId from the returned UserInfoVo under the same "userId" key
                    // that onCreate wrote, replacing the starting value; the key is written only
                    // when success is true.
                    CommUtils.savePreference("userId", ((UserInfoVo) msg[1]).userId);
                } else {
                    CommLogger.d("-----login::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }

            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----login::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests user info with no arguments besides the callback; on success msg[1] is cast to
     * UserInfoVo, which enforces that payload type at runtime.
     */
    private void click_3() {
        ManagerFactory.getUserManager().getUserInfo(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    UserInfoVo vo = (UserInfoVo) msg[1];
                } else {
                    CommLogger.d("-----getUserInfo::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getUserInfo::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls saveUserInfo with a field-name string "userSign" and a fixed value; success carries no
     * payload, so only a log line is written.
     */
    private void click_4() {
        ManagerFactory.getUserManager().saveUserInfo("userSign", "我还是我", new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----saveUserInfo::保存成功");
                } else {
                    CommLogger.d("-----saveUserInfo::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----saveUserInfo::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests the full column list; on success msg[1] is expected to hold a List of ColumnVo.
     */
    private void click_5() {
        ManagerFactory.getUserManager().getAllColumnList(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    // Because of generic erasure, this cast only checks at runtime that msg[1] is
                    // a List; a wrong element type would surface later, when an element is
                    // actually used as a ColumnVo. The same applies to every List cast below.
                    List<ColumnVo> list = (List<ColumnVo>) msg[1];
                    list.toString();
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

    /**
     * Saves the user's columns as one comma-separated id string ("1,2,3"), the same format that
     * click_18 puts into columnIdStr; success returns no payload here.
     */
    private void click_6() {
        ManagerFactory.getUserManager().saveUserColumn("1,2,3", new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----saveUserColumn::成功");
                } else {
                    CommLogger.d("-----saveUserColumn::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----saveUserColumn::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls getDramaListByDramaName with an empty name string and the int 1; on success msg[1] is
     * read as a List of DramaVo.
     */
    private void click_7() {
        ManagerFactory.getUserManager().getDramaListByDramaName("", 1, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<DramaVo> list = (List<DramaVo>) msg[1];
                    list.toString();
                } else {
                    CommLogger.d("-----getDramaListByDramaName::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getDramaListByDramaName::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls getDramaListByColumnId with the ints 2 and 1; the reply is handled exactly like
     * click_7, with msg[1] read as a List of DramaVo.
     */
    private void click_8() {
        ManagerFactory.getUserManager().getDramaListByColumnId(2, 1, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<DramaVo> list = (List<DramaVo>) msg[1];
                    list.toString();
                } else {
                    CommLogger.d("-----getDramaListByColumnId::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getDramaListByColumnId::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests the attribute list for drama id 79; on success msg[1] is read as a List of
     * RoleAttributesVo, the same element type that click_18 and click_24 build locally.
     */
    private void click_9() {
        ManagerFactory.getUserManager().getDramaAttrList(79, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<RoleAttributesVo> list = (List<RoleAttributesVo>) msg[1];
                    list.toString();
                } else {
                    CommLogger.d("-----getDramaAttrList::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getDramaAttrList::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests comments for drama id 79 with the int 1 as second argument; on success msg[1] is
     * read as a List of CommentVo.
     */
    private void click_10() {
        ManagerFactory.getUserManager().getDramaCommentList(79, 1, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<CommentVo> list = (List<CommentVo>) msg[1];
                    list.toString();
                } else {
                    CommLogger.d("-----getDramaCommentList::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getDramaCommentList::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests the role list for drama id 79; on success msg[1] is read as a List of RoleInfoVo,
     * the type click_18 builds when publishing.
     */
    private void click_11() {
        ManagerFactory.getUserManager().getDramaRoleList(79, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<RoleInfoVo> list = (List<RoleInfoVo>) msg[1];
                    list.toString();
                } else {
                    CommLogger.d("-----getDramaRoleList::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getDramaRoleList::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Builds a CommentVo field by field and passes it whole to saveComment. The fields set include
     * drama id 79 and comment type 0, a sender id and name, an image URL, the text, and a parent
     * id and name.
     */
    private void click_12() {
        CommentVo vo = new CommentVo();
        vo.dramaId = 79;
        vo.commentType = 0;
        vo.senderId = 12;
        vo.senderName = "qwqw好";
        vo.senderHeadImg = "https://www.baidu.com/img/bd_logo1.png";
        vo.commentContent = "哎哟，不错哟";
        vo.parentId = 24;
        vo.parentName = "tttttt";
        ManagerFactory.getUserManager().saveComment(vo, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                // Both branches log resultMessage in the same format, so the log line alone does
                // not show whether success was true or false.
                if (resultVo.success) {
                    CommLogger.d("-----saveComment::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----saveComment::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----saveComment::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });

    }

    /**
     * Calls collectDrama with drama id 2; the reply carries no payload and only resultMessage is
     * logged.
     */
    private void click_13() {
        ManagerFactory.getUserManager().collectDrama(2, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----collectDrama::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----collectDrama::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----collectDrama::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls cancelCollection with the same drama id 2 used by click_13, so pressing the two
     * buttons in turn pairs the collect and cancel requests on one drama.
     */
    private void click_14() {
        ManagerFactory.getUserManager().cancelCollection(2, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----cancelCollection::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----cancelCollection::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----cancelCollection::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls getRoleAttrList with 0; on success msg[1] is read as a List of RoleAttributesVo.
     */
    private void click_15() {
        ManagerFactory.getUserManager().getRoleAttrList(0, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<RoleAttributesVo> list = (List<RoleAttributesVo>) msg[1];
                    list.toString();
                } else {
                    CommLogger.d("-----getRoleAttrList::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getRoleAttrList::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls saveRoleAttr with 0, a fixed attribute name and 0; on success the new attribute id is
     * read from msg[1].
     */
    private void click_16() {
        ManagerFactory.getUserManager().saveRoleAttr(0, "三次元", 0, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    // The cast and unboxing need msg[1] to be a non-null Integer whenever success
                    // is true; a null would throw NullPointerException, and any other type would
                    // throw ClassCastException.
                    int attrId = (Integer) msg[1];
                } else {
                    CommLogger.d("-----saveRoleAttr::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----saveRoleAttr::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Deletes the role attribute with id 26; only resultMessage is logged, whichever way the
     * success flag comes back.
     */
    private void click_17() {
        ManagerFactory.getUserManager().deleteRoleAttrByAttrId(26, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----deleteRoleAttrByAttrId::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----deleteRoleAttrByAttrId::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----deleteRoleAttrByAttrId::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Assembles a complete DramaVo with two child lists and publishes it. The attribute and role
     * lists are filled first and attached to the DramaVo before publishDrama is called.
     */
    private void click_18() {
        List<RoleAttributesVo> attrList = new ArrayList<>();
        List<RoleInfoVo> roleList = new ArrayList<>();
        // Builds three attributes with ids equal to the loop index and names made from a fixed
        // prefix plus that index. For example, i = 2 gives attrId 2 and a name ending in "2". Type
        // and fill type are 0 for all three.
        for (int i = 0; i < 3; i++) {
            RoleAttributesVo attrVo = new RoleAttributesVo();
            attrVo.attrId = i;
            attrVo.attrName = "次元" + i;
            attrVo.attrType = 0;
            attrVo.attrFillType = 0;
            attrList.add(attrVo);
        }

        // Builds three roles whose names and remarks end in the loop index 0 to 2; every role gets
        // roleCount 3.
        for (int i = 0; i < 3; i++) {
            RoleInfoVo roleInfoVo = new RoleInfoVo();
            roleInfoVo.roleName = "长苏" + i;
            roleInfoVo.roleCount = 3;
            roleInfoVo.roleRemark = "sss" + i;
            roleList.add(roleInfoVo);
        }

        // Scalar drama fields are set directly, and columnIdStr uses the comma-separated id format
        // of click_6. Both lists are attached by reference, not copied here.
        DramaVo vo = new DramaVo();
        vo.userName = "tttttt";
        vo.dramaName = "谁是卧底";
        vo.dramaHeadImg = "https://www.baidu.com/img/bd_logo1.png";
        vo.dramaRule = "只准看不准说";
        vo.dramaReads = "这是一首简单的小情况";
        vo.dramaType = 0;
        vo.columnIdStr = "1,2,3";
        vo.easeUsername = "00000000";
        vo.roleList = roleList;
        vo.attrList = attrList;

        // The filled DramaVo is handed to publishDrama; success and failure alike log only
        // resultMessage.
        ManagerFactory.getUserManager().publishDrama(vo, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----publishDrama::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----publishDrama::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----publishDrama::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Builds the same two lists as click_18 and sends them with a DramaVo through updateDrama. The
     * DramaVo differs from click_18 in its name, its rule and columnIdStr "3,5".
     */
    private void click_19() {
        List<RoleAttributesVo> attrList = new ArrayList<>();
        List<RoleInfoVo> roleList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RoleAttributesVo attrVo = new RoleAttributesVo();
            attrVo.attrId = i;
            attrVo.attrName = "次元" + i;
            attrVo.attrType = 0;
            attrVo.attrFillType = 0;
            attrList.add(attrVo);
        }

        for (int i = 0; i < 3; i++) {
            RoleInfoVo roleInfoVo = new RoleInfoVo();
            roleInfoVo.roleName = "长苏" + i;
            roleInfoVo.roleCount = 3;
            roleInfoVo.roleRemark = "sss" + i;
            roleList.add(roleInfoVo);
        }

        // easeUsername is not assigned here, unlike in click_18, so it keeps whatever default
        // DramaVo gives it.
        DramaVo vo = new DramaVo();
        vo.userName = "tttttt";
        vo.dramaName = "我是卧底";
        vo.dramaHeadImg = "https://www.baidu.com/img/bd_logo1.png";
        vo.dramaRule = "只准说不准看";
        vo.dramaReads = "这是一首简单的小情况";
        vo.dramaType = 0;
        vo.columnIdStr = "3,5";
        vo.roleList = roleList;
        vo.attrList = attrList;
        // The result is handled like publishDrama in click_18, logging resultMessage on either
        // branch.
        ManagerFactory.getUserManager().updateDrama(vo, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----updateDrama::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----updateDrama::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----updateDrama::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls getMyDramaList with the ints 2 and 1; on success msg[1] is cast to a List of DramaVo.
     */
    private void click_20() {
        ManagerFactory.getUserManager().getMyDramaList(2, 1, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<DramaVo> list = (List<DramaVo>) msg[1];
                } else {
                    CommLogger.d("-----getMyDramaList::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getMyDramaList::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls joinGroup with the group string "1", the same value click_28 passes as groupNo.
     */
    private void click_21() {
        ManagerFactory.getUserManager().joinGroup("1", new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----joinGroup::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----joinGroup::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----joinGroup::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests the current user's comments with no arguments besides the callback; on success
     * msg[1] is cast to a List of CommentVo.
     */
    private void click_22() {
        ManagerFactory.getUserManager().getMyCommentList(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<CommentVo> list = (List<CommentVo>) msg[1];
                } else {
                    CommLogger.d("-----getMyCommentList::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getMyCommentList::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls submitRead with 1; no payload is read, and the log shows only resultMessage.
     */
    private void click_23() {
        ManagerFactory.getUserManager().submitRead(1, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----submitRead::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----submitRead::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----submitRead::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Builds a three-item attribute list and sends it, with two int ids, to playRole.
     */
    private void click_24() {
        List<RoleAttributesVo> attrList = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            RoleAttributesVo attrVo = new RoleAttributesVo();
            // Ids here are offset by one from the loop index, so i = 0, 1, 2 gives attrId 1, 2, 3.
            // In click_18 and click_19 they are 0, 1, 2.
            attrVo.attrId = i + 1;
            attrVo.attrName = "次元" + i;
            attrVo.attrType = 0;
            attrVo.attrFillType = 0;
            attrList.add(attrVo);
        }
        // The first two arguments are the ints 132 and 79, and 79 matches the drama id used by
        // click_9 through click_12. The attribute list goes in as the third argument.
        ManagerFactory.getUserManager().playRole(132, 79, attrList, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----playRole::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----playRole::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----playRole::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls userShare with 1; success carries no payload.
     */
    private void click_25() {
        ManagerFactory.getUserManager().userShare(1, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----userShare::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----userShare::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----userShare::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Sends one record through saveMainGroupRecord, made of a drama id, a role name, a player name
     * and a message text, each taken from a local variable.
     */
    private void click_26() {
        int dramaId = 2;

        String roleName = "皇帝";
        String playUsername = "hehe";
        String content = "拖出去，斩咯~";
        ManagerFactory.getUserManager().saveMainGroupRecord(dramaId, roleName, playUsername, content, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----saveMainGroupRecord::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----saveMainGroupRecord::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----saveMainGroupRecord::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Reads page 1 of the records for drama id 30. Note that this drama id differs from the 2 that
     * click_26 writes to.
     */
    private void click_27() {
        int dramaId = 30;
        int pageNo = 1;
        ManagerFactory.getUserManager().getMainGroupRecord(dramaId, pageNo, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    List<ChatHistoryVo> list = (List<ChatHistoryVo>) msg[1];
                    // Concatenating with "" turns the list into text through String.valueOf, so a
                    // null list logs "null" instead of throwing. Unlike the other handlers, this
                    // logs through android.util.Log rather than CommLogger.
                    Log.i("list", "" + list);
                } else {
                    CommLogger.d("-----getMainGroupRecord::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getMainGroupRecord::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls getRoleNameAndPlayUsername with groupNo "1"; on success msg[1] must be a String array.
     */
    private void click_28() {
        String groupNo = "1";
        ManagerFactory.getUserManager().getRoleNameAndPlayUsername(groupNo, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    // Array casts are checked on the full runtime type, so msg[1] must be a
                    // String[] itself and not, for example, an Object[] that only holds strings.
                    String[] roleInfo = (String[]) msg[1];
                } else {
                    CommLogger.d("-----getRoleNameAndPlayUsername::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getRoleNameAndPlayUsername::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests an upload token; on success msg[1] is cast to String, and a non-String payload
     * would throw ClassCastException.
     */
    private void click_29() {
        ManagerFactory.getUserManager().getUploadToken(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    String uploadToken = (String) msg[1];
                } else {
                    CommLogger.d("-----getUploadToken::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getUploadToken::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls getXieYiUrl and, on success, reads msg[1] as a String in the same way as click_29.
     */
    private void click_30() {
        ManagerFactory.getUserManager().getXieYiUrl(new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    String xieYiUrl = (String) msg[1];
                } else {
                    CommLogger.d("-----getXieYiUrl::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getXieYiUrl::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Calls updatePassword with a mobile string and a new password string from local variables;
     * only resultMessage is logged.
     */
    private void click_31() {
        String mobile = "1111111111111";
        String newPassword = "123";
        ManagerFactory.getUserManager().updatePassword(mobile, newPassword, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    CommLogger.d("-----updatePassword::" + resultVo.resultMessage);
                } else {
                    CommLogger.d("-----updatePassword::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----updatePassword::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }

    /**
     * Requests extra information for drama id 1; on success msg[1] is cast to a single DramaVo
     * rather than a list.
     */
    private void click_32() {
        int dramaId = 1;
        ManagerFactory.getUserManager().getDramaOtherInfo(dramaId, new ICallBack() {
            @Override
            public void onSuccess(Object... msg) {
                ResultVo resultVo = (ResultVo) msg[0];
                if (resultVo.success) {
                    // This cast checks the payload type even though the result is not used
                    // further, so a reply of the wrong type still fails here before the dialog is
                    // dismissed.
                    DramaVo vo = (DramaVo) msg[1];
                } else {
                    CommLogger.d("-----getDramaOtherInfo::" + resultVo.resultMessage);
                }
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }

            @Override
            public void onFailed(Object... msg) {
                CommLogger.d("-----getDramaOtherInfo::" + msg.toString());
                if (loadingDialog != null) {
                    loadingDialog.dissmis();
                }
            }
        });
    }
}
