package com.android.base.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.android.base.entity.UserSession;
import com.android.base.example.ApiExample;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import server.ApiServer;

//每个任务经 ApiClient 调用进程内的替身服务器
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static int users;

    private Context context;

    @BeforeClass
    public static void startServer() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        System.setProperty("api.base.url", "http://127.0.0.1:" + port + "/");
        ApiServer.start(port, 5);
    }

    @Before
    public void signIn() throws Exception {
        context = RuntimeEnvironment.getApplication();
        String loginId = "user" + (++users);
        data(cb -> ApiClient.registerAccount(context, loginId, "secret", "1234", cb));
        UserSession.getInstance().setToken(
                data(cb -> ApiClient.loginWithJpush(context, loginId, "secret", "push", cb)).getString("token"));
    }

    private static JSONObject answer(Consumer<StringCallback> request) throws Exception {
        return new JSONObject(ApiExample.call(request));
    }

    private static JSONObject data(Consumer<StringCallback> request) throws Exception {
        JSONObject answer = answer(request);
        assertEquals(answer.toString(), 0, answer.getInt("code"));
        return answer.getJSONObject("data");
    }

    private static JSONArray list(Consumer<StringCallback> request) throws Exception {
        return data(request).getJSONArray("list");
    }

    @Test
    public void signsSortedNonEmptyParamsWithKey() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("b", "2");
        params.put("a", "1");
        params.put("empty", "");
        params.put("sign", "old");
        params.put("sign_type", "MD5");
        assertEquals("a=1&b=2", ApiClient.buildQueryString(ApiClient.filterParams(params)));
        //MD5("a=1&b=2&key=k")
        assertEquals("F8F06AFA2E241A36469B9DAC959B3474", ApiClient.signParams(params, "k"));
    }

    @Test
    public void systemClockOffsetAndAppVersion() throws Exception {
        long offset = data(cb -> ApiClient.fetchSystemInfo(cb)).getLong("time") - System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("k_system_time", offset).commit();
        JSONObject version = data(cb -> ApiClient.checkAppVersion(context, cb));
        assertEquals(3, version.getInt("version_code"));
        assertTrue(version.getBoolean("update"));
    }

    @Test
    public void wrongClockOffsetIsRefused() throws Exception {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("k_system_time", -600000).commit();
        assertEquals(2, answer(cb -> ApiClient.fetchHomeData(context, cb)).getInt("code"));
    }

    @Test
    public void accounts() throws Exception {
        data(cb -> ApiClient.registerAccount(context, "mobile1", "old", "1234", cb));
        assertEquals(4, answer(cb -> ApiClient.registerAccount(context, "mobile1", "old", "1234", cb)).getInt("code"));
        assertEquals(5, answer(cb -> ApiClient.registerAccount(context, "mobile2", "old", "", cb)).getInt("code"));
        data(cb -> ApiClient.resetPassword(context, "mobile1", "new", "1234", cb));
        assertEquals(6, answer(cb -> ApiClient.loginWithJpush(context, "mobile1", "old", "p", cb)).getInt("code"));
        assertTrue(data(cb -> ApiClient.loginWithJpush(context, "mobile1", "new", "p", cb)).has("token"));
        JSONObject third = data(cb -> ApiClient.loginThirdParty(context, "wx42", "wechat", "Ann", "a.png", "p", cb));
        assertEquals("wechat:wx42", third.getString("login_id"));
        assertTrue(third.has("token"));
    }

    @Test
    public void smsCodeChecks() throws Exception {
        assertEquals("138", data(cb -> ApiClient.verifySmsCode(context, "138", "1234", cb)).getString("mobile"));
        UserSession.getInstance().setToken(null);
        assertEquals("139", data(cb -> ApiClient.verifySmsCodeNoToken(context, "139", "1234", cb)).getString("mobile"));
        assertEquals(5, answer(cb -> ApiClient.verifySmsCodeNoToken(context, "139", "", cb)).getInt("code"));
    }

    @Test
    public void profileAddressAndPushId() throws Exception {
        JSONObject profile = data(cb -> ApiClient.updateProfileAndAddress(context, "Ann", "a.png", "Bob", "138",
                "42", "alipay1", "Bob A", "11", "1101", "110101", "1 Road", "door", cb));
        assertEquals("Ann", profile.getString("nick_name"));
        assertEquals("door", profile.getString("consignee_remark"));
        assertEquals("push2", data(cb -> ApiClient.uploadJpushId(context, "push2", cb)).getString("jpush_id"));
    }

    @Test
    public void homeAndPublicLists() throws Exception {
        assertEquals(20, list(cb -> ApiClient.fetchHomeData(context, cb)).length());
        assertEquals(20, list(cb -> ApiClient.fetchPublicList(context, cb)).length());
        assertEquals(20, list(cb -> ApiClient.fetchPublicItems(context, cb)).length());
        assertEquals(20, list(cb -> ApiClient.fetchPublicFeed(context, cb)).length());
    }

    @Test
    public void browseByPageAndType() throws Exception {
        assertEquals("21", list(cb -> ApiClient.fetchPagedItems(context, 2, cb)).getJSONObject(0).getString("id"));
        assertEquals("4", list(cb -> ApiClient.fetchPagedByTypeId(context, "4", 1, cb)).getJSONObject(0).getString("type_id"));
        assertEquals("3", list(cb -> ApiClient.fetchPagedByTypeIdAuth(context, "3", 1, cb)).getJSONObject(0).getString("type_id"));
        assertEquals(10, list(cb -> ApiClient.fetchPagedByTypeLogged(context, "1", 1, cb)).length());
        assertEquals("3", list(cb -> ApiClient.fetchPagedListByType(context, "3", 1, cb)).getJSONObject(0).getString("type"));
        assertEquals("5", list(cb -> ApiClient.fetchByType(context, "5", "3", cb)).getJSONObject(0).getString("id"));
    }

    @Test
    public void lookItemsUp() throws Exception {
        assertEquals(2, list(cb -> ApiClient.fetchByIds(context, "3,4", cb)).length());
        assertEquals("good 12", list(cb -> ApiClient.fetchByKey(context, "12", cb)).getJSONObject(0).getString("name"));
        assertEquals("good 13", list(cb -> ApiClient.fetchAuthItem(context, "13", cb)).getJSONObject(0).getString("name"));
        assertEquals("good 7", list(cb -> ApiClient.fetchDetailById(context, "7", cb)).getJSONObject(0).getString("name"));
        assertEquals("good 8", list(cb -> ApiClient.fetchGoodDetail(context, "8", cb)).getJSONObject(0).getString("name"));
    }

    @Test
    public void goodRecordsAndReviews() throws Exception {
        data(cb -> ApiClient.submitForGood(context, "red", "9", cb));
        data(cb -> ApiClient.submitBask(context, "9", "nice", "b.jpg", cb));
        assertEquals("red", list(cb -> ApiClient.fetchGoodPagedRecords(context, "9", 1, cb)).getJSONObject(0).getString(""));
        assertEquals("nice", list(cb -> ApiClient.fetchGoodPagedReviews(context, "9", 1, cb)).getJSONObject(0).getString("bask_content"));
    }

    @Test
    public void ordersAndOwnItems() throws Exception {
        data(cb -> ApiClient.createOrder(context, "1", "alipay", "9x2", "40.00", cb));
        data(cb -> ApiClient.submitItem(context, 9, "mine", cb));
        assertEquals("mine", list(cb -> ApiClient.fetchPagedOwnedItems(context, 1, cb)).getJSONObject(0).getString(""));
        assertEquals("40.00", list(cb -> ApiClient.fetchPagedRecordsByType(context, "order", 1, cb)).getJSONObject(0).getString("all_price"));
    }

    @Test
    public void authorizedRecords() throws Exception {
        data(cb -> ApiClient.createOrder(context, "1", "alipay", "9x2", "40.00", cb));
        String id = data(cb -> ApiClient.submitItem(context, 9, "mine", cb)).getString("id");
        assertEquals(2, list(cb -> ApiClient.fetchPagedAuthorized(context, 1, cb)).length());
        JSONArray byId = list(cb -> ApiClient.fetchAuthorizedById(context, Integer.parseInt(id), cb));
        assertEquals(1, byId.length());
        assertEquals(id, byId.getJSONObject(0).getString("id"));
        assertEquals(2, list(cb -> ApiClient.fetchAuthorizedInfo(context, cb)).length());
    }

    @Test
    public void tokenCallBeforeSignInGetsTheRefusal() throws Exception {
        UserSession.getInstance().setToken(null);
        assertEquals(3, answer(cb -> ApiClient.fetchPagedOwnedItems(context, 1, cb)).getInt("code"));
    }
}
