/*
 * Describes who plays a role in a drama: the role name, the player's name, id and image, and a
 * content count. It is built only from JSON, since toJSONObject returns null. The array parser
 * maps each element through the single-object parser, and DramaVo uses it to fill playRoleList.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧中人物扮演人信息
 */
public class PlayRoleInfoVo extends BaseInfo<PlayRoleInfoVo>{

	public String dramaRoleName;
	public String playRoleName;
	public int playRoleId;
	public String playRoleHeadImg;
	public int userContentCount;
	public int playUserId;

	public PlayRoleInfoVo(){

	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return null;
	}

	@Override
	public PlayRoleInfoVo parseJSONObject(JSONObject jsonObj) throws JSONException {
	    PlayRoleInfoVo vo = new PlayRoleInfoVo();
        if (jsonObj != null){

            vo.dramaRoleName = jsonObj.isNull("dramaRoleName") ? "" : jsonObj.getString("dramaRoleName");
            vo.playRoleName = jsonObj.isNull("playRoleName") ? "" : jsonObj.getString("playRoleName");
            vo.playRoleId = jsonObj.isNull("playRoleId") ? -1 : jsonObj.getInt("playRoleId");
            vo.playRoleHeadImg = jsonObj.isNull("playRoleHeadImg") ? "" : jsonObj.getString("playRoleHeadImg");
            // The player's user id and the playRoleId are read separately. Each falls back to -1
            // on its own when its key is missing or null.
            vo.playUserId = jsonObj.isNull("playUserId") ? -1 : jsonObj.getInt("playUserId");
            // -1 means the count key was absent, which keeps it distinct from a real count of 0.
            vo.userContentCount = jsonObj.isNull("userContentCount") ? -1 : jsonObj.getInt("userContentCount");
        }
        return vo;
	}
	
	@Override
    public List<PlayRoleInfoVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<PlayRoleInfoVo> volist = new ArrayList<PlayRoleInfoVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A null or empty array yields an empty list. Any element that is not an object
                // throws and discards the partial list.
                volist.add(new PlayRoleInfoVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
