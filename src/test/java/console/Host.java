package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;

import com.android.vending.billing.BillingService;
import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.yanzhenjie.nohttp.rest.g;

import java.util.Random;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/**
 * Plays the device's part around the app: Google Play services and the Play Store's billing service
 * on the device, the screens that other apps show (LINE login, the Play purchase screen) answering
 * back to the activity, and running the app until it is quiet.
 */
public final class Host {
    /**
     * How long nothing may happen before the app counts as quiet.
     */
    private static final long QUIET_MS = 500;

    /**
     * Gives the device its Android id and the Play Store's billing service, and, when asked, the
     * Google Play services and Play Store packages and the advertising-ID service.
     */
    public static void device(boolean playServices) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new Random().nextLong()));
        if (playServices) {
            for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
                PackageInfo installed = new PackageInfo();
                installed.packageName = name;
                shadowOf(app.getPackageManager()).installPackage(installed);
            }
            Intent adId = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(adId,
                    new ComponentName("com.google.android.gms", AdvertisingIdService.class.getName()),
                    Robolectric.setupService(AdvertisingIdService.class).onBind(adId));
        }
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", BillingService.class.getName()),
                Robolectric.setupService(BillingService.class).onBind(bind));
    }

    /**
     * Runs the main looper, the requests in flight and the screens the app opens until nothing has
     * happened for QUIET_MS.
     */
    public static void settle(Activity activity) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < QUIET_MS) {
            boolean busy = !main.isIdle() || g.pending() > 0;
            main.idle();
            if (answerScreens(activity) || busy) {
                quietSince = System.currentTimeMillis();
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Builds the screen that the activity started for a result, and hands its result back. The Play
     * purchase screen comes this way too: Robolectric sends an intent sender started for a result
     * as an activity started for a result.
     */
    private static boolean answerScreens(Activity activity) {
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started != null) {
            // a system page (no component) is left open, as the player would leave it
            if (started.intent.getComponent() != null) {
                Activity screen = Robolectric.buildActivity(screenClass(started.intent), started.intent).create().get();
                shadow.receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            }
            return true;
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> screenClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("no screen for " + intent, e);
        }
    }
}
