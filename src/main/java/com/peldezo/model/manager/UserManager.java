/*
 * Adapts asynchronous NetManager requests to ICallBack results: each public method starts one
 * request and supplies an IRequestCallBack that reads the reply text, parses it and reports to the
 * caller. Every reply is first parsed into a ResultVo envelope of success, resultCode and
 * resultMessage. Methods that expect a payload also pass a second value, built by a private
 * process helper that parses the same text again and reads the payload only when success is true.
 * A JSONException during parsing and a network failure both end in callBack.onFailed with a fixed
 * message. The class keeps no fields, so calls share no state.
 */
package com.peldezo.model.manager;

import android.util.Log;

import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.network.IRequest;
import com.peldezo.common.network.RequestManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.model.vo.ChatHistoryVo;
import com.peldezo.model.vo.ColumnVo;
import com.peldezo.model.vo.CommentVo;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.MessageVo;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.peldezo.model.vo.RoleInfoVo;
import com.peldezo.model.vo.UserInfoVo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no fields; whatever a call needs lives in the anonymous IRequestCallBack created for that
 * call, and its result reaches only the ICallBack passed in.
 */
public class UserManager {

	/**
	 * 注册
	 * @param userMobile
	 * @param userName
	 * @param password
	 * @param callBack
	 */
	public void register(String userMobile, String userName, String password, final ICallBack callBack) {
		// On success the caller gets the envelope plus a UserInfoVo parsed from the reply's "data"
		// object. When success is false it gets an empty, freshly built UserInfoVo instead, so
		// callers should test ResultVo.success before trusting the user fields.
		NetManager.register(userMobile, userName, password, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					// Java evaluates arguments left to right, so processResult parses the reply
					// before processUserInfoResult does. If either throws JSONException, onSuccess
					// is never reached and only onFailed runs.
					callBack.onSuccess(processResult(jsonStr), processUserInfoResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析注册返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				// The network layer's failReason is not forwarded; the caller receives only this
				// fixed text and cannot tell a timeout from a server error.
				callBack.onFailed("注册请求失败");
			}
		});
	}
	
	/**
	 * 登录
	 * @param loginType
	 * @param userMobile
	 * @param password
	 * @param thirdToken
	 * @param thirdName
	 * @param thirdGender
	 * @param thirdHeadImg
	 * @param callBack
	 */
	public void login(int loginType, String userMobile, String password, String thirdToken, String thirdName, int thirdGender, String thirdHeadImg,
			final ICallBack callBack) {
		// The reply is handled exactly as for register and getUserInfo, so all three give the
		// caller the same (ResultVo, UserInfoVo) pair.
		NetManager.login(loginType, userMobile, password, thirdToken, thirdName, thirdGender, thirdHeadImg, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					callBack.onSuccess(processResult(jsonStr), processUserInfoResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析登录返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("登录请求失败");
			}
		});
	}

	/**
	 * 获取个人信息
	 */
	public void getUserInfo(final ICallBack callBack) {
		NetManager.getUserInfo(new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					// A reply with success false still reaches onSuccess, not onFailed; only a
					// parse error or a failed request goes to onFailed.
					callBack.onSuccess(processResult(jsonStr), processUserInfoResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取个人信息返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取个人信息失败");
			}
		});
	}

	/**
	 * 保存个人信息
	 * @param paramName
	 * @param paramValue
	 * @param callBack
	 */
	public void saveUserInfo(String paramName, String paramValue, final ICallBack callBack) {
		NetManager.saveUserInfo(paramName, paramValue, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					// Only the envelope is passed on, so the caller learns whether the save took
					// effect solely from ResultVo.success and resultCode.
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析保存个人信息返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("保存个人信息失败");
			}
		});
	}

	/**
	 * 获取全部栏目列表
	 * @param callBack
	 */
	public void getAllColumnList(final ICallBack callBack) {
		NetManager.getAllColumnList(new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					// The second value is a List of ColumnVo. It is empty, not null, when success
					// is false.
					callBack.onSuccess(processResult(jsonStr), processColumnListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取全部栏目列表返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取全部栏目列表失败");
			}
		});
	}

	/**
	 * 设置我的栏目
	 * @param columIdStr
	 * @param callBack
	 */
	public void saveUserColumn(String columIdStr, final ICallBack callBack) {
		NetManager.saveUserColumn(columIdStr, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析设置我的栏目返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("设置我的栏目失败");
			}
		});
	}

	/**
	 * 根据剧名获取剧列表
	 * @param dramaName
	 * @param pageNo
	 * @param callBack
	 */
	public void getDramaListByDramaName(String dramaName, int pageNo, final ICallBack callBack) {
		NetManager.getDramaListByDramaName(dramaName, pageNo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					// Parsed the same way as the replies of getDramaListByColumnId and
					// getMyDramaList: a List of DramaVo read from the top-level "dataList" array.
					callBack.onSuccess(processResult(jsonStr), processDramaListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析根据条件获取剧列表返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("根据条件获取剧列表失败");
			}
		});
	}

	/**
	 * 根据栏目获取剧列表
	 * @param pageNo
	 * @param callBack
	 */
	public void getDramaListByColumnId(int columId, int pageNo, final ICallBack callBack) {
		NetManager.getDramaListByColumnId(columId, pageNo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				
				try {
					callBack.onSuccess(processResult(jsonStr), processDramaListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析根据栏目获取剧列表返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("根据栏目获取剧列表失败");
			}
		});
	}

	/**
	 * 获取剧中角色属性列表
	 * @param dramaId
	 * @param callBack
	 */
	public void getDramaAttrList(int dramaId, final ICallBack callBack) {
		NetManager.getDramaAttrList(dramaId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// Shares processRoleAttrListResult with getRoleAttrList, so both requests must
					// answer with a "dataList" of role attributes.
					callBack.onSuccess(processResult(jsonStr), processRoleAttrListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取剧中角色属性列表返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取剧中角色属性列表失败");
			}
		});
	}

	/**
	 * 获取详情页面评论信息
	 * @param dramaId
	 * @param pageNo
	 * @param callBack
	 */
	public void getDramaCommentList(int dramaId, int pageNo, final ICallBack callBack) {
		NetManager.getDramaCommentList(dramaId, pageNo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// Comments come from the top-level "dataList"; pageNo only selects the page on
					// the server side, and no paging is applied here.
					callBack.onSuccess(processResult(jsonStr), processDramaCommentListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取详情页面评论信息返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取详情页面评论信息失败");
			}
		});
	}

	/**
	 * 获取剧角色列表
	 * @param dramaId
	 * @param callBack
	 */
	public void getDramaRoleList(int dramaId, final ICallBack callBack) {
		NetManager.getDramaRoleList(dramaId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// The second value is a List of RoleInfoVo, empty when success is false.
					callBack.onSuccess(processResult(jsonStr), processDramaRoleListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取剧角色列表返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取剧角色列表失败");
			}
		});
	}

	/**
	 * 发表评论
	 * @param vo
	 * @param callBack
	 */
	public void saveComment(CommentVo vo, final ICallBack callBack) {
		NetManager.saveComment(vo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析发表评论返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("发表评论失败");
			}
		});
	}

	/**
	 * 收藏
	 * @param dramaId
	 * @param callBack
	 */
	public void collectDrama(int dramaId, final ICallBack callBack) {
		NetManager.collectDrama(dramaId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析收藏返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("收藏失败");
			}
		});
	}

	/**
	 * 取消收藏
	 * @param dramaId
	 * @param callBack
	 */
	public void cancelCollection(int dramaId, final ICallBack callBack) {
		NetManager.cancelCollection(dramaId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析取消收藏返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("取消收藏失败");
			}
		});
	}

	/**
	 * 获取角色属性列表
	 * @param dramaId
	 * @param callBack
	 */
	public void getRoleAttrList(int dramaId, final ICallBack callBack) {
		NetManager.getRoleAttrList(dramaId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// Same parsing as getDramaAttrList, even though the request goes through a
					// different NetManager call.
					callBack.onSuccess(processResult(jsonStr), processRoleAttrListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取角色属性列表返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取角色属性列表失败");
			}
		});
	}

	/**
	 * 保存自定义角色属性
	 * @param dramaId
	 * @param attrName
	 * @param attrFillType
	 * @param callBack
	 */
	public void saveRoleAttr(int dramaId, String attrName, int attrFillType, final ICallBack callBack) {
		NetManager.saveRoleAttr(dramaId, attrName, attrFillType, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// The second value is the new attribute's id as an int, or -1 when success is
					// false.
					callBack.onSuccess(processResult(jsonStr), processSaveRoleAttrResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析保存自定义角色属性返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("保存自定义角色属性失败");
			}
		});
	}

	/**
	 * 删除自定义角色属性
	 * @param attrId
	 * @param callBack
	 */
	public void deleteRoleAttrByAttrId(int attrId, final ICallBack callBack) {
		NetManager.deleteRoleAttrByAttrId(attrId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// Only the envelope is returned; no payload is read from a delete reply.
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析删除自定义角色属性返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("删除自定义角色属性失败");
			}
		});
	}

	/**
	 * 发布剧
	 * @param vo
	 * @param callBack
	 */
	public void publishDrama(DramaVo vo, final ICallBack callBack) {
		NetManager.publishDrama(vo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析发布剧返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("发布剧失败");
			}
		});
	}

	/**
	 * 修改剧
	 * @param vo
	 * @param callBack
	 */
	public void updateDrama(DramaVo vo, final ICallBack callBack) {
		NetManager.updateDrama(vo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析修改剧返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("修改剧失败");
			}
		});
	}

	/**
	 * 获取与我相关的剧
	 * @param requestType
	 * @param pageNo
	 * @param callBack
	 */
	public void getMyDramaList(int requestType, int pageNo, final ICallBack callBack) {
		NetManager.getMyDramaList(requestType, pageNo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// requestType is passed straight to the request; the reply is read as an
					// ordinary drama list whatever its value.
					callBack.onSuccess(processResult(jsonStr), processDramaListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取与我相关的剧返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取与我相关的剧失败");
			}
		});
	}

	/**
	 * 加入群
	 * @param groupNo
	 * @param callBack
	 */
	public void joinGroup(String groupNo, final ICallBack callBack) {
		NetManager.joinGroup(groupNo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析加入群返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("加入群失败");
			}
		});
	}

	/**
	 * 获取我的消息列表
	 * @param callBack
	 */
	public void getMyCommentList(final ICallBack callBack) {
		NetManager.getMyCommentList(new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// Although the request is for comments, the payload is parsed into MessageVo
					// objects.
					callBack.onSuccess(processResult(jsonStr), processMyCommentListResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取消息列表返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取消息列表失败");
			}
		});
	}

	/**
	 * 提交消息已读
	 * @param commentId
	 * @param callBack
	 */
	public void submitRead(int commentId, final ICallBack callBack) {
		NetManager.submitRead(commentId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析提交消息已读返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("提交消息已读失败");
			}
		});
	}

	/**
	 * 扮演角色
	 * @param roleId
	 * @param dramaId
	 * @param attrList
	 * @param callBack
	 */
	public void playRole(int roleId, int dramaId, List<RoleAttributesVo> attrList, final ICallBack callBack) {
		NetManager.playRole(roleId, dramaId, attrList, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// attrList goes to the request unchanged; the reply carries no payload, only
					// the envelope.
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析扮演角色返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("扮演角色失败");
			}
		});
	}

	/**
	 * 分享记录
	 * @param dramaId
	 * @param callBack
	 */
	public void userShare(int dramaId, final ICallBack callBack) {
		NetManager.userShare(dramaId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析分享记录返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("分享记录失败");
			}
		});
	}

	/**
	 * 保存戏群聊天记录
	 * @param dramaId
	 * @param roleName
	 * @param playUsername
	 * @param content
	 * @param callBack
	 */
	public void saveMainGroupRecord(int dramaId, String roleName, String playUsername, String content, final ICallBack callBack) {
		NetManager.saveMainGroupRecord(dramaId, roleName, playUsername, content, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析保存戏群聊天记录返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("保存戏群聊天记录失败");
			}
		});
	}

	/**
	 * 查询戏群聊天记录
	 * @param dramaId
	 * @param pageNo
	 * @param callBack
	 */
	public void getMainGroupRecord(int dramaId, int pageNo, final ICallBack callBack) {
		// Both Log.i calls run before the request is sent, so they appear even if the request
		// later fails.
		Log.i("getMainGroupRecord", "getMainGroupRecord");
		// The two numbers are joined with no separator, so pageNo 2 and dramaId 15 log as "215".
		Log.i("getMainGroupRecord", "" + pageNo + dramaId);
		NetManager.getMainGroupRecord(dramaId, pageNo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// The second value is a List of ChatHistoryVo for the requested page, empty
					// when success is false.
					callBack.onSuccess(processResult(jsonStr), processMainGroupRecordResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析查询戏群聊天记录返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("查询戏群聊天记录失败");
			}
		});
	}

	/**
	 * 获取角色名和昵称
	 * @param groupNo
	 * @param callBack
	 */
	public void getRoleNameAndPlayUsername(String groupNo, final ICallBack callBack) {
		NetManager.getRoleNameAndPlayUsername(groupNo, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// The second value is a three-element String array. Its slots stay empty
					// strings when success is false.
					callBack.onSuccess(processResult(jsonStr), processGetRoleInfoResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取角色名和角色昵称返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取角色名和角色昵称失败");
			}
		});
	}

	/**
	 * 获取7牛token
	 * @param callBack
	 */
	public void getUploadToken(final ICallBack callBack) {
		NetManager.getUploadToken(new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// The second value is the upload token. It is "" when success is false or the
					// key is missing or JSON null.
					// Parsed without processResult, whose log line would show the raw reply and its token.
					callBack.onSuccess(getResultVo(jsonStr), processUploadTokenResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取7牛token返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取7牛token失败");
			}
		});
	}

	/**
	 * 获取用户协议地址
	 * @param callBack
	 */
	public void getXieYiUrl(final ICallBack callBack) {
		NetManager.getXieYiUrl(new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// The second value is a String, "" when success is false or when xieYiUrl is
					// absent or null in the reply.
					callBack.onSuccess(processResult(jsonStr), processXieYiUrlResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取用户协议地址返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取用户协议地址失败");
			}
		});
	}

	/**
	 * 修改登录密码
	 * @param userMobile
	 * @param newPassword
	 * @param callBack
	 */
	public void updatePassword(String userMobile, String newPassword, final ICallBack callBack) {
		NetManager.updatePassword(userMobile, newPassword, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					callBack.onSuccess(processResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析修改登录密码返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("修改登录密码失败");
			}
		});
	}

	/**
	 * 获取剧版本等相关信息
	 * @param dramaId
	 * @param callBack
	 */
	public void getDramaOtherInfo(int dramaId, final ICallBack callBack) {
		NetManager.getDramaOtherInfo(dramaId, new IRequest.IRequestCallBack() {
			
			@Override
			public void onSuccess(RequestManager request) {
				String jsonStr = request.getDataString();
				try {
					// The second value is a DramaVo parsed from "data", or a blank DramaVo when
					// success is false.
					callBack.onSuccess(processResult(jsonStr), processDramaOtherInfoResult(jsonStr));
				} catch (JSONException e) {
					callBack.onFailed("解析获取剧版本等相关信息返回值异常");
				}
			}
			
			@Override
			public void onFailed(String failReason) {
				callBack.onFailed("获取剧版本等相关信息失败");
			}
		});
	}
	
	/**
	 * 获取返回值对象方法
	 * @param jsonData
	 * @return
	 * @throws JSONException
	 */
	private ResultVo getResultVo(String jsonData) throws JSONException {
		// Shared by every parse path; each process helper calls it again on the same text, so a
		// single reply can be parsed two or three times.
		ResultVo resultVo = new ResultVo();
		
		// Throws JSONException when the text is not a JSON object, and that exception is what
		// routes a malformed reply to callBack.onFailed.
		JSONObject jsonObject = new JSONObject(jsonData);
		// All three keys are mandatory. If any is missing, org.json throws JSONException and the
		// whole reply is treated as unparseable.
		resultVo.success = jsonObject.getBoolean("success");
		resultVo.resultCode = jsonObject.getString("resultCode");
		resultVo.resultMessage = jsonObject.getString("resultMessage");
		
		return resultVo;
	}
	
	/**
	 * 打印list的值
	 * @param voList
	 * @return
	 */
	private String list2Str(List voList) {
		// Builds the text for debug logs only. Each element's toString() is joined by commas, and
		// a null element would raise NullPointerException.
		if (voList.isEmpty()) {
			return "[]";
		}
		
		String str = "[";
		
		for (Object baseVo : voList) {
			// Every element, including the last, gets a trailing comma; the return below strips
			// that final comma.
			str += (baseVo.toString() + ",");
		}
		
		// For elements "a" and "b", str is "[a,b," here; dropping the last character and appending
		// "]" gives "[a,b]". An empty list returns early, so "[" is never cut.
		return str.substring(0, str.length() - 1) + "]";
	}
	
	/**
	 * Logs the raw reply before parsing, so a malformed reply is still written to the log before
	 * getResultVo throws.
	 */
	private ResultVo processResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取请求返回值：：：" + jsonData);
		
		ResultVo resultVo = getResultVo(jsonData);
		
		CommLogger.d("解析后----获取请求返回值：：：" + resultVo.toString());
		
		return resultVo;
	}
	
	/**
	 * Re-parses the envelope rather than taking the ResultVo from processResult, so it can be
	 * called on its own for any reply text.
	 */
	private UserInfoVo processUserInfoResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----注册、登录、获取个人信息返回数据：：：" + jsonData);
		
		UserInfoVo vo = new UserInfoVo();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// getJSONObject throws JSONException when "data" is missing or not an object, so a
			// success reply without user data goes to onFailed.
			JSONObject obj = new JSONObject(jsonData).getJSONObject("data");
			// The return value of parseJSONObject replaces vo, so whatever object that method
			// returns is what the caller receives.
			vo = vo.parseJSONObject(obj);
		}
		
		CommLogger.d("解析后----注册、登录、获取个人信息返回数据：：：" + vo.toString());
		
		return vo;
	}
	
	private List<ColumnVo> processColumnListResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取全部栏目列表返回数据：：：" + jsonData);
		
		List<ColumnVo> voList = new ArrayList<ColumnVo>();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// getJSONArray throws JSONException rather than returning null when "dataList" is
			// absent or not an array, so such a reply ends in onFailed.
			JSONArray dataList = new JSONObject(jsonData).getJSONArray("dataList");
			if (dataList != null) {
				ColumnVo columnVo = new ColumnVo();
				voList = columnVo.parseJSONObject(dataList);
			}
		}
		
		// This helper logs through list2Str, while most other list helpers log with the list's own
		// toString().
		CommLogger.d("解析后----获取全部栏目列表返回数据：：：" + list2Str(voList));
		
		return voList;
	}
	
	private List<DramaVo> processDramaListResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取剧列表返回数据：：：" + jsonData);
		
		List<DramaVo> voList = new ArrayList<DramaVo>();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// Drama entries are read from the top-level "dataList", not from a "data" wrapper.
			JSONArray dataList = new JSONObject(jsonData).getJSONArray("dataList");
			if (dataList != null) {
				DramaVo dramaVo = new DramaVo();
				// The ColumnVo-style instance built just above serves only to call
				// parseJSONObject, whose returned list replaces the empty default.
				voList = dramaVo.parseJSONObject(dataList);
			}
		}
		
		CommLogger.d("解析后----获取剧列表返回数据：：：" + list2Str(voList));
		
		return voList;
	}
	
	private List<CommentVo> processDramaCommentListResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取详情页面评论信息返回数据：：：" + jsonData);
		
		List<CommentVo> voList = new ArrayList<CommentVo>();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// Same rule as the other list helpers: a missing or non-array "dataList" throws
			// JSONException instead of yielding an empty list.
			JSONArray dataList = new JSONObject(jsonData).getJSONArray("dataList");
			if (dataList != null) {
				CommentVo commentVo = new CommentVo();
				voList = commentVo.parseJSONObject(dataList);
			}
		}
		
		CommLogger.d("解析后----获取详情页面评论信息返回数据：：：" + voList.toString());
		
		return voList;
	}
	
	private List<RoleInfoVo> processDramaRoleListResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取剧角色列表返回数据：：：" + jsonData);
		
		List<RoleInfoVo> voList = new ArrayList<RoleInfoVo>();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// Role entries sit in the top-level "dataList", the same place the drama and comment
			// lists use.
			JSONArray dataList = new JSONObject(jsonData).getJSONArray("dataList");
			if (dataList != null) {
				RoleInfoVo roleInfoVo = new RoleInfoVo();
				voList = roleInfoVo.parseJSONObject(dataList);
			}
		}
		
		CommLogger.d("解析后----获取剧角色列表返回数据：：：" + voList.toString());
		
		return voList;
	}
	
	private List<RoleAttributesVo> processRoleAttrListResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取获取角色属性列表返回数据：：：" + jsonData);
		
		List<RoleAttributesVo> voList = new ArrayList<RoleAttributesVo>();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// Reached from both getDramaAttrList and getRoleAttrList, so both replies must use
			// this layout.
			JSONArray dataList = new JSONObject(jsonData).getJSONArray("dataList");
			if (dataList != null) {
				RoleAttributesVo roleAttrVo = new RoleAttributesVo();
				voList = roleAttrVo.parseJSONObject(dataList);
			}
		}
		
		CommLogger.d("解析后----获取获取角色属性列表返回数据：：：" + voList.toString());
		
		return voList;
	}
	
	private int processSaveRoleAttrResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----保存自定义角色属性返回数据：：：" + jsonData);
		
		// -1 is what the caller sees when success is false, since the id is only read on success.
		int attrId = -1;
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			JSONObject obj = new JSONObject(jsonData);
			// attrId is read from the top level of the reply, not from "data". getInt throws
			// JSONException if it is missing, so a success reply without an id goes to onFailed.
			attrId = obj.getInt("attrId");
		}
		
		CommLogger.d("解析后----保存自定义角色属性返回数据：：：" + attrId);
		
		return attrId;
	}
	
	private List<MessageVo> processMyCommentListResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取消息列表返回数据：：：" + jsonData);
		
		List<MessageVo> voList = new ArrayList<MessageVo>();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// Message entries come from "dataList", the same layout as the comment list.
			JSONArray dataList = new JSONObject(jsonData).getJSONArray("dataList");
			if (dataList != null) {
				MessageVo vo = new MessageVo();
				voList = vo.parseJSONObject(dataList);
			}
		}
		
		CommLogger.d("解析后----获取消息列表返回数据：：：" + voList.toString());
		
		return voList;
	}
	
	private List<ChatHistoryVo> processMainGroupRecordResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取查询戏群聊天记录返回数据：：：" + jsonData);
		
		List<ChatHistoryVo> voList = new ArrayList<ChatHistoryVo>();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// A page's records are read from "dataList"; nothing here merges pages, so each call
			// returns one page.
			JSONArray dataList = new JSONObject(jsonData).getJSONArray("dataList");
			if (dataList != null) {
				ChatHistoryVo vo = new ChatHistoryVo();
				voList = vo.parseJSONObject(dataList);
			}
		}
		
		CommLogger.d("解析后----获取查询戏群聊天记录返回数据：：：" + voList.toString());
		
		return voList;
	}
	
	private String[] processGetRoleInfoResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取获取角色名和角色昵称返回数据：：：" + jsonData);
		
		String[] roleInfo = new String[]{"", "", ""};  // roleInfo[0]-dramaId，roleInfo[1]-dramaRoleName，roleInfo[2]-playRoleName
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// getJSONObject throws when "data" is absent, so the null check below never gets to
			// skip the block on a missing key.
			JSONObject obj = new JSONObject(jsonData).getJSONObject("data");
			if (obj != null) {
				// isNull is true for both a missing key and JSON null. For data
				// {"dramaId":12,"dramaRoleName":null}, the result is ["12","",""]: the absent
				// playRoleName also yields "". A null dramaId gives "-1" rather than "".
				roleInfo[0] = obj.isNull("dramaId") ? "-1" : obj.getInt("dramaId") + "";
				roleInfo[1] = obj.isNull("dramaRoleName") ? "" : obj.getString("dramaRoleName");
				roleInfo[2] = obj.isNull("playRoleName") ? "" : obj.getString("playRoleName");
			}
		}
		
		// Arrays.toString is used because an array's own toString() would print only its type and
		// identity hash.
		CommLogger.d("解析后----获取获取角色名和角色昵称返回数据：：：" + Arrays.toString(roleInfo));
		
		return roleInfo;
	}
	
	private String processUploadTokenResult(String jsonData) throws JSONException {
		// the response carries the upload token, so it is not written to the log
		CommLogger.d("解析前----获取7牛token返回数据：：：");
		
		// The default stays "" when success is false, so the caller receives an empty token rather
		// than null.
		String uploadToken = "";
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			JSONObject obj = new JSONObject(jsonData);
			// The token is read from the top level of the reply. isNull maps both a missing key
			// and JSON null to "".
			uploadToken = obj.isNull("uploadToken") ? "" : obj.getString("uploadToken");
		}
		
		// Prints "***" when a token was found and nothing when it is empty, so the log shows
		// presence without the value.
		CommLogger.d("解析后----获取7牛token返回数据：：：" + (uploadToken.isEmpty() ? "" : "***"));
		
		return uploadToken;
	}
	
	private String processXieYiUrlResult(String jsonData) throws JSONException {
		CommLogger.d("解析前----获取用户协议返回数据：：：" + jsonData);
		
		String xieYiUrl = "";
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			JSONObject obj = new JSONObject(jsonData);
			// Read from the top level like the upload token. A missing key or JSON null becomes ""
			// instead of throwing.
			xieYiUrl = obj.isNull("xieYiUrl") ? "" : obj.getString("xieYiUrl");
		}
		
		CommLogger.d("解析后----获取用户协议返回数据：：：" + xieYiUrl);
		
		return xieYiUrl;
	}
	
	private DramaVo processDramaOtherInfoResult(String jsonData) throws JSONException {
		
		CommLogger.d("解析前----获取剧版本相关信息返回数据：：：" + jsonData);
		
		DramaVo vo = new DramaVo();
		
		ResultVo resultVo =getResultVo(jsonData);
		
		if (resultVo.success) {
			// Unlike the list helpers, this reads a single "data" object. getJSONObject throws
			// JSONException when "data" is missing, sending the reply to onFailed.
			JSONObject obj = new JSONObject(jsonData).getJSONObject("data");
			// As in processUserInfoResult, the object returned by parseJSONObject replaces the
			// blank DramaVo created above.
			vo = vo.parseJSONObject(obj);
		}
		
		CommLogger.d("解析后----获取剧版本相关信息返回数据：：：" + vo.toString());
		
		return vo;
	}
	
}
