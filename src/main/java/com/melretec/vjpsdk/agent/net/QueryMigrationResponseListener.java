package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

/**
 * Handles the reply to a migration check. A code of 200 with a successful ApiResult calls the
 * JPResultCallback's onSuccess without data. A failed result sends result.message, and a non-200
 * code or the b(int, h) path sends a text message to onFail.
 */
public final class QueryMigrationResponseListener implements c {
    final ServerApi serverApi;

    final JPResultCallback callback;

    public QueryMigrationResponseListener(ServerApi serverApi, JPResultCallback cb) {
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
            // The body is logged at debug level before parsing, so a failed check can still be
            // inspected.
            SdkLog.logDebug("requestMigrationCheck onSucceed = " + (ServerApi.getResponseBody(response)));

            String ret = ServerApi.getResponseBody(response);
            ApiResult result = new ApiResult(ret);
            if (result.isSuccess()) {
                callback.onSuccess();
            } else {
                callback.onFail(result.message);
            }
        } else {
            // For example, code 403 reports "response code : 403".
            callback.onFail("response code : " + responseCode);
        }
    }

    @Override
    public void b(int what, h response) {
        Log.i("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));
        // The toast is shown before the callback hears the failure.
        serverApi.showNetError();
        callback.onFail(ServerApi.getResponseBody(response));
    }
    @Override
    public void b(int what) {

    }
}
