/*
 * Builds the large floating panel in code: a row of four equal-width buttons for the GCM (BLE),
 * HID and SPP connection modes and for hiding the panel, a divider, and a lower strip with a
 * prompt line and key-map and Bluetooth-settings icons. The constructor decodes six PNG assets
 * into drawables, wires click handlers that call into BluetoothInstance and MyWindowManager, and
 * asks HidConncetUtil for connected HID devices. Connection state lives in static flags on
 * MyWindowManager. refreshConnectionState reads those flags to relabel the buttons and the prompt,
 * so the flags must be set before it runs. The constructor ends by calling initBluetooth.
 */
package com.xj.gamesir.sdk.floatwindow;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.provider.Settings;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.xj.gamesir.sdk.bluetooth.BluetoothInstance;
import com.xj.gamesir.sdk.bluetooth.GamesirUtil;
import com.xj.gamesir.sdk.bluetooth.HidConncetUtil;
import com.xj.gamesir.sdk.bluetooth.InputDeviceUtil;
import com.xj.gamesir.sdk.bluetooth.LogUtil;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * 大悬浮窗口
 *
 */
public class FloatWindowBigView extends LinearLayout {

    /**
     * 记录大悬浮窗的宽度
     */
    public static int viewWidth;

    /**
     * 记录大悬浮窗的高度
     */
    public static int viewHeight;
    /**
     * Static, so it holds the context of the most recently built panel; every construction
     * overwrites it.
     */
    public static Context mContext;
    private AssetManager assetManager;

    /**
     * Converts density-independent pixels to physical pixels, rounding to nearest by adding 0.5
     * before the int cast truncates. For example, 150 dp at density 1.5 gives 225.5, stored as
     * 225. Every size in this view goes through it.
     */
    public int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    /*
     * 构造函数
     */
    public FloatWindowBigView(Context context) {
        super(context);
        mContext = context;
        assetManager = context.getAssets();
        setOrientation(VERTICAL);
        // Root is 360 x 150 dp. The resulting pixel values are also published through viewWidth
        // and viewHeight, e.g. 720 x 300 at density 2.
        LayoutParams rootParams = new LayoutParams(dip2px(context, 360), dip2px(context, 150));
        // Declared outside the try so the close calls after it can reach them; any stream whose
        // open failed stays null.
        InputStream is_conn_hid = null;
        InputStream is_conn_spp = null;
        InputStream is_conn_help = null;
        InputStream is_conn_hide = null;
        InputStream is_bluetoothsetting = null;
        InputStream is_custonkey = null;

        try {
            // All six assets are opened before any view is built, so a missing asset stops the
            // whole layout and jumps to the catch below.
            is_conn_hid = assetManager.open("gamesir_conn_hid.png");
            is_conn_spp = assetManager.open("gamesir_conn_spp.png");
            is_conn_help = assetManager.open("gamesir_conn_help.png");
            is_conn_hide = assetManager.open("gamesir_conn_hide.png");
            is_bluetoothsetting = assetManager.open("gamesir_bluetoothsetting.png");
            is_custonkey = assetManager.open("gamesir_CustonKey.png");

            setLayoutParams(rootParams);
            GradientDrawable gd = new GradientDrawable();
            gd.setShape(GradientDrawable.RECTANGLE);
            // Colors are #AARRGGBB, so the leading byte is alpha and the panel background is
            // partly transparent. The 20 px corner radius is matched by the outer button
            // highlights below.
            gd.setColor(Color.parseColor("#C0211b1a"));
            gd.setCornerRadius(20);
            gd.setStroke(dip2px(context, 1), Color.parseColor("#FFEBEBEB"));
            setBackground(gd);

            LinearLayout subLayout = new LinearLayout(context);
            // Upper row: 100 dp tall and horizontal, holding the four mode buttons and three
            // dividers.
            LayoutParams subLp = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 100));
            subLayout.setOrientation(HORIZONTAL);
            subLayout.setGravity(Gravity.CENTER);

            GradientDrawable stateNormal1 = new GradientDrawable();
            stateNormal1.setShape(GradientDrawable.RECTANGLE);
            // The eight radii are x/y pairs for top-left, top-right, bottom-right and bottom-left,
            // so only the top-left corner is rounded; this fits the leftmost button's highlight
            // into the root's rounded corner.
            stateNormal1.setCornerRadii(new float[]{20, 20, 0, 0, 0, 0, 0, 0});
            stateNormal1.setColor(Color.parseColor("#FFFD8900"));

