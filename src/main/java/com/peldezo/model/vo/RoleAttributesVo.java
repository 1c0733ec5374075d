/*
 * Describes one attribute of a drama role and converts it to and from JSON. toJSONObject writes
 * the id, name, value, type and fill type. parseJSONObject reads the same five keys, and the array
 * parser applies it per element. DramaVo serializes these objects into its attrList.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 剧中人物属性
 */
public class RoleAttributesVo extends BaseInfo<RoleAttributesVo>{

	public int attrId;
	public int attrType;     //属性类型
	public String attrName;  //属性名称
    public String attrValue; //属性值
	public int attrFillType; //属性填写类型
	/**
	 * A boolean, unlike ColumnVo's int flag. Neither JSON method reads or writes it, so it exists
	 * only in memory and is false after parsing.
	 */
	public boolean isSelected;
	
	public RoleAttributesVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
	    // attrValue and attrName are written as they are. If either is null, org.json drops that
	    // key.
	    JSONObject jo = new JSONObject();
	    jo.put("attrId", attrId);
	    jo.put("attrName", attrName);
	    jo.put("attrValue", attrValue);
	    jo.put("attrType", attrType);
	    jo.put("attrFillType", attrFillType);
	    return jo;
	}

	@Override
	public RoleAttributesVo parseJSONObject(JSONObject jsonObj) throws JSONException {
	    RoleAttributesVo vo = new RoleAttributesVo();
        if (jsonObj != null){
            vo.attrId = jsonObj.isNull("attrId") ? -1 : jsonObj.getInt("attrId");
            vo.attrName = jsonObj.isNull("attrName") ? "" : jsonObj.getString("attrName");
            vo.attrValue = jsonObj.isNull("attrValue") ? "" : jsonObj.getString("attrValue");
            vo.attrType = jsonObj.isNull("attrType") ? -1 : jsonObj.getInt("attrType");
            // -1 is the fallback for an absent or null id, type or fill type.
            vo.attrFillType = jsonObj.isNull("attrFillType") ? -1 : jsonObj.getInt("attrFillType");
        }
        return vo;
	}
	
	@Override
    public List<RoleAttributesVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<RoleAttributesVo> volist = new ArrayList<RoleAttributesVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element goes to a new instance. A null or empty array returns an empty
                // list.
                volist.add(new RoleAttributesVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

}
