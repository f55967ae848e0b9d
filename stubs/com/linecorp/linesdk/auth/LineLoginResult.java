// Stand-in for LINE Login's sign-in result, carried back to the app in the login screen's intent.
package com.linecorp.linesdk.auth;

import android.content.Intent;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

/**
 * Carries only the response code, token, user id and message as plain string extras; LINE's result
 * is a Parcelable that also holds an ID token and friendship-status flag.
 */
public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final String token;
    private final String userId;
    private final String message;

    LineLoginResult(LineApiResponseCode responseCode, String token, String userId, String message) {
        this.responseCode = responseCode;
        this.token = token;
        this.userId = userId;
        this.message = message == null ? "" : message;
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    /** Null unless signed in. */
    public LineCredential getLineCredential() {
        // The access token has no expiry or scopes here, unlike LINE's credential.
        return token == null ? null : new LineCredential(new LineAccessToken(token));
    }

    /** Null unless signed in; the display name is the user id. */
    public LineProfile getLineProfile() {
        return userId == null ? null : new LineProfile(userId, userId);
    }

    /** Never null; its message is empty on success. */
    public LineApiError getErrorData() {
        return new LineApiError(message);
    }

    Intent toIntent() {
        return new Intent().putExtra("response_code", responseCode.name()).putExtra("access_token", token)
                .putExtra("user_id", userId).putExtra("error_message", message);
    }

    static LineLoginResult fromIntent(Intent intent) {
        if (intent == null || intent.getStringExtra("response_code") == null) {
            return new LineLoginResult(LineApiResponseCode.INTERNAL_ERROR, null, null, "no result intent");
        }
        return new LineLoginResult(LineApiResponseCode.valueOf(intent.getStringExtra("response_code")),
                intent.getStringExtra("access_token"), intent.getStringExtra("user_id"),
                intent.getStringExtra("error_message"));
    }

    @Override
    public String toString() {
        return "LineLoginResult{" + responseCode + ", userId=" + userId + ", error=" + message + "}";
    }
}
