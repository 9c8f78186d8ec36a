// Plain stand-in for HBRecorder (com.github.HBiSoft:HBRecorder, not served). The screen recorder
// is not rebuilt: the settings are accepted, nothing is recorded, and a start is answered with
// HBRecorderOnError on the main thread.
package com.hbisoft.hbrecorder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

public class HBRecorder {

    public static final int ERROR_NOT_AVAILABLE = 1;

    private final HBRecorderListener listener;

    public HBRecorder(Context context, HBRecorderListener listener) {
        this.listener = listener;
    }

    public void setOutputPath(String path) {
    }

    public void setFileName(String fileName) {
    }

    public void setOutputUri(Uri uri) {
    }

    public void enableCustomSettings() {
    }

    public void setAudioBitrate(int bitrate) {
    }

    public void setAudioSamplingRate(int samplingRate) {
    }

    public void recordHDVideo(boolean hd) {
    }

    public void isAudioEnabled(boolean enabled) {
    }

    public void setVideoEncoder(String encoder) {
    }

    public void setNotificationSmallIcon(int drawable) {
    }

    public void setNotificationTitle(String title) {
    }

    public void setNotificationDescription(String description) {
    }

    /**
     * The real HBRecorder starts recording the screen and calls HBRecorderOnStart; this stub
     * records nothing and instead posts HBRecorderOnError with ERROR_NOT_AVAILABLE to the main
     * thread.
     */
    public void startScreenRecording(Intent data, int resultCode, Activity activity) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.HBRecorderOnError(ERROR_NOT_AVAILABLE, "Screen recording is not available in this build");
            }
        });
    }

    public void stopScreenRecording() {
    }

    /**
     * Always false here, as nothing is ever recorded.
     */
    public boolean isBusyRecording() {
        return false;
    }
}
