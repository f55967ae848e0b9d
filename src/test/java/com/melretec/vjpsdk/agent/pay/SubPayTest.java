/*
 * Checks that a paid subscription bought from the game reaches the SDK server as a paid order with
 * its goods id and price. It also checks that the subscription stays owned in the Play Store's
 * subscription list and that Unity hears of it as a success.
 */
package com.melretec.vjpsdk.agent.pay;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.BillingService;
import com.ralrorel.foyo.MainActivity;

import java.util.List;

import org.junit.Test;

/** TrySubPay buys a subscription through subsGoods. */
public class SubPayTest extends PlayBillingTest {

    @Test
    public void trySubPayPaidSubscribesAndReportsSuccess() throws Exception {
        startLoggedIn();
        int seen = unity().size();
        BillingService.setPaid(true);
        MainActivity.TrySubPay("vip1", "cp1", "r1", "Hero", "980", "s1", "sig");
        settle();
        // The price passed in as the string "980" is recorded on the server's order as 980.0.
        assertEquals("vip1 980.0 paid", server.lastOrder().get("goods_id") + " "
                + server.lastOrder().get("goods_price") + " " + server.lastOrder().get("status"));
        // a subscription is kept, not consumed, and its success names no goods
        assertEquals(List.of("vip1"), owned("subs"));
        assertEquals(List.of("paySuccess {\"goodsID\":\"\"}"), unityAfter(seen));
    }
}
