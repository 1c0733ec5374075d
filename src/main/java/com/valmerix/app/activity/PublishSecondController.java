/*
 * Runs the second step of publishing a drama, or of editing one when the intent carries a
 * "DramaVo" extra: the user picks role attributes in a grid, fills in role rows and enters a rule
 * text. Edit mode first loads the attribute options, then marks the drama's saved attributes and
 * fills the role rows. The right text button validates the input, fetches an upload token, uploads
 * the cover image from the previous screen's dramaVo if there is one, then sends dramaVo to
 * updateDrama or publishDrama. isPublishing blocks a second submit until the token, upload or save
 * request fails. unCloseSwipeViews tracks which role rows are swiped open, so opening one closes
 * the others.
 */
package com.valmerix.app.activity;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.ResultVo;
import com.peldezo.model.vo.RoleAttributesVo;
import com.peldezo.model.vo.RoleInfoVo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.view.AddSettingItemDialog;
import com.valmerix.app.view.MyGridView;
import com.valmerix.app.view.SwipeView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发布剧界面2
 */
public class PublishSecondController extends AppController {
	/**
	 * Shows one cell per itemList entry plus a trailing add cell, all built by GridAdapter.
	 */
	private MyGridView gridView;
	private GridAdapter adapter;
	/**
	 * Attribute options from getRoleAttrList, where isSelected marks the chosen ones; null until
	 * that request succeeds, so the grid shows no cells before then.
	 */
	private List<RoleAttributesVo> itemList;

	View roleLayout;
	/**
	 * Holds the role rows in order. Each child is a SwipeView whose child 1 is its delete control.
	 * Child 0 comes from the layout and cannot be deleted.
	 */
	private LinearLayout settingRoles;
	private ImageView addRole;
	private EditText theaterRule;

	private DramaVo dramaVo;// 上一个界面传值过来的dramaVo
	private DramaVo editDramaVo;// 进行修改剧时传值dramaVo
	private boolean isPublishing = false;// 发布中标记
	/**
	 * Role rows that are open or being swiped. It is cleared after a delete and rebuilt as rows
	 * open again.
	 */
	public List<SwipeView> unCloseSwipeViews;

	public PublishSecondController(BaseActivity act) {
		super(act);
	}

	@Override
	protected void initView() {
		super.initView();
		// A non-null value switches the screen to edit mode. The values being published come from
		// the separate "DRAMAVO" extra read in initItemData.
		editDramaVo = (DramaVo) currAct.getIntent().getSerializableExtra(
				"DramaVo");// 进行修改剧时传进来的dramaVo

		leftBack.setText(currAct.getString(R.string.previous));
		tvTitle.setVisibility(View.GONE);
		rightText.setVisibility(View.VISIBLE);

		gridView = (MyGridView) currAct.findViewById(R.id.gv_setting_items);
		settingRoles = (LinearLayout) currAct
				.findViewById(R.id.ll_setting_roles);
		addRole = (ImageView) currAct.findViewById(R.id.iv_add_role);
		theaterRule = (EditText) currAct.findViewById(R.id.et_theater_rule);

		initItemData();// 获取角色属性列表
		// getDramaAttrList reads itemList and calls adapter, and both are set only when the
		// getRoleAttrList request from initItemData succeeds, so it is called from there.
		if (editDramaVo != null) {// 修改状态
			rightText.setText("保存");
			theaterRule.setText(editDramaVo.dramaRule);// 给剧规则赋值
			// Started without waiting for the attribute request, and it touches only the role
			// rows, so the two requests do not depend on each other.
			getDramaRoleList();// 获取剧角色列表
		} else {// 新增状态
			rightText.setText(currAct.getString(R.string.publish));
		}
	}

