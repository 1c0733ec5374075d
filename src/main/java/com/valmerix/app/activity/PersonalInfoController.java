/*
 * Shows and edits the user's profile as kept in preferences. initView fills name, id, sign, gender
 * and head image, and it runs again on every onResume, so changes made on the name, number and
 * sign screens appear on return. Gender is chosen in a bottom dialog, saved through the user
 * manager, then cached and redisplayed. A new head image passes through a chain: onActivityResult
 * stores the picked path in the static imgUri, getUploadToken fetches a token, uploadImage sends
 * the file, and savePersonalImg saves the resulting URL on the server and in preferences.
 */
package com.valmerix.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peldezo.common.base.BaseActivity;
import com.peldezo.common.manager.ICallBack;
import com.peldezo.common.network.ImageLoaderManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.manager.ManagerFactory;
import com.peldezo.model.vo.ResultVo;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.valmerix.app.AppController;
import com.valmerix.app.R;
import com.valmerix.app.view.SelectImageDialog;

import java.io.File;

import org.json.JSONObject;

public class PersonalInfoController extends AppController{
	private TextView tvName, tvId, tvSign, tvSex;
	private  ImageView ivHead ;
	private SelectImageDialog headImageDialog;

	/**
	 * Null until the first pick with a non-null result; later picks overwrite it, and nothing here
	 * clears it. Being static, it outlives this controller and is what getHeadJpg reads.
	 */
	private static String imgUri;

	public PersonalInfoController(BaseActivity act) {
		super(act);
	}
	
	@Override
	protected void initView() {
		super.initView();

		leftBack.setText(currAct.getString(R.string.wo));
		tvTitle.setText(currAct.getString(R.string.personal_info));

		tvName = (TextView) currAct.findViewById(R.id.tv_personal_info_name);
		tvId = (TextView) currAct.findViewById(R.id.tv_personal_info_id);
		tvSign = (TextView) currAct.findViewById(R.id.tv_personal_info_sign);
		tvSex = (TextView) currAct.findViewById(R.id.tv_personal_info_sex);
		ivHead = (ImageView) currAct.findViewById(R.id.ci_personal_info_picture);

		tvName.setText(CommUtils.getPreference("userName"));
		tvId.setText(CommUtils.getPreference("ycNo"));
		tvSign.setText(CommUtils.getPreference("userSign"));

		// A stored 0 shows the male label and any other value the female one, matching
		// savePersonalInfo(0) for male and savePersonalInfo(1) for female.
		tvSex.setText(CommUtils.getPreferenceInt("userGender") == 0 ? "男":"女");
		String headImg = CommUtils.getPreference("userHeadImg");
		// A missing or empty URL falls back to the bundled default image.
		if(headImg != null && !"".equals(headImg)){
			ImageLoaderManager.getInstance().displayImage(headImg,ivHead);
		}else {
			ivHead.setImageResource(R.mipmap.default_img);
		}

		// Runs last, so a decodable local pick replaces the default image set just above.
		initHeadImage();
	}

	private void initHeadImage() {
		if (imgUri != null) {

		// decodeFile returns null for a missing or undecodable file, and then the current image is
		// kept.
		Bitmap bitmap = BitmapFactory.decodeFile(imgUri);
			if(bitmap != null){
				ivHead.setImageBitmap(bitmap);
			}
		}
	}

	/**
	 * Lets other screens show the same picked image. MATRIX scale type with no matrix set draws
	 * the bitmap at its own size from the top-left. Nothing changes when no pick has happened or
	 * the file cannot be decoded.
	 */
	public static void getHeadJpg(ImageView imageView) {
		if (imgUri != null) {
			Bitmap bitmap = BitmapFactory.decodeFile(imgUri);
			if(bitmap != null){
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageView.setImageBitmap(bitmap);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		// Reruns the whole initView, so the view lookups and title setup repeat on each resume,
		// not just the text refresh.
		initView();
	}
		
	private void showSetSexDialog() {
		View view = LayoutInflater.from(currAct).inflate(R.layout.wo_personal_sex_dialog, null);
		final Dialog dialog = new Dialog(currAct, R.style.common_dialog);
		dialog.setContentView(view);
		dialog.show();

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_personal_sex_male:
					// Male is sent as 0 and female as 1. The dialog closes at once, before the
					// server replies.
					savePersonalInfo(0);
					dialog.cancel();
					break;
				case R.id.rl_personal_sex_female:
					savePersonalInfo(1);
					dialog.cancel();
					break;
				case R.id.btn_sex_cancel:
					dialog.cancel();
					break;
				default:
					break;
				}
			}
		};
		
		RelativeLayout rlMale = (RelativeLayout) view.findViewById(R.id.rl_personal_sex_male);
		RelativeLayout rlFemale = (RelativeLayout) view.findViewById(R.id.rl_personal_sex_female);
		Button btnCancel = (Button) view.findViewById(R.id.btn_sex_cancel);
		
		rlMale.setOnClickListener(listener);
		rlFemale.setOnClickListener(listener);
		btnCancel.setOnClickListener(listener);

