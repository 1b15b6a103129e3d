/*
 * Builds and sends signed POST requests to the app's server endpoints. Each request method reads
 * an offset stored in preferences under k_system_time, adds it to the device clock to make
 * requestTime, fills a fresh parameter map, calls signParams, puts the result under sign and hands
 * the map to OkHttpUtils with the caller's StringCallback, which is the only place results arrive.
 * signParams runs filterParams to drop empty values and any existing sign fields, then
 * buildQueryString to join the rest in sorted key order, then appends the key and digests the
 * string. Methods that need a login read the token from the UserSession singleton at the moment
 * they are called.
 */
package com.android.base.http;

import android.content.Context;

import com.android.base.config.ApiUrls;
import com.android.base.entity.UserSession;
import com.android.base.utils.HashUtils;
import com.android.base.utils.LogUtils;
import com.frame.base.utils.AppUtils;
import com.frame.base.utils.PreferenceUtils;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * All members are static and the class holds no fields; every call builds its own map, so
 * concurrent calls share no request state beyond the preference value and the session token they
 * read.
 */
public class ApiClient {

	//获取当前时间
	public static long getCurrentTime() {
		// Raw device clock in milliseconds; callers add the stored offset themselves, so this
		// value alone is not the requestTime that gets sent.
		return System.currentTimeMillis();
	}

