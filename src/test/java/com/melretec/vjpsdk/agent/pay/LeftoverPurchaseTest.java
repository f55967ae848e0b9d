package com.melretec.vjpsdk.agent.pay;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.BillingService;
import com.ralrorel.foyo.MainActivity;

import java.util.List;

import org.junit.Test;

/** A purchase paid but left unconsumed is finished when the player enters the game. */
public class LeftoverPurchaseTest extends PlayBillingTest {

    @Test
    public void enterGameVerifiesAndConsumesALeftoverPurchase() throws Exception {
        startLoggedIn();
        BillingService.setPaid(true);
        MainActivity.TryPay("g1", "cp1", "r1", "Hero", 3, "s1", "sig");
        // the order is made; the network is gone when the receipt should go to the server
        settleOffline();
        assertEquals("open", server.lastOrder().get("status"));
        assertEquals(List.of("g1"), owned("inapp"));
        int seen = unity().size();

        MainActivity.enterGame("3", "0", "r1", "Hero", "s1", "Server 1", "af1", "organic", "100");
        settle();
        assertEquals("paid", server.lastOrder().get("status"));
        assertEquals(List.of(), owned("inapp"));
        assertEquals(List.of("paySuccess {\"goodsID\":\"g1\"}"), unityAfter(seen));
    }
}
