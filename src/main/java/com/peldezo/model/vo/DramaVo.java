/*
 * Carries a drama script's details together with its nested role, attribute and player lists, and
 * converts them to and from JSON. toJSONObject writes the editable fields and inlines roleList and
 * attrList through each element's own toJSONObject. parseJSONObject reads the fuller field set and
 * hands nested arrays to the RoleInfoVo and PlayRoleInfoVo parsers. attrList is written but never
 * parsed. playRoleList is parsed but never written.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧本信息
 */
public class DramaVo extends BaseInfo<DramaVo>{

	public int dramaId;
	public String dramaName;
	public String dramaHeadImg;
	/**
	 * Kept as a string, unlike the int counters, and defaults to an empty string when absent.
	 */
	public String dramaReads;
	public String dramaRule;
	public int contentCount;
	public String dramaVersion;
	public int dramaRoleCount;
	public int playRoleCount;
	public int dramaStatus;
	public long createTime;
	public long updateTime;
	public int publisherId;
	/**
	 * Parsing fills this from the publisherName key, but toJSONObject writes it back under
	 * userName, so the two directions use different keys.
	 */
	public String userName;
	public int isPlayed;
	public int commentCount;
	public int praiseCount;
	public String easeUsername;
	public String dramaColumnName;
	public int dramaType;
	/**
	 * toJSONObject iterates this list and attrList, so both must be non-null first. The parser
	 * sets roleList only when its key exists and never sets attrList.
	 */
	public List<RoleInfoVo> roleList;
	public List<RoleAttributesVo> attrList;
	public String columnIdStr;
	public String mainGroupNo;
	public String minorGroupNo;
	public int isCollected;
	
	// 剧本成员信息
	public List<PlayRoleInfoVo> playRoleList;

	public DramaVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
	    JSONObject jo = new JSONObject();
	    jo.put("dramaId", dramaId);
	    jo.put("userName", userName);
	    jo.put("dramaName", dramaName);
	    jo.put("dramaHeadImg", dramaHeadImg);
	    jo.put("dramaReads", dramaReads);
	    jo.put("dramaRule", dramaRule);
	    jo.put("dramaType", dramaType);
	    jo.put("columnIdStr", columnIdStr);
	    jo.put("easeUsername", easeUsername);
	    // Joins each role's JSON text with commas, wraps the result in brackets and reparses it as
	    // a JSONArray. For example, two roles give [{...},{...}], and an empty list gives [],
	    // which is an empty array.
	    String roleStr = "";
	    for (int i = 0; i < roleList.size(); i++) {
	    	if (i != roleList.size()-1) {
	    		roleStr += roleList.get(i).toJSONObject() + ",";
	    	} else {
	    		roleStr += roleList.get(i).toJSONObject();
	    	}
	    }
	    jo.put("roleList", new JSONArray("[" + roleStr + "]"));
	    String attrStr = "";
	    for (int i = 0; i < attrList.size(); i++) {
	    	if (i != attrList.size()-1) {
	    		attrStr += attrList.get(i).toJSONObject() + ",";
	    	} else {
	    		attrStr += attrList.get(i).toJSONObject();
	    	}
	    }
	    // Same join-and-reparse as for roleList. RoleAttributesVo.toJSONObject leaves out
	    // isSelected, so it is not sent.
	    jo.put("attrList", new JSONArray("[" + attrStr + "]"));
		return jo;
	}

	@Override
	public DramaVo parseJSONObject(JSONObject jsonObj) throws JSONException {
		DramaVo vo = new DramaVo();
        if (jsonObj != null){
	        vo.dramaId = jsonObj.isNull("dramaId") ? -1 : jsonObj.getInt("dramaId");
	        vo.dramaName = jsonObj.isNull("dramaName") ? "" : jsonObj.getString("dramaName");
	        vo.dramaHeadImg = jsonObj.isNull("dramaHeadImg") ? "" : jsonObj.getString("dramaHeadImg");
	        vo.dramaReads = jsonObj.isNull("dramaReads") ? "" : jsonObj.getString("dramaReads");
	        vo.dramaRule = jsonObj.isNull("dramaRule") ? "" : jsonObj.getString("dramaRule");
			vo.dramaRoleCount = jsonObj.isNull("dramaRoleCount") ? -1 : jsonObj.getInt("dramaRoleCount");
			vo.playRoleCount = jsonObj.isNull("playRoleCount") ? -1 : jsonObj.getInt("playRoleCount");
	        vo.dramaStatus = jsonObj.isNull("dramaStatus") ? -1 : jsonObj.getInt("dramaStatus");
	        vo.createTime = jsonObj.isNull("createTime") ? -1 : jsonObj.getLong("createTime");
	        vo.updateTime = jsonObj.isNull("updateTime") ? -1 : jsonObj.getLong("updateTime");
			vo.isPlayed = jsonObj.isNull("isPlayed") ? -1 : jsonObj.getInt("isPlayed");
			vo.commentCount = jsonObj.isNull("commentCount") ? -1 : jsonObj.getInt("commentCount");
			vo.praiseCount = jsonObj.isNull("praiseCount") ? -1 : jsonObj.getInt("praiseCount");
	        vo.publisherId = jsonObj.isNull("publisherId") ? -1 : jsonObj.getInt("publisherId");
	        // The publisher's name arrives under publisherName and is stored in userName.
	        vo.userName = jsonObj.isNull("publisherName") ? "" : jsonObj.getString("publisherName");
	        vo.easeUsername = jsonObj.isNull("easeUsername") ? "" : jsonObj.getString("easeUsername");
			vo.dramaColumnName = jsonObj.isNull("dramaColumnName") ? "" : jsonObj.getString("dramaColumnName");
			vo.dramaType = jsonObj.isNull("dramaType") ? -1 : jsonObj.getInt("dramaType");
			vo.columnIdStr = jsonObj.isNull("columnIdStr") ? "" : jsonObj.getString("columnIdStr");
			vo.mainGroupNo = jsonObj.isNull("mainGroupNo") ? "" : jsonObj.getString("mainGroupNo");
			vo.minorGroupNo = jsonObj.isNull("minorGroupNo") ? "" : jsonObj.getString("minorGroupNo");
			vo.contentCount = jsonObj.isNull("contentCount") ? -1 : jsonObj.getInt("contentCount");
			vo.dramaVersion = jsonObj.isNull("dramaVersion") ? "" : jsonObj.getString("dramaVersion");
			vo.isCollected = jsonObj.isNull("isCollected") ? -1 : jsonObj.getInt("isCollected");
            // The check uses has rather than isNull. A key that is present with a JSON null value
            // makes getJSONArray throw JSONException.
            if (jsonObj.has("roleList")) {
                vo.roleList = new RoleInfoVo().parseJSONObject(jsonObj.getJSONArray("roleList"));
            }
            // Like roleList, this stays null when the key is absent, so callers null-check both
            // lists after parsing.
            if (jsonObj.has("playRoleList")) {
	            vo.playRoleList = new PlayRoleInfoVo().parseJSONObject(jsonObj.getJSONArray("playRoleList"));
            }
        }
        return vo;
	}
	
	@Override
    public List<DramaVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<DramaVo> volist = new ArrayList<DramaVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is parsed independently, and nested lists are parsed along with it.
                // A null or empty array yields an empty list.
                volist.add(new DramaVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
