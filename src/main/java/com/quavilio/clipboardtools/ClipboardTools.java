package com.quavilio.clipboardtools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ClipboardTools {
    public static ClipboardManager clipboad;

    public void copyTextToClipboad(Context context, String data) throws Exception {
        // Handler() needs a Looper on the calling thread, so one is prepared on threads that have
        // none and quit after the clip is set; a thread's own looper keeps running.
        boolean prepared = Looper.myLooper() == null;
        if(prepared){
            Looper.prepare();
        }
        Handler handler = new Handler();
        clipboad = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("data",data);
        clipboad.setPrimaryClip(clipData);
        if(prepared){
            handler.getLooper().quit();
        }
    }

    /**
     * Reads through the manager stored by copyTextToClipboad, so nothing is returned until a copy
     * has run in this process.
     */
    public String getTextFromClipboad(){
        if(clipboad != null && clipboad.hasPrimaryClip()
                && clipboad.getPrimaryClipDescription().hasMimeType("text/plain")){
            return clipboad.getPrimaryClip().getItemAt(0).getText().toString();
        }
        // Returns the literal string "null", not a null reference, when there is no plain-text
        // clip.
        return "null";
    }

}
