package com.garrolin.mjunoon.TV;

import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;

public class Util {

    public static void scheduleJob(Context context) {
        ComponentName componentName =  new  ComponentName(context, TestJobService.class);

        // Job id 0 is fixed, so scheduling again replaces any pending job with that id instead of
        // adding another.
        JobInfo.Builder builder = new JobInfo.Builder(0, componentName);

        //minimum delay in ms before the job may run
        builder.setMinimumLatency(1000);
        //the job runs no later than this, even if the other specified conditions are not met
        builder.setOverrideDeadline(3 * 1000);

        JobScheduler jobScheduler = context.getSystemService(JobScheduler.class);
        jobScheduler.schedule(builder.build());

    }
}
