/*
 * Builds each client request to the backend and sends it as a JSON POST. Each public method fills
 * a JSONObject with its parameters, reading the stored user id where it needs one. It adds a
 * "valueKey" field: the MD5 of chosen parameter values joined with APP_KEY. It then wraps that
 * object under "values", attaches the fixed header map and hands the request, with the caller's
 * callback, to a new RequestManager. The methods share no mutable state, so they can be called in
 * any order, and each one picks its endpoint from URLContainer by its own constant.
 */
package com.peldezo.model.manager;

import com.peldezo.common.network.HttpIntent;
import com.peldezo.common.network.IRequest.IRequestCallBack;
import com.peldezo.common.network.RequestManager;
import com.peldezo.common.util.CommLogger;
import com.peldezo.common.util.CommUtils;
import com.peldezo.model.URLContainer;
import com.peldezo.model.vo.CommentVo;
import com.peldezo.model.vo.DramaVo;
import com.peldezo.model.vo.RoleAttributesVo;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static and the class holds no instance state; each call builds its own body,
 * headers and RequestManager.
 */
public class NetManager {

    /*************************************接口的appkey******************************************/
    private static final String APP_KEY = "APP_KEY_PLACEHOLDER";

    /*
    * 获取用户id
    * */
    private static int getUserId(){
        // Reads the stored "userId" preference, passing -1 as the fallback value; it is read
        // afresh on every call, so a method that calls this twice sees whatever is stored at each
        // moment.
        return CommUtils.getPreferenceInt("userId",-1);
    }

    /*
    * 获取http header
    * */
    private static HashMap<String, String> getHeader() {
        // A new map is built for each request, so changing httpIntent.headers on one request
        // cannot affect later ones; Content-Type matches the JSON body that requestByPostJSON
        // sends, and the other three entries are fixed values sent with every call.
        HashMap<String, String> headerMap = new HashMap<String, String>();
        headerMap.put("appkey", "APPKEY_PLACEHOLDER");
        headerMap.put("apikey", "APIKEY_PLACEHOLDER");
        headerMap.put("Content-Type", "application/json");
        headerMap.put("key", "KEY_PLACEHOLDER");
        return headerMap;
    }

    /*
    * 拼接requestJson
    * */
    private static JSONObject getJSONObject(JSONObject object) {
        // Every request body is nested one level: the parameter object becomes the value of
        // "values", e.g. {"values":{"dramaId":5,"valueKey":"..."}}. If that put fails, the
        // exception is only logged and the empty outer object is returned and still sent.
        JSONObject obj = new JSONObject();
        try {
            obj.put("values", object);
        } catch (JSONException es) {
            CommLogger.d("netmanager getJSONObject " + es.toString());
        }
        return obj;
    }

    /*
    * 用户注册
    * */
    public static void register(String userMobile,String userName,String password,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            // Fields are put before valueKey; if any put throws, the catch only logs, and the
            // request below is still posted with the fields put so far.
            obj.put("userMobile",userMobile);
            obj.put("userName",userName);
            // The password leaves the device only as its MD5 hex, and the same hash goes into the
            // valueKey input, so both ends work with md5(password) rather than the raw text.
            obj.put("password",CommUtils.md5(password));
            // The valueKey input is mobile + name + md5(password) + APP_KEY with no separators,
            // e.g. mobile "138" and name "abc" give md5("138abc" + hash + APP_KEY).
            obj.put("valueKey",CommUtils.md5(userMobile+userName+ CommUtils.md5(password)+APP_KEY));
        }catch (JSONException e){
            // Logging is the only failure handling here; callBack is not told about a JSON build
            // error, as the post below still runs.
            CommLogger.d("NetManager=========注册====异常");
        }

