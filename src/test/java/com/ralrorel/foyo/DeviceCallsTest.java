/*
 * Covers device-facing calls that the game makes through MainActivity and the SDK: the churn and
 * spend config, language switching, the permission request chain with its dialogs, clipboard
 * copies from a thread without a Looper, OBB mounting through a storage shadow, and a restart by
 * alarm. Each test starts the app and reads the results from Robolectric shadows, from the init
 * parameters recorded by the SDK server, or from the log. answer feeds a permission result back to
 * the activity, and click presses a button on the newest dialog and then runs the main looper.
 */
package com.ralrorel.foyo;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.Process;
import android.os.storage.OnObbStateChangeListener;
import android.os.storage.StorageManager;

import com.melretec.vjpsdk.FoyoJPSDK;
import com.melretec.vjpsdk.agent.permission.PermissionUtil;
import com.melretec.vjpsdk.agent.permission.abs.SinglePermission;
import com.quavilio.clipboardtools.ClipboardTools;

import console.AppTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

public class DeviceCallsTest extends AppTest {
    private static final String CAMERA = Manifest.permission.CAMERA, MIC = Manifest.permission.RECORD_AUDIO;

    /** The device's storage service: mounts what it is asked to and says so. */
    @Implements(StorageManager.class)
    public static class ObbStorage {
        /**
         * Static, so it fills across every use of this shadow; only the OBB test installs it, and
         * it expects exactly one entry.
         */
        static final List<String> mounted = new ArrayList<>();

        @Implementation
        protected boolean mountObb(String path, String key, OnObbStateChangeListener listener) {
            mounted.add(path + " key " + key);
            // The listener is called at once with MOUNTED, so the app's mount callback runs before
            // mountObb returns.
            listener.onObbStateChange(path, OnObbStateChangeListener.MOUNTED);
            return true;
        }
    }

    @Test
    public void churnAndSpendConfigAreTheValuesInitActivated() {
        // False before start and true after it, so the churn value comes from init rather than
        // from a default.
        assertFalse(FoyoJPSDK.getInstance().getChurnConfig());
        start(true);
        assertTrue(FoyoJPSDK.getInstance().getChurnConfig());
        assertFalse(FoyoJPSDK.getInstance().getSpendConfig());
    }

    @Test
    public void switchLanguageIsAppliedAndSentWithTheNextInit() {
        Locale system = Locale.getDefault();
        start(true);
        // Each case holds the code, the locale expected on the app's resources, and the language
        // expected in the next init; code 0 falls back to the system locale.
        String[][] cases = {{"1", "zh_CN", "zh"}, {"2", "zh_TW", "zh"}, {"7", "ja", "ja"},
            {"0", system.toString(), system.getLanguage()}};
        for (String[] c : cases) {
            FoyoJPSDK.getInstance().switchLanguage(Integer.parseInt(c[0]));
            assertEquals(c[1], RuntimeEnvironment.getApplication().getResources().getConfiguration().getLocales().get(0).toString());
            // init runs again after each switch, so the server records the language that it sends.
            FoyoJPSDK.getInstance().init(activity);
            settle();
            assertEquals(c[2], server.lastInitParams().get("language"));
        }
    }

