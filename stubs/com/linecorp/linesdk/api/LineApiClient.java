// Stand-in for LINE Login's API client: answers from the token and user that LineLoginActivity
// stored for its channel in the current application's SharedPreferences. Safe off the main thread.
package com.linecorp.linesdk.api;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiResponse;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineApiClient {
    private final String channelId;

    LineApiClient(String channelId) {
        this.channelId = channelId;
    }

    /** Succeeds when a token is stored for the channel. */
    public LineApiResponse<LineCredential> verifyToken() {
        LineAccessToken token = token();
        return respond(token == null ? null : new LineCredential(token));
    }

    public LineApiResponse<LineAccessToken> getCurrentAccessToken() {
        return respond(token());
    }

    /** The stored user; its display name is the user id, as nothing else is known. */
    public LineApiResponse<LineProfile> getProfile() {
        String userId = token() == null ? null : prefs().getString(channelId + ".user", null);
        return respond(userId == null ? null : new LineProfile(userId, userId));
    }

    /** Clears the stored token; fails when nobody was signed in. */
    public LineApiResponse<LineAccessToken> logout() {
        LineApiResponse<LineAccessToken> response = respond(token());
        prefs().edit().remove(channelId + ".token").remove(channelId + ".user").commit();
        return response;
    }

    /** Read from the current application, so a client kept in a static field never goes stale. */
    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("linesdk", Context.MODE_PRIVATE);
    }

    private LineAccessToken token() {
        String token = prefs().getString(channelId + ".token", null);
        return token == null ? null : new LineAccessToken(token);
    }

    private static <T> LineApiResponse<T> respond(T data) {
        return new LineApiResponse<>(data == null ? LineApiResponseCode.INTERNAL_ERROR : LineApiResponseCode.SUCCESS, data);
    }
}
