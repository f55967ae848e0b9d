// Part of the LINE Login stand-in: the login screen. It signs in the user named by the system
// property "line.user" (else the environment variable LINE_USER) and cancels when none is set.
package com.linecorp.linesdk.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.linecorp.linesdk.LineApiResponseCode;

import java.util.UUID;

public class LineLoginActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String channelId = getIntent().getStringExtra("channel_id");
        String user = System.getProperty("line.user");
        if (TextUtils.isEmpty(user)) {
            user = System.getenv("LINE_USER");
        }
        if (TextUtils.isEmpty(user)) {
            Log.i("LineLogin", "no LINE user set: cancelled");
            setResult(RESULT_CANCELED, new LineLoginResult(LineApiResponseCode.CANCEL, null, null, "cancelled").toIntent());
        } else {
            String token = UUID.randomUUID().toString().replace("-", "");
            // LineApiClient reads these back.
            getApplicationContext().getSharedPreferences("linesdk", MODE_PRIVATE).edit()
                    .putString(channelId + ".token", token).putString(channelId + ".user", user).commit();
            Log.i("LineLogin", "signed in " + user + " on channel " + channelId
                    + " with scopes " + getIntent().getStringExtra("scopes"));
            setResult(RESULT_OK, new LineLoginResult(LineApiResponseCode.SUCCESS, token, user, null).toIntent());
        }
        finish();
    }
}
