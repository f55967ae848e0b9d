/*
 * Drives the Firebase messaging service directly with built data messages and checks what it does
 * with them: notifications posted with title, text or big text, icon and tap intent, a job run
 * through the job dispatcher, delayed receipts and push-token uploads to the SDK server, and an
 * image field fetched as the large icon. Each test starts the app and gets the service through
 * appWithPush; message encodes each field the way the push server sends it. A local HTTP server
 * serves the image for the large-icon test.
 */
package com.melretec.vjpsdk.agent.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.R;
import com.ralrorel.foyo.MainActivity;
import com.sun.net.httpserver.HttpServer;

import console.AppTest;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Base64;
import java.util.Set;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTest {

    /** A data message whose fields are Base64 and then URL-encoded, as the push server sends them. */
    private static RemoteMessage message(String fcmId, String... fields) throws Exception {
        RemoteMessage.Builder builder = new RemoteMessage.Builder("to").setMessageId(fcmId);
        // fields alternates keys and values, so an odd count throws at fields[i + 1]; for example
        // ("title", "Gift") adds a title entry holding the URL-encoded Base64 of Gift.
        for (int i = 0; i < fields.length; i += 2) {
            String b64 = Base64.getEncoder().encodeToString(fields[i + 1].getBytes(StandardCharsets.UTF_8));
            // URL-encoding after Base64 turns any '+', '/' and '=' padding into percent escapes.
            builder.addData(fields[i], URLEncoder.encode(b64, "UTF-8"));
        }
        return builder.build();
    }

    private JPFirebaseMessagingService appWithPush() {
        start(true);
        // The permission is granted before the service is set up, so every message this test hands
        // it runs with notification permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.setupService(JPFirebaseMessagingService.class);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
    }

    @Test
    public void dataMessageShowsNotificationSchedulesJobAndReportsReceipt() throws Exception {
        server.setFcmReceivedWait(2);
        JPFirebaseMessagingService service = appWithPush();
        String longBody = "The autumn festival starts today: log in for a bonus gift!";
        service.onMessageReceived(message("fcm-1", "message_id", "7", "title", "Festival", "body", longBody));
        service.onMessageReceived(message("fcm-2", "message_id", "8", "title", "Short", "body", "Come back soon"));
        // A message with an empty body: the count of two notifications and the two receipts below
        // show that it posts neither.
        service.onMessageReceived(message("fcm-3", "message_id", "9", "title", "Empty", "body", ""));
        // idle runs what the service posted to the main looper before the notifications are
        // counted.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, notifications().size());
        // Notifications are looked up by the message_id field, so ids 7 and 8 find the first two
        // messages.
        Notification n = notifications().getNotification(7);
        assertEquals("Festival", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        // The long body is shown as big text, while the short body below has plain text only and
        // no big text.
        assertEquals(longBody, n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(R.drawable.push_icon, n.getSmallIcon().getResId());
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        Notification shortOne = notifications().getNotification(8);
        assertEquals("Come back soon", shortOne.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNull(shortOne.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
        // The first line in the job dispatcher's log shows that the job ran and asked for no more
        // work.
        assertEquals("ran job my-job-tag in " + JPJobService.class.getName() + ", more work: false",
                ShadowLog.getLogsForTag("FirebaseJobDispatcher").get(0).msg);

        // the receipts wait 1..2 s on the main looper's clock
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        // After 999 ms no receipt has reached the server, so the delay is at least one second.
        settle();
        assertEquals(0, server.fcmReceipts().size());
        // Two more seconds pass the upper end of the delay, so both receipts arrive; they are
        // compared as a set because their order is not fixed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        String puid = FoyoJPSDK.getInstance().getDeviceId();
        assertEquals(Set.of("7 fcm-1 " + puid, "8 fcm-2 " + puid), server.fcmReceipts().stream()
                .map(r -> r.get("message_id") + " " + r.get("fcm_message_id") + " " + r.get("puid")).collect(Collectors.toSet()));

        // Android 12+ refuses (targetSdk 34) a PendingIntent without FLAG_IMMUTABLE or FLAG_MUTABLE;
        // Robolectric does not, so it is checked here.
        assertTrue("tap intent needs FLAG_IMMUTABLE or FLAG_MUTABLE",
                (shadowOf(n.contentIntent).getFlags() & (PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_MUTABLE)) != 0);
    }

    @Test
    public void imageFieldIsFetchedAsLargeIcon() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 20x10 PNG; the icon must come back with these sizes.
        ImageIO.write(new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB), "png", png);
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer images = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        images.createContext("/gift.png", ex -> {
            // Content-Length is the exact PNG size, so the client reads the whole body.
            ex.sendResponseHeaders(200, png.size());
            ex.getResponseBody().write(png.toByteArray());
            ex.close();
        });
        images.start();
        try {
            JPFirebaseMessagingService service = appWithPush();
            String url = "http://127.0.0.1:" + images.getAddress().getPort() + "/gift.png";
            service.onMessageReceived(message("fcm-4", "message_id", "3", "title", "Gift", "body", "Open me",
                    "image", url));
            // settle waits for the image fetch while the image server is still running; finally
            // stops the server even if a call throws.
            settle();
        } finally {
            images.stop(0);
        }
        Notification n = notifications().getNotification(3);
        // loadDrawable decodes the icon; its 20x10 size shows that it is the served image.
        Bitmap icon = ((BitmapDrawable) n.getLargeIcon().loadDrawable(activity)).getBitmap();
        assertEquals(20, icon.getWidth());
        assertEquals(10, icon.getHeight());
    }

    @Test
    public void initAndNewTokenUploadThePushToken() {
        JPFirebaseMessagingService service = appWithPush();
        String puid = FoyoJPSDK.getInstance().getDeviceId();
        // Start-up alone has already uploaded the current Firebase token under the device id,
        // before any onNewToken call.
        assertEquals(FirebaseInstanceId.getInstance().getToken(), server.fcmTokens().get(puid));

        // A new token replaces the one stored for the same device id.
        service.onNewToken("fresh-token");
        settle();
        assertEquals("fresh-token", server.fcmTokens().get(puid));
    }
}
