/*
 * Drives a drama detail screen: it fills a list header from the DramaVo passed in the intent,
 * pages the drama's comments into a ReviewAdapter, and routes taps to reading, commenting,
 * collecting, sharing, editing and the drama's two chat groups. Comment pages are requested by
 * pageNo, appended to commentList and pushed to the adapter, with hasMore and isLoadingMore
 * deciding when the scroll listener asks for more. Taking a role runs as a chain of callbacks:
 * attribute list, then role list, then a dialog. The publisher's values from that dialog go to the
 * server, while anyone else's are stored in preferences and carried into a private chat.
 * preDramaVo is shared by all handlers, and its isCollected and isPlayed flags are updated in
 * place after successful calls.
 */
package com.valmerix.app.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.easemob.chat.EMGroupManager;
import com.easemob.exceptions.EaseMobException;
import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ColumnVo;
import com.peldezo.model.vo.CommentVo;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.PlayRoleInfoVo;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.peldezo.model.vo.RoleInfoVo;
import com.peldezo.model.vo.UserInfoVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.adapter.ReviewAdapter;
import com.valmerix.app.view.MyGridView;
import com.valmerix.app.view.WriteReviewDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The View.OnClickListener here serves only the role dialog's buttons; the screen's own clicks
 * arrive through the overridden onViewClick.
 */
public class DramaController extends AppController implements View.OnClickListener {
	private Dialog createRoleDialog;
	private LinearLayout llContent;
	/**
	 * Every handler reads this drama, and the collection and role calls update its flags after
	 * success.
	 */
	private DramaVo preDramaVo;
	private ListView listView;
	private MyGridView gridView;
	private LinearLayout headView;
	private Handler handler;
	/**
	 * Column names matched in initColumnData; handler reads whatever it holds each time it
	 * rewrites the column label.
	 */
	private StringBuilder sb;
	private TextView tv_edit_head;
	private TextView columnName;
	private Spinner spinner;
	private TextView leftDesc;
	private TextView rightRule;
	private boolean scrollToHeader = false;
	
	
	/**
	 * Attribute definitions for the role dialog; input row i of llContent, counted from 1, edits
	 * entry i - 1.
	 */
	private List<RoleAttributesVo> attrList;

	/**
	 * Starts at 0, so the setCategory call in initView opens on the first tab.
	 */
	private int selectedTab;
	private List<ColumnVo> userChannelList;
	private ReviewAdapter reviewAdapter;
	private List<CommentVo> commentList;
	/**
	 * False once a page comes back empty, which stops the scroll listener from asking for more.
	 */
	private boolean hasMore;
	/**
	 * 1-based comment page; raised before a load-more request and lowered again when that request
	 * is refused or fails.
	 */
	private int pageNo;
	private TextView descOrRule;
	
	/**
	 * True while a load-more request is out, so repeated scroll events do not request another
	 * page; both callbacks clear it.
	 */
	private boolean isLoadingMore;
	
	

	public DramaController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("进入阅读");

		// Every later step reads preDramaVo, so the activity must be started with a DramaVo under
		// this key.
		preDramaVo = (DramaVo) currAct.getIntent().getSerializableExtra("DRAMAVO");
		listView = (ListView) currAct.findViewById(R.id.lv_drama);
		TextView commentCount = (TextView) currAct.findViewById(R.id.tv_commentCount);
		// The badge is only made visible and filled when the count is non-zero.
		if(preDramaVo.commentCount!=0){
			commentCount.setVisibility(View.VISIBLE);
			commentCount.setText(preDramaVo.commentCount+"");
		}
		headView = (LinearLayout) View.inflate(currAct, R.layout.drama_head_layout, null);
		gridView = (MyGridView) headView.findViewById(R.id.gv_drama_roles);
		descOrRule = (TextView) headView.findViewById(R.id.tv_desc_rule);
		leftDesc = (TextView) headView.findViewById(R.id.tv_drama_desc);
		rightRule = (TextView) headView.findViewById(R.id.tv_drama_rule);
		 tv_edit_head = (TextView) headView.findViewById(R.id.tv_edit_head);
		// The header takes list position 0, which is why the list click handler subtracts 1 to
		// reach a comment.
		listView.addHeaderView(headView);
		reviewAdapter = new ReviewAdapter(currAct, mainHandler);
		listView.setAdapter(reviewAdapter);

