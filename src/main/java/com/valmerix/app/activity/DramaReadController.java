/*
 * Shows a drama's chat records page by page in a list, and handles the taps for word-count
 * details, writing a review, collecting and sharing. initView reads the drama id, name and
 * collected flag from the launching intent and requests page 1. The scroll listener asks for later
 * pages when the last row is visible. pageNo, hasMore and isLoadingMore are shared between that
 * listener and requestData's callbacks. Each page is appended into chatHistoryVolist, and the
 * adapter holds that same list. isCollected changes only on a successful server reply, and it
 * decides whether the like button collects or cancels.
 */
package com.valmerix.app.activity;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ChatHistoryVo;
import com.peldezo.model.vo.CommentVo;
import com.peldezo.model.vo.ResultVo;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.adapter.DramaReadAdapter;
import com.valmerix.app.view.ShareDramaView;
import com.valmerix.app.view.WriteReviewDialog;

import java.util.List;

/**
 * 剧本阅读Controller类
 *
 */
public class DramaReadController extends AppController {
	
	/** 记录当前页码数*/
	private int pageNo;
	/** 是否有更多数据*/
	private boolean hasMore;
	/** 是否正在加载下一页*/
	private boolean isLoadingMore;
	/** 全角色剧本列表数据*/
	private List<ChatHistoryVo> chatHistoryVolist;
	/** 剧本ID*/
	private int dramaId;
	/** 剧本名称*/
	private String dramaName;
	/** 是否是收藏*/
	private int isCollected;
	/** 剧本聊天记录适配器*/
	private DramaReadAdapter dramaReadAdapter;
	/** 剧本列表*/
	private ListView lv_drama;
	/** 当剧本列表没有数据时，显示的提示文字*/
	private TextView tv_none;

	/**
	 * 获取到页面聊天记录数据
	 */
	private static final int SET_ADAPTER_DATA = 110;
	

	public DramaReadController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		lv_drama = (ListView) currAct.findViewById(R.id.lv_drama);
		tv_none = (TextView) currAct.findViewById(R.id.tv_none);
		
		/** 获取传入的参数*/
		dramaId = currAct.getIntent().getIntExtra("dramaId", 0);
		dramaName = currAct.getIntent().getStringExtra("dramaName");
		isCollected = currAct.getIntent().getIntExtra("isCollected", 0);
		
		tvTitle.setText(dramaName);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("字数详情");
		
