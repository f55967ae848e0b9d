/*
 * Tests the floating gamepad panel that MyWindowManager puts over the game activity. It covers the
 * four connection tiles and their labels, connecting and disconnecting a paired pad in HID, SPP
 * and GCM mode, hiding the panel to a small button that reopens it, and the key-map and
 * Bluetooth-settings buttons. phone starts the app and grants BLUETOOTH_CONNECT before each test.
 * Views are found by position through tile and by id through text, and windows lists what sits
 * beside the activity's decor view. MyWindowManager's static flags are checked with assertState
 * and reset in closeWindows.
 */
package com.xj.gamesir.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.xj.gamesir.sdk.floatwindow.FloatWindowBigView;
import com.xj.gamesir.sdk.floatwindow.FloatWindowConfig;
import com.xj.gamesir.sdk.floatwindow.MyWindowManager;

import console.AppTest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The gamepad panel over the game's activity: its tiles, the paired pad, the small window and the
 * key map.
 */
public class GamepadPanelTest extends AppTest {
    private static final String PAD = "Gamesir-G4s";
    /**
     * Positions of the tiles in the top row; tile doubles them to step over the dividers.
     */
    private static final int GCM = 0, HID = 1, SPP = 2, HIDE = 3;
    /**
     * View id of the prompt text, found anywhere in the panel.
     */
    private static final int PROMPT = 10003;
    private BluetoothAdapter adapter;

    @Before
    public void phone() {
        start(true);
        // The default adapter is Robolectric's shadowed one, so its on/off state and bonded
        // devices can be set.
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
    }

    @After
    public void closeWindows() {
        // the windows and the connection state are static and would carry over to the next test
        MyWindowManager.removeBigWindow(activity);
        MyWindowManager.removeSmallWindow(activity);
        MyWindowManager.removeKeyMapWindow(activity);
        MyWindowManager.isHIDConnnected = MyWindowManager.isSPPConnnected = false;
        MyWindowManager.isBLEConnnected = MyWindowManager.isUSBConnnected = false;
        MyWindowManager.conn_dev_name = null;
        // Set back to true, since the hide test switches it off.
        FloatWindowConfig.displayConnectIcon = true;
    }

    @Test
    public void panelShowsFourTilesAndThePrompt() {
        FloatWindowBigView panel = open();
        assertEquals(Collections.singletonList(panel), windows());
        // Without the Bluetooth LE feature, the GCM tile is disabled and says GCM is unsupported,
        // and HID carries the recommended label.
        assertEquals(Collections.singletonList("不支持GCM"), texts(tile(panel, GCM)));
        assertFalse(tile(panel, GCM).isEnabled());
        assertEquals(Arrays.asList("推荐", "连接"), texts(tile(panel, HID)));
        assertEquals(Collections.singletonList("连接"), texts(tile(panel, SPP)));
        assertEquals(Collections.singletonList("隐藏"), texts(tile(panel, HIDE)));
        assertEquals("请在上方选择手柄连接模式", text(panel, PROMPT));

        // with Bluetooth LE, GCM is offered and recommended instead
        MyWindowManager.removeBigWindow(activity);
        // The panel is closed and reopened so that it is built with the feature present.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        panel = open();
        assertTrue(tile(panel, GCM).isEnabled());
        assertEquals(Arrays.asList("推荐", "连接"), texts(tile(panel, GCM)));
        assertEquals(Collections.singletonList("连接"), texts(tile(panel, HID)));
    }

    @Test
    public void tilesConnectAndDisconnectThePairedPad() {
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        pair(PAD);
        FloatWindowBigView panel = open();
        // For each mode, the first click with Bluetooth off only turns Bluetooth on, the second
        // connects the paired pad by name, and the third disconnects it.
        for (int mode : new int[] {HID, SPP}) {
            adapter.disable();
            tile(panel, mode).performClick();
            assertTrue("Bluetooth turned on first", adapter.isEnabled());
            assertState(false, false, false, null);
            tile(panel, mode).performClick();
            assertState(mode == HID, mode == SPP, false, PAD);
            tile(panel, mode).performClick();
            assertState(false, false, false, null);
        }
        // GCM connects on its first click because the loop above left Bluetooth on.
        tile(panel, GCM).performClick();
        assertState(false, false, true, PAD);
        tile(panel, GCM).performClick();
        assertState(false, false, false, null);

        // Bluetooth on at start: the paired pad is connected in HID mode and the panel says so
        MyWindowManager.removeBigWindow(activity);
        // Opening the panel with Bluetooth on and a pad paired connects it in HID mode without any
        // click.
        panel = open();
        assertState(true, false, false, PAD);
        // Id 10001 is the tile's action text, which now offers to disconnect.
        assertEquals("断开", text(tile(panel, HID), 10001));
        assertEquals(PAD + " HID模式已连接", text(panel, PROMPT));
    }

