/*
 * start(false) launches the app without Google Play services. closeWarmDialog then checks the
 * WarmDialog that appears, first at start-up and again when a purchase is tried after a quick
 * login.
 */
package com.melretec.vjpsdk.agent.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import com.melretec.vjpsdk.agent.dialog.WarmDialog;
import com.ralrorel.foyo.MainActivity;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A device without Google Play services. */
public class NoPlayServicesTest extends PlayBillingTest {

    private static final String MISSING = "Google Play services are not installed on this device.";

    @Test
    public void warmDialogAtStartAndAtPurchaseClosesWithItsButton() {
        start(false);
        closeWarmDialog("Google Play services");
        MainActivity.QuickLogin();
        settle();
        MainActivity.TryPay("g1", "cp1", "r1", "Hero", 3, "s1", "sig");
        settle();
        // The purchase attempt raises the second dialog, which has its own title but the same
        // message and button.
        closeWarmDialog("Purchase unavailable");
    }

    private static void closeWarmDialog(String title) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WarmDialog && dialog.isShowing());
        assertEquals(title, shadowOf(dialog).getTitle());
        // Exactly one view carries the missing-services message, and the first view matching "OK"
        // is clicked to close the dialog.
        assertEquals(1, views(dialog, MISSING).size());
        views(dialog, "OK").get(0).performClick();
        assertFalse(dialog.isShowing());
    }

    private static ArrayList<View> views(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText searches the whole decor view for views whose text contains the
        // string, ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }
}
