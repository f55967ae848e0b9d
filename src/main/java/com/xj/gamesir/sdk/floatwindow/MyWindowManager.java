/*
 * Keeps at most one of each of three overlay views in static fields: the connection panel, a small
 * reopen button and a list of key names. It adds and removes them through the context's
 * WindowManager. Each create method returns early while its field is set, and each remove method
 * clears the field, so create and remove calls can repeat in any order. Tapping the small button
 * replaces it with the panel.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xj.gamesir.sdk.model.GameSirButtonCode;

/**
 * Shows and removes the gamepad windows (the panel, the small button, the key map) over the
 * activity, and keeps the connection state they display.
 */
public class MyWindowManager {

    public static boolean isHIDConnnected;
    public static boolean isSPPConnnected;
    public static boolean isBLEConnnected;
    public static boolean isUSBConnnected;
    /** HID gamepads work wherever there is Bluetooth (HID host profile since Android 4.0). */
    public static boolean isHIDSupport = BluetoothAdapter.getDefaultAdapter() != null;
    /** Name of the connected pad. */
    public static String conn_dev_name;

    /**
     * Each of these three fields is non-null exactly while its view is added to the window
     * manager. The create methods use this as their guard against adding a second copy.
     */
    private static FloatWindowBigView bigWindow;
    private static Button smallWindow;
    private static LinearLayout keyMapWindow;

    /** Shows the connection panel in the middle of the screen. */
    public static void createBigWindow(Context context) {
        // A second call while the panel is shown does nothing, so taps on the small button cannot
        // stack two panels.
        if (bigWindow != null) {
            return;
        }
        bigWindow = new FloatWindowBigView(context);
        WindowManager.LayoutParams lp = params(Gravity.CENTER);
        // The panel is sized from FloatWindowBigView's static width and height, read after the
        // view is built, instead of the WRAP_CONTENT that params sets.
        lp.width = FloatWindowBigView.viewWidth;
        lp.height = FloatWindowBigView.viewHeight;
        wm(context).addView(bigWindow, lp);
    }

    public static void removeBigWindow(Context context) {
        // remove always returns null, so the field is cleared even when no panel was shown. A
        // second remove does nothing.
        bigWindow = (FloatWindowBigView) remove(context, bigWindow);
    }

    /** Shows a small button at the left edge that opens the panel again. */
    public static void createSmallWindow(final Context context) {
        if (smallWindow != null) {
            return;
        }
        smallWindow = new Button(context);
        smallWindow.setText("GameSir");
        smallWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button removes itself before showing the panel. If the panel is already up,
                // createBigWindow returns early and only the button goes away.
                removeSmallWindow(context);
                createBigWindow(context);
            }
        });
        // LEFT combined with CENTER_VERTICAL pins the button to the middle of the left edge.
        wm(context).addView(smallWindow, params(Gravity.LEFT | Gravity.CENTER_VERTICAL));
    }

    public static void removeSmallWindow(Context context) {
        smallWindow = (Button) remove(context, smallWindow);
    }

    /** Lists the controller's buttons by name, with a button that closes the list. */
    public static void createKeyMapWindow(final Context context) {
        if (keyMapWindow != null) {
            return;
        }
        keyMapWindow = new LinearLayout(context);
        keyMapWindow.setOrientation(LinearLayout.VERTICAL);
        keyMapWindow.setBackgroundColor(Color.parseColor("#C0211b1a"));
        Button close = new Button(context);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeKeyMapWindow(context);
            }
        });
        keyMapWindow.addView(close);
        // Tries each single-bit mask from 1 << 0 up to 1 << 27 (for example, bit 3 gives mask 8).
        // It adds a line for each name the lookup returns other than "NON_".
        for (int bit = 0; bit < 28; bit++) {
            String name = GameSirButtonCode.getKeyCodeStr(1 << bit);
            if (!name.equals("NON_")) {
                TextView tv = new TextView(context);
                tv.setTextColor(Color.WHITE);
                tv.setText(name);
                keyMapWindow.addView(tv);
            }
        }
        wm(context).addView(keyMapWindow, params(Gravity.CENTER));
    }

    public static void removeKeyMapWindow(Context context) {
        keyMapWindow = (LinearLayout) remove(context, keyMapWindow);
    }

    /**
     * Returns null so that callers can clear their field in the same assignment. A null view is
     * skipped, so removing a window that is not shown does nothing.
     */
    private static View remove(Context context, View view) {
        if (view != null) {
            wm(context).removeView(view);
        }
        return null;
    }

    private static WindowManager wm(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Builds WRAP_CONTENT params. TYPE_APPLICATION windows need an activity's window token, which
     * the activity's own WindowManager supplies, so the context passed in is expected to be an
     * activity. FLAG_NOT_FOCUSABLE leaves key input with the activity beneath. TRANSLUCENT lets a
     * semi-transparent background show.
     */
    private static WindowManager.LayoutParams params(int gravity) {
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        lp.gravity = gravity;
        return lp;
    }
}