		// Clearing the decor padding and setting full width with bottom gravity makes the dialog
		// span the screen along its bottom edge.
		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		window.setAttributes(params);
	}

	// 保存用户修改的资料
	private void savePersonalInfo(final int gender){
		// The gender goes to the server as a string. Only a success result caches the int and
		// reruns initView so the label updates; a rejected or failed save leaves the old label.
		ManagerFactory.getUserManager().saveUserInfo("userGender", "" + gender, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo)msg[0];
				if(resultVo.success){
					CommLogger.d("-----saveUserInfo::保存成功");
					CommUtils.savePreference("userGender", gender);
					initView();
				}else{
					CommLogger.d("-----saveUserInfo::" + resultVo.resultMessage);
				}
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
			// 失败的话
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----saveUserInfo::"+msg.toString());
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
		});
	}

	// 弹出头像框
	private void showPictureDialog() {

		View view = LayoutInflater.from(currAct).inflate(R.layout.image_picture_dialog, null);
		final Dialog dialog = new Dialog(currAct,R.style.common_dialog);

		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.iv_picture_dialog:
						dialog.cancel();
						break;
					default:
						break;
				}
			}
		};
		// Shows the stored remote head image, not a freshly picked local file, with the same
		// default-image fallback as initView. Tapping the image closes the dialog.
		ImageView ivPicture = (ImageView)view.findViewById(R.id.iv_picture_dialog);
		String headImg = CommUtils.getPreference("userHeadImg");
		if(headImg != null && !"".equals(headImg)){
			ImageLoaderManager.getInstance().displayImage(headImg,ivPicture);
		}else{
			ivPicture.setImageResource(R.mipmap.default_img);
		}
		dialog.setContentView(view);
		dialog.show();

		ivPicture.setOnClickListener(listener);

		Window window = dialog.getWindow();
		window.getDecorView().setPadding(0, 0, 0, 0);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		// Centred and full width, unlike the bottom-anchored gender dialog.
		params.gravity = Gravity.CENTER;
		window.setAttributes(params);
	}

	@Override
	protected void initEventListener() {
				
	}

	@Override
	public void onViewClick(View v) {
		super.onViewClick(v);
		switch (v.getId()) {
		case R.id.rl_personal_info_picture :
			 showHeadImageDialog();
			break;
		case R.id.ci_personal_info_picture:
			showPictureDialog();
			break;
		case R.id.rl_personal_info_name:
			currAct.startDataActivity(PersonalNameActivity.class);
			break;
		case R.id.rl_personal_info_id:
			// The number screen opens only while isUpdateYc is not 1; once it is 1, taps on the id
			// row do nothing.
			if(1 != CommUtils.getPreferenceInt("isUpdateYc")){
				currAct.startDataActivity(PersonalNumberActivity.class);
			}
			break;
		case R.id.rl_personal_info_sex:
			showSetSexDialog();
			break;
		case R.id.rl_personal_info_sign:
			currAct.startDataActivity(PersonalSignActivity.class);
			break;
		default:
			break;
		}
	}
	
	// 头像dialog
	private void showHeadImageDialog() {

		// A new dialog is made on each tap and kept in the field, so onActivityResult can ask it
		// to turn the returned Intent into a file path.
		headImageDialog = new SelectImageDialog(currAct);

		headImageDialog.show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A non-OK result, such as a cancelled pick, skips the upload entirely. The base class
		// still receives every result.
		if (resultCode == currAct.RESULT_OK) {

			// Stored before the upload starts, so the local image is shown even if a later step
			// fails. The screen may have been recreated while the picker was open.
			if (headImageDialog == null) headImageDialog = new SelectImageDialog(currAct);
			imgUri = headImageDialog.getResult(data);

			// An empty path still overwrites imgUri but starts no upload.
			if (imgUri!=null && !"".equals(imgUri)) {
				//1、获取到七牛token
				getUploadToken(imgUri);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void getUploadToken(final String imgUri)
	{
		// Shown once here; the token callbacks dismiss it as soon as the token request ends.
		loadingDialog.show(R.string.loadding);

		ManagerFactory.getUserManager().getUploadToken(new ICallBack() {

			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo)msg[0];
				if(resultVo.success){
					// On success the token arrives as the second callback argument, after the
					// ResultVo.
					String token = (String)msg[1];
					uploadImage(token,imgUri);
				}else{
					CommLogger.d("-----getUploadToken::"+resultVo.resultMessage);
				}
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
			// 失败的话
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----getUploadToken::"+msg.toString());
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
		});
	}

	// 上传图片到七牛，成功后保存图片地址
	private void uploadImage(final String token, final String imgUri) {

		final  File file = new File(imgUri);
		UploadManager uploadManager = new UploadManager();
		// No key is sent, so the upload service picks a unique one and another user's a.jpg does
		// not replace this one. On success, the key is appended to a fixed host prefix to form the
		// saved URL.
		uploadManager.put(file, null, token, new UpCompletionHandler() {
			@Override
			public void complete(String key, ResponseInfo info, JSONObject response) {
				CommLogger.d("................."+info);
				// A null info.error marks success. A failure is only logged and nothing is saved
				// to the server.
				if(info.error == null) {
					savePersonalImg("http://cdn.example/"+key);
				}else{
					CommLogger.d("图片上传失败："+"：" + info.error);
				}
			}
		}, null);
	}

	// 保存个人头像
	private void savePersonalImg(final String imgUri){
		// The URL is cached under userHeadImg and loaded into ivHead only after the server accepts
		// it, so a rejected save leaves the preference unchanged.
		ManagerFactory.getUserManager().saveUserInfo("userHeadImg", imgUri, new ICallBack() {
			@Override
			public void onSuccess(Object... msg) {
				ResultVo resultVo = (ResultVo)msg[0];
				if(resultVo.success){
					CommUtils.savePreference("userHeadImg", imgUri);
					ImageLoaderManager.getInstance().displayImage(imgUri,ivHead);
					CommLogger.d("-----saveUserInfo::保存成功");
				}else{
					CommLogger.d("-----saveUserInfo::"+resultVo.resultMessage);
				}
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
			// 失败的话
			@Override
			public void onFailed(Object... msg) {
				CommLogger.d("-----saveUserInfo::"+msg.toString());
				if (loadingDialog != null) {
					loadingDialog.dissmis();
				}
			}
		});
	}

}
