/*
 * Describes a role in a drama and converts it to and from JSON. toJSONObject writes only roleName,
 * roleCount and roleRemark, while parseJSONObject reads all seven fields. The array parser applies
 * the single-object parser per element, and DramaVo uses both directions for its roleList.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧中人物信息
 */
public class RoleInfoVo extends BaseInfo<RoleInfoVo>{

	public int roleId;
	public int userId;
	public String roleName;
	public int roleCount;
	public int playCount;
	public String roleRemark;
	public String roleHeadImg;

	public RoleInfoVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		 // roleId, userId, playCount and roleHeadImg are not written. Serializing and reparsing
		 // turns them into -1 or empty strings.
		 JSONObject jo = new JSONObject();
		 jo.put("roleName", roleName);
		 jo.put("roleCount", roleCount);
		 jo.put("roleRemark", roleRemark);
		 return jo;
	}

	@Override
	public RoleInfoVo parseJSONObject(JSONObject jsonObj) throws JSONException {
	    RoleInfoVo vo = new RoleInfoVo();
        if (jsonObj != null){
            vo.roleName = jsonObj.isNull("roleName") ? "" : jsonObj.getString("roleName");
            vo.roleCount = jsonObj.isNull("roleCount") ? -1 : jsonObj.getInt("roleCount");
			vo.playCount = jsonObj.isNull("playCount") ? -1 : jsonObj.getInt("playCount");
			vo.roleRemark = jsonObj.isNull("roleRemark") ? "" : jsonObj.getString("roleRemark");
			vo.roleId = jsonObj.isNull("roleId") ? -1 : jsonObj.getInt("roleId");
			vo.roleHeadImg = jsonObj.isNull("roleHeadImg") ? "" : jsonObj.getString("roleHeadImg");
			// Int keys that are absent or null become -1, and string keys become empty strings. A
			// null jsonObj leaves Java defaults.
			vo.userId = jsonObj.isNull("userId") ? -1 : jsonObj.getInt("userId");
        }
        return vo;
	}
	
	@Override
    public List<RoleInfoVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<RoleInfoVo> volist = new ArrayList<RoleInfoVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A null or empty array gives an empty list. A non-object element throws
                // JSONException and aborts the list.
                volist.add(new RoleInfoVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
