/*
 * Target of the job scheduled after each FCM data message. Both callbacks only log and return
 * false, telling the dispatcher the work is finished and needs no retry.
 */
package com.melretec.vjpsdk.agent.service;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class JPJobService extends JobService {
    private static final String TAG = "JPSDK - JPJobService";

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "onStartJob() Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        Log.d(TAG, "onStopJob()");
        return false;
    }
}
