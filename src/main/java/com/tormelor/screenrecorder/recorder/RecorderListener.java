/*
 * Callbacks fired by RecorderHelper after the service starts or stops recording successfully.
 */
package com.tormelor.screenrecorder.recorder;

public interface RecorderListener {

    void startRecorder();

    void stopRecorder();

}
