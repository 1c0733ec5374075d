/*
 * Holds one comment notification: the drama's name and image plus the comment's id, text and time.
 * Data flows only from JSON, because toJSONObject returns null. The array parser sends each
 * element through the single-object parser.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评消息
 */
public class MessageVo extends BaseInfo<MessageVo> {
	
	public String dramaName;
	public String dramaHeadImg;
	public int commentId;
	public String commentContent;
	public long createTime;
	
	public MessageVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return null;
	}

	@Override
	public MessageVo parseJSONObject(JSONObject jsonObj) throws JSONException {
		MessageVo vo = new MessageVo();
        if (jsonObj != null){
            vo.dramaName = jsonObj.isNull("dramaName") ? "" : jsonObj.getString("dramaName");
            vo.dramaHeadImg = jsonObj.isNull("dramaHeadImg") ? "" : jsonObj.getString("dramaHeadImg");
            vo.commentId = jsonObj.isNull("commentId") ? -1 : jsonObj.getInt("commentId");
            vo.commentContent = jsonObj.isNull("commentContent") ? "" : jsonObj.getString("commentContent");
            // Absent or null keys become -1 for numbers and empty strings for text. A null jsonObj
            // leaves Java defaults: null strings and zeros.
            vo.createTime = jsonObj.isNull("createTime") ? -1 : jsonObj.getLong("createTime");
        }
        return vo;
	}
	
	@Override
    public List<MessageVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<MessageVo> volist = new ArrayList<MessageVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A null or empty array returns an empty list. A non-object element throws
                // JSONException.
                volist.add(new MessageVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
