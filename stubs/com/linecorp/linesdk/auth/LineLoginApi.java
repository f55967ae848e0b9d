// Stand-in for LINE Login's entry point: the login screen's intent and the result it returns.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;

public final class LineLoginApi {
    /** Starts LineLoginActivity for the channel; the scopes are shown in its log line. */
    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        return new Intent(context, LineLoginActivity.class).putExtra("channel_id", channelId)
                .putExtra("scopes", String.valueOf(params.scopes));
    }

    public static LineLoginResult getLoginResultFromIntent(Intent intent) {
        return LineLoginResult.fromIntent(intent);
    }
}
