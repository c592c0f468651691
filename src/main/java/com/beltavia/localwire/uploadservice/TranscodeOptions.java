/*
 * Wraps one video bit rate, fixed when the object is built.
 */
package com.beltavia.localwire.uploadservice;

/**
 * Target format handed to the video transcoder: the video bit rate in bits per second.
 */
public class TranscodeOptions {

    private final int videoBitrate;

    public TranscodeOptions(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }
}
