/*
 * Parses a JSON response body into code, message and data, where only code 1 counts as success.
 */
package com.melretec.vjpsdk.agent.net;

import com.melretec.vjpsdk.agent.common.FyJPResultCode;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiResult {
    int code = 0;
    String message;
    JSONObject data;

    public ApiResult(String result) {
        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (JSONException e) {
            e.printStackTrace();
            // On invalid JSON only the code is set, and message and data stay null.
            this.code = FyJPResultCode.PARSE_ERR;
            return;
        }
        if (json != null) {
            this.code = json.optInt("code");
            this.message = json.optString("message");
            this.data = json.optJSONObject("data");
        }
    }

    public final boolean isSuccess() {
        return this.code == 1;
    }

    /**
     * Returns errorMsg when data is absent, and an empty string when data lacks the key.
     */
    public final String getString(String key) {
        if (this.data != null) {
            return this.data.optString(key);
        } else {
            return "errorMsg";
        }
    }

    /**
     * Returns -1 when data is absent, and 0 when the key is missing or not numeric.
     */
    public final int getInt(String key) {
        if (this.data != null) {
            return this.data.optInt(key);
        } else {
            return -1;
        }
    }
}
