package com.melretec.vjpsdk.agent.pay;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.RemoteException;

import com.android.vending.billing.BillingService;
import com.android.vending.billing.IInAppBillingService;
import com.ralrorel.foyo.MainActivity;

import console.AppTest;

import java.util.List;

import org.robolectric.Robolectric;

/**
 * What the billing tests share: a logged-in player, the network going away, and what the device's
 * Play Store holds. Each billing test class runs in its own JVM, so it gets its own GooglePayManager
 * (built with the first activity and its Play services check). They expect console.Host to answer
 * each purchase screen once; answered twice, every purchase is made twice.
 */
public abstract class PlayBillingTest extends AppTest {

    protected void startLoggedIn() {
        start(true);
        MainActivity.QuickLogin();
        settle();
    }

    /** Lets the app run with no network, then brings the network back. */
    protected void settleOffline() {
        ConnectivityManager connectivity = activity.getSystemService(ConnectivityManager.class);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        settle();
        shadowOf(connectivity).setActiveNetworkInfo(network);
    }

    /** The product ids of this type that the Play Store says the device owns. */
    protected List<String> owned(String type) throws RemoteException {
        IInAppBillingService store = IInAppBillingService.Stub.asInterface(
                Robolectric.setupService(BillingService.class).onBind(null));
        return store.getPurchases(3, activity.getPackageName(), type, null)
                .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
    }

    /** The messages sent to Unity after the first `from` ones. */
    protected List<String> unityAfter(int from) {
        List<String> sent = unity();
        return sent.subList(from, sent.size());
    }
}