	// 获取剧角色列表
	private void getDramaRoleList() {
		ManagerFactory.getUserManager().getDramaRoleList(editDramaVo.dramaId,
				new ICallBack() {

					@Override
					public void onSuccess(Object... msg) {
						// Callers pass the ResultVo in msg[0] and the payload in msg[1]; every
						// callback in this class reads them this way.
						ResultVo resultVo = (ResultVo) msg[0];
						if (resultVo.success) {
							List<RoleInfoVo> roleList = (List<RoleInfoVo>) msg[1];
							Log.i("getAttrList", roleList.size() + "");
							((EditText) (currAct
									.findViewById(R.id.et_role_name)))
									.setText(roleList.get(0).roleName);
							((EditText) (currAct
									.findViewById(R.id.et_role_number)))
									.setText(roleList.get(0).roleCount + "");
							((EditText) (currAct
									.findViewById(R.id.et_role_background)))
									.setText(roleList.get(0).roleRemark);
							// The loop starts at 1 because row 0 is already in the layout and was
							// filled above. Each addRoleLayout appends child i, so child i matches
							// roleList i. Inside each SwipeView, child 0 is a LinearLayout
							// holding the name, count and remark fields at indexes 0, 1 and 2.
							for (int i = 1; i < roleList.size(); i++) {
								// This also registers swipe and delete listeners again for every
								// row, so the new row i is wired before its fields are filled.
								addRoleLayout();
								((EditText) (((LinearLayout) (((SwipeView) (settingRoles
										.getChildAt(i))).getChildAt(0)))
										.getChildAt(0)))
										.setText(roleList.get(i).roleName);
								((EditText) (((LinearLayout) (((SwipeView) (settingRoles
										.getChildAt(i))).getChildAt(0)))
										.getChildAt(1)))
										.setText(roleList.get(i).roleCount + "");
								((EditText) (((LinearLayout) (((SwipeView) (settingRoles
										.getChildAt(i))).getChildAt(0)))
										.getChildAt(2)))
										.setText(roleList.get(i).roleRemark);
							}
						} else {
							CommLogger.d("-----getDramaAttrList::"
									+ resultVo.resultMessage);
						}
					}

					@Override
					public void onFailed(Object... msg) {
						CommLogger.d("-----getDramaAttrList::" + msg.toString());
						// A failed request only dismisses the dialog; the rows keep whatever they
						// already hold.
						if (loadingDialog != null) {
							loadingDialog.dissmis();
						}
					}

				});
	}

