package com.melretec.vjpsdk.agent.net;

import android.app.Dialog;
import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.listener.JPLoginListener;
import com.melretec.vjpsdk.agent.model.LoginResult;
import com.melretec.vjpsdk.agent.model.UserInfo;
import com.melretec.vjpsdk.agent.util.LoadingDialogUtil;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.melretec.vjpsdk.agent.util.SessionCache;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

/**
 * Handles the reply to a guest login. a(int) shows the loading dialog passed in and b(int)
 * dismisses it. On code 200 with a successful ApiResult, the reply becomes a stored UserInfo and a
 * LoginResult for the SDK login listener. Failures go to ResultHandler.notifyLoginFailure or
 * ServerApi.notifyLoginFail, and only the b(int, h) path also shows the network-error toast.
 */
public final class QuickLoginResponseListener implements c {
    final ServerApi serverApi;
    final Dialog dialog;

    public QuickLoginResponseListener(ServerApi serverApi, Dialog dialog) {
        this.serverApi = serverApi;
        this.dialog = dialog;
    }

    @Override
    public void a(int what) {
        LoadingDialogUtil.showDialog(dialog);
    }

    @Override
    public void a(int what, h response) {
        int responseCode = response.b().f(); // response code
        if (responseCode == 200) {
            SdkLog.logInfo("guest login onSucceed = " + (ServerApi.getResponseBody(response)));
            String ret = ServerApi.getResponseBody(response);
            ApiResult result = new ApiResult(ret);
            if (result.isSuccess()) {
                // The field list matches ServerApi.login, including is_new, which the migration
                // listeners do not read.
                UserInfo userInfo = new UserInfo();
                userInfo.setUserId(result.getString("userid"));
                userInfo.setToken(result.getString("token"));
                userInfo.setEmail(result.getString("email"));
                userInfo.setEmailState(result.getString("email_status"));
                userInfo.setNickName(result.getString("nickname"));
                userInfo.setUserType(result.getString("utype"));
                userInfo.setAutoLogin(result.getString("auto_login"));
                userInfo.setIsNew(result.getString("is_new"));
                userInfo.setUnionid(result.getInt("unionid"));
                userInfo.setAreaCode(result.data.optString("phone_code"));
                // Stored before loginSuccess is called, so the listener already finds the new user
                // in SessionCache.
                SessionCache.setUserInfo(userInfo);

                LoginResult loginResult = new LoginResult();
                loginResult.uid = userInfo.getUserId();
                loginResult.nickName = userInfo.getNickName();
                loginResult.token = userInfo.getToken();
                // extra is always empty for this login path.
                loginResult.extra = "";

                JPLoginListener listener = FoyoJPSDK.getInstance().getLoginListener();
                if (listener != null) {
                    listener.loginSuccess(loginResult);
                }
            } else {
                // A failed result is reported by its result code, with no toast.
                ResultHandler.notifyLoginFailure(result.code);
            }
        } else {
            // For example, code 500 reports "onFailed : code = 500". The return only ends the
            // method early.
            ServerApi.notifyLoginFail("onFailed : code = " + responseCode);
            return;
        }
    }

    @Override
    public void b(int what, h response) {
        Log.i("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));

        // The message is "onFailed ," followed by the body, or "onFailed ,response is null" on the
        // no-network path.
        ServerApi.notifyLoginFail("onFailed" + " ,"+ServerApi.getResponseBody(response));

        serverApi.showNetError();
    }

    @Override
    public void b(int what) {
        LoadingDialogUtil.dismissDialog(dialog);
    }
}
