/*
 * Handles the reply to an order-creation request. On code 200 with a successful ApiResult, it
 * hands the server's oid and goods_id to the ServerApi.OrderCreateCallback. Otherwise it reports a
 * readable failure message, and the callback is optional on every path.
 */
package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.util.SdkLog;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

public final class CreateOrderResponseListener implements c {
    final ServerApi serverApi;
    final ServerApi.OrderCreateCallback callback;

    public CreateOrderResponseListener(ServerApi serverApi, ServerApi.OrderCreateCallback cb) {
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
            SdkLog.logDebug("requestCreateOrder onSucceed result: " + response.c());
            // The body is read with response.c().toString() rather than getResponseBody, so this
            // success path relies on the body being present.
            String ret = response.c().toString();
            ApiResult result = new ApiResult(ret);
            if (result.isSuccess()) {
                String oid = result.getString("oid");
                String goodsId = result.getString("goods_id");
                if (callback != null) {
                    callback.onSuccess(oid, goodsId);
                }
            } else {
                if (callback != null) {
                    // The server's result code is turned into text by
                    // ResultHandler.getErrorMessage, and the raw reply is then logged.
                    callback.onFail(ResultHandler.getErrorMessage(result.code));
                }
                Log.i("JPSDK", ret);
            }
        } else {
            Log.e("JPSDK", "A network exception occurred while the order was being created！");
            if (callback != null) {
                // For example, code 502 gives "net err code:502,please a later again".
                callback.onFail("net err code:" + responseCode + ",please a later again");
            }
        }
    }
    @Override
    public void b(int what, h response) {

        Log.i("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));

        if (null != callback) {
            // The message carries the body, or "service   err:response is null" on the no-network
            // path. The toast is shown after the callback.
            callback.onFail("service   err:" + ServerApi.getResponseBody(response));
        }

        serverApi.showNetError();
    }

    @Override
    public void b(int what) {

    }
}
