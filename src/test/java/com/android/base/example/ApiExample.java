package com.android.base.example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.android.base.entity.UserSession;
import com.android.base.http.ApiClient;
import com.zhy.http.okhttp.callback.StringCallback;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The library's example: the caller's and the host's part, under Robolectric (the Android host here),
 * against the stand-in server (java stubs/server/ApiServer.java). Kept out of `mvn test`;
 * run it with: mvn test -Dtest=ApiExample
 */
@RunWith(RobolectricTestRunner.class)
public class ApiExample {

    //发出请求，运行主线程直到回调得到结果（最多约10秒）
    public static String call(Consumer<StringCallback> request) throws InterruptedException {
        final String[] answer = new String[1];
        request.accept(new StringCallback() {
            @Override
            public void onResponse(String response) {
                answer[0] = response;
            }

            @Override
            public void onError(Exception e) {
                answer[0] = "error: " + e;
            }
        });
        for (int i = 0; i < 1000 && answer[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return answer[0];
    }

    private static String show(String name, Consumer<StringCallback> request) throws InterruptedException {
        String answer = call(request);
        System.out.println(name + " -> " + answer);
        return answer;
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String loginId = "user" + System.currentTimeMillis();

        Map<String, String> params = new HashMap<String, String>();
        params.put("page", "1");
        params.put("limitNum", "20");
        System.out.println("signParams -> " + ApiClient.signParams(params, ""));

        //服务器时间与本地时间之差，之后每个 requestTime 都会加上它
        JSONObject info = new JSONObject(show("fetchSystemInfo", cb -> ApiClient.fetchSystemInfo(cb)));
        long offset = info.getJSONObject("data").getLong("time") - System.currentTimeMillis();
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("k_system_time", offset).commit();
        show("checkAppVersion", cb -> ApiClient.checkAppVersion(context, cb));

        show("fetchAuthorizedInfo before sign-in", cb -> ApiClient.fetchAuthorizedInfo(context, cb));
        show("registerAccount with an empty SMS code", cb -> ApiClient.registerAccount(context, loginId, "secret", "", cb));
        show("registerAccount", cb -> ApiClient.registerAccount(context, loginId, "secret", "1234", cb));
        show("loginWithJpush with a wrong password", cb -> ApiClient.loginWithJpush(context, loginId, "wrong", "push-1", cb));
        JSONObject login = new JSONObject(show("loginWithJpush", cb -> ApiClient.loginWithJpush(context, loginId, "secret", "push-1", cb)));
        UserSession.getInstance().setToken(login.getJSONObject("data").getString("token"));

        show("verifySmsCode", cb -> ApiClient.verifySmsCode(context, "13800000000", "1234", cb));
        show("uploadJpushId", cb -> ApiClient.uploadJpushId(context, "push-2", cb));
        show("fetchHomeData", cb -> ApiClient.fetchHomeData(context, cb));
        show("fetchPagedByTypeId", cb -> ApiClient.fetchPagedByTypeId(context, "2", 1, cb));
        show("fetchGoodDetail", cb -> ApiClient.fetchGoodDetail(context, "7", cb));
        show("submitBask", cb -> ApiClient.submitBask(context, "7", "Works well", "a.jpg", cb));
        show("fetchGoodPagedReviews", cb -> ApiClient.fetchGoodPagedReviews(context, "7", 1, cb));
        show("createOrder", cb -> ApiClient.createOrder(context, "1", "alipay", "7x1", "17.49", cb));
        show("fetchPagedAuthorized", cb -> ApiClient.fetchPagedAuthorized(context, 1, cb));
    }
}
