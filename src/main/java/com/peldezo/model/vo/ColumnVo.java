/*
 * Models a column entry read from JSON: an int id, type and selection flag, plus a name. The array
 * parser sends each element through the single-object parser. toString gives a compact debug form,
 * and toJSONObject returns null.
 */
package com.peldezo.model.vo;

import com.peldezo.common.vo.BaseInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目
 */
public class ColumnVo extends BaseInfo<ColumnVo>{

	public int columnId;
	public String columnName;
	public int columnType;
	public int isSelected;
	
	public ColumnVo(){
	
	}

	@Override
	public JSONObject toJSONObject() throws JSONException {
		return null;
	}

	@Override
	public ColumnVo parseJSONObject(JSONObject jsonObj) throws JSONException {
		ColumnVo vo = new ColumnVo();
        if (jsonObj != null){
            vo.columnId = jsonObj.isNull("columnId") ? -1 : jsonObj.getInt("columnId");
            vo.columnName = jsonObj.isNull("columnName") ? "" : jsonObj.getString("columnName");
            vo.columnType = jsonObj.isNull("columnType") ? -1 : jsonObj.getInt("columnType");
            // isSelected is an int, not a boolean. An absent or null key maps to -1, which stays
            // distinct from a 0 that the JSON actually sent.
            vo.isSelected = jsonObj.isNull("isSelected") ? -1 : jsonObj.getInt("isSelected");
        }
        return vo;
	}
	
	@Override
    public List<ColumnVo> parseJSONObject(JSONArray jsonArray) throws JSONException {
        List<ColumnVo> volist = new ArrayList<ColumnVo>();
        if (jsonArray != null && jsonArray.length() > 0) {
            for (int i = 0; i < jsonArray.length(); i++) {
                // A new ColumnVo parses each element. A null or empty array yields an empty list.
                volist.add(new ColumnVo().parseJSONObject(jsonArray.getJSONObject(i)));
            }
        }
        return volist;
    }

	@Override
	public String toString() {
		// For example, id 3 named News with type 1 and isSelected 0 prints {columnId=3,
		// columnName='News', columnType=1, isSelected=0}.
		return "{" +
		"columnId=" + columnId +
		", columnName='" + columnName + '\'' +
		", columnType=" + columnType +
		", isSelected=" + isSelected +
		'}';
	}

}