	private void initItemData() {
		dramaVo = (DramaVo) currAct.getIntent().getSerializableExtra("DRAMAVO");
		unCloseSwipeViews = new ArrayList<SwipeView>();

		// Dismissed by this request's callbacks. In edit mode getDramaAttrList dismisses it a
		// second time.
		loadingDialog.show(R.string.loadding);
		// Id 0 asks for the options of a new drama; in edit mode the drama's id is sent.
		int id = 0;
		if (editDramaVo != null) {
			id = editDramaVo.dramaId;
		}
		ManagerFactory.getUserManager().getRoleAttrList(id, new ICallBack() {

			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {

					itemList = (List<RoleAttributesVo>) msg[1];
					// Item 0 is always selected, and a click on grid position 0 does nothing, so
					// the attribute list sent on save has at least this entry.
					itemList.get(0).isSelected = true;
					adapter = new GridAdapter();
					gridView.setAdapter(adapter);
					if (editDramaVo != null) {
						// Chained here so that itemList and adapter exist before the saved
						// attributes are matched against them.
						getDramaAttrList();
					}
				} else {
					CommLogger.d("-----getRoleAttrList::"
							+ resultVo.resultMessage);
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

	// 获取剧属性
	private void getDramaAttrList() {

		ManagerFactory.getUserManager().getDramaAttrList(editDramaVo.dramaId,
				new ICallBack() {

					@Override
					public void onSuccess(Object... msg) {
						ResultVo resultVo = (ResultVo) msg[0];
						if (resultVo.success) {
							List<RoleAttributesVo> attrList = (List<RoleAttributesVo>) msg[1];
							Log.i("getAttrList", attrList + "");
							for (int i = 0; i < attrList.size(); i++) {
								// The itemList entry with the same attrId is selected. attrType 0
								// marks the attribute as already saved with the drama.
								for (RoleAttributesVo item : itemList) {
									if (item.attrId == attrList.get(i).attrId) {
										item.isSelected = true;
										// updateDrama later sends the entries still at -1 as 1;
										// entries matched here stay 0.
										item.attrType = 0;// 设置是否为新添加
									}
								}
								if (attrList.get(i).attrId > 100) {
									getNewTextView().setText(
											attrList.get(i).attrName);
								}
								adapter.notifyDataSetChanged();
							}

						} else {
							CommLogger.d("-----getDramaAttrList::"
									+ resultVo.resultMessage);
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

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);

		// The new row's delete control works, but row 0 can never be removed.
		if (v.getId() == R.id.iv_add_role) {// add a role
			addRoleLayout();
		} else if (v.getId() == R.id.tv_right_text) {// 保存
			checkData();
		}
	}

	private void checkData() {
		// role settings
		String dramaRule = theaterRule.getText().toString().trim();
		// 验证
		if (getSettingRoles().size() == 0) {
			return;
		}
		if (TextUtils.isEmpty(dramaRule)) {
			currAct.toast("请输入剧规则");
			return;
		}
		// Checked after validation, so a repeated tap with bad input still shows the validation
		// toasts.
		if (isPublishing) {
			currAct.toast("正在发布中，请稍后");
		} else {
			isPublishing = true;
			currAct.toast("发布中，请稍后");
			getUploadToken(dramaRule);
		}
	}

	// getUploadToken + 剧照上传
	private void getUploadToken(final String dramaRule) {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().getUploadToken(new ICallBack() {

			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo) msg[0];
				if (resultVo.success) {
					String token = (String) msg[1];
					// dramaHeadImg is a local file path chosen on the previous screen, or null
					// when no new cover was picked.
					uploadImage(token, dramaVo.dramaHeadImg, dramaRule);// 开始上传图片
					currAct.toast("发布中，请稍后");
				} else {
					CommLogger.d("-----getUploadToken::"
							+ resultVo.resultMessage);
					currAct.toast("服务器连接失败");
					isPublishing = false;
				}

				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}

			}

			@Override
			public void onFailed(Object... msg) {
				currAct.toast("服务器连接失败");
				isPublishing = false;
				CommLogger.d("-----getUploadToken::" + msg.toString());
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
		});
	}

	// 图片上传
	private void uploadImage(String token, String imgUri, final String dramaRule) {
		// Editing without a newly picked cover keeps the drama's existing cover: nothing is
		// uploaded.
		if (imgUri == null) {
			saveDrama(editDramaVo.dramaHeadImg, dramaRule);
			return;
		}

		loadingDialog.show(R.string.loadding);

		// The image path comes from the previous screen's dramaVo. No key is sent, so the upload
		// service picks a unique one and a cover of the same file name does not replace it.
		File file = new File(imgUri);

		UploadManager uploadManager = new UploadManager();

		// Sends no key and no extra options; complete then receives the key under which the
		// service stored the file.
		uploadManager.put(file, null, token,
				new UpCompletionHandler() {

					@Override
					public void complete(String key, ResponseInfo info,
							JSONObject response) {

						// A null error means the upload succeeded. The returned key is appended to
						// the image host prefix to give the stored cover URL.
						if (info.error == null) {
							saveDrama("http://images.drama.example/" + key, dramaRule);

						} else {
							isPublishing = false;
							currAct.toast("图片上传失败,请重试！");
							CommLogger.d("图片上传失败：：" + info.error);
							if (loadingDialog != null) {
								loadingDialog.dissmis();
							}
						}

					}

				}, null);

	}

	// 保存剧：修改或发布
	private void saveDrama(String dramaHeadImg, String dramaRule) {
		// The roles and attributes are read from the screen again here, after the upload, so edits
		// made during the upload are also sent.
		dramaVo.dramaHeadImg = dramaHeadImg;
		dramaVo.dramaRule = dramaRule;
		dramaVo.roleList = getSettingRoles();
		dramaVo.attrList = getAttrList(true);

		if (editDramaVo != null) {
			updateDrama();
		} else {
			publishDrama();
		}
	}

	// 进行修改剧create+attr
	private void updateDrama() {

		// The request is keyed by the edited drama's id, not by anything in the previous screen's
		// dramaVo.
		dramaVo.dramaId = editDramaVo.dramaId;
		for (int j = 0; j < dramaVo.attrList.size(); j++) {
			// Example: if the options were loaded with attrType -1, an attribute saved before is 0
			// after getDramaAttrList, while a newly picked one goes from -1 to 1.
			if (dramaVo.attrList.get(j).attrType == -1) {// 属性为新添加
				dramaVo.attrList.get(j).attrType = 1;
			}
		}
		ManagerFactory.getUserManager().updateDrama(dramaVo,
				new ICallBack() {

					@Override
					public void onSuccess(Object... msg) {
						ResultVo resultVo = (ResultVo) msg[0];
						if (resultVo.success) {
							currAct.toast("修改成功");
							Intent intent = new Intent(currAct,
									DramaActivity.class);
							// The saved values go to DramaActivity under the same "DRAMAVO" key
							// that this screen reads.
							intent.putExtra("DRAMAVO", dramaVo);
							currAct.startDataActivity(intent);
						} else {
							isPublishing = false;
							currAct.toast("修改失败");
							CommLogger.d("-----publishDrama::"
									+ resultVo.resultMessage);
						}
						if (loadingDialog != null) {
							loadingDialog.dissmis();
						}

					}

					@Override
					public void onFailed(Object... msg) {
						currAct.toast("修改失败");
						isPublishing = false;
						CommLogger.d("-----publishDrama::" + msg.toString());
						if (loadingDialog != null) {
							loadingDialog.dissmis();
						}
					}
				});

	}

	// publish a dramaVo to server
	private void publishDrama() {
		loadingDialog.show(R.string.loadding);
		ManagerFactory.getUserManager().publishDrama(dramaVo,
				new ICallBack() {

					@Override
					public void onSuccess(Object... msg) {
						ResultVo resultVo = (ResultVo) msg[0];
						if (resultVo.success) {
							currAct.toast("发布成功");
							// isPublishing stays true after success, so the button cannot publish
							// again from this screen.
							currAct.startDataActivity(HomeFragActivity.class);
						} else {
							isPublishing = false;
							currAct.toast("发布失败");
							CommLogger.d("-----publishDrama::"
									+ resultVo.resultMessage);
						}
						if (loadingDialog != null) {
							loadingDialog.dissmis();
						}

					}

					@Override
					public void onFailed(Object... msg) {
						currAct.toast("发布失败");
						isPublishing = false;
						CommLogger.d("-----publishDrama::" + msg.toString());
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
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// Item 0 is ignored, which keeps it always selected.
				if (position == 0) {// 角色
				} else if (position == adapter.getCount() - 1) {// +
					// The limit counts every selected attribute, item 0 included. Example: with 8
					// selected the toast shows and no dialog opens; with 7 the dialog opens, and
					// the added item makes 8.
					if (getAttrList(false) != null
							&& getAttrList(false).size() >= 8) {
						currAct.toast("最多8个角色设定项");
					} else {
						// show a dialog to add a setting item
						AddSettingItemDialog dialog = new AddSettingItemDialog(
								currAct);
						dialog.show();
						dialog.setOnAddClickListener(new AddSettingItemDialog.OnAddClickListener() {

							@Override
							public void onAddClick(String name) {
								saveAttr(name);
							}

						});
					}
				} else {
					// Only selecting is limited; a selected item can always be deselected.
					if (itemList.get(position).isSelected == false) {
						if (getAttrList(false) != null
								&& getAttrList(false).size() >= 8) {
							currAct.toast("最多8个角色设定项");
							return;
						}
					}
					// update grid view list
					itemList.get(position).isSelected = !itemList
							.get(position).isSelected;
					adapter.notifyDataSetChanged();
				}

			}
		});
	}

	// save a custom setting item
	private void saveAttr(final String attrName) {
		loadingDialog.show(R.string.loadding);
		// On success the attribute also exists on the server, so it is added to the grid already
		// selected.
		ManagerFactory.getUserManager().saveRoleAttr(0, attrName, 0,
				new ICallBack() {

					@Override
					public void onSuccess(Object... msg) {
						ResultVo resultVo = (ResultVo) msg[0];
						if (resultVo.success) {
							// The new item gets the server's id and attrType 1, like the entries
							// that updateDrama turns from -1 into 1.
							int attrId = (Integer) msg[1];
							RoleAttributesVo vo = new RoleAttributesVo();
							vo.attrId = attrId;
							vo.attrName = attrName;
							vo.attrType = 1;
							vo.attrFillType = 0;
							vo.isSelected = true;
							itemList.add(vo);
							adapter.notifyDataSetChanged();
						} else {
							CommLogger.d("-----saveRoleAttr::"
									+ resultVo.resultMessage);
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
	 * Reports one more cell than itemList has. Example: 5 attributes give 6 cells, and position 5
	 * draws the add button.
	 */
	class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList == null ? 0 : itemList.size() + 1;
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
			// A new TextView is built on every call; convertView is not used.
			TextView view = getNewTextView();
			// The last cell shows only the add image and has no text.
			if (position == getCount() - 1) {
				view.setText("");// 添加属性
				view.setBackgroundResource(R.mipmap.btn_add_role);
			} else {
				view.setText(itemList.get(position).attrName);
				view.setBackgroundResource(itemList.get(position).isSelected ? R.drawable.channel_btn_selected_shape
						: R.drawable.channel_btn_normal_shape);
				view.setTextColor(itemList.get(position).isSelected ? Color.WHITE
						: Color.BLACK);
			}

			return view;
		}
	}

	// get setting roles
	private List<RoleInfoVo> getSettingRoles() {
		List<RoleInfoVo> list = new ArrayList<RoleInfoVo>();
		// Rows are read in layout order, so roleList follows the order shown on screen.
		for (int i = 0; i < settingRoles.getChildCount(); i++) {
			if (getRoleInfo(settingRoles.getChildAt(i)) != null) {
				Log.i("roleCount",
						getRoleInfo(settingRoles.getChildAt(i)) + "");
				list.add(getRoleInfo(settingRoles.getChildAt(i)));
			} else {
				// One incomplete row stops the publish; none is dropped.
				return new ArrayList<RoleInfoVo>();
			}
		}
		return list;
	}

	// get one roleInfo
	private RoleInfoVo getRoleInfo(View view) {
		RoleInfoVo vo = new RoleInfoVo();
		// role name
		String roleName = ((EditText) view.findViewById(R.id.et_role_name))
				.getText().toString().trim();
		// role count
		String roleCount = ((EditText) view.findViewById(R.id.et_role_number))
				.getText().toString().trim();
		// role background
		String roleBg = ((EditText) view
				.findViewById(R.id.et_role_background)).getText().toString()
				.trim();

		// The name must not be empty and the count must parse to an integer above 0. Example: a
		// count of "0" shows the toast and gives null; an empty background is accepted.
		if (TextUtils.isEmpty(roleName) || TextUtils.isEmpty(roleCount)
				|| Integer.parseInt(roleCount) <= 0) {
			currAct.toast("请完善角色信息");
			vo = null;
		} else {
			vo.roleName = roleName;
			vo.roleCount = Integer.parseInt(roleCount);
			vo.roleRemark = roleBg;
		}

		return vo;
	}

	// get selected attributes
	private List<RoleAttributesVo> getAttrList(boolean show) {
		List<RoleAttributesVo> list = new ArrayList<RoleAttributesVo>();
		for (RoleAttributesVo vo : itemList) {
			if (vo.isSelected) {
				list.add(vo);
			}
		}
		if (show && list.size() == 0) {// 如果剧设定项为0
			currAct.toast("请选择角色设定项");
			list = null;
		}
		return list;
	}

	// add a roleLayout
	private void addRoleLayout() {
		// The inflated root must be a SwipeView, because initSwipeView and getDramaRoleList cast
		// each child to one.
		View roleLayout = View.inflate(currAct, R.layout.setting_role_layout,
				null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// Gives a 10dp gap above each added row; row 0 keeps the spacing from its layout.
		params.topMargin = CommUtils.dp2px(currAct, 10);
		settingRoles.addView(roleLayout, params);
		initSwipeView();
	}

	// 初始化所有SwipeView的监听
	private void initSwipeView() {
		// Each row's listeners hold its index, so all rows are registered again after a row is
		// added or removed.
		for (int i = 0; i < settingRoles.getChildCount(); i++) {
			final SwipeView swipeView = (SwipeView) settingRoles.getChildAt(i);
			initEvent(swipeView, i);
		}
	}

	// 初始化SwipeView事件
	private void initEvent(final SwipeView swipeView, final int position) {
		swipeView
				.setOnSwipeStatusChangeListener(new SwipeView.OnSwipeStatusChangeListener() {

					@Override
					public void onOpen(SwipeView openSwipeView) {// 打开时
						for (int i = 0; i < unCloseSwipeViews.size(); i++) {
							if (unCloseSwipeViews.get(i) != openSwipeView) {
								unCloseSwipeViews.get(i).close();// 先关闭上一个打开的item
							}
						}

						if (!unCloseSwipeViews.contains(openSwipeView)) {
							unCloseSwipeViews.add(openSwipeView);
						}
					}

					@Override
					public void onClose(SwipeView closeSwipeView) {// 关闭时
						unCloseSwipeViews.remove(closeSwipeView);
					}

					@Override
					public void onSwiping(SwipeView swipingSwipeView) {
						// Closes every tracked row, then tracks the one being swiped.
						closeAllLayout();
						if (!unCloseSwipeViews.contains(swipingSwipeView)) {
							unCloseSwipeViews.add(swipingSwipeView);
						}
					}
				});

		// Child 1 is the control revealed behind the row when it is swiped open.
		swipeView.getChildAt(1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Example: with rows 0, 1 and 2, deleting row 1 moves the old row 2 to index 1.
				// initSwipeView then gives it listeners with position 1, so a later delete removes
				// the correct child.
				if (position != 0) {// 第一个角色不可删除
					swipeView.fastClose();// 关闭已经打开的item
					settingRoles.removeViewAt(position);// 移除指定索引处item
					unCloseSwipeViews.clear();// 初始化所有打开item容器
					initSwipeView();// 重新初始化所有item的监听
				}

			}
		});
	}

	// 关闭已经打开的所有item
	private void closeAllLayout() {
		// Rows are closed but stay in the list; each leaves it through its onClose callback.
		for (int i = 0; i < unCloseSwipeViews.size(); i++) {
			unCloseSwipeViews.get(i).close();
		}
	}

	// 获取新的角色属性 item 布局
	private TextView getNewTextView() {
		// Fixed at 60 by 25 dp with centered 12sp text. getView replaces the background when an
		// attribute is selected.
		TextView view = new TextView(currAct);
		view.setHeight(CommUtils.dp2px(currAct, 25));
		view.setWidth(CommUtils.dp2px(currAct, 60));
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundResource(R.drawable.channel_btn_normal_shape);
		return view;
	}
}