        // Same send sequence as every method below: resolve the endpoint from URLContainer, wrap
        // the body under "values", attach a new header map and post it, with callBack handed to
        // RequestManager for the outcome.
        String url = URLContainer.getRequestUrl(URLContainer.REGISTER);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 用户登录
    * */
    public static void login(int loginType,String userMobile,String password,String thirdToken,String thirdName,int thirdGender,String thirdHeadImg,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            // All the third-party fields are sent whatever the loginType is; this method does not
            // choose between them.
            obj.put("loginType",loginType);
            obj.put("userMobile",userMobile);
            obj.put("thirdToken",thirdToken);
            obj.put("thirdName",thirdName);
            obj.put("thirdGender",thirdGender);
            obj.put("thirdHeadImg",thirdHeadImg);
            obj.put("password", CommUtils.md5(password));
            // loginType is an int but is followed by the String userMobile, so + concatenates:
            // loginType 1 and mobile "138" start the input as "1138".
            obj.put("valueKey",CommUtils.md5(loginType+userMobile+ CommUtils.md5(password)+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========登录====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.LOGIN);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取个人信息
    * */
    public static void getUserInfo(IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            // getUserId() is called once for the field and once for the signature; int + APP_KEY
            // concatenates because APP_KEY is a String, e.g. userId 7 gives md5("7" + APP_KEY).
            obj.put("userId",getUserId());
            obj.put("valueKey",CommUtils.md5(getUserId()+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取个人信息====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_USER_INFO);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 保存或修改个人资料
    * */
    public static void saveUserInfo(String paramName,String paramValue,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            // paramName and paramValue are sent but left out of the signature, which covers only
            // the user id, so one user gets the same valueKey for every field update.
            obj.put("paramName",paramName);
            obj.put("paramValue",paramValue);
            obj.put("valueKey",CommUtils.md5(getUserId()+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========保存个人信息====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.SAVE_USER_INFO);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取全部栏目列表
    * */
    public static void getAllColumnList(IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            // Body and signature are the same as in getUserInfo; only the endpoint constant
            // differs.
            obj.put("userId",getUserId());
            obj.put("valueKey",CommUtils.md5(getUserId()+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取全部栏目列表====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_ALL_COLUMN_LIST);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 设置我的栏目
    * */
    public static void saveUserColumn(String columIdStr,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("columIdStr",columIdStr);
            // columIdStr is passed through exactly as the caller formats it and is part of the
            // signature: userId 7 with "1,4" signs "71,4" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(getUserId()+columIdStr+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========设置我的栏目====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.SAVE_USER_COLUMN);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 根据条件获取剧列表
    * */
    public static void getDramaListByDramaName(String dramaName,int pageNo,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("dramaName",dramaName);
            obj.put("pageNo",pageNo);
            // The int user id followed by the String name makes the whole expression a
            // concatenation, so userId 7, name "abc" and page 2 sign "7abc2" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(getUserId()+dramaName+pageNo+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========根据条件获取剧列表====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_DRAMA_LIST_BY_DRAMA_NAME);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 根据栏目获取剧列表
    * */
    public static void getDramaListByColumnId(int columId,int pageNo,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("columId",columId);
            obj.put("pageNo",pageNo);
            // The empty string stops Java from adding the three ints: userId 7, columId 3 and page
            // 2 sign "732" + APP_KEY, whereas without it 7+3+2 would be summed first and give "12"
            // + APP_KEY.
            obj.put("valueKey",CommUtils.md5(getUserId()+""+columId+pageNo+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========根据栏目获取剧列表====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_DRAMA_LIST_BY_COLUMN_ID);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取剧中角色属性列表
    * */
    public static void getDramaAttrList(int dramaId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("dramaId",dramaId);
            // No user id is sent; the signature is dramaId followed by APP_KEY, e.g. dramaId 5
            // signs "5" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取剧中角色属性列表====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_DRAMA_ATTR_LIST);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取详情页面评论信息
    * */
    public static void getDramaCommentList(int dramaId,int pageNo,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("dramaId",dramaId);
            obj.put("pageNo",pageNo);
            // The leading "" makes dramaId and pageNo concatenate: dramaId 10 and page 1 sign
            // "101" + APP_KEY instead of the sum 11.
            obj.put("valueKey",CommUtils.md5(""+dramaId+pageNo+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取详情页面评论信息====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_DRAMA_COMMENT_LIST);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取剧角色列表
    * */
    public static void getDramaRoleList(int dramaId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("dramaId",dramaId);
            // Body and signature are the same as getDramaAttrList; only the URLContainer constant
            // differs.
            obj.put("valueKey",CommUtils.md5(dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取剧角色列表====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_DRAMA_ROLE_LIST);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 发表评论
    * */
    public static void saveComment(CommentVo vo,IRequestCallBack callBack){
        JSONObject obj = null;
        try {
            // The comment object supplies its own fields through toJSONObject, and valueKey is
            // then added to that same object. The leading "" keeps commentType, senderId and
            // parentId as text pieces, so numeric values 1, 5 and 0 give "150" + APP_KEY.
            obj = vo.toJSONObject();
            obj.put("valueKey",CommUtils.md5(""+vo.commentType+vo.senderId+vo.parentId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========发表评论====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.SAVE_COMMENT);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 收藏剧
    * */
    public static void collectDrama(int dramaId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            // collectDrama and cancelCollection send identical bodies and signatures; only the
            // endpoint URL tells them apart.
            obj.put("userId",getUserId());
            obj.put("dramaId",dramaId);
            // The leading "" makes userId 7 and dramaId 5 sign "75" + APP_KEY rather than the sum
            // "12".
            obj.put("valueKey",CommUtils.md5(""+getUserId()+dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========收藏====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.COLLECT_DRAMA);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 取消收藏
    * */
    public static void cancelCollection(int dramaId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("dramaId",dramaId);
            obj.put("valueKey",CommUtils.md5(""+getUserId()+dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========取消收藏====异常");
        }

        // This endpoint constant is the only difference from collectDrama.
        String url = URLContainer.getRequestUrl(URLContainer.CANCEL_COLLECTION);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取角色属性列表
    * */
    public static void getRoleAttrList(int dramaId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("dramaId",dramaId);
            // Same shape as getDramaAttrList: dramaId alone, signed as dramaId followed by
            // APP_KEY.
            obj.put("valueKey",CommUtils.md5(dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取角色属性列表====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_ROLE_ATTR_LIST);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 保存自定义角色属性
    * */
    public static void saveRoleAttr(int dramaId,String attrName,int attrFillType,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("dramaId",dramaId);
            obj.put("attrName",attrName);
            obj.put("attrFillType",attrFillType);
            // dramaId is sent but not signed; the input begins with the String attrName, so
            // attrName "age" with fill type 1 signs "age1" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(attrName+attrFillType+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========保存自定义角色属性====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.SAVE_ROLE_ATTR);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 由角色属性ID删除剧中自定义角色属性
    * */
    public static void deleteRoleAttrByAttrId(int attrId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("attrId",attrId);
            // Only attrId is signed, an int concatenated with APP_KEY, e.g. attrId 9 signs "9" +
            // APP_KEY.
            obj.put("valueKey",CommUtils.md5(attrId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========删除自定义角色属性====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.DELETE_ROLE_ATTR_BY_ATTR_ID);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 发布剧
    * */
    public static void publishDrama(DramaVo vo,IRequestCallBack callBack){
        JSONObject obj = null;
        try {
            // The drama's own fields come from toJSONObject; the stored user id is then put under
            // "userId", replacing any value the object already held under that key.
            obj = vo.toJSONObject();
            obj.put("userId",getUserId());
            // vo.userName is concatenated as it is; a null name adds the text "null" to the
            // signature input.
            obj.put("valueKey",CommUtils.md5(getUserId()+vo.userName+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========发布剧====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.PUBLISH_DRAMA);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 修改剧
    * */
    public static void updateDrama(DramaVo vo,IRequestCallBack callBack){
        JSONObject obj = null;
        try {
            // Same body and signature as publishDrama with only the endpoint changed; any drama
            // identifier has to come from DramaVo.toJSONObject, since nothing else here adds one.
            obj = vo.toJSONObject();
            obj.put("userId",getUserId());
            obj.put("valueKey",CommUtils.md5(getUserId()+vo.userName+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========修改剧====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.UPDATE_DRAMA);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取与我相关的剧
    * */
    public static void getMyDramaList(int requestType,int pageNo,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("requestType",requestType);
            obj.put("pageNo",pageNo);
            // The leading "" makes userId, requestType and pageNo concatenate as text: 7, 1 and 2
            // sign "712" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(""+getUserId()+requestType+pageNo+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取与我相关的剧====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_MY_DRAMA_LIST);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 加入群
    * */
    public static void joinGroup(String groupNo,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("groupNo",groupNo);
            // The int user id and the String groupNo concatenate, e.g. 7 and "g1" sign "7g1" +
            // APP_KEY.
            obj.put("valueKey",CommUtils.md5(getUserId()+groupNo+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========加入群====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.JOIN_GROUP);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取消息列表
    * */
    public static void getMyCommentList(IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            // Same body and signature as getUserInfo; the list asked for belongs to the stored
            // user id.
            obj.put("valueKey",CommUtils.md5(getUserId()+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取消息列表====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_MY_COMMENT_LIST);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 提交消息已读
    * */
    public static void submitRead(int commentId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("commentId",commentId);
            // The leading "" keeps userId and commentId as text: 7 and 30 sign "730" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(""+getUserId()+commentId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========提交消息已读====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.SUBMIT_READ);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 扮演角色
    * */
    public static void playRole(int roleId, int dramaId, List<RoleAttributesVo> attrList, IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("roleId",roleId);
            obj.put("dramaId",dramaId);
            // Each attribute is turned into JSON text and the pieces are joined with commas, then
            // parsed back as a JSONArray, so attrList goes out as a nested array and not as a
            // string; two attributes give "[{...},{...}]", and an empty list gives "[]", an empty
            // array.
            String attrStr = "";
            for (int i = 0;i < attrList.size();i++){
                // A comma follows every element except the last, which keeps the bracketed text a
                // valid array.
                if (i != attrList.size()-1){
                    attrStr += attrList.get(i).toJSONObject()+",";
                } else {
                    attrStr += attrList.get(i).toJSONObject();
                }
            }
            obj.put("attrList",new JSONArray("["+ attrStr +"]"));
            // The attribute list is sent but not signed; the input is userId, roleId and dramaId
            // as text, e.g. 7, 2 and 5 give "725" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(""+getUserId()+roleId+dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========扮演角色====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.PLAY_ROLE);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 用户分享记录
    * */
    public static void userShare(int dramaId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("dramaId",dramaId);
            // Same body and signature as collectDrama, sent to the share-record endpoint.
            obj.put("valueKey",CommUtils.md5(""+getUserId()+dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========分享记录====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.USER_SHARE);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 保存戏群聊天记录
    * */
    public static void saveMainGroupRecord(int dramaId, String roleName, String playUsername, String content, IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("dramaId",dramaId);
            obj.put("roleName",roleName);
            obj.put("playUsername",playUsername);
            obj.put("content",content);
            // The signature order differs from the field order: dramaId comes before userId, and
            // content is sent but not signed, e.g. dramaId 5, userId 7, role "r" and nick "n" sign
            // "57rn" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(""+dramaId+getUserId()+roleName+playUsername+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========保存戏群聊天记录====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.SAVE_MAIN_GROUP_RECORD);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 查询戏群聊天记录
    * */
    public static void getMainGroupRecord(int dramaId, int pageNo, IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("dramaId",dramaId);
            obj.put("pageNo",pageNo);
            // No user id is sent; dramaId and page concatenate as in getDramaCommentList, e.g. 5
            // and 3 sign "53" + APP_KEY.
            obj.put("valueKey",CommUtils.md5(""+dramaId+pageNo+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========查询戏群聊天记录====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_MAIN_GROUP_RECORD);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取角色名和角色昵称
    * */
    public static void getRoleNameAndPlayUsername(String groupNo,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            obj.put("groupNo",groupNo);
            // Body and signature match joinGroup; only the endpoint differs.
            obj.put("valueKey",CommUtils.md5(getUserId()+groupNo+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取角色名和角色昵称====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_ROLE_NAME_AND_PLAY_USERNAME);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取七牛token
    * */
    public static void getUploadToken(IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userId",getUserId());
            // Same body and signature as getUserInfo; the token arrives through callBack.
            obj.put("valueKey",CommUtils.md5(getUserId()+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取7牛token====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_UPLOAD_TOKEN);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 取协议地址
    * */
    public static void getXieYiUrl(IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        // No fields and no valueKey are set, so the posted body is {"values":{}}; with no put done
        // here there is nothing to catch.
        String url = URLContainer.getRequestUrl(URLContainer.GET_XIEYI_URL);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 修改登录密码
    * */
    public static void updatePassword(String userMobile,String newPassword,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("userMobile",userMobile);
            // Only the new password's MD5 is sent, with the mobile number naming the account;
            // neither a user id nor the old password is part of the body.
            obj.put("password",CommUtils.md5(newPassword));
            // MD5 is applied twice: the inner call gives the same hash as the password field, and
            // the outer one signs mobile + that hash + APP_KEY.
            obj.put("valueKey",CommUtils.md5(userMobile+CommUtils.md5(newPassword)+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========修改登录密码====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.UPDATE_PASSWORD);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }

    /*
    * 获取剧版本等相关信息
    * */
    public static void getDramaOtherInfo(int dramaId,IRequestCallBack callBack){
        JSONObject obj = new JSONObject();
        try {
            obj.put("dramaId",dramaId);
            // Same shape as getDramaAttrList; only the endpoint constant differs.
            obj.put("valueKey",CommUtils.md5(dramaId+APP_KEY));
        }catch (JSONException e){
            CommLogger.d("NetManager=========获取剧版本等相关信息====异常");
        }

        String url = URLContainer.getRequestUrl(URLContainer.GET_DRAMA_OTHER_INFO);
        HttpIntent httpIntent = new HttpIntent(url,getJSONObject(obj));
        httpIntent.headers = getHeader();
        new RequestManager().requestByPostJSON(httpIntent,callBack);
    }


}