    /**
     * 按参数名排序后构建查询字符串
     * @param params
     * @return
     */
    public static String buildQueryString(Map<String, String> params) {
		// A copy of the keys is sorted so the joined string does not depend on HashMap iteration
		// order; the server must rebuild the same string from the same fields for the digest to
		// match. A null map throws a NullPointerException here.
		List<String> keyList = new ArrayList<String>(params.keySet());
		// Natural String order compares characters by code, so upper-case letters sort before
		// lower-case ones and "limitNum" comes before "page", which comes before "requestTime".
		Collections.sort(keyList);

        String query = "";
		// Example: {page=1, limitNum=20, requestTime=1000} gives
		// limitNum=20&page=1&requestTime=1000, and an empty map leaves query as an empty string.
		for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            // Values are joined exactly as stored, with no URL encoding, and a null value would
            // print as the text null; signParams avoids that by filtering before it joins.
            String value = params.get(key);
            // Only the last pair is written without a trailing &, so the result never ends with a
            // separator.
            if(i == keyList.size() - 1) {
                query += key + "=" + value;
            } else {
                query += key + "=" + value +"&";
            }
        }
		return query;
	}


    /**
     * 获取参数表的签名
     *
     * @param params 原始的参数表
     * @param privateKey
     * @return
     */
    public static String signParams(Map<String, String> params, String privateKey) {

        //移除为空的参数以及sign和sign_type
        Map<String,String> createSignParams = filterParams(params);

        //拼接为签名字符串
		String signQuery = buildQueryString(createSignParams);

        // The key is joined after the sorted pairs and is never put in the map, so it is not
        // posted with the request. When the filtered map is empty the string starts with &key=.
        // The whole string is turned into bytes with the platform default charset, digested by
        // HashUtils and upper-cased before it is returned.
        signQuery += "&key=" + privateKey;

        //生成签名
        return HashUtils.digest(signQuery.getBytes()).toUpperCase();
    }


    /**
     * 过滤不参与签名的参数
     *
     * @param params
     * @return
     */
    public static Map<String,String> filterParams(Map<String, String> params){

        // A new map is filled and returned, and the caller's map is never changed, so the request
        // still posts every original entry even when some are left out of the signature. A null or
        // empty input yields an empty map.
        Map<String, String> params2Sign = new HashMap<String, String>();

        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                String value = params.get(key);
                // Entries with a null or empty value are skipped, as are the keys sign and
                // sign_type in any letter case. Example: {requestTime=1000, token=null, Sign=X}
                // keeps only requestTime=1000, so signing a map that already carries a sign gives
                // the same digest as before it was added.
                if (value == null || value.equals("") ||
                        key.equalsIgnoreCase("sign") ||
                        key.equalsIgnoreCase("sign_type")) {
                    continue;
                }

                params2Sign.put(key, value);
            }
        }

        return params2Sign;
    }

    /**
     * Requests one page of items without a token; page is sent as given with no range check, and
     * the page size is fixed at 20.
     */
    public static void fetchPagedItems(Context context, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        // requestTime is the device time plus the stored offset, e.g. a device time of 1000000
        // with an offset of -500 sends 999500.
        params.put("requestTime", nowTime + "");
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        // Signing must come after every field is put, because a field added later would still be
        // posted but would not be covered by the digest.
        String sign = signParams(params, "");
        // sign is added only after the digest is made; filterParams would skip this key anyway if
        // the map were signed again.
        params.put("sign", sign);

        // execute hands the request to OkHttpUtils and this method returns without waiting;
        // success or failure is reported only through callback.
        OkHttpUtils.post().url(ApiUrls.PAGED_ITEMS_URL).params(params).build().execute(callback);
    }

    /**
     * Posts content for an item together with the session token read from UserSession at this
     * call, so a login that happens later affects only the next request.
     */
    public static void submitItem(Context context, int id, String content, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime", nowTime + "");
        // If getToken returns null, filterParams leaves the token out of the signature, while the
        // null value still stays in the map that is posted.
        params.put("token", UserSession.getInstance().getToken());
        params.put("", String.valueOf(id));
        params.put("", content);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.SUBMIT_ITEM_URL).params(params).build().execute(callback);
    }

    /**
     * Sends the platform name and the installed version code from AppUtils, with no token.
     */
    public static void checkAppVersion(Context context, StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime", nowTime + "");
        params.put("type", "Android");
        // The int version code is turned into a string by appending it to an empty literal, so the
        // map holds its decimal form.
        params.put("version_code", AppUtils.getVersionCode(context)+"");
		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.CHECK_VERSION_URL).params(params).build().execute(callback);
    }

    /**
     * Only requestTime and its sign are posted, so the signed string is just requestTime=<time>
     * followed by &key= and the key.
     */
    public static void fetchHomeData(Context context, StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

		params.put("requestTime", nowTime + "");
		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.HOME_DATA_URL).params(params).build().execute(callback);
    }

    /**
     * Sends the type under type_id, while fetchPagedByTypeLogged sends its typeId argument under
     * type, so the two methods post the same kind of argument under different parameter names.
     */
    public static void fetchPagedByTypeId(Context context, String typeId, int page, StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

		params.put("requestTime", nowTime + "");
        // A null or empty typeId is left out of the signature but stays in the posted map.
        params.put("type_id", typeId);
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PAGED_BY_TYPE_ID_URL).params(params).build().execute(callback);
    }

    /**
     * Sends the type string with no token; type is signed as given, so its exact text must match
     * what is posted.
     */
    public static void fetchByType(Context context, String edit_item_id, String type, StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

		params.put("requestTime", nowTime + "");
        params.put("", edit_item_id);
        params.put("type", type);

		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.BY_TYPE_URL).params(params).build().execute(callback);
    }

    /**
     * Sends login_id, password and sms_code as form fields with no token, and all three are
     * covered by the digest together with requestTime.
     */
    public static void registerAccount(Context context, String login_id, String password, String sms_code, StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

		params.put("requestTime", nowTime + "");
        params.put("login_id", login_id);
        params.put("password", password);
        params.put("sms_code", sms_code);

		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.REGISTER_URL).params(params).build().execute(callback);
    }

    /**
     * Creates an order for the logged-in session; all_price is passed and signed as a string, so
     * whatever formatting the caller gives it is what the digest covers.
     */
    public static void createOrder(Context context, String order_type, String pay_type, String orderInfo, String all_price, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        // The token is read here, before signing, so it is covered by the digest whenever it is
        // not null or empty.
        params.put("token", UserSession.getInstance().getToken());
        params.put("order_type", order_type);
        params.put("pay_type", pay_type);
        params.put("", orderInfo);
        params.put("all_price", all_price);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.CREATE_ORDER_URL).params(params).build().execute(callback);
    }

    /**
     * Third-party login sends no token; nick_name, header and jpush_id are signed only when they
     * are non-empty, so optional values can be passed as null without changing the digest.
     */
    public static void loginThirdParty(Context context,  String third_party_login_id,
										  String login_type, String nick_name, String header, String jpush_id,
										  StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

		params.put("requestTime",nowTime + "");
        params.put("third_party_login_id",third_party_login_id);
        params.put("login_type",login_type);
        params.put("nick_name",nick_name);
        params.put("header",header);
        params.put("jpush_id",jpush_id);

		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.THIRD_PARTY_LOGIN_URL).params(params).build().execute(callback);
    }

    /**
     * Every profile and consignee field is put on each call; any null or empty argument is left
     * out of the signature but still placed in the map that is posted.
     */
    public static void updateProfileAndAddress(Context context,  String nick_name,
                                                String header, String consignee_name, String consignee_tel,
                                                String consignee_qq, String consignee_alipay_id, String consignee_alipay_name,
                                                String consignee_province_id, String consignee_city_id, String consignee_county_id,
                                                String consignee_detaile_address, String consignee_remark,
                                                StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("nick_name",nick_name);
        params.put("header",header);
        params.put("consignee_name",consignee_name);
        params.put("consignee_tel",consignee_tel);
        params.put("consignee_qq",consignee_qq);
        params.put("consignee_alipay_id",consignee_alipay_id);
        params.put("consignee_alipay_name",consignee_alipay_name);
        params.put("consignee_province_id",consignee_province_id);
        params.put("consignee_city_id",consignee_city_id);
        params.put("consignee_county_id",consignee_county_id);
        params.put("consignee_detaile_address",consignee_detaile_address);
        params.put("consignee_remark",consignee_remark);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.UPDATE_PROFILE_URL).params(params).build().execute(callback);
    }

    //不带任何参数和签名的请求
    public static void fetchSystemInfo(StringCallback callback) {
        // Unlike the other request methods this reads no context, time offset or token and adds no
        // sign, so the map stays empty.
        HashMap<String,String> params = new HashMap<String,String>();

        OkHttpUtils.post().url(ApiUrls.SYSTEM_INFO_URL).params(params).build().execute(callback);
    }

    /**
     * Requests one page of 20 items for the logged-in session, sending the token alongside page.
     */
    public static void fetchPagedAuthorized(Context context, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token",UserSession.getInstance().getToken());
        params.put("page",String.valueOf(page));
        params.put("limitNum","20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PAGED_AUTHORIZED_URL).params(params).build().execute(callback);
    }

    /**
     * Requests a page of 20 for the logged-in session, sending typeId under type.
     */
    public static void fetchPagedByTypeLogged(Context context, String typeId, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("type", typeId);
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        //只记录参数名
        LogUtils.log("", params.keySet().toString());

        // The logging above runs after sign is put, so the logged key set includes sign while no
        // values are written.
        OkHttpUtils.post().url(ApiUrls.PAGED_BY_TYPE_LOGGED_URL).params(params).build().execute(callback);
    }

    /**
     * Looks up one entry by id for the logged-in session; the id string is signed as given.
     */
    public static void fetchDetailById(Context context, String id, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("", id);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.DETAIL_BY_ID_URL).params(params).build().execute(callback);
    }

    /**
     * Sends the session token together with sms_code for checking.
     */
    public static void verifySmsCode(Context context, String mobile, String sms_code, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("",mobile);
        params.put("sms_code",sms_code);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.VERIFY_SMS_CODE_URL).params(params).build().execute(callback);
    }

    /**
     * Password login with no token; jpush_id is signed along with the credentials when it is
     * non-empty.
     */
    public static void loginWithJpush(Context context,  String login_id, String password, String jpush_id,
                               StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

		params.put("requestTime",nowTime + "");
        params.put("login_id",login_id);
        params.put("password",password);
        params.put("jpush_id",jpush_id);

		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.LOGIN_URL).params(params).build().execute(callback);
    }

    /**
     * Requests one page of 20 entries for the logged-in session.
     */
    public static void fetchPagedOwnedItems(Context context, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PAGED_OWNED_ITEMS_URL).params(params).build().execute(callback);
    }

    /**
     * Sends only requestTime and sign, the same fields as fetchHomeData and fetchPublicItems, to
     * its own endpoint.
     */
    public static void fetchPublicList(Context context, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PUBLIC_LIST_URL).params(params).build().execute(callback);
    }

    /**
     * Same fields as fetchPagedByTypeId plus the session token, sent to a different endpoint.
     */
    public static void fetchPagedByTypeIdAuth(Context context, String typeId, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("type_id", typeId);
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PAGED_BY_TYPE_ID_AUTH_URL).params(params).build().execute(callback);
    }

    /**
     * Requests one good by good_id for the logged-in session.
     */
    public static void fetchGoodDetail(Context context, String goodId, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("good_id",goodId);

        String sign = signParams(params, "");
        params.put("sign", sign);
        //只记录参数名
        LogUtils.log("", params.keySet().toString());
        OkHttpUtils.post().url(ApiUrls.GOOD_DETAIL_URL).params(params).build().execute(callback);
    }

    /**
     * Sends the session token with sms_code just as verifySmsCode does, but to
     * VERIFY_SMS_CODE_NO_TOKEN_URL.
     */
    public static void verifySmsCodeNoToken(Context context, String login_id, String sms_code, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("",login_id);
        params.put("sms_code",sms_code);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.VERIFY_SMS_CODE_NO_TOKEN_URL).params(params).build().execute(callback);
    }

    /**
     * Sends the new password under the key resetPassword with login_id and sms_code, and no token.
     */
    public static void resetPassword(Context context, String login_id, String resetPassword, String sms_code, StringCallback callback) {
    	//时间戳计算
    	long nowTime = getCurrentTime();
		//时间间隔
		long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

		Map<String,String> params = new HashMap<String,String>();

		params.put("requestTime", nowTime + "");
        params.put("login_id", login_id);
        params.put("resetPassword", resetPassword);
        params.put("sms_code", sms_code);

		String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.RESET_PASSWORD_URL).params(params).build().execute(callback);
    }

    /**
     * credit_id is an int, converted with String.valueOf before signing, so it is never null and
     * always takes part in the digest.
     */
    public static void fetchAuthorizedById(Context context, int credit_id, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("", String.valueOf(credit_id));

        String sign = signParams(params, "");
        params.put("sign", sign);

        //只记录参数名
        LogUtils.log("", params.keySet().toString());
        // The logged key set is taken after sign is added and holds no values.
        OkHttpUtils.post().url(ApiUrls.AUTHORIZED_BY_ID_URL).params(params).build().execute(callback);
    }

    /**
     * Posts only requestTime and sign, with no token.
     */
    public static void fetchPublicItems(Context context, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PUBLIC_ITEMS_URL).params(params).build().execute(callback);
    }

    /**
     * Requests one page of 20 records for a good, without a token.
     */
    public static void fetchGoodPagedRecords(Context context, String goodId, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("good_id", goodId);
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.GOOD_PAGED_RECORDS_URL).params(params).build().execute(callback);
    }

    /**
     * ids is posted and signed as one string value, unchanged, so any joining of several ids must
     * be done before this call.
     */
    public static void fetchByIds(Context context, String ids, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("ids", ids);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.BY_IDS_URL).params(params).build().execute(callback);
    }

    /**
     * Posts the value together with good_id and the session token.
     */
    public static void submitForGood(Context context, String value, String goodId, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("", value);
        params.put("good_id", goodId);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.SUBMIT_FOR_GOOD_URL).params(params).build().execute(callback);
    }

    /**
     * bask_content and bask_imgs are each sent as one string; null or empty values are left out of
     * the digest.
     */
    public static void submitBask(Context context, String item_autoid, String bask_content, String bask_imgs,
                                          StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("", item_autoid);
        params.put("bask_content", bask_content);
        params.put("bask_imgs", bask_imgs);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.SUBMIT_BASK_URL).params(params).build().execute(callback);
    }

    /**
     * Posts only requestTime and sign, and logs the whole map before sending it.
     */
    public static void fetchPublicFeed(Context context, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");

        String sign = signParams(params, "");
        params.put("sign", sign);
        LogUtils.log("", "" + params.toString());
        OkHttpUtils.post().url(ApiUrls.PUBLIC_FEED_URL).params(params).build().execute(callback);
    }

    /**
     * Requests one page of 20 reviews for a good, without a token.
     */
    public static void fetchGoodPagedReviews(Context context, String goodId, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("good_id", goodId);
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.GOOD_PAGED_REVIEWS_URL).params(params).build().execute(callback);
    }

    /**
     * Sends the key argument with no token; the method parameter named key is unrelated to the
     * signing key appended in signParams.
     */
    public static void fetchByKey(Context context, String key, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("", key);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.BY_KEY_URL).params(params).build().execute(callback);
    }

    /**
     * Sends only the session token with requestTime and sign.
     */
    public static void fetchAuthorizedInfo(Context context, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.AUTHORIZED_INFO_URL).params(params).build().execute(callback);
    }

    /**
     * Requests a page of 20 for the logged-in session, filtered by type.
     */
    public static void fetchPagedListByType(Context context, String type, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PAGED_LIST_BY_TYPE_URL).params(params).build().execute(callback);
    }

    /**
     * Sends jpush_id with the session token; a null or empty jpush_id leaves only requestTime and
     * token in the digest.
     */
    public static void uploadJpushId(Context context, String jpush_id, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("jpush_id",jpush_id);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.UPLOAD_JPUSH_ID_URL).params(params).build().execute(callback);
    }

    /**
     * Sends keyword with the session token, signed as given.
     */
    public static void fetchAuthItem(Context context, String keyword, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("", keyword);

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.AUTH_ITEM_URL).params(params).build().execute(callback);
    }

    /**
     * Same fields as fetchPagedListByType, sent to PAGED_RECORDS_BY_TYPE_URL.
     */
    public static void fetchPagedRecordsByType(Context context, String type, int page, StringCallback callback) {
        //时间戳计算
        long nowTime = getCurrentTime();
        //时间间隔
        long intervalTime = PreferenceUtils.getLong(context, "k_system_time");
        //新生成的时间戳
        nowTime = nowTime + intervalTime;

        Map<String,String> params = new HashMap<String,String>();

        params.put("requestTime",nowTime + "");
        params.put("token", UserSession.getInstance().getToken());
        params.put("type", type);
        params.put("page", String.valueOf(page));
        params.put("limitNum", "20");

        String sign = signParams(params, "");
        params.put("sign", sign);

        OkHttpUtils.post().url(ApiUrls.PAGED_RECORDS_BY_TYPE_URL).params(params).build().execute(callback);
    }
}
