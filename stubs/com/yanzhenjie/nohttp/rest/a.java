// Stand-in for NoHttp's image request: the reply body decoded to a Bitmap.
package com.yanzhenjie.nohttp.rest;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.yanzhenjie.nohttp.RequestMethod;

public class a extends d<Bitmap> {
    private final Bitmap.Config config;

    public a(String url, RequestMethod method, Bitmap.Config config, ImageView.ScaleType scaleType) {
        super(url, method);
        this.config = config;
    }

    /** Null when the body is not an image. */
    @Override
    public Bitmap parse(byte[] body) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        return BitmapFactory.decodeByteArray(body, 0, body.length, options);
    }
}
