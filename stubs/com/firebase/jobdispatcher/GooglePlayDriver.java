// Stand-in for Firebase JobDispatcher's Google Play driver: runs each job's JobService on the main
// thread, posted with a Handler as a job would run later.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class GooglePlayDriver implements Driver {
    private final Context context;

    public GooglePlayDriver(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int schedule(final Job job) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    JobService service = job.getServiceClass().getDeclaredConstructor().newInstance();
                    Log.i("FirebaseJobDispatcher", "ran job " + job.getTag() + " in " + job.getService()
                            + ", more work: " + service.start(context, job));
                } catch (ReflectiveOperationException e) {
                    Log.e("FirebaseJobDispatcher", "cannot run job " + job.getTag(), e);
                }
            }
        });
        return FirebaseJobDispatcher.SCHEDULE_RESULT_SUCCESS;
    }
}
