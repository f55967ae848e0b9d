// Stand-in for Firebase JobDispatcher's JobService: the service a scheduled job runs in.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    /** Returns true while work is still going on in the background. */
    public abstract boolean onStartJob(JobParameters job);

    public abstract boolean onStopJob(JobParameters job);

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Gives the service a context, then starts the job; used by the driver. */
    boolean start(Context context, JobParameters job) {
        attachBaseContext(context);
        onCreate();
        return onStartJob(job);
    }
}