		// Comments start at page 1. Each successful response also rebuilds the role grid from
		// playRoleList, which initHeadView sets.
		pageNo=1;
		initHeadView(headView);
		requestCommentList();

		// setCategory needs leftDesc, rightRule and descOrRule, all looked up above; getUserInfo
		// only decides whether the edit button shows.
		setCategory();
		getUserInfo();
	}

	/**
	 * Fetches page pageNo. On success a non-empty commentList gets the page appended, otherwise
	 * the page becomes the list, and hasMore is true only when the page had items. For example,
	 * pages of 10, 10 and then 0 leave 20 comments and hasMore false. Both the grid and the list
	 * are refreshed from each successful result.
	 */
	private void requestCommentList() {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().getDramaCommentList(preDramaVo.dramaId, pageNo, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					if(commentList!=null && commentList.size()>0){
						commentList.addAll((List<CommentVo>)msg[1]);
					}else{
						 commentList = (List<CommentVo>) msg[1];
					}
					hasMore=((List<CommentVo>) msg[1]).size()==0?false:true;
					initGridView();
					initListView();
				} else {
					CommLogger.d("-----getDramaCommentList::" + resultVo.resultMessage);
					// A refused next page is asked for again on the next scroll.
					if (isLoadingMore)
						pageNo--;
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
				// Cleared on every outcome so a later scroll can ask again.
				isLoadingMore = false;
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getDramaCommentList::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
				if (isLoadingMore)
					pageNo--;
				isLoadingMore = false;
			}
		});
	}

	/**
	 * Fills the header from preDramaVo. When the drama carries column names, commas become spaces
	 * and the label gets a prefix chosen by dramaType, 0 versus anything else. When only column
	 * ids are present, the time comes from createTime instead, and handler fills the label later
	 * once initColumnData has matched the ids to names.
	 */
	private void initHeadView(View headView) {
		tvTitle.setText(preDramaVo.userName + "" + "的" + "" + "剧");
		playRoleList = preDramaVo.playRoleList;
		ImageView dramaIcon = (ImageView) headView.findViewById(R.id.iv_drama_icon);
		TextView dramaTitle = (TextView) headView.findViewById(R.id.tv_drama_name);
		TextView lastTime = (TextView) headView.findViewById(R.id.tv_last_time);
		columnName = (TextView) headView.findViewById(R.id.tv_column_name);
		ImageLoaderManager.getInstance().displayImage(preDramaVo.dramaHeadImg, dramaIcon);
		dramaTitle.setText("[" + preDramaVo.dramaName + "]");
		// updateTime is in seconds.
		lastTime.setText(CommUtils.formatDate(preDramaVo.updateTime * 1000L, "yyyy-MM-dd HH:mm") + "" + "更新");
		if (preDramaVo.dramaColumnName != null) {
			String columnNames = preDramaVo.dramaColumnName.replaceAll(",", " ");
			if (preDramaVo.dramaType == 0) {
				columnName.setText("原创 " + columnNames);
			} else {
				columnName.setText("同人 " + columnNames);
			}
		} else if (preDramaVo.columnIdStr != null) {
			lastTime.setText(CommUtils.formatDate(preDramaVo.createTime * 1000L, "yyyy-MM-dd HH:mm") + "" + "更新");
			initColumnData();
			// Created on the UI thread, so label updates posted from the column callback run
			// there; each message rewrites the label with sb as built so far.
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (preDramaVo.dramaType == 0) {
						columnName.setText("原创 " + sb);
					} else {
						columnName.setText("同人 " + sb);
					}
				}
			};
		}
	}

	/**
	 * Downloads every column, drops the first entry, and appends to sb, with no separator, the
	 * name of each column whose id appears in columnIdStr. For example, ids "3,7" with column 3
	 * named A and column 7 named B give "AB". A message goes to handler after each comparison, so
	 * the label can change several times. A non-numeric id makes parseInt throw.
	 */
	private void initColumnData() {
		ManagerFactory.getUserManager().getAllColumnList(new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					userChannelList = (List<ColumnVo>) msg[1];
					userChannelList.remove(0);
					sb = new StringBuilder();
					for (int i = 0; i < userChannelList.size(); i++) {
						String[] columnIds = (preDramaVo.columnIdStr.split(","));
						for (int j = 0; j < columnIds.length; j++) {

							if (userChannelList.get(i).columnId == Integer.parseInt(columnIds[j])) {

								sb = sb.append(userChannelList.get(i).columnName);

							}
							Message message = Message.obtain();
							handler.sendMessage(message);
						}
					}

				} else {
					CommLogger.d("-----getAllColumnList::" + resultVo.resultMessage);
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getAllColumnList::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}
		});
	}

	/**
	 * Shows the edit button only when the signed-in user's id equals the drama's publisherId; a
	 * failed call changes nothing.
	 */
	private void getUserInfo() {
		ManagerFactory.getUserManager().getUserInfo(new ICallBack() {
			
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if(resultVo.success){
					UserInfoVo userInfoVo = (UserInfoVo)msg[1];
					if(preDramaVo.publisherId == userInfoVo.userId){
						tv_edit_head.setVisibility(View.VISIBLE);
					}
				}
				
			}
			
			@Override
			public void onFailed(Object... msg) {
			}
		});
	}

	/**
	 * A new GridAdapter each time makes the grid pick up the current size of playRoleList.
	 */
	private void initGridView() {
		gridView.setAdapter(new GridAdapter());
	}

	/**
	 * The adapter gets the commentList object itself, so pages appended to it later show after the
	 * next notify.
	 */
	private void initListView() {
		reviewAdapter.data = commentList;
		reviewAdapter.hasMore = hasMore;
		reviewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.tv_right_text:
			// The reader screen gets the drama id, name, content count and collection state as
			// extras.
			Intent intent = new Intent(currAct, DramaReadActivity.class);
			intent.putExtra("dramaId", preDramaVo.dramaId);
			intent.putExtra("dramaName", preDramaVo.dramaName);
			intent.putExtra("contentCount", preDramaVo.contentCount);
			intent.putExtra("isCollected", preDramaVo.isCollected);
			currAct.startDataActivity(intent);
			break;
		case R.id.tv_write_review:
			WriteReviewDialog reviewDialog = new WriteReviewDialog(currAct);
			reviewDialog.show();
			reviewDialog.setOnPublishClickLinstener(new WriteReviewDialog.OnPublishClickListener() {
				@Override
				public void onPublishClicked(String comment) {
					submitComment(0, comment, preDramaVo.dramaId, preDramaVo.dramaName);
				}
			});
			break;

		case R.id.iv_comment:   //查看评论
			// scrollToHeader flips on every tap, even with no comments. true scrolls to the header
			// at 0, false scrolls to the first comment at 1.
			scrollToHeader = !scrollToHeader;
			if(preDramaVo.commentCount == 0){
				currAct.toast("还没有评论");
			}else{
			 if(scrollToHeader){
				listView.setSelection(0);
			}else{
				listView.setSelection(1);
			}}
			break;
		case R.id.iv_like:
			// Chooses by the current flag. Each call flips isCollected only when the server
			// reports success, so after a failure the next tap tries the same action again.
			if (preDramaVo.isCollected == 0) {
				collectDrama();
			} else {
				unCollectDrama();
			}

			break;
		case R.id.iv_share:
			showShare();
			break;
		case R.id.tv_edit_head:		
			Intent editIntent = new Intent(currAct,PublishFirstActivity.class);
			editIntent.putExtra("PREDRAMAVO", preDramaVo);
			currAct.startDataActivity(editIntent);		
			break;
		case R.id.tv_drama_chat: // 剧的主群
			Log.i("sssssssssssssssisPlayed", preDramaVo.isPlayed + "");
			// The main group opens for the publisher or for a user whose drama shows a taken role;
			// anyone else gets a toast.
			if (CommUtils.getPreferenceInt("userId") == preDramaVo.publisherId || preDramaVo.isPlayed != 0) {
				Intent mainGroupIntent = new Intent(currAct, ChatActivity.class);
				mainGroupIntent.putExtra("chatType", 1);
				mainGroupIntent.putExtra("groupId", preDramaVo.mainGroupNo);
				currAct.startDataActivity(mainGroupIntent);
			} else {
				currAct.toast("还未扮演角色");
			}
			break;
		case R.id.tv_water_chat: // 剧的水群
			final Intent minorGroupIntent = new Intent(currAct, ChatActivity.class);
			minorGroupIntent.putExtra("chatType", 1);
			minorGroupIntent.putExtra("groupId", preDramaVo.minorGroupNo);
			if (CommUtils.getPreferenceInt("userId") != preDramaVo.publisherId) {
				// joinGroup blocks, so it runs off the UI thread. The chat screen opens once the
				// join succeeds. The publisher skips the join.
				new Thread(new Runnable() {
					@Override
					public void run() {
						boolean joined = false;
						try {
							EMGroupManager.getInstance().joinGroup(preDramaVo.minorGroupNo);// 需异步处理
							joined = true;
						} catch (EaseMobException e) {
							e.printStackTrace();
						}
						final boolean opened = joined;
						currAct.runOnUiThread(new Runnable() {
							public void run() {
								if (opened) {
									currAct.startDataActivity(minorGroupIntent);
								} else {
									currAct.toast("加入水群失败");
								}
							}
						});
					}
				}).start();
			} else {
				currAct.startDataActivity(minorGroupIntent);
			}
			break;
		case R.id.tv_drama_desc:
			// A tap on the tab that is already selected does nothing.
			if (selectedTab != 0) {
				selectedTab = 0;
				setCategory();
			}
			break;
		case R.id.tv_drama_rule:
			if (selectedTab != 1) {
				selectedTab = 1;
				setCategory();
			}
			break;
		default:
			break;
		}

	}

	private void collectDrama() {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().collectDrama(preDramaVo.dramaId, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					currAct.toast("收藏成功");
					preDramaVo.isCollected = 1;
				} else {
					CommLogger.d("-----collectDrama::" + resultVo.resultMessage);
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----collectDrama::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}
		});
	}

	private void unCollectDrama() {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().cancelCollection(preDramaVo.dramaId, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					currAct.toast("取消收藏成功");
					preDramaVo.isCollected = 0;
				} else {
					CommLogger.d("-----cancelCollection::" + resultVo.resultMessage);
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----cancelCollection::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}
		});
	}

	/**
	 * Builds a comment from the stored user identity. Top-level comments use type 0 with the drama
	 * as parent, and replies use type 1 with the replied comment's id and sender name. After a
	 * successful save, the list restarts at page 1 from an emptied commentList, so the response
	 * replaces the list instead of being appended.
	 */
	private void submitComment(int commentType, String content, int parentId, String parentName) {
		CommentVo vo = new CommentVo();
		vo.dramaId = preDramaVo.dramaId;
		vo.senderId = CommUtils.getPreferenceInt("userId");
		vo.senderName = CommUtils.getPreference("userName");
		vo.senderHeadImg = CommUtils.getPreference("userHeadImg");
		vo.commentType = commentType;
		vo.commentContent = content;
		vo.parentId = parentId;
		vo.parentName = parentName;
		ManagerFactory.getUserManager().saveComment(vo, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					currAct.toast("评论成功");
					pageNo=1;
					if (commentList != null) commentList.clear();
					requestCommentList();
				} else {
					CommLogger.d("-----saveComment::" + resultVo.resultMessage);
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----saveComment::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}
		});

	}

	private void setCategory() {
		// selectedTab 0 selects the description tab and shows dramaReads. selectedTab 1 selects
		// the rule tab and shows dramaRule.
		leftDesc.setSelected(selectedTab == 0);
		leftDesc.setTextColor(selectedTab == 0 ? Color.WHITE : Color.parseColor("#ff33b5e5"));
		rightRule.setSelected(selectedTab == 1);
		rightRule.setTextColor(selectedTab == 1 ? Color.WHITE : Color.parseColor("#ff33b5e5"));
		descOrRule.setText(selectedTab == 0 ? preDramaVo.dramaReads : preDramaVo.dramaRule);
	}

	@Override
	protected void initEventListener() {
		// Only a tap on the last visible cell reacts, and both adapters put the add-role image
		// last. A user who already plays a role gets a toast instead of the role dialog.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position == gridView.getLastVisiblePosition()) {
					if(1 == preDramaVo.isPlayed){
						currAct.toast("已参演");
					}else{
					getAttrList();
					}
				}
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// position counts the header, so position - 1 is the adapter and commentList
				// index; only items whose view type is not 0 open a reply dialog.
				if (reviewAdapter.getItemViewType(position - 1) != 0) {
					WriteReviewDialog reviewDialog = new WriteReviewDialog(currAct);
					reviewDialog.show();
					reviewDialog.setOnPublishClickLinstener(new WriteReviewDialog.OnPublishClickListener() {
						@Override
						public void onPublishClicked(String comment) {
							submitComment(1, comment, commentList.get(position - 1).commentId,
									commentList.get(position - 1).senderName);
						}
					});
				}
			}
		});

		listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (reviewAdapter != null) {
					// isVisible is true when the visible rows span less than the whole list. For
					// example, rows 0 to 5 shown of 12 give 5 < 11, so it is true.
					reviewAdapter.isVisible = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() < listView.getCount()-1;
					reviewAdapter.notifyDataSetChanged();
				}
				
				// A next page is requested only when no request is out, the last page was not
				// empty, and the last row is on screen. pageNo is raised first, and
				// requestCommentList lowers it again if the request is refused or fails.
				if (!isLoadingMore && hasMore) {
					if (listView.getLastVisiblePosition() == listView.getCount() - 1) {
						isLoadingMore=true;
						pageNo++;
						requestCommentList();
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});

	}

	/**
	 * First step of taking a role: it stores the drama's attribute definitions, then getRoleList
	 * fetches the roles and opens the dialog. A failure only logs and closes the loading dialog.
	 */
	private void getAttrList() {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().getDramaAttrList(preDramaVo.dramaId, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					Log.i("getAttrList", "getAttrList");
					attrList = (List<RoleAttributesVo>) msg[1];
					Log.i("getAttrList", "" + attrList + "");
					getRoleList();
				} else {
					CommLogger.d("-----getDramaAttrList::" + resultVo.resultMessage);
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getDramaAttrList::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}
		});
	}

	/**
	 * Roles fetched for the dialog; initDialogView narrows the list to roles with free places, so
	 * spinner positions index it directly.
	 */
	private List<RoleInfoVo> roleList;
	/**
	 * Role list from getDramaOtherInfo after a role is taken; RefreshedGridAdapter reads it.
	 */
	List<PlayRoleInfoVo> listPlayRoleList;
	/**
	 * Set from preDramaVo in initHeadView; GridAdapter sizes itself from it.
	 */
	private List<PlayRoleInfoVo> playRoleList;

	/**
	 * Stores the roles and opens the dialog; the dialog also needs attrList, which getAttrList
	 * sets before calling here.
	 */
	private void getRoleList() {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().getDramaRoleList(preDramaVo.dramaId, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					roleList = (List<RoleInfoVo>) msg[1];
					showCreateRoleDialog();
				} else {
					CommLogger.d("-----getDramaRoleList::" + resultVo.resultMessage);
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getDramaRoleList::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}
		});
	}

	/**
	 * Adds one input row per attribute after the children ll_content already has, in attrList
	 * order, so getAttrVo can map child i back to attrList entry i - 1.
	 */
	private void showCreateRoleDialog() {
		createRoleDialog = new Dialog(currAct, R.style.MyDialogStyle);
		LayoutInflater inflater = (LayoutInflater) currAct.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.create_role_dialog, null);
		llContent = (LinearLayout) view.findViewById(R.id.ll_content);
		for (int i = 0; i < attrList.size(); i++) {
			View attrItem = View.inflate(currAct, R.layout.create_role_item, null);
			TextView attrName = (TextView) attrItem.findViewById(R.id.tv_attr_name);
			attrName.setText(attrList.get(i).attrName);

			llContent.addView(attrItem);
		}
		createRoleDialog.setContentView(view);
		createRoleDialog.show();
		// The buttons and spinner are wired after the dialog is shown; initDialogView also narrows
		// roleList.
		initDialogView(view);
	}

	private void initDialogView(View view) {
		spinner = (Spinner) view.findViewById(R.id.sp_role);
		view.findViewById(R.id.tv_add).setOnClickListener(DramaController.this);
		view.findViewById(R.id.iv_close).setOnClickListener(DramaController.this);
		view.findViewById(R.id.tv_quit).setOnClickListener(DramaController.this);

		List<String> list = new ArrayList<String>();
		List<RoleInfoVo> offered = new ArrayList<RoleInfoVo>();
		for (int i = 0; i < roleList.size(); i++) {
			int roleCount = roleList.get(i).roleCount;
			int playCount = roleList.get(i).playCount;
			Log.i("roleCount", roleCount + "");
			Log.i("playCount", playCount + "");
			// A role is offered while places remain: roleCount 3 with playCount 1 is listed, while
			// 3 with 3 is not.
			if (roleCount - playCount > 0) {
				list.add(roleList.get(i).roleName);
				offered.add(roleList.get(i));
				Log.i("roles", roleList.get(i).roleName + "");
			}
		}
		// tv_add and prepareMessage read roleList at the spinner position, so it keeps only the
		// offered roles.
		roleList = offered;
		Log.i("view.getContext()", view.getContext() + "");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(view.getContext(),
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_item);
		spinner.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_close:
		case R.id.tv_quit:
			createRoleDialog.dismiss();
			break;
		case R.id.tv_add:
			// This is null when any attribute field is blank, and in that case the toast has
			// already been shown.
			List<RoleAttributesVo> list = getMyAttrList();
			// With no free role the spinner is empty and there is nothing to take.
			if (list != null && !roleList.isEmpty()) {
				// The publisher takes the role directly on the server. Anyone else stores the
				// choice in preferences and is sent to a private chat with the drama's chat user,
				// carrying prepareMessage's text, and this screen then closes.
				if (CommUtils.getPreferenceInt("userId") == preDramaVo.publisherId) {
					requestPlayRole(roleList.get(spinner.getSelectedItemPosition()).roleId, list);
				} else {
					CommUtils.savePreference("playRoleId", roleList.get(spinner.getSelectedItemPosition()).roleId);
					CommUtils.savePreference("playDramaId", preDramaVo.dramaId);
					CommUtils.savePreference("playAttrList", list2JsonStr(list));
					CommUtils.savePreference("playMainGroupNo", preDramaVo.mainGroupNo);
					Intent intent = new Intent(currAct, ChatActivity.class);
					intent.putExtra("chatType", 0);
					intent.putExtra("userId", preDramaVo.easeUsername);
					intent.putExtra("prepareMessage", prepareMessage(list));
					currAct.startDataActivity(intent);
					if (createRoleDialog != null) {
						createRoleDialog.dismiss();
					}
					currAct.finishDataActivity();
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Returns the drama's userName, the chosen role name, and one name：value line per attribute.
	 * For example, attributes age 20 and city X give "age：20\ncity：X\n" in the third slot. The
	 * role is read from roleList at the spinner position, which matches only after initDialogView
	 * has narrowed roleList.
	 */
	private String[] prepareMessage(List<RoleAttributesVo> list) {
		String[] strs = { "", "", "" };
		strs[0] = preDramaVo.userName;
		strs[1] = roleList.get(spinner.getSelectedItemPosition()).roleName;

		for (RoleAttributesVo vo : list) {
			strs[2] += vo.attrName + "：" + vo.attrValue + "\n";
		}
		return strs;
	}

	private String list2JsonStr(List<RoleAttributesVo> list) {
		String str = "";
		for (RoleAttributesVo vo : list) {
			try {
				str += vo.toJSONObject().toString() + ",";
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// The trailing comma is cut off before wrapping. For example, two items give
		// "[{...},{...}]" and none gives "[]". An item whose toJSONObject throws is left out of
		// the array.
		return "[" + str.substring(0, Math.max(0, str.length() - 1)) + "]";
	}

	/**
	 * Collects one attribute per input row, starting at child 1. It returns an empty list when
	 * there are no rows, and null at the first blank field.
	 */
	private List<RoleAttributesVo> getMyAttrList() {
		List<RoleAttributesVo> list = new ArrayList<RoleAttributesVo>();
		for (int i = 1; i < llContent.getChildCount(); i++) {
			if (getAttrVo(i) != null) {
				list.add(getAttrVo(i));
			} else {
				currAct.toast("请完善信息");
				list = null;
				break;
			}
		}
		return list;
	}

	/**
	 * Pairs the trimmed text of row pos with attrList entry pos - 1; an empty or whitespace-only
	 * value gives null.
	 */
	private RoleAttributesVo getAttrVo(int pos) {
		RoleAttributesVo vo = new RoleAttributesVo();
		EditText edtText = (EditText) llContent.getChildAt(pos).findViewById(R.id.et_attr_value);
		String attrValue = edtText.getText().toString().trim();
		if (TextUtils.isEmpty(attrValue)) {
			vo = null;
		} else {
			vo.attrId = attrList.get(pos - 1).attrId;
			vo.attrName = attrList.get(pos - 1).attrName;
			vo.attrValue = attrValue;
		}
		return vo;
	}

	/**
	 * On success it closes the dialog, marks the drama as played and reloads the role grid through
	 * getDramaOtherInfo. Result code "203" shows the server's message to the user, while other
	 * refusals are only logged.
	 */
	private void requestPlayRole(int roleId, List<RoleAttributesVo> list) {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().playRole(roleId, preDramaVo.dramaId, list, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					createRoleDialog.dismiss();
					currAct.toast("角色创建成功");
					preDramaVo.isPlayed = 1;
					getDramaOtherInfo();
				} else if ("203".equals(resultVo.resultCode)) {
					currAct.toast(resultVo.resultMessage);
				} else {
					CommLogger.d("-----playRole::" + resultVo.resultMessage);
				}
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}

			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----playRole::" + msg.toString());
				if (loadingDialog != null)
					loadingDialog.dissmis();
			}
		});
	}

	/**
	 * Swaps the grid to a RefreshedGridAdapter built from the fresh drama's role list and status,
	 * so the new role appears without reopening the screen. A failure changes nothing.
	 */
	private void getDramaOtherInfo() {
		ManagerFactory.getUserManager().getDramaOtherInfo(preDramaVo.dramaId, new ICallBack() {

			@Override
			public void onSuccess(Object... msg) {
				DramaVo vo = (DramaVo) msg[1];
				listPlayRoleList = vo.playRoleList;
				gridView.setAdapter(new RefreshedGridAdapter(vo.dramaStatus));
			}

			@Override
			public void onFailed(Object... msg) {

			}
		});
	}

	/**
	 * Shows a cell for each entry of playRoleList plus one trailing add-role image, so the count
	 * is roles + 1, or 1 when there is no list. The image is hidden when the drama's dramaStatus
	 * is 1.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return playRoleList == null ? 1 : playRoleList.size() + 1;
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
			View view;
			// The last position is the add-role image; every other position indexes the role list.
			if (position == getCount() - 1) {
				view = new ImageView(currAct);
				((ImageView) view).setImageResource(R.mipmap.add_role);
				view.setVisibility(preDramaVo.dramaStatus == 1 ? View.GONE : View.VISIBLE);
			} else {
				view = View.inflate(currAct, R.layout.role_info, null);
				ImageView roleIcon = (ImageView) view.findViewById(R.id.iv_role_icon);
				TextView role = (TextView) view.findViewById(R.id.tv_role);
				TextView roleName = (TextView) view.findViewById(R.id.tv_name);
				String headImg = preDramaVo.playRoleList.get(position).playRoleHeadImg;
				if (headImg == null || "".equals(headImg)) {
					roleIcon.setImageResource(R.mipmap.default_img);
				} else {
					ImageLoaderManager.getInstance().displayImage(headImg, roleIcon);
				}
				String roleshow = preDramaVo.playRoleList.get(position).dramaRoleName;
				String rolenameshow = preDramaVo.playRoleList.get(position).playRoleName;
				// Role and player names share five characters. A role name over five is cut to
				// five and the player name is left unset; otherwise the player name gets what
				// remains. For example, role "ab" with player "cdefg" shows "ab" and "cde".
				if (roleshow.length() > 5) {
					String str = roleshow.substring(0, 5);
					role.setText(str);
				} else if (roleshow.length() + rolenameshow.length() > 5) {
					role.setText(roleshow);
					String str = rolenameshow.substring(0, 5 - roleshow.length());
					roleName.setText(str);
				} else {
					role.setText(roleshow);
					roleName.setText(rolenameshow);
				}
			}
			return view;
		}
	}

	/**
	 * The share picture is written before the share sheet is pointed at that same file path.
	 */
	private void showShare() {
		OnekeyShare oks = new OnekeyShare();
		oks.disableSSOWhenAuthorize();

		oks.setTitle(currAct.getString(R.string.share));
		oks.setText("洛阳亲友如相问，就说我在语C圈。");
		saveSharePic();
		oks.setImagePath("/sdcard/ic_launcher.png");
		oks.setUrl("http://app.example");
		oks.show(currAct);

	}

	/**
	 * Decodes a bundled drawable and writes it as a PNG at quality 100 to the path that showShare
	 * passes on; errors are printed and the share still goes ahead.
	 */
	private void saveSharePic() {
		Bitmap bmp = BitmapFactory.decodeResource(currAct.getResources(), R.drawable.image);
		File MyDir = new File("/sdcard/Images/");
		MyDir.mkdirs();
		String fname = "/sdcard/ic_launcher.png";
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(fname);
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// the stream stays null when the file could not be opened
			if (out != null) {
				try {
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Same cells as GridAdapter, but it reads listPlayRoleList and takes dramaStatus from the
	 * refreshed drama instead of preDramaVo.
	 */
	class RefreshedGridAdapter extends BaseAdapter {

		/**
		 * Status of the refreshed drama; a value of 1 hides the add-role image.
		 */
		private int dramaStatus;

		public RefreshedGridAdapter(int dramaStatus) {
			super();
			this.dramaStatus = dramaStatus;
		}

		@Override
		public int getCount() {
			return listPlayRoleList == null ? 1 : listPlayRoleList.size() + 1;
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
			View view;
			if (position == getCount() - 1) {
				view = new ImageView(currAct);
				((ImageView) view).setImageResource(R.mipmap.add_role);
				view.setVisibility(dramaStatus == 1 ? View.GONE : View.VISIBLE);
			} else {
				view = View.inflate(currAct, R.layout.role_info, null);
				ImageView roleIcon = (ImageView) view.findViewById(R.id.iv_role_icon);
				TextView role = (TextView) view.findViewById(R.id.tv_role);
				TextView roleName = (TextView) view.findViewById(R.id.tv_name);
				String headImg = listPlayRoleList.get(position).playRoleHeadImg;
				if (headImg == null || "".equals(headImg)) {
					roleIcon.setImageResource(R.mipmap.default_img);
				} else {
					ImageLoaderManager.getInstance().displayImage(headImg, roleIcon);
				}
				String roleshow = listPlayRoleList.get(position).dramaRoleName;
				String rolenameshow = listPlayRoleList.get(position).playRoleName;
				Log.i("rolenameshow", rolenameshow);
				// Same five-character split as in GridAdapter.
				if (roleshow.length() > 5) {
					String str = roleshow.substring(0, 5);
					role.setText(str);
				} else if (roleshow.length() + rolenameshow.length() > 5) {
					role.setText(roleshow);
					String str = rolenameshow.substring(0, 5 - roleshow.length());
					roleName.setText(str);
				} else {
					role.setText(roleshow);
					roleName.setText(rolenameshow);
				}
			}
			return view;
		}
	}
}
