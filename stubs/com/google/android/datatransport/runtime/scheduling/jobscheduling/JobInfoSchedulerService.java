// Stand-in for library-internal code that the first commit names com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService; only the members its callers use.
// Firebase transport's JobScheduler service; here it starts no work, so every job is done at once.
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.app.job.JobParameters;
import android.app.job.JobService;

public class JobInfoSchedulerService extends JobService {
    @Override
    public boolean onStartJob(JobParameters params) {
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
