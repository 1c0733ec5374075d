/*
 * Converts a user profile between its public fields and an org.json JSONObject. toJSONObject
 * writes eight fields and leaves out ycNo, isUpdateYc and uploadToken, while parseJSONObject reads
 * all eleven. After a write-then-read round trip, those three come back as their placeholders.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoVo extends BaseInfo<UserInfoVo> {

	public int userId;
	public String userHeadImg;
	public String userName;
	public String userMobile;
	public int userGender;
	public String userSign;
	public String easeUsername;
	public String easePassword;
	public String ycNo;
	public int isUpdateYc;
	public String uploadToken;
	
	

	@Override
	public JSONObject toJSONObject() throws JSONException {
		JSONObject jo = new JSONObject();
		jo.put("userId", userId);
		jo.put("userHeadImg", userHeadImg);
		jo.put("userName", userName);
		jo.put("userMobile", userMobile);
		jo.put("userGender", userGender);
		jo.put("userSign", userSign);
		jo.put("easeUsername", easeUsername);
		jo.put("easePassword", easePassword);
		return jo;
	}

	@Override
	public UserInfoVo parseJSONObject(JSONObject jsonObj) throws JSONException {
		// Returns a new instance and leaves the receiver untouched; with a null argument the new
		// instance keeps Java defaults (0 and null) rather than the -1 and "" placeholders below.
		UserInfoVo vo = new UserInfoVo();
        if(jsonObj!=null){
			// A missing or JSON-null key becomes -1 for int fields and "" for strings; a present
			// value that cannot be converted makes getInt throw JSONException.
			vo.userId=jsonObj.isNull("userId") ? -1 : jsonObj.getInt("userId");
			vo.userHeadImg = jsonObj.isNull("userHeadImg") ? "" : jsonObj.getString("userHeadImg");
			vo.userName = jsonObj.isNull("userName") ? "" : jsonObj.getString("userName");
			vo.userMobile = jsonObj.isNull("userMobile") ? "" : jsonObj.getString("userMobile");
			vo.userGender= jsonObj.isNull("userGender") ? -1 : jsonObj.getInt("userGender");
			vo.userSign = jsonObj.isNull("userSign") ? "" : jsonObj.getString("userSign");
			vo.easeUsername = jsonObj.isNull("easeUsername") ? "" : jsonObj.getString("easeUsername");
			vo.easePassword = jsonObj.isNull("easePassword") ? "" : jsonObj.getString("easePassword");
			vo.ycNo = jsonObj.isNull("ycNo") ? "" : jsonObj.getString("ycNo");
			vo.isUpdateYc = jsonObj.isNull("isUpdateYc") ? -1 : jsonObj.getInt("isUpdateYc");
			vo.uploadToken = jsonObj.isNull("uploadToken") ? "" : jsonObj.getString("uploadToken");
        }
		return vo;
	}
}