            GradientDrawable stateNormal2 = new GradientDrawable();
            stateNormal2.setShape(GradientDrawable.RECTANGLE);
            stateNormal2.setColor(Color.parseColor("#FFFD8900"));

            GradientDrawable stateNormal3 = new GradientDrawable();
            stateNormal3.setShape(GradientDrawable.RECTANGLE);
            // Only the top-right corner is rounded, for the rightmost (hide) button.
            stateNormal3.setCornerRadii(new float[]{0, 0, 20, 20, 0, 0, 0, 0});
            stateNormal3.setColor(Color.parseColor("#FFFD8900"));

            // Each state list has entries only for pressed, focused and selected and no default
            // entry. In the normal state nothing is drawn and the root background shows through;
            // the orange highlight appears only while a button is pressed, focused or selected.
            StateListDrawable sLD1 = new StateListDrawable();
            sLD1.addState(PRESSED_STATE_SET, stateNormal1);
            sLD1.addState(FOCUSED_STATE_SET, stateNormal1);
            sLD1.addState(SELECTED_STATE_SET, stateNormal1);

            StateListDrawable sLD2 = new StateListDrawable();
            sLD2.addState(PRESSED_STATE_SET, stateNormal2);
            sLD2.addState(FOCUSED_STATE_SET, stateNormal2);
            sLD2.addState(SELECTED_STATE_SET, stateNormal2);

            // The SPP button reuses the square highlight, like HID, since both sit between other
            // buttons.
            StateListDrawable sLD3 = new StateListDrawable();
            sLD3.addState(PRESSED_STATE_SET, stateNormal2);
            sLD3.addState(FOCUSED_STATE_SET, stateNormal2);
            sLD3.addState(SELECTED_STATE_SET, stateNormal2);

            StateListDrawable sLD4 = new StateListDrawable();
            sLD4.addState(PRESSED_STATE_SET, stateNormal3);
            sLD4.addState(FOCUSED_STATE_SET, stateNormal3);
            sLD4.addState(SELECTED_STATE_SET, stateNormal3);

            // GCM (BLE) 模式按钮
            LinearLayout bleBg = new LinearLayout(context);
            // Width 0 with weight 1 makes the four buttons share equally the row width left after
            // the three 1 dp dividers.
            LayoutParams lp1 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp1.weight = 1;
            bleBg.setGravity(Gravity.CENTER);
            bleBg.setClickable(true);
            bleBg.setOrientation(VERTICAL);
            bleBg.setBackground(sLD1);
            TextView bleText = new TextView(context);
            LayoutParams lp2 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            bleText.setTextColor(Color.WHITE);
            // Label starts as connect (连接). refreshConnectionState switches it to disconnect (断开)
            // when the matching MyWindowManager flag is set.
            bleText.setId(10004);
            bleText.setText("连接");
            bleText.setGravity(Gravity.CENTER);
            ImageView bleImageView = new ImageView(context);
            // Icon is 60 x 40 dp, the same size used for every button icon in the row.
            LayoutParams blelp = new LayoutParams(dip2px(context, 60), dip2px(context, 40));
            bleImageView.setBackground(inputStream2Drawable(is_conn_help));

