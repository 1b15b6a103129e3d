// Stand-in for the com.zhy.http.okhttp helper, which no registry here serves.
package com.zhy.http.okhttp.callback;

//请求结果的回调，在主线程上调用
public abstract class StringCallback {

    public abstract void onResponse(String response);

    public abstract void onError(Exception e);
}
