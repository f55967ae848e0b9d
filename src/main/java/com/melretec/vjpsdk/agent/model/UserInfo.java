/*
 * Serializable account record filled field by field from the login reply. Only userId, token and
 * nickName have getters; the other fields have setters alone.
 */
package com.melretec.vjpsdk.agent.model;

import java.io.Serializable;

/**
 * The logged-in account as the server describes it. Fields are copied from the login reply.
 */
public class UserInfo implements Serializable {
    private String userId;
    private String token;
    private String email;
    /**
     * emailState, autoLogin and isNew are Strings rather than booleans, so callers compare them as
     * text.
     */
    private String emailState;
    private String nickName;
    private String userType;
    private String autoLogin;
    private String isNew;
    /**
     * unionid is the one numeric field; the login handler fills it with getInt.
     */
    private int unionid;
    /**
     * The login handler fills areaCode from the reply's phone_code.
     */
    private String areaCode;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmailState(String emailState) {
        this.emailState = emailState;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setAutoLogin(String autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setUnionid(int unionid) {
        this.unionid = unionid;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
