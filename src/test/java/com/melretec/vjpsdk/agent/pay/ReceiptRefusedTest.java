package com.melretec.vjpsdk.agent.pay;

import static org.junit.Assert.assertEquals;

import com.android.vending.billing.BillingService;
import com.melretec.vjpsdk.agent.net.ApiUrls;
import com.ralrorel.foyo.MainActivity;

import java.util.List;

import org.junit.Test;

import sdkserver.SdkServer;

/** The server refuses a receipt; the game hears why and the purchase is kept. */
public class ReceiptRefusedTest extends PlayBillingTest {

    @Test
    public void aRefusedReceiptIsReportedAndNotConsumed() throws Exception {
        startLoggedIn();
        BillingService.setPaid(true);
        MainActivity.TryPay("g1", "cp1", "r1", "Hero", 3, "s1", "sig");
        settleOffline(); // the receipt could not be sent: the purchase stays owned
        // the receipt now goes to an SDK server that never made this order
        server.stop();
        server = SdkServer.start(0);
        ApiUrls.ApiEndpoints.setBaseUrl(server.baseUrl());
        int seen = unity().size();

        MainActivity.enterGame("3", "0", "r1", "Hero", "s1", "Server 1", "af1", "organic", "100");
        settle();
        assertEquals(List.of("payGpStatus order does not exist"), unityAfter(seen));
        assertEquals(List.of("g1"), owned("inapp"));
    }
}
