/*
 * Handles the reply to a confirm-migration request whose caller only needs a yes or no. On code
 * 200 with a successful ApiResult, it stores a freshly built UserInfo in SessionCache and calls
 * the JPResultCallback's onSuccess with no arguments. A failed result, a non-200 code or the
 * b(int, h) path report through onFail with a message.
 */
package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.melretec.vjpsdk.agent.model.UserInfo;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

public final class ConfirmMigrationResponseListener implements c {
    final ServerApi serverApi;

    final JPResultCallback callback;

    public ConfirmMigrationResponseListener(ServerApi serverApi, JPResultCallback cb) {
        this.serverApi = serverApi;
        this.callback = cb;
    }

    @Override
    public void a(int what) {

    }
    @Override
    public void a(int what, h response) {
        int responseCode = response.b().f(); // response code
        if (responseCode == 200) {

            String ret = ServerApi.getResponseBody(response);
            ApiResult result = new ApiResult(ret);
            if (result.isSuccess()) {

                // The fields match ConfirmMigrationListener except that no user id is passed on.
                // Callers read it from SessionCache after onSuccess.
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(result.getString("userid"));
                userInfo.setToken(result.getString("token"));
                userInfo.setEmail(result.getString("email"));
                userInfo.setEmailState(result.getString("email_status"));
                userInfo.setNickName(result.getString("nickname"));
                userInfo.setUserType(result.getString("utype"));
                userInfo.setAutoLogin(result.getString("auto_login"));
                userInfo.setUnionid(result.getInt("unionid"));
                userInfo.setAreaCode(result.data.optString("phone_code"));
                // Stored before onSuccess runs, so the callback sees the new session.
                SessionCache.setUserInfo(userInfo);

                callback.onSuccess();
            } else {
                callback.onFail(result.message);
            }
        } else {
            // For example, code 404 reports "response code : 404".
            callback.onFail("response code : " + responseCode);
        }
    }

    @Override
    public void b(int what, h response) {
        // The body may come from the no-network path in ServerApi.request, where the response is
        // null and getResponseBody returns "response is null". The error toast is shown before
        // onFail runs.
        Log.i("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));
        serverApi.showNetError();
        callback.onFail(ServerApi.getResponseBody(response));
    }
    @Override
    public void b(int what) {

    }
}
