/*
 * Holds one reply under a comment: the replier, the person being replied to, the text and the
 * time. It is read only from JSON, since toJSONObject returns null. The array parser runs the
 * single-object parser on each element, and CommentVo declares a list of these.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点评回复信息
 */
public class ReplyVo extends BaseInfo<ReplyVo>{
	
	public int replyerId;
	public String replyerName;
	/**
	 * Id and name of the user being replied to. Each falls back independently to -1 or an empty
	 * string.
	 */
	public int beReplyId;
	public String beReplyName;
	public String replyComment;
	public long replyTime;
	
	public ReplyVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return null;
	}

	@Override
	public ReplyVo parseJSONObject(JSONObject jsonObj) throws JSONException {
		ReplyVo vo = new ReplyVo();
        if (jsonObj != null){
            vo.replyerId = jsonObj.isNull("replyerId") ? -1 : jsonObj.getInt("replyerId");
            vo.replyerName = jsonObj.isNull("replyerName") ? "" : jsonObj.getString("replyerName");
            vo.beReplyId = jsonObj.isNull("beReplyId") ? -1 : jsonObj.getInt("beReplyId");
            vo.beReplyName = jsonObj.isNull("beReplyName") ? "" : jsonObj.getString("beReplyName");
            vo.replyComment = jsonObj.isNull("replyComment") ? "" : jsonObj.getString("replyComment");
            // replyTime is read as a long and defaults to -1 when the key is absent or null.
            vo.replyTime = jsonObj.isNull("replyTime") ? -1 : jsonObj.getLong("replyTime");
        }
        return vo;
	}
	
	@Override
    public List<ReplyVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<ReplyVo> volist = new ArrayList<ReplyVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A null or empty array returns an empty list. A non-object element throws
                // JSONException.
                volist.add(new ReplyVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
