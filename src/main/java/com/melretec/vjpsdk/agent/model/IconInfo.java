package com.melretec.vjpsdk.agent.model;

import android.graphics.Bitmap;

/**
 * Holds an icon as a Bitmap plus a path; all fields start unset.
 */
public final class  IconInfo {
    public String name;
    public int type;
    public Bitmap icon;
    public String path;
}
