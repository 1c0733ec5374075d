/*
 * Represents a comment on a drama and converts it both to and from JSON. toJSONObject writes only
 * the fields a sender supplies. parseJSONObject also reads commentId and createTime. The array
 * parser maps each element through the single-object parser. Neither parser fills replyList.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评信息
 */
public class CommentVo extends BaseInfo<CommentVo>{
	
	public int commentId;
	public int dramaId;
	public int commentType;
	public int senderId;
	public String commentContent;
	public String senderName;
	public String senderHeadImg;
	public int parentId;
	public String parentName;
	public long createTime;
	/**
	 * Neither parser here assigns this list, so it is null after parsing until something else sets
	 * it.
	 */
	public List<ReplyVo> replyList;
	
	public CommentVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		// commentId and createTime are not written. A round trip through toJSONObject and then
		// parseJSONObject therefore gives -1 for both. In org.json, putting a null string field
		// removes that key.
		JSONObject jo = new JSONObject();
	    jo.put("dramaId", dramaId);
	    jo.put("commentType", commentType);
	    jo.put("senderId", senderId);
	    jo.put("senderName", senderName);
	    jo.put("senderHeadImg", senderHeadImg);
	    jo.put("commentContent", commentContent);
	    jo.put("parentId", parentId);
	    jo.put("parentName", parentName);
	    return jo;
	}

	@Override
	public CommentVo parseJSONObject(JSONObject jsonObj) throws JSONException {
	    CommentVo vo = new CommentVo();
        if (jsonObj != null){
	        vo.commentId = jsonObj.isNull("commentId") ? -1 : jsonObj.getInt("commentId");
	        vo.dramaId = jsonObj.isNull("dramaId") ? -1 : jsonObj.getInt("dramaId");
	        vo.commentType = jsonObj.isNull("commentType") ? -1 : jsonObj.getInt("commentType");
	        vo.commentContent = jsonObj.isNull("commentContent") ? "" : jsonObj.getString("commentContent");
	        // parentId -1 means no parent key was present. parentName is paired with it and falls
	        // back to an empty string.
	        vo.parentId = jsonObj.isNull("parentId") ? -1 : jsonObj.getInt("parentId");
	        vo.parentName = jsonObj.isNull("parentName") ? "" : jsonObj.getString("parentName");
	        vo.senderId = jsonObj.isNull("senderId") ? -1 : jsonObj.getInt("senderId");
	        vo.senderName = jsonObj.isNull("senderName") ? "" : jsonObj.getString("senderName");
	        vo.senderHeadImg = jsonObj.isNull("senderHeadImg") ? "" : jsonObj.getString("senderHeadImg");
	        vo.createTime = jsonObj.isNull("createTime") ? -1 : jsonObj.getLong("createTime");
        }
        return vo;
	}
	
	@Override
    public List<CommentVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<CommentVo> volist = new ArrayList<CommentVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Every element must be a JSON object, or JSONException aborts the list. A null or
                // empty array gives an empty list.
                volist.add(new CommentVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
