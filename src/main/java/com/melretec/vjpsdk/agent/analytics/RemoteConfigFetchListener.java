/*
 * Logs the result of a fetch-and-activate task that yields a Boolean under the JPSDK tag,
 * reporting either the updated flag or a failure.
 */
package com.melretec.vjpsdk.agent.analytics;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class RemoteConfigFetchListener implements OnCompleteListener<Boolean> {
    @Override
    public final void onComplete(@NonNull Task<Boolean> task) {
        if (task.isSuccessful()) {
            // Read only after isSuccessful, because getResult throws on a failed task.
            boolean updated = task.getResult();
            Log.d("JPSDK", "Config params updated: " + updated);
            Log.d("JPSDK", "Fetch and activate succeeded");
        } else {
            Log.d("JPSDK", "Fetch failed");
        }

    }
}
