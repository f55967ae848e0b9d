// Stand-in for Firebase JobDispatcher's job parameters, as a JobService sees them.
package com.firebase.jobdispatcher;

public interface JobParameters {
    String getTag();

    /** The JobService class name. */
    String getService();
}
