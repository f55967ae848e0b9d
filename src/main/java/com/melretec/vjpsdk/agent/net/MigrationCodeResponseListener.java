package com.melretec.vjpsdk.agent.net;

import android.util.Log;

import com.melretec.vjpsdk.agent.listener.JPMigrationCallback;
import com.melretec.vjpsdk.agent.util.SdkLog;
import com.yanzhenjie.nohttp.rest.c;
import com.yanzhenjie.nohttp.rest.h;

/**
 * Handles the reply to a request for a migration code. On code 200 with a successful ApiResult, it
 * passes the migration_code and expires strings to the JPMigrationCallback. Every failure reaches
 * onFail as text.
 */
public final class MigrationCodeResponseListener implements c {
    final ServerApi serverApi;

    final JPMigrationCallback callback;

    public MigrationCodeResponseListener(ServerApi serverApi, JPMigrationCallback cb) {
        this.serverApi = serverApi;
        this.callback = cb;
    }


    @Override
    public void a(int what, h response) {
        int responseCode = response.b().f(); // response code
        if (responseCode == 200) {

            // The body is read once for the debug log and again below for parsing; both reads go
            // through getResponseBody.
            SdkLog.logDebug("requestMigrationCode onSucceed = " + (ServerApi.getResponseBody(response)));

            String ret = ServerApi.getResponseBody(response);
            ApiResult result = new ApiResult(ret);
            if (result.isSuccess()) {
                result.getString("userid");
                String migrationCode = result.getString("migration_code");
                String expires = result.getString("expires");
                // Both values are passed on exactly as the server returned them, with no parsing
                // of the expiry.
                callback.onSuccess(migrationCode,expires);
            } else {
                callback.onFail(result.message);
            }
        } else {
            // For example, code 500 reports "response code : 500".
            callback.onFail("response code : " + responseCode);
        }
    }

    @Override
    public void b(int what, h response) {
        // On the no-network path, the response is null, so both the log and onFail carry "response
        // is null". The toast is shown first.
        Log.i("JPSDK", "onFailed = " + ServerApi.getResponseBody(response));
        serverApi.showNetError();
        callback.onFail(ServerApi.getResponseBody(response));
    }

    @Override
    public void a(int what) {

    }
    @Override
    public void b(int what) {

    }



}
