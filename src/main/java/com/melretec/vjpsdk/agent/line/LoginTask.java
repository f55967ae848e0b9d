/*
 * Runs the LINE sign-in step. With a valid stored token, it reads the token string and the profile
 * user ID and passes a userId/accessToken query to ServerApi.login. Otherwise it opens the LINE
 * login screen on the SDK activity. It reads the static LineLogin.lineApiClient, which is set
 * whenever a LineLogin has been constructed. Exceptions are caught and logged rather than thrown
 * to the caller.
 */
package com.melretec.vjpsdk.agent.line;

import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.net.ServerApi;
import com.melretec.vjpsdk.agent.util.SdkConfig;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;

import java.util.Arrays;

public final class LoginTask implements Runnable {
    final LineLogin lineLogin;

    public LoginTask(LineLogin lineLogin) {
        this.lineLogin = lineLogin;
    }

    @Override
    public final void run() {

        try {
            if (LineLogin.lineApiClient.verifyToken().isSuccess()){
                LineAccessToken accessToken = LineLogin.lineApiClient.getCurrentAccessToken().getResponseData();
                String tokenString = accessToken.getTokenString();

                LineProfile profile = LineLogin.lineApiClient.getProfile().getResponseData();
                String userId = profile.getUserId();
                String query = LineLogin.buildLoginQuery(userId, tokenString);

                // Looper.prepare throws if this thread already has a Looper, so the task must run
                // on a thread without one. Looper.loop then blocks this thread, and the log line
                // below runs only after the looper quits.
                Looper.prepare();
                ServerApi.getInstance().login(FoyoJPSDK.getInstance().getActivity(), query);
                Looper.loop();

                SdkLog.logError("lineApiClient.verifyToken().isSuccess : uid = " + userId);
            }else {
                // No valid token: start the LINE login flow
                LineAuthenticationParams params = new LineAuthenticationParams.Builder()
                        .scopes(Arrays.asList(Scope.PROFILE))
                        .build();
                Intent loginIntent = LineLoginApi.getLoginIntent(FoyoJPSDK.getInstance().getActivity(), SdkConfig.lineChannelId, params);

                // Request code 3000 identifies this login when the result comes back in the
                // activity's onActivityResult.
                FoyoJPSDK.getInstance().getActivity().startActivityForResult(loginIntent, 3000);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("JPSDK", "line login : " + e.toString());
        }

    }
}
