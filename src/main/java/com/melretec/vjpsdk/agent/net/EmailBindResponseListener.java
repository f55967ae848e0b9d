/*
 * Passes the reply to an email-binding request on to a JPResultCallback. Only a code of 200
 * reaches the callback, through ResultHandler.dispatchResult, which decides between success and
 * failure.
 */
package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

public final class EmailBindResponseListener implements c {
    final ServerApi serverApi;

    final JPResultCallback callback;

    public EmailBindResponseListener(ServerApi serverApi, JPResultCallback cb) {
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
            // ResultHandler.dispatchResult decides from the body whether the callback hears
            // success or failure.
            ResultHandler.dispatchResult(response.c().toString(), callback);
        }
        // Runs for every code. For a code other than 200, this log line is the only effect and the
        // callback is not called.
        Log.i("JPSDK", "onSucceed responseCode = " + responseCode);
    }

    @Override
    public void b(int what, h response) {
        // With a null response from the no-network path, onFail receives "response is null".
        callback.onFail(ServerApi.getResponseBody(response));
    }
    @Override
    public void b(int what) {

    }

}
