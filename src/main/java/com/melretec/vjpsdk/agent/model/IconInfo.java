package com.melretec.vjpsdk.agent.model;

import android.graphics.Bitmap;

/**
 * A push notification's title, id, icon and body; all fields start unset.
 */
public final class  IconInfo {
    public String title;
    public int notificationId;
    public Bitmap icon;
    public String body;
}
