/*
 * Logs the outcome of a chat request and nothing else. When the code from response.b().f() is 200,
 * the body is logged at debug level; any other code logs a fixed error line. The other three
 * callbacks are empty, so no caller is ever notified.
 */
package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.util.SdkLog;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

public final class ChatResponseListener implements c {
    final ServerApi serverApi;

    public ChatResponseListener(ServerApi serverApi) {
        this.serverApi = serverApi;
    }

    @Override
    public void a(int what) {

    }
    @Override
    public void a(int what, h response) {

        int responseCode = response.b().f(); // response code
        if (responseCode == 200) {
            SdkLog.logDebug("requestChat onSucceed result: " + response.c()); // response string
        } else {
            Log.e("JPSDK", "reset requestStatistic fail!");
        }
    }

    @Override
    public void b(int what, h response) {
    }
    @Override
    public void b(int what) {

    }
}
