// Plain stand-in for HBRecorder's listener (com.github.HBiSoft:HBRecorder, not served); the
// screen recorder is not rebuilt here.
package com.hbisoft.hbrecorder;

public interface HBRecorderListener {

    void HBRecorderOnStart();

    void HBRecorderOnComplete();

    void HBRecorderOnError(int errorCode, String reason);
}
