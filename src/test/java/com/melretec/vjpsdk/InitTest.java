/*
 * Exercises FoyoJPSDK.init through the test app's start and through direct calls, reading what the
 * server received and what the SDK shows. Base URLs are changed before start so that URLs rebuilt
 * from the init reply stand out. Notice strings in the form state|title|content control the notice
 * dialog. Manifest meta-data is edited in place through the package manager shadow, so that init
 * fails before settle runs.
 */
package com.melretec.vjpsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melretec.vjpsdk.agent.listener.JPInitStatusListener;
import com.melretec.vjpsdk.agent.net.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Start-up init: the manifest config sent, the hosts the reply names, the notice, bad config.
 */
public class InitTest extends AccountAppTest {

    @Test
    public void initSendsTheManifestConfigAndTakesTheReplyDomains() {
        // the same server under another name, so that taking the reply's domain shows
        ApiUrls.ApiEndpoints.setBaseUrl(server.baseUrl().replace("127.0.0.1", "localhost"));
        // Tracking also starts at a closed port, so only a host taken from the reply can make the
        // client URL below point at the server.
        ApiUrls.TrackingUrls.setBaseUrl("http://127.0.0.1:1/");
        start(true);

        assertTrue(unity().contains("initSuccess"));
        Map<String, String> init = server.lastInitParams();
        // gid 1001 is the manifest's melretec_game_id, the value the last test restores.
        assertEquals(Arrays.asList("1001", "1"), Arrays.asList(init.get("gid"), init.get("zoneid")));
        assertEquals(server.baseUrl() + "user/sdk/v2/quick_login", ApiUrls.ApiEndpoints.getQuickLoginUrl());
        assertEquals(server.baseUrl() + "tj/sdk/v2/client", ApiUrls.TrackingUrls.getClientUrl());

        // A reply without data still counts as a successful init, and call checks that initSuccess
        // is the only message sent to Unity.
        server.initWithoutData();
        assertEquals("initSuccess", call(() -> FoyoJPSDK.getInstance().init(activity)));
    }

    @Test
    public void noticeHasACloseButtonOnlyForState1() {
        server.setNotice("1|Maintenance|<b>Back</b> at 5");
        start(true);
        Dialog notice = ShadowDialog.getLatestDialog();
        assertTrue(notice.isShowing());
        assertEquals("Maintenance", ((TextView) notice.findViewById(R.id.fyjp_notice_title)).getText().toString());
        // The content's HTML is rendered, so the tags do not appear in the text checked here.
        assertEquals("Back at 5", ((TextView) notice.findViewById(R.id.fyjp_notice_content)).getText().toString());
        assertEquals(View.VISIBLE, notice.findViewById(R.id.fyjp_notice_close).getVisibility());
        // Even with the close button shown, the notice cannot be dismissed by cancelling.
        assertFalse(shadowOf(notice).isCancelable());

        server.setNotice("0|Maintenance|Closed");
        FoyoJPSDK.getInstance().init(activity);
        settle();
        // State 0 hides the close button.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.fyjp_notice_close).getVisibility());
    }

    @Test
    public void initWithGameOrZoneIdZeroReportsCode3() {
        start(true);
        List<String> heard = new ArrayList<>();
        FoyoJPSDK.getInstance().setInitStatusListener(new JPInitStatusListener() {
            @Override
            public void initFail(int errCode, String msg) {
                heard.add("initFail " + errCode);
            }

            @Override
            public void initSuccess() {
            }
        });
        // Editing the shadow package info's metaData changes what the next init reads from the
        // manifest.
        Bundle meta = shadowOf(activity.getPackageManager())
                .getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
        meta.putInt("melretec_game_id", 0);
        FoyoJPSDK.getInstance().init(activity);
        // Code 3 is reported synchronously, before any settle.
        assertEquals(Arrays.asList("initFail 3"), heard);

        meta.putInt("melretec_game_id", 1001);
        meta.putInt("melretec_zone_id", 0);
        FoyoJPSDK.getInstance().init(activity);
        assertEquals(Arrays.asList("initFail 3", "initFail 3"), heard);
        // Lets any work queued by the two init calls run before the test ends.
        settle();
    }
}
