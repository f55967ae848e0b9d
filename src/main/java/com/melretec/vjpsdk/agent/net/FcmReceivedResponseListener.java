package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

/**
 * Handles the reply to the push-token report. Success is logged through ResultHandler.logResult,
 * and a non-200 code or the b(int, h) path is logged as well. The b(int, h) path also shows the
 * network-error toast, and no caller is notified.
 */
public final class FcmReceivedResponseListener implements c {
    final ServerApi serverApi;

    public FcmReceivedResponseListener(ServerApi serverApi) {
        this.serverApi = serverApi;
    }

    @Override
    public void a(int what) {

    }
    @Override
    public void a(int what, h response) {
        int responseCode = response.b().f(); // response code
        // The code is logged before the branch, so every reply leaves at least one line.
        Log.i("JPSDK","request code = " + responseCode);

        if (responseCode == 200) {
            ResultHandler.logResult(ServerApi.getResponseBody(response));
        } else {
            Log.e("JPSDK", "request FCMReceived onFailed = " + responseCode);
        }
    }
    @Override
    public void b(int what, h response) {
        Log.i("JPSDK", "request FCMReceived onFailed = " + ServerApi.getResponseBody(response));
        // The toast is shown even though nothing else reacts to the failure.
        serverApi.showNetError();
    }
    @Override
    public void b(int what) {

    }
}
