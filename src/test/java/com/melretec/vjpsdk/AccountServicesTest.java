/*
 * Drives the SDK the way the game does, through MainActivity's static entry points and FoyoJPSDK,
 * against the local test server. Each test then checks the stored records, the started activities,
 * the toast or the JPSDK log. The feedback test points ApiEndpoints first at a path that answers
 * 404 and then at a closed port, to show that the page from an earlier reply opens again. The
 * email test shows that refusals made on the device never reach the server. The last test pins
 * SignUtil's encoding and digests with fixed inputs.
 */
package com.melretec.vjpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.melretec.vjpsdk.agent.listener.JPResultCallback;
import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.melretec.vjpsdk.agent.util.SignUtil;
import com.ralrorel.foyo.MainActivity;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/**
 * Feedback, e-mail binding, a request with no network, and the signing the requests rest on.
 */
public class AccountServicesTest extends AccountAppTest {

    @Test
    public void feedbackIsKeptAndOpensTheRepliedPageOrTheCachedOne() throws Exception {
        start(true);
        String uid = userId(call(MainActivity::QuickLogin));
        MainActivity.feedback("It crashed", "r1", "Hero", "s1", "Server One");
        settle();
        // This is the first stored feedback. The list below pairs each value passed to feedback
        // with the key the server kept it under.
        Map<String, String> kept = server.feedbacks().get(0);
        assertEquals(Arrays.asList(uid, "It crashed", "r1", "Hero", "s1", "Server One"),
                Arrays.asList(kept.get("userid"), kept.get("playerid"), kept.get("roleid"),
                        kept.get("rolename"), kept.get("serverid"), kept.get("servername")));
        String page = server.baseUrl() + "feedback/page?id=1";
        // openedPage pops the next started activity, so each check needs a fresh ACTION_VIEW
        // intent from its own feedback call.
        assertEquals(page, openedPage());

        ApiUrls.ApiEndpoints.setBaseUrl(server.baseUrl() + "gone/"); // the server answers 404
        MainActivity.feedback("Lost", "r1", "Hero", "s1", "Server One");
        settle();
        // Although this request is answered with 404, the page from the first reply opens again.
        assertEquals(page, openedPage());

        ApiUrls.ApiEndpoints.setBaseUrl("http://127.0.0.1:1/"); // nothing listens there
        MainActivity.feedback("Again", "r1", "Hero", "s1", "Server One");
        settle();
        // Neither later feedback was stored, yet the earlier page still opens.
        assertEquals(1, server.feedbacks().size());
        assertEquals(page, openedPage());
    }

    @Test
    public void additionalEmailBindsAnAddressToOneUserOnly() throws Exception {
        start(true);
        String uid = userId(call(MainActivity::QuickLogin));
        assertEquals("ok", bindEmail("a.b@example.com"));
        assertEquals("a.b@example.com", server.account(uid).get("email"));

        call(MainActivity::Logout);
        System.setProperty("line.user", "U123");
        userId(call(MainActivity::LineLogin));
        // This address differs only in letter case from the one bound to the first user, and it is
        // still refused.
        assertEquals("email already bound by another user", bindEmail("A.B@example.com"));
        assertEquals("Email is empty or illegal!", bindEmail(""));
        assertEquals("Email is empty or illegal!", bindEmail("a.b@example"));
        // Only two binding POSTs were logged: the first bind and the case-changed one. So the
        // empty and domainless addresses were refused before any request was sent.
        assertEquals(2, ShadowLog.getLogsForTag("JPSDK").stream()
                .filter(l -> l.msg.startsWith("Request: POST " + server.baseUrl() + "user/sdk/v2/additional_email")).count());
    }

    @Test
    public void requestWithoutNetworkFailsWithTheNetErrorToast() throws Exception {
        start(true);
        Context app = RuntimeEnvironment.getApplication();
        // With no active network info, the device appears offline to ConnectivityManager.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        after("loginFail ", call(MainActivity::QuickLogin));
        // The failed login created no account for this device id on the server.
        assertNull(server.accountOfDevice(FoyoJPSDK.getInstance().getDeviceId()));
        // The toast uses a custom view, so its text is read from tv_toast.
        TextView toast = ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast);
        assertEquals(text(R.string.fyjp_net_error), toast.getText().toString());
    }

    @Test
    public void signUtilKeepsKeyOrderEncodesValuesAndSignsWithTheKey() throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("tm", "a b&c=\u00e9");
        map.put("ad_id", null);
        // Traced: the space becomes "+", "&" and "=" become %26 and %3D, é becomes its UTF-8 bytes
        // C3 A9, and the null ad_id value becomes empty. The LinkedHashMap keeps tm before ad_id.
        String params = "tm=a+b%26c%3D%C3%A9&ad_id=";
        assertEquals(params, SignUtil.toParamString(map));
        // md5 of the params followed by the key, and of the params alone
        assertEquals("6eae7c4fe3210a17d2d7c449c8fd8c09", SignUtil.sign(map, "K:$"));
        assertEquals(params + "&sign=8112f1ec53d16cb4bc6cae3ebc00c6cf", SignUtil.sign(map));
    }

    /**
     * A one-slot array lets the anonymous callback hand back its result after settle has run the
     * request. The slot holds "ok" on success, the failure message on failure, or null if neither
     * callback ran.
     */
    private String bindEmail(String address) {
        String[] result = new String[1];
        FoyoJPSDK.getInstance().additionalEmail(address, new JPResultCallback() {
            @Override
            public void onSuccess() {
                result[0] = "ok";
            }

            @Override
            public void onFail(String msg) {
                result[0] = msg;
            }
        });
        settle();
        return result[0];
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the next call sees only activities
     * started later.
     */
    private static String openedPage() {
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        return opened.getDataString();
    }
}
