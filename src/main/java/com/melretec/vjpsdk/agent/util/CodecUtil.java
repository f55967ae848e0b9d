package com.melretec.vjpsdk.agent.util;

import android.util.Base64;

/**
 * Decodes the Base64 fields of a push message.
 */
public final class CodecUtil {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
