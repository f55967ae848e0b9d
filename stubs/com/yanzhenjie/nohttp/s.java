// Stand-in for NoHttp's network executor: one HTTP exchange over HttpURLConnection.
package com.yanzhenjie.nohttp;

import com.yanzhenjie.nohttp.rest.d;
import com.yanzhenjie.nohttp.rest.h;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class s {

    /**
     * Sends the request once and reads the reply, whatever its code. GET puts the parameters in
     * the query string, POST sends them as a form body.
     */
    public <T> h<T> a(d<T> request, j settings) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> e : request.params().entrySet()) {
            String value = e.getValue() == null ? "" : e.getValue();
            form.append(form.length() > 0 ? "&" : "")
                    .append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(value, StandardCharsets.UTF_8));
        }
        boolean post = request.method() == RequestMethod.POST;
        String url = request.url();
        if (!post && form.length() > 0) {
            url += (url.indexOf('?') < 0 ? "?" : "&") + form;
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(settings.connectTimeout);
            conn.setReadTimeout(settings.readTimeout);
            conn.setRequestMethod(request.method().name());
            for (Map.Entry<String, String> e : request.headers().entrySet()) {
                conn.setRequestProperty(e.getKey(), e.getValue());
            }
            CookieHandler cookies = settings.cookieStore != null && settings.cookieStore.a
                    ? settings.cookieStore.b() : null;
            URI uri = URI.create(url);
            if (cookies != null) {
                List<String> sent = cookies.get(uri, new HashMap<String, List<String>>()).get("Cookie");
                if (sent != null && !sent.isEmpty()) {
                    conn.setRequestProperty("Cookie", String.join("; ", sent));
                }
            }
            k.b("Request: " + request.method() + " " + url + (post ? " " + form : ""));
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                OutputStream out = conn.getOutputStream();
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = conn.getResponseCode();
            if (cookies != null) {
                cookies.put(uri, conn.getHeaderFields());
            }
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            byte[] body = in == null ? new byte[0] : in.readAllBytes();
            if (in != null) {
                in.close();
            }
            k.b("Response: " + code + " " + url + " (" + body.length + " bytes)");
            return new h<T>(code, request.parse(body), null);
        } finally {
            conn.disconnect();
        }
    }
}
