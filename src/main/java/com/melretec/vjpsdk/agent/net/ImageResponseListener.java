package com.melretec.vjpsdk.agent.net;

import android.graphics.Bitmap;

import com.melretec.vjpsdk.agent.listener.JPImgCallback;
import com.yanzhenjie.nohttp.rest.h;
import com.yanzhenjie.nohttp.rest.j;

/**
 * Delivers a downloaded Bitmap to a JPImgCallback. a(int, h) passes response.c() straight to
 * onSuccess, and b(int, h) runs the superclass handling first and then reports the fixed text
 * "fail".
 */
public final class ImageResponseListener extends j<Bitmap> {
    final ServerApi serverApi;
    final JPImgCallback callback;

    public ImageResponseListener(ServerApi serverApi, JPImgCallback cb) {
        super();
        this.serverApi = serverApi;
        this.callback = cb;
    }


    @Override
    public void a(int what, h<Bitmap> response) {
        // response.c() is passed on without a null check, so the callback may receive null.
        callback.onSuccess(response.c());
    }

    @Override
    public void b(int what, h<Bitmap> response) {
        // The superclass is called before onFail, so its handling finishes before the callback.
        super.b(what,response);
        callback.onFail("fail");
    }

}
