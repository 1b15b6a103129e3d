package com.android.base.entity;

//当前登录用户的会话
public class UserSession {

    private static final UserSession INSTANCE = new UserSession();

    private String token;

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public String getToken() {
        return token;
    }

    //登录成功后保存服务器返回的token
    public void setToken(String token) {
        this.token = token;
    }
}
