/*
 * Handles the reply to an account-unbinding request. A code of 200 hands the body to
 * ResultHandler.dispatchResult, which chooses between success and failure on the JPResultCallback.
 * A non-200 code or the b(int, h) path sends a text message to onFail.
 */
package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

public final class UnbindAccountResponseListener implements c {
    final ServerApi serverApi;

    final JPResultCallback callback;

    public UnbindAccountResponseListener(ServerApi serverApi, JPResultCallback cb) {
        this.serverApi = serverApi;
        this.callback = cb;
    }

    @Override
    public void a(int what) {

    }
    @Override
    public void a(int what, h response) {

        int responseCode = response.b().f();
        if (responseCode == 200) {
            // Unlike EmailBindResponseListener, the body goes through getResponseBody, so
            // dispatchResult never receives null here.
            ResultHandler.dispatchResult(ServerApi.getResponseBody(response), callback);
        } else {
            // For example, code 401 reports "response code : 401".
            callback.onFail("response code : " + responseCode);
        }
    }

    @Override
    public void b(int what, h response) {
        Log.i("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));
        // The toast is shown before the callback, and the body may be "response is null" on the
        // no-network path.
        serverApi.showNetError();
        callback.onFail(ServerApi.getResponseBody(response));
    }
    @Override
    public void b(int what) {

    }
}
