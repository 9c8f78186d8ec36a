package com.garrolin.mjunoon.TV;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

/**
 * The test job Util.scheduleJob schedules (from TestReceiver): it logs when it runs and finishes
 * at once.
 */
public class TestJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {
        Log.e("TestJobService", "job " + params.getJobId() + " started");
        // Nothing is left running, so the job is done when this returns.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