            // Without the Bluetooth LE system feature the GCM button is disabled, so touches do
            // not run the click listener registered later. It is also labelled as not supporting
            // GCM (不支持GCM). refreshConnectionState repeats this check so the label stays the same
            // after a refresh.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                bleBg.setEnabled(false);
                bleBg.setGravity(Gravity.CENTER);
                bleText.setText("不支持GCM");
            } else {
                // With BLE available, the GCM button gets a red rounded recommended (推荐) badge. At
                // most one of the three mode buttons shows a badge: GCM needs the BLE feature,
                // while HID and SPP both need its absence and split on
                // MyWindowManager.isHIDSupport being true or false.
                GradientDrawable bg1 = new GradientDrawable();
                bg1.setShape(GradientDrawable.RECTANGLE);
                bg1.setColor(Color.parseColor("#C0FF0000"));
                bg1.setCornerRadius(20);
                TextView tVN = new TextView(context);
                LayoutParams lp22 = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // In this vertical layout TOP|RIGHT pins the badge to the right edge. The negative
                // bottom margin pulls the icon up 5 dp so the badge overlaps it.
                lp22.gravity = Gravity.TOP | Gravity.RIGHT;
                lp22.rightMargin = dip2px(context, 8);
                lp22.topMargin = dip2px(context, 8);
                lp22.bottomMargin = dip2px(context, -5);
                tVN.setTextColor(Color.WHITE);
                tVN.setText("推荐");
                tVN.setTextSize(10);
                tVN.setPadding(15, 3, 15, 3);
                tVN.setBackground(bg1);
                // With a badge present, children stack from the top instead of being centred
                // vertically, so the badge sits at the top of the button.
                bleBg.setGravity(Gravity.CENTER_HORIZONTAL);
                bleBg.addView(tVN, lp22);
            }

            // The badge, if any, was added first, so it sits above the icon and label.
            bleBg.addView(bleImageView, blelp);
            bleBg.addView(bleText, lp2);

            // HID 模式按钮
            LinearLayout hidBg = new LinearLayout(context);
            LayoutParams lp3 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp3.weight = 1;
            // HID is recommended only on devices without BLE when
            // FloatWindowConfig.getRecommendHID() is true and MyWindowManager.isHIDSupport is set.
            // The gravity follows the same condition as the badge below.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                    && (FloatWindowConfig.getRecommendHID() && MyWindowManager.isHIDSupport)) {
                hidBg.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                hidBg.setGravity(Gravity.CENTER);
            }
            hidBg.setClickable(true);
            hidBg.setOrientation(VERTICAL);
            hidBg.setBackground(sLD2);
            TextView hidText = new TextView(context);
            LayoutParams lp4 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            hidText.setTextColor(Color.WHITE);
            hidText.setId(10001);
            hidText.setText("连接");
            hidText.setGravity(Gravity.CENTER);
            ImageView hidImageView = new ImageView(context);
            LayoutParams hidlp = new LayoutParams(dip2px(context, 60), dip2px(context, 40));
            hidImageView.setBackground(inputStream2Drawable(is_conn_hid));

            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
                    && (FloatWindowConfig.getRecommendHID() && MyWindowManager.isHIDSupport)) {
                GradientDrawable bg3 = new GradientDrawable();
                bg3.setShape(GradientDrawable.RECTANGLE);
                bg3.setColor(Color.parseColor("#C0FF0000"));
                bg3.setCornerRadius(20);
                TextView tVH = new TextView(context);
                LayoutParams lp33 = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lp33.gravity = Gravity.TOP | Gravity.RIGHT;
                lp33.rightMargin = dip2px(context, 8);
                lp33.topMargin = dip2px(context, 8);
                lp33.bottomMargin = dip2px(context, -5);
                tVH.setTextColor(Color.WHITE);
                tVH.setText("推荐");
                tVH.setTextSize(10);
                tVH.setPadding(15, 3, 15, 3);
                tVH.setBackground(bg3);
                hidBg.addView(tVH, lp33);
            }

            hidBg.addView(hidImageView, hidlp);
            hidBg.addView(hidText, lp4);

            // SPP 模式按钮
            LinearLayout sppBg = new LinearLayout(context);
            LayoutParams lp7 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp7.weight = 1;
            // SPP is recommended only when the device has no BLE and MyWindowManager.isHIDSupport
            // is false. This never overlaps the HID badge condition, which needs isHIDSupport
            // true.
            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && !MyWindowManager.isHIDSupport) {
                sppBg.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                sppBg.setGravity(Gravity.CENTER);
            }
            sppBg.setClickable(true);
            sppBg.setOrientation(VERTICAL);
            sppBg.setBackground(sLD3);
            TextView sppText = new TextView(context);
            LayoutParams lp8 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            sppText.setTextColor(Color.WHITE);
            sppText.setId(10002);
            sppText.setText("连接");
            sppText.setGravity(Gravity.CENTER);

            ImageView sppImageView = new ImageView(context);
            LayoutParams splp = new LayoutParams(dip2px(context, 60), dip2px(context, 40));
            sppImageView.setBackground(inputStream2Drawable(is_conn_spp));

            if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE) && !MyWindowManager.isHIDSupport) {
                GradientDrawable bg2 = new GradientDrawable();
                bg2.setShape(GradientDrawable.RECTANGLE);
                bg2.setColor(Color.parseColor("#C0FF0000"));
                bg2.setCornerRadius(20);
                TextView tV = new TextView(context);
                LayoutParams lp88 = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                lp88.gravity = Gravity.TOP | Gravity.RIGHT;
                lp88.rightMargin = dip2px(context, 8);
                lp88.topMargin = dip2px(context, 8);
                lp88.bottomMargin = dip2px(context, -5);
                tV.setTextColor(Color.WHITE);
                tV.setText("推荐");
                tV.setTextSize(10);
                tV.setPadding(15, 3, 15, 3);
                tV.setBackground(bg2);
                sppBg.addView(tV, lp88);
            }

            sppBg.addView(sppImageView, splp);
            sppBg.addView(sppText, lp8);

            // 隐藏按钮
            LinearLayout hideBg = new LinearLayout(context);
            LayoutParams lp5 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            lp5.weight = 1;
            hideBg.setGravity(Gravity.CENTER);
            hideBg.setClickable(true);
            hideBg.setOrientation(VERTICAL);
            // The hide button takes the state list whose highlight has only the top-right corner
            // rounded.
            hideBg.setBackground(sLD4);
            TextView hideText = new TextView(context);
            LayoutParams lp6 = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            hideText.setTextColor(Color.WHITE);
            hideText.setText("隐藏");
            hideText.setGravity(Gravity.CENTER);
            ImageView hideImageView = new ImageView(context);
            LayoutParams hideLp = new LayoutParams(dip2px(context, 60), dip2px(context, 40));
            hideImageView.setBackground(inputStream2Drawable(is_conn_hide));
            hideBg.addView(hideImageView, hideLp);
            hideBg.addView(hideText, lp6);

            // Lower strip, 50 dp tall, with the prompt text centred and two 16 dp icons pinned to
            // the right edge.
            RelativeLayout mapButtonRlt = new RelativeLayout(context);
            LayoutParams subBottomLp = new LayoutParams(LayoutParams.MATCH_PARENT, dip2px(context, 50));

            ImageButton btnKeyMap = new ImageButton(context);
            RelativeLayout.LayoutParams btnParams = new RelativeLayout.LayoutParams(dip2px(context, 16), dip2px(context, 16));
            btnParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnParams.addRule(RelativeLayout.CENTER_VERTICAL);
            // Right margins of 40 dp and 10 dp place the key-map icon to the left of the
            // Bluetooth-settings icon, on the same vertical centre.
            btnParams.rightMargin = dip2px(context, 40);
            btnKeyMap.setBackground(inputStream2Drawable(is_custonkey));
            btnKeyMap.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The big panel is removed before the key-map window is created, so the two
                    // are not shown together.
                    MyWindowManager.removeBigWindow(context);
                    MyWindowManager.createKeyMapWindow(context);
                }
            });
            mapButtonRlt.addView(btnKeyMap, btnParams);

            ImageButton btn = new ImageButton(context);
            RelativeLayout.LayoutParams btnpParams = new RelativeLayout.LayoutParams(dip2px(context, 16), dip2px(context, 16));
            btnpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            btnpParams.addRule(RelativeLayout.CENTER_VERTICAL);
            btnpParams.rightMargin = dip2px(context, 10);
            btn.setBackground(inputStream2Drawable(is_bluetoothsetting));
            btn.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    MyWindowManager.removeBigWindow(context);
                    Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the view's context may not be an
                    // Activity, and Android rejects startActivity from a non-Activity context
                    // without it.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
            mapButtonRlt.addView(btn, btnpParams);


            TextView promptText = new TextView(context);
            promptText.setId(10003);
            // The default prompt asks the user to pick a connection mode above. It stays until
            // refreshConnectionState finds a set connection flag, because that method writes the
            // prompt only for a set flag.
            promptText.setText("请在上方选择手柄连接模式");
            promptText.setTextColor(Color.WHITE);
            promptText.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams tipParams = new RelativeLayout.LayoutParams(
                    LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);
            tipParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            mapButtonRlt.addView(promptText, tipParams);

            int w_p_h_p = LayoutParams.FILL_PARENT; //填充线的宽度和高度
            int dp_1 = dip2px(context, 1); //填充线的线宽度，为1个dp

            View vl01 = new View(context); //填充线1
            // The three vertical dividers share this one LayoutParams instance (1 dp wide, full
            // height); nothing changes it afterwards.
            LayoutParams lvl01 = new LayoutParams(dp_1, w_p_h_p);
            vl01.setBackgroundColor(Color.parseColor("#38D9DED9"));
            vl01.setLayoutParams(lvl01);
            View vl02 = new View(context); //填充线2
            vl02.setBackgroundColor(Color.parseColor("#38D9DED9"));
            vl02.setLayoutParams(lvl01);
            View vl03 = new View(context); //填充线3
            vl03.setBackgroundColor(Color.parseColor("#38D9DED9"));
            vl03.setLayoutParams(lvl01);
            View vl04 = new View(context); //填充线4
            // The fourth divider is horizontal and 1 dp tall, separating the mode row from the
            // lower strip.
            LayoutParams lvl04 = new LayoutParams(w_p_h_p, dp_1);
            vl04.setBackgroundColor(Color.parseColor("#38D9DED9"));
            vl04.setLayoutParams(lvl04);

            // Dividers are added between the weighted buttons, giving GCM | HID | SPP | hide from
            // left to right.
            subLayout.addView(bleBg, lp1);
            subLayout.addView(vl01);
            subLayout.addView(hidBg, lp3);
            subLayout.addView(vl02);
            subLayout.addView(sppBg, lp7);
            subLayout.addView(vl03);
            subLayout.addView(hideBg, lp5);

            // The root stacks the mode row, the horizontal divider and the lower strip from top to
            // bottom.
            addView(subLayout, subLp);
            addView(vl04);
            addView(mapButtonRlt, subBottomLp);


            hidBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With Bluetooth on, a tap toggles HID: it disconnects if
                    // MyWindowManager.isHIDConnnected is set, otherwise it starts automatic
                    // connection. With Bluetooth off it only calls initBluetooth. No label changes
                    // here; only refreshConnectionState relabels.
                    if (BluetoothInstance.getInstance().isOn()) {
                        if (MyWindowManager.isHIDConnnected) {
                            BluetoothInstance.getInstance().disConnectHID(context);
                        } else {
                            BluetoothInstance.getInstance().autoConnectToHID(context);
                        }
                    } else {
                        BluetoothInstance.getInstance().initBluetooth();
                    }
                }
            });
            sppBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (BluetoothInstance.getInstance().isOn()) {
                        // Same toggle as HID, keyed on MyWindowManager.isSPPConnnected.
                        if (MyWindowManager.isSPPConnnected) {
                            BluetoothInstance.getInstance().disConnectSPP(context);
                        } else {
                            BluetoothInstance.getInstance().autoConnectToSPP(context);
                        }
                    } else {
                        BluetoothInstance.getInstance().initBluetooth();
                    }
                }
            });
            bleBg.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike the HID and SPP handlers, this one does not check isOn() first; it
                    // toggles on MyWindowManager.isBLEConnnected alone.
                    if (MyWindowManager.isBLEConnnected) {
                        BluetoothInstance.getInstance().disConnectBLE(context);
                    } else {
                        BluetoothInstance.getInstance().autoConnectToBLE(context);
                    }
                }
            });
            hideBg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the panel. The small floating icon is created only when
                    // FloatWindowConfig.displayConnectIcon is true.
                    MyWindowManager.removeBigWindow(context);
                    if (FloatWindowConfig.displayConnectIcon) {
                        MyWindowManager.createSmallWindow(context);
                    }
                }
            });

            // Queries connected HID devices through the application context. Each device whose
            // name passes GamesirUtil.checkHidDeviceName sets the HID flag and the device name.
            // With several matches, the last one's name is kept, and an empty list leaves the
            // flags untouched.
            new HidConncetUtil(context.getApplicationContext()).getHidConncetList(new HidConncetUtil.GetHidConncetListListener() {
                @Override
                public void getSuccess(ArrayList<BluetoothDevice> bluetoothDevices) {
                    for (BluetoothDevice bt : bluetoothDevices) {
                        if (GamesirUtil.checkHidDeviceName(bt.getName())) {
                            MyWindowManager.isHIDConnnected = true;
                            MyWindowManager.conn_dev_name = bt.getName();
                            refreshConnectionState(promptText, hidText, sppText, bleText);
                        }
                    }

                    // This refresh runs even when no device matched. The labels and prompt then
                    // show whatever flags are already set, including SPP, GCM and USB.
                    InputDeviceUtil.updateInputDeviceList(context);

                    refreshConnectionState(promptText, hidText, sppText, bleText);
                }
            });

        } catch (Exception e) {
            // A failure while opening assets or building views is only logged. The panel may then
            // be partly built, and the size and Bluetooth steps below still run.
            e.printStackTrace();
            LogUtil.e(GamesirUtil.LOGTAG, e.toString());
        }
        // Pixel sizes come from the root params and are set even after a failure above.
        viewWidth = rootParams.width;
        viewHeight = rootParams.height;
        // Each close has its own try, so one failure does not skip closing the rest; this includes
        // a stream left null by a failed open. The icons were already decoded above, so closing
        // here does not affect the drawables.
        try {
            is_conn_hid.close();
        } catch (Exception e) {
        }
        try {
            is_conn_spp.close();
        } catch (Exception e) {
        }
        try {
            is_conn_help.close();
        } catch (Exception e) {
        }
        try {
            is_conn_hide.close();
        } catch (Exception e) {
        }
        try {
            is_bluetoothsetting.close();
        } catch (Exception e) {
        }
        try {
            is_custonkey.close();
        } catch (Exception e) {
        }
        // Called on every construction, whether or not the build above succeeded.
        BluetoothInstance.getInstance().initBluetooth();
    }

    /**
     * Decodes an image stream into a bitmap and wraps it in a drawable. The stream is read but not
     * closed; closing it is left to the caller.
     */
    public Drawable inputStream2Drawable(InputStream inputStream) {
        return bitmap2Drawable(InputStream2Bitmap(inputStream));
    }

    public Drawable bitmap2Drawable(Bitmap bitmap) {
        // Used only as view backgrounds, which stretch to the 60 x 40 dp or 16 x 16 dp layout
        // sizes set in the constructor.
        return new BitmapDrawable(bitmap);
    }

    public Bitmap InputStream2Bitmap(InputStream is) {
        return BitmapFactory.decodeStream(is);
    }


    /**
     * Maps the static connection flags in MyWindowManager onto the three button labels and the
     * prompt. Each label reads only its own flag.
     */
    private void refreshConnectionState(TextView promptText,
                                        TextView hidText,
                                        TextView sppText,
                                        TextView bleText
    ) {

        if (MyWindowManager.isHIDConnnected) {
            hidText.setText("断开");
        } else {
            hidText.setText("连接");
        }
        if (MyWindowManager.isSPPConnnected) {
            sppText.setText("断开");
        } else {
            sppText.setText("连接");
        }
        if (MyWindowManager.isBLEConnnected) {
            bleText.setText("断开");
        } else {
            // Same BLE feature test as the constructor, so an unsupported device keeps its
            // not-supported label instead of connect.
            if (!getContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                bleText.setText("不支持GCM");
            } else {
                bleText.setText("连接");
            }
        }

        // The prompt checks are not exclusive, and later ones overwrite earlier ones: USB beats
        // GCM, GCM beats SPP, and SPP beats HID. For example, with HID and USB both set, the
        // prompt shows the device name plus connected (已连接). With no flag set, the prompt is left
        // as it was.
        if (MyWindowManager.isHIDConnnected) {
            promptText.setText(MyWindowManager.conn_dev_name + " HID模式已连接");
        }
        if (MyWindowManager.isSPPConnnected) {
            promptText.setText(MyWindowManager.conn_dev_name + " SPP模式已连接");
        }
        if (MyWindowManager.isBLEConnnected) {
            promptText.setText(MyWindowManager.conn_dev_name + " GCM模式已连接");
        }

        // USB has no button of its own. It affects only the prompt and, being checked last,
        // overrides the mode-specific text.
        if (MyWindowManager.isUSBConnnected) {
            promptText.setText(MyWindowManager.conn_dev_name + " 已连接");
        }

    }

}