    @Test
    public void hideTileLeavesTheSmallWindowThatReopensThePanel() {
        // Hide closes the panel and leaves a single window, a Button; clicking it makes the panel
        // the only window again.
        tile(open(), HIDE).performClick();
        List<View> shown = windows();
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof Button);
        shown.get(0).performClick();
        assertEquals(1, windows().size());
        assertTrue(windows().get(0) instanceof FloatWindowBigView);

        // With displayConnectIcon off, hiding leaves no window at all.
        FloatWindowConfig.displayConnectIcon = false;
        tile((FloatWindowBigView) windows().get(0), HIDE).performClick();
        assertEquals(Collections.emptyList(), windows());
    }

    @Test
    public void keyMapButtonOpensTheKeyMapAndSettingsButtonBluetoothSettings() {
        // Child 2 of the panel holds the bottom buttons: the key map first, Bluetooth settings
        // second.
        ViewGroup buttons = (ViewGroup) open().getChildAt(2);
        buttons.getChildAt(0).performClick();
        assertEquals(1, windows().size());
        List<String> keyMap = texts(windows().get(0));
        // The key map's first text is its close button; the 25 left are key names, and none of
        // them is NON_.
        assertEquals("关闭", keyMap.remove(0));
        assertEquals(25, keyMap.size());
        assertTrue(keyMap.containsAll(Arrays.asList("BUTTON_UP", "BUTTON_A", "BUTTON_HOME", "BUTTON_RIGHT_JoyStick_DOWN")));
        assertFalse(keyMap.contains("NON_"));
        ((ViewGroup) windows().get(0)).getChildAt(0).performClick();
        // The close button, the key map's first child, removes its window.
        assertEquals(Collections.emptyList(), windows());

        buttons = (ViewGroup) open().getChildAt(2);
        // Drains the activities started so far, so the next one read is the settings screen.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // what the start opened
        }
        buttons.getChildAt(1).performClick();
        // Opening the settings also closes the panel.
        assertEquals(Collections.emptyList(), windows());
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private FloatWindowBigView open() {
        MyWindowManager.createBigWindow(activity);
        for (View v : windows()) {
            // The panel is picked out by its type among the added windows.
            if (v instanceof FloatWindowBigView) {
                return (FloatWindowBigView) v;
            }
        }
        throw new AssertionError("no panel in " + windows());
    }

    /** The windows over the activity's own. */
    private List<View> windows() {
        // The list is copied, so removing the decor view changes only this copy.
        List<View> views = new ArrayList<>(((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews());
        views.remove(activity.getWindow().getDecorView());
        return views;
    }

    private BluetoothDevice pair(String name) {
        BluetoothDevice device = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        ((ShadowBluetoothDevice) Shadow.extract(device)).setName(name);
        // It becomes the adapter's only bonded device.
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
        return device;
    }

    /** The tiles of the top row, dividers between them. */
    private static ViewGroup tile(FloatWindowBigView panel, int index) {
        // Tiles sit at even child indexes of the first row, with dividers between them, so tile 3
        // (HIDE) is child 6.
        return (ViewGroup) ((ViewGroup) panel.getChildAt(0)).getChildAt(2 * index);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static List<String> texts(View view) {
        List<String> found = new ArrayList<>();
        // A Button is a TextView, so it adds its one text; groups are walked depth-first, so texts
        // come in layout order.
        if (view instanceof TextView) {
            found.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return found;
    }

    private static void assertState(boolean hid, boolean spp, boolean gcm, String name) {
        assertEquals("HID", hid, MyWindowManager.isHIDConnnected);
        assertEquals("SPP", spp, MyWindowManager.isSPPConnnected);
        // GCM mode is read from the BLE flag.
        assertEquals("GCM", gcm, MyWindowManager.isBLEConnnected);
        assertEquals("device", name, MyWindowManager.conn_dev_name);
    }
}
