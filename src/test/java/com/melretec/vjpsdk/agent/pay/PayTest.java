/*
 * Runs TryPay twice for product g1 after a login. The first purchase is left unpaid, then
 * BillingService.setPaid(true) makes the second one pay. Each run is checked against the server's
 * last order, the owned in-app items and the messages sent to Unity.
 */
package com.melretec.vjpsdk.agent.pay;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.BillingService;
import com.ralrorel.foyo.MainActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** TryPay of a catalogue product, first unpaid, then paid. */
public class PayTest extends PlayBillingTest {

    @Test
    public void tryPayOrdersThenCancelsUnpaidAndConsumesPaid() throws Exception {
        startLoggedIn();
        int seen = unity().size();
        MainActivity.TryPay("g1", "cp1", "r1", "Hero", 3, "s1", "sig");
        settle();
        Map<String, String> order = server.lastOrder();
        // The order joins catalogue data (the name "60 Gems" and the price 120.0 JPY) with
        // TryPay's arguments, including "sig" kept as ext, and its status is still open.
        assertEquals("g1 60 Gems 120.0 JPY cp1 r1 Hero 3 s1 sig open", String.join(" ", order.get("goods_id"),
                order.get("goods_name"), order.get("goods_price"), order.get("tpp_unit"), order.get("cp_oid"),
                order.get("roleid"), order.get("rolename"), order.get("rolelevel"), order.get("sid"),
                order.get("ext"), order.get("status")));
        // An unpaid purchase ends with payCancel.
        assertEquals(List.of("payCancel"), unityAfter(seen));

        Thread.sleep(2100); // the player taps again after the repeat guard's 2 s
        BillingService.setPaid(true);
        MainActivity.TryPay("g1", "cp2", "r1", "Hero", 3, "s1", "sig");
        settle();
        // The paid purchase marks the new order as paid.
        assertEquals("paid", server.lastOrder().get("status"));
        // No in-app item is still owned, so the purchase was consumed.
        assertEquals(List.of(), owned("inapp"));
        // unityAfter(seen) covers both runs, so the earlier payCancel comes first.
        assertEquals(List.of("payCancel", "paySuccess {\"goodsID\":\"g1\"}"), unityAfter(seen));
    }
}
