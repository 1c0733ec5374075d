/*
 * Base for serializable value objects that convert to and from org.json types: subclasses must
 * parse a JSONObject and build one. The string and array overloads return null unless a subclass
 * overrides them.
 */
package com.peldezo.common.vo;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseInfo<T> implements Serializable {

	public abstract T parseJSONObject(JSONObject jsonObject) throws JSONException;
	
	public T parseJSONObject(String jsonString){
		return null;
	}
	
	public List<T> parseJSONObject(JSONArray jsonArray) throws JSONException{
		return null;
	}
	
	public abstract JSONObject toJSONObject() throws JSONException;

}
