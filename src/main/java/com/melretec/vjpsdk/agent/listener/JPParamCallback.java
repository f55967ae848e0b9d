/*
 * Receives a JSON object on success, or a code and message on failure.
 */
package com.melretec.vjpsdk.agent.listener;

import org.json.JSONObject;

public interface JPParamCallback {

    void success(JSONObject obj);

    void onFail(int code, String msg);
}
