/*
 * Checks the tracking events and Firebase Analytics logs that the app produces for the game's
 * Unity calls. Tests start the app and log in through login, which reads the user id from the last
 * loginSuccess message. They then fire game calls and compare the SDK server's recorded events
 * field by field with assertFields. One test reads the FirebaseAnalytics log tag instead, one
 * checks the chat upload, and one waits in real time for the online reports, which
 * stopOnlineReports ends after every test.
 */
package com.melretec.vjpsdk.agent.statistics;

import static org.junit.Assert.*;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.melretec.vjpsdk.agent.util.OnlineReporter;
import com.ralrorel.foyo.MainActivity;

import console.AppTest;
import console.Host;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class StatisticsTest extends AppTest {

    @After
    public void stopOnlineReports() {
        // Stopped after each test, so reports started by enterGame cannot reach a later test's
        // server events.
        OnlineReporter.stopReporting();
    }

    private String login() throws Exception {
        MainActivity.QuickLogin();
        settle();
        // The last Unity message reads "loginSuccess {...}", so the prefix is cut off and the rest
        // is parsed as JSON for its userID.
        return new JSONObject(lastUnity().substring("loginSuccess ".length())).getString("userID");
    }

    private static void assertFields(Map<String, String> event, String... keyValues) {
        for (int i = 0; i < keyValues.length; i += 2) {
            // The failure message names the event and the key, for example "103 level", so a
            // mismatch says which event and which field differ.
            assertEquals(event.get("evt") + " " + keyValues[i], keyValues[i + 1], event.get(keyValues[i]));
        }
    }

    private List<Map<String, String>> online() {
        // Only events with evt 102 are the online reports; any other events are left out of the
        // count.
        return server.events().stream().filter(e -> e.get("evt").equals("102")).collect(Collectors.toList());
    }

    private static void gameCalls() {
        // Seven calls in this order; the test below expects one event each: 103, 101, 104, 105,
        // 106 and 107, then the custom event under its own name.
        MainActivity.createRole("5", "1", "r1", "Hero", "s1", "Server One", "afid", "afch");
        MainActivity.enterGame("6", "2", "r1", "Hero", "s1", "Server One", "afid", "afch", "300");
        MainActivity.roleLevelUp("7", "2", "r1", "Hero", "s1", "Server One", "afid", "afch", "6");
        MainActivity.purchaseProps("r1", "s1", "afid", "afch", "g9", "Sword & Shield", "2", "150");
        MainActivity.addCoin("r1", "s1", "afid", "afch", "g9", "gem", "100", "400", "980");
        MainActivity.consumeCoin("r1", "s1", "afid", "afch", "g9", "gem", "50", "350", "0");
        MainActivity.customEvent("boss_down");
    }

    @Test
    public void unityStatisticsCallsSendOneTrackingEventEach() throws Exception {
        start(true);
        String userId = login();
        gameCalls();
        settle();

        List<Map<String, String>> events = server.events();
        // Seven events, one for each call in gameCalls, so the login itself sends none.
        assertEquals(7, events.size());
        // The first six events carry the role's ids and the af fields; the custom event is checked
        // apart from them.
        for (Map<String, String> e : events.subList(0, 6)) {
            assertFields(e, "userid", userId, "sid", "s1", "roleid", "r1", "af_puid", "afid", "af_channel", "afch");
        }
        assertFields(events.get(0), "evt", "103", "sname", "Server One", "rolename", "Hero", "level", "5", "vip", "1");
        // role_create_time is in seconds: it is compared with the current milliseconds divided by
        // 1000, and must be within a minute of it.
        long created = Long.parseLong(events.get(0).get("role_create_time"));
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - created) < 60);
        assertFields(events.get(1), "evt", "101", "sname", "Server One", "level", "6", "vip", "2", "coin", "300");
        // level_before is the 6 passed as the last argument, and level is the new 7.
        assertFields(events.get(2), "evt", "104", "level_before", "6", "level", "7");
        assertFields(events.get(3), "evt", "105", "item_id", "g9", "item_name", "Sword & Shield", "item_num", "2",
                "item_price", "150");
        assertFields(events.get(4), "evt", "106", "item_id", "g9", "type", "1", "name", "gem", "num", "100", "coin", "400");
        assertFields(events.get(5), "evt", "107", "item_id", "g9", "name", "gem", "num", "50", "coin", "350");
        // The custom event keeps the user id but sends sid and roleid empty.
        assertFields(events.get(6), "evt", "boss_down", "userid", userId, "sid", "", "roleid", "");
    }

    @Test
    public void eventsAfterStartUpCarryTheDevicesAdvertisingId() throws Exception {
        start(true);
        login();
        MainActivity.customEvent("boss_down");
        settle();
        // The advertising id from the stub service is attached to the first event sent after start
        // and login.
        assertEquals(AdvertisingIdService.ADVERTISING_ID, server.events().get(0).get("ad_id"));
    }

    @Test
    public void unityCallsAndPayStartsLogFirebaseEvents() {
        start(true);
        // The log is cleared after start, so only the calls below are compared, in order.
        ShadowLog.clear();
        MainActivity.activeAPP();
        MainActivity.completeLoadRes();
        gameCalls();
        MainActivity.roleLevelUp("", "2", "r1", "Hero", "s1", "Server One", "afid", "afch", "7");
        MainActivity.tutorial("5", "3");
        MainActivity.TryPay("gem_100", "cp1", "r1", "Hero", 7, "s1", "sig");
        MainActivity.TrySubPay("vip_month", "cp2", "r1", "Hero", "980", "s1", "sig");
        MainActivity.puchaseSucc("120.5");
        MainActivity.chargeFail();
        settle();

        List<String> logged = ShadowLog.getLogsForTag("FirebaseAnalytics").stream().map(l -> l.msg)
                .collect(Collectors.toList());
        // Read in call order: createRole logs RegistSuccess and enterGame logs Login. roleLevelUp
        // logs af_level_achieved with its level, 7 from gameCalls and 1 for the call with an empty
        // first argument. purchaseProps, addCoin and consumeCoin log nothing, and each of the two
        // pay starts logs OpenCharge.
        assertEquals(Arrays.asList(
                "logEvent GameStart Bundle[{}]",
                "logEvent Activegame Bundle[{}]",
                "logEvent RegistSuccess Bundle[{}]",
                "logEvent Login Bundle[{}]",
                "logEvent af_level_achieved Bundle[{level=7}]",
                "logEvent boss_down Bundle[{}]",
                "logEvent af_level_achieved Bundle[{level=1}]",
                "logEvent CompletedTutorial Bundle[{character=5}]",
                "logEvent OpenCharge Bundle[{}]",
                "logEvent OpenCharge Bundle[{}]",
                "logEvent af_purchase Bundle[{price=120.5}]",
                "logEvent Chargefailed Bundle[{}]"), logged);
    }

    @Test
    public void roleChatDataSendsOneChatEvent() throws Exception {
        start(true);
        String userId = login();
        HashMap<String, String> chat = new HashMap<>();
        // The keys are the names roleChatData reads, chat_channal spelled as it is; the content
        // mixes Japanese with & and = to check that they arrive unchanged.
        String[] fields = {"server_name", "Server One", "server_id", "s1", "role_id", "r1", "role_name", "Hero",
            "role_level", "7", "chat_channal", "guild", "chat_type", "2", "chat_content", "こんにちは & bye=1",
            "chat_send_time", "1700000000", "chat_to_roleid", "r2", "chat_to_rolename", "Mage", "ip", "10.0.0.7"};
        for (int i = 0; i < fields.length; i += 2) {
            chat.put(fields[i], fields[i + 1]);
        }
        FoyoJPStatistic.getInstance().roleChatData(chat);
        settle();

        assertEquals(1, server.chats().size());
        // The server sees other names: chat_channal becomes channel, role_level becomes level, and
        // chat_send_time becomes chat_time. gid is not in the map, so the statistics call adds it.
        assertFields(server.chats().get(0), "userid", userId, "gid", "1001", "sid", "s1", "sname", "Server One", "roleid", "r1",
                "rolename", "Hero", "level", "7", "channel", "guild", "chat_type", "2",
                "chat_content", "こんにちは & bye=1", "chat_time", "1700000000", "to_roleid", "r2",
                "to_rolename", "Mage", "ip", "10.0.0.7");
    }

    /**
     * The only test that waits for the real-time online reports (10 s after each start).
     */
    @Test
    public void enterGameStartsOnlineReportsAndResumeRestartsThem() throws Exception {
        Host.device(true);
        // The activity is built here instead of through start, so that the controller stays at
        // hand for the pause and resume below.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        settle();
        String userId = login();
        MainActivity.enterGame("6", "2", "r1", "Hero", "s1", "Server One", "afid", "afch", "300");
        settle();

        // A real sleep: the first report comes 10 s after enterGame, so 10.5 s leaves room for
        // exactly one.
        Thread.sleep(10_500);
        settle();
        assertEquals(1, online().size());
        assertFields(online().get(0), "online", "10", "userid", userId, "sid", "s1", "roleid", "r1");

        // the fast timer's next report (20) would come 20 s later; a restart reports 10 again after 10 s
        controller.pause().resume();
        // Another 10.5 s after resume gives one more report, and it reads 10 again.
        Thread.sleep(10_500);
        settle();
        assertEquals(2, online().size());
        assertFields(online().get(1), "online", "10", "sid", "s1", "roleid", "r1");
    }
}
