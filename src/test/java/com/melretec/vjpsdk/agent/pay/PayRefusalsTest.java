/*
 * Checks the refusals TryPay makes before any order is placed: no login, a product id outside the
 * catalogue, and a second tap too soon after the previous one.
 */
package com.melretec.vjpsdk.agent.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.melretec.vjpsdk.agent.util.ResourceLib;
import com.ralrorel.foyo.MainActivity;
import com.ralrorel.foyo.R;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** What TryPay refuses before any order or purchase screen. */
public class PayRefusalsTest extends PlayBillingTest {

    @Test
    public void tryPayRefusesWithoutLoginAnUnknownProductAndARepeatedTap() {
        start(true);
        MainActivity.TryPay("g1", "cp1", "r1", "Hero", 3, "s1", "sig");
        settle();
        // Without a login, the refusal reaches Unity as a payGpStatus message.
        assertEquals("payGpStatus please login first !", lastUnity());

        MainActivity.QuickLogin();
        settle();
        int seen = unity().size();
        MainActivity.TryPay("nope", "cp2", "r1", "Hero", 3, "s1", "sig");
        // This tap is refused with a toast only, so Unity hears just the unknown-product status.
        MainActivity.TryPay("g1", "cp3", "r1", "Hero", 3, "s1", "sig"); // within 2 s of the last tap
        settle();
        assertEquals(List.of("payGpStatus product id  is No exist"), unityAfter(seen));
        assertEquals(activity.getString(R.string.fyjp_repurchase), lastToast());
        // Neither tap created an order on the server.
        assertNull(server.lastOrder());
    }

    private static String lastToast() {
        // The toast's custom view is found by the resource name tv_toast through ResourceLib.
        return ((TextView) ShadowToast.getLatestToast().getView()
                .findViewById(ResourceLib.getViewID("tv_toast"))).getText().toString();
    }
}
