/*
 * Receives a loaded image as a Bitmap, or a failure message.
 */
package com.melretec.vjpsdk.agent.listener;

import android.graphics.Bitmap;

public interface JPImgCallback {

    void onSuccess(Bitmap bitmap);

    void onFail(String msg);
}
