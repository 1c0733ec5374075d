/*
 * Holds one chat history entry and builds it from JSON. The single-object parser reads four keys
 * into a fresh instance, and the array parser calls it once per element. toJSONObject returns
 * null, so this type is only ever read from JSON here.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天对话
 */
public class ChatHistoryVo extends BaseInfo<ChatHistoryVo>{
    
    public String playUsername;
    public String roleName;
	public String content;
    public long createTime;

	public ChatHistoryVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return null;
	}

	@Override
	public ChatHistoryVo parseJSONObject(JSONObject jsonObj) throws JSONException {
	    ChatHistoryVo vo = new ChatHistoryVo();
        if (jsonObj != null){
        	vo.roleName = jsonObj.isNull("roleName") ? "" : jsonObj.getString("roleName");
            vo.playUsername = jsonObj.isNull("playUsername") ? "" : jsonObj.getString("playUsername");
            vo.content = jsonObj.isNull("content") ? "" : jsonObj.getString("content");
            // A missing or JSON-null key gives createTime -1 and empty strings. If jsonObj itself
            // is null, the instance keeps Java defaults instead: null strings and createTime 0.
            vo.createTime = jsonObj.isNull("createTime") ? -1 : jsonObj.getLong("createTime");
        }
        return vo;
	}
	
	@Override
    public List<ChatHistoryVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<ChatHistoryVo> volist = new ArrayList<ChatHistoryVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element must be a JSON object, because getJSONObject throws JSONException
                // otherwise and the whole list is lost. A null or empty array returns an empty
                // list, not null.
                volist.add(new ChatHistoryVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
