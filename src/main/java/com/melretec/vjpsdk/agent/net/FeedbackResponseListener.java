package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.listener.JPParamCallback;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

/**
 * Turns the reply to a feedback request into a JPParamCallback call that carries numeric codes.
 * Success passes the raw result.data object, and every failure passes a code together with a
 * message.
 */
public final class FeedbackResponseListener implements c {
    final ServerApi serverApi;

    final JPParamCallback callback;

    public FeedbackResponseListener(ServerApi serverApi, JPParamCallback cb) {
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
                // The whole data JSONObject is handed over unparsed, leaving field reading to the
                // callback.
                callback.success(result.data);
            } else {
                // The server's result code is kept and also mapped to text by
                // ResultHandler.getErrorMessage.
                callback.onFail(result.code, ResultHandler.getErrorMessage(result.code));
            }
        } else {
            // For example, code 503 gives onFail(503, "response code : 503").
            callback.onFail(responseCode, "response code : " + responseCode);
        }
    }
    @Override
    public void b(int what, h response) {
        Log.e("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));
        // The body is only logged, and the callback always receives -1 with a fixed text.
        callback.onFail(-1, "request error");
    }

    @Override
    public void b(int what) {

    }
}