		// Pages are numbered from 1. The scroll listener raises pageNo before each later request.
		pageNo = 1;
		requestData();
	}
	
	private void requestData() {
		// Both callbacks clear isLoadingMore, which lets the scroll listener ask for another page.
		// If a later page is refused or fails, they also undo the page increment so the same page
		// is asked for again.
		ManagerFactory.getUserManager().getMainGroupRecord(dramaId, pageNo,  new ICallBack() {
			
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if(resultVo.success) {
					// Later pages are appended to the records already shown.
					if(chatHistoryVolist != null && chatHistoryVolist.size() > 0) {
						chatHistoryVolist.addAll((List<ChatHistoryVo>) msg[1]);
					} else {
						// On the first non-empty reply, the reply's own list object becomes
						// chatHistoryVolist, and later pages are added into that object.
						chatHistoryVolist = (List<ChatHistoryVo>) msg[1];
					}
					// When the first page is empty, only the placeholder is shown. Because the
					// else branch is skipped, hasMore stays false and scrolling never requests
					// page 2.
					if(chatHistoryVolist.size() == 0) {
						tv_none.setVisibility(View.VISIBLE);
						tv_none.setText("暂时没有消息");
					} else {
						Log.i("success", "" + String.valueOf(chatHistoryVolist));
						// The adapter is created only once, on the first non-empty result, and is
						// then reused for every later page.
						if(dramaReadAdapter == null) {
							dramaReadAdapter = new DramaReadAdapter(currAct, mainHandler);
							lv_drama.setAdapter(dramaReadAdapter);
						}
						// hasMore turns false as soon as a page comes back empty. For example, if
						// page 3 returns no records, reaching the end no longer requests page 4. A
						// short but non-empty page still counts as more.
						hasMore = !(((List<ChatHistoryVo>) msg[1]).size() == 0);
						// The adapter gets the accumulated list by reference, so notifying it is
						// enough to show the appended rows.
						dramaReadAdapter.data = chatHistoryVolist;
						dramaReadAdapter.notifyDataSetChanged();
					}

				} else {
					CommLogger.d("-----getMainGroupRecord::" + resultVo.resultMessage);
					// A refused next page is asked for again on the next scroll.
					if(isLoadingMore) {
						// Example: scrolling raised pageNo from 2 to 3, and the server refused
						// page 3. pageNo goes back to 2, so the next scroll asks for page 3 again.
						pageNo--;
					}
				}
				
				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
				isLoadingMore = false;
			}
			
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getMainGroupRecord::" + msg.toString());
				
				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
				if(isLoadingMore) {
					pageNo--;
				}
				isLoadingMore = false;
			}
		});
	}

	@Override
	protected void initEventListener() {
		lv_drama.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Scrolled to the last row while the last page was not empty: ask for the next page.
				if (!isLoadingMore && hasMore && lv_drama.getLastVisiblePosition() == lv_drama.getCount() - 1) {
					// The flag is set before the request so that further scroll-state changes
					// during the wait do not start duplicate requests for the next page.
					isLoadingMore = true;
					pageNo++;
					requestData();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}
	
	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.tv_right_text:
			// tv_right_text is the 字数详情 title-bar text made visible in initView. The detail screen
			// receives only the drama id.
			Intent intent = new Intent(currAct, DramaNumberActivity.class);
			intent.putExtra("dramaId", dramaId);
			currAct.startDataActivity(intent);
			break;
		case R.id.iv_comment:
		case R.id.tv_write_review:
			// Each tap creates a new dialog. Publishing sends the text with comment type 0 and the
			// current drama's id and name as parent.
			final WriteReviewDialog writeReviewDialog = new WriteReviewDialog(currAct);
			writeReviewDialog.show();
			writeReviewDialog.setOnPublishClickLinstener(new WriteReviewDialog.OnPublishClickListener() {
				
				@Override
				public void onPublishClicked(String comment) {
					submitComment(0, comment, dramaId, dramaName);
				}
			});
			break;
		case R.id.iv_like:
			// Only 0 means not collected. Any other value takes the cancel path.
			if(isCollected == 0) {
				collectDrama();
			} else {
				unCollectDrama();
			}
			break;
		case R.id.iv_share:
			new ShareDramaView(currAct).showShare();
			break;
		default:
			break;
		}
	}
	
	/**
	 * 收藏剧本
	 */
	private void collectDrama() {
		// Unlike requestData, collecting shows the loading dialog, and both callbacks dismiss it.
		loadingDialog.show(R.string.loadding);

		ManagerFactory.getUserManager().collectDrama(dramaId, new ICallBack() {
			
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if(resultVo.success) {
					currAct.toast("收藏成功");
					// The flag flips only on success, so after a refusal or a failure the next tap
					// tries to collect again.
					isCollected = 1;
				} else {
					CommLogger.d("-----collectDrama::" + resultVo.resultMessage);
				}
				
				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
				
			}
			
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----collectDrama::" + msg.toString());

				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
		});
	}
	
	/**
	 * 取消收藏剧本
	 */
	private void unCollectDrama() {
		loadingDialog.show(R.string.loadding);

		ManagerFactory.getUserManager().cancelCollection(dramaId, new ICallBack() {
			
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if(resultVo.success) {
					currAct.toast("取消收藏成功");
					// As with collecting, the flag is reset only on success, so a failed cancel is
					// retried on the next tap.
					isCollected = 0;
				} else {
					CommLogger.d("-----cancelCollection::" + resultVo.resultMessage);
				}

				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
				
			}
			
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----cancelCollection::" + msg.toString());

				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}		
			}
		});
	}
	
	/**
	 * 发布评论
	 * @param commentType    评论类型0:群聊天,1:剧本模式
	 * @param content    评论内容
	 * @param parentId   当评论为群聊天时，传群ID;当为剧本模式时，为剧本ID
	 * @param parentName当评论为群聊天时，传群名称;当为剧本模式时，为剧本名称
	 */
	private void submitComment(int commentType, String content, int parentId, String parentName) {
		// The sender fields come from the stored userId, userName and userHeadImg preferences.
		// dramaId is always the current drama, whatever parentId is passed.
		CommentVo vo = new CommentVo();
		vo.dramaId = dramaId;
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
				if(resultVo.success) {
					currAct.toast("评论成功");
				} else {
					CommLogger.d("-----saveComment::" + resultVo.resultMessage);
				}
				
				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}		
			}
			
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----saveComment::" + msg.toString());

				if(loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
		});
	}

}
