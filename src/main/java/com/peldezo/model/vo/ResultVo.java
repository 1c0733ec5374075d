/*
 * Holds a backend result's code, message and success flag, plus a static map from result codes to
 * display messages.
 */
package com.peldezo.model.vo;

import java.util.HashMap;
import java.util.Map;

/**
 * 后台返回信息
 */
public class ResultVo {

	public ResultVo(){
	}

	public String resultCode;
	public String resultMessage;
	public boolean success;

    // 出参的code 和 message 转换的对应
	public static Map<String,String> resultMessageMap = new HashMap<String,String>(){{
		// Only code 201 is mapped. A lookup of any other code returns null.
		put("201", "发送验证码失败");
	}};
	
	@Override
    public String toString() {
        return "ResultVo{" +
                "resultCode='" + resultCode + '\'' +
                ", resultMessage='" + resultMessage + '\'' +
                ", success=" + success +
                '}';
    }

}