    private void answer(String permission, int requestCode, int result) {
        // A result for one permission under the given request code, delivered the way the system
        // would.
        activity.onRequestPermissionsResult(requestCode, new String[] {permission}, new int[] {result});
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // idle runs what the click posted to the main looper before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionChainMovesOnWhenGrantedAndOffersSettingsWhenDenied() {
        start(true);
        ShadowActivity shadow = shadowOf(activity);
        PermissionUtil.getInstance().checkPermissions(activity, new SinglePermission(CAMERA, "Scan codes", 1, 101),
                new SinglePermission(MIC, "Voice chat", 2, 102));
        // Only the first permission is asked for; MIC waits for CAMERA's result.
        assertArrayEquals(new String[] {CAMERA}, shadow.getLastRequestedPermission().requestedPermissions);
        assertEquals(101, shadow.getLastRequestedPermission().requestCode);
        // The grant is set on the application before the result is delivered, so a later check of
        // CAMERA sees it as granted.
        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        answer(CAMERA, 101, PERMISSION_GRANTED);
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        assertArrayEquals(new String[] {MIC}, asked.requestedPermissions);
        assertEquals(102, asked.requestCode);
        // A grant moves on without any dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // denied while Android may still ask: the dialog's retry asks again
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, true);
        answer(MIC, 102, PERMISSION_DENIED);
        // The dialog's message is the text given with the SinglePermission.
        assertEquals("Voice chat", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        click(AlertDialog.BUTTON_POSITIVE);
        // A new request object means the permission was asked for again, still with code 102.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertEquals(102, shadow.getLastRequestedPermission().requestCode);

        // denied for good: the app's settings page, or exit through the registered listener
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(MIC, false);
        answer(MIC, 102, PERMISSION_DENIED);
        // With no rationale, the positive button opens the app's details page for a result instead
        // of asking again.
        click(AlertDialog.BUTTON_POSITIVE);
        Intent settings = shadow.getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        // The data is package: followed by the app's package name.
        assertEquals("package:com.ralrorel.foyo", settings.getDataString());
        boolean[] exited = {false};
        // The listener is registered before the third denial; the negative button then calls it,
        // and the activity does not finish.
        PermissionUtil.getInstance().setExitListener(() -> exited[0] = true);
        answer(MIC, 102, PERMISSION_DENIED);
        click(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(exited[0]);
        assertFalse(activity.isFinishing());
    }

    /** Runs a call as the game does: on its own thread, which has no Looper. */
    private static void onUnityThread(Callable<?> call) throws Exception {
        ExecutorService unity = Executors.newSingleThreadExecutor();
        // get waits for the call and rethrows any failure, so an exception on that thread fails
        // the test.
        unity.submit(call).get();
        unity.shutdown();
    }

    @Test
    public void textsCopiedToTheClipboardAreReadBack() throws Exception {
        start(true);
        ClipboardTools tools = new ClipboardTools();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        // An empty clipboard reads back as the string "null", not as a null reference.
        assertEquals("null", tools.getTextFromClipboad());
        // Both copy paths work from a thread without a Looper, and what one writes the other
        // reads.
        onUnityThread(() -> { MainActivity.CopyTextToClipboard(activity, "invite 1234"); return null; });
        assertEquals("invite 1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        onUnityThread(() -> { tools.copyTextToClipboad(activity, "ABCD-5678"); return null; });
        assertEquals("ABCD-5678", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("ABCD-5678", tools.getTextFromClipboad());
        // A copy made from the main thread works too.
        tools.copyTextToClipboad(activity, "on the main thread");
        assertEquals("on the main thread", tools.getTextFromClipboad());
    }

    @Test
    @Config(shadows = ObbStorage.class)
    public void mountObbAsksTheStorageManagerToMountIt() {
        start(true);
        // No key is passed with the path, so the shadow records the key as null.
        String path = "/sdcard/Android/obb/com.ralrorel.foyo/main.1.com.ralrorel.foyo.obb";
        MainActivity.mountObb(path);
        assertEquals(List.of(path + " key null"), ObbStorage.mounted);
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MainActivity");
        // The last MainActivity log line shows that the mount callback ran.
        assertEquals("Mount Obb Success", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void doRestartSchedulesTheLauncherFinishesAndKillsTheProcess() {
        start(true);
        // before is read just ahead of the call, so the trigger time minus before is the delay,
        // which must land between 200 and 1200 ms.
        long before = System.currentTimeMillis();
        MainActivity.doRestart(50);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(activity.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        long delay = alarm.getTriggerAtMs() - before;
        assertTrue("delay " + delay, delay >= 200 && delay < 1200);
        // RTC is the wall-clock alarm type without device wake-up.
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertTrue(shadowOf(alarm.operation).isActivityIntent());
        assertEquals(MainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // ShadowProcess records the kill instead of ending the JVM, so the test goes on running.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }
}
