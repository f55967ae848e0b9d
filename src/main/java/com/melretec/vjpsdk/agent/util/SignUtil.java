package com.melretec.vjpsdk.agent.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * Builds the signed parameter strings sent to the SDK server.
 */
public final class SignUtil {

    /**
     * "k=v&k=v" in the map's own key order, values URL-encoded as UTF-8 and null values empty.
     */
    public static String toParamString(Map<String, String> map) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            String value = entry.getValue() == null ? "" : entry.getValue();
            sb.append(entry.getKey()).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        return sb.toString();
    }

    /**
     * Hex MD5 of the param string followed by the key.
     */
    public static String sign(Map<String, String> map, String key) {
        try {
            return md5(toParamString(map) + key);
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported
            throw new IllegalStateException(e);
        }
    }

    /**
     * The param string with its own signature appended as a last "sign" parameter.
     */
    public static String sign(Map<String, String> map) throws UnsupportedEncodingException {
        String params = toParamString(map);
        return params + "&sign=" + md5(params);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
