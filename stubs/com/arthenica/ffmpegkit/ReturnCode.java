// Stand-in for FFmpegKit's ReturnCode.
package com.arthenica.ffmpegkit;

/**
 * Lacks FFmpegKit's isValueError and its static isSuccess and isCancel helpers.
 */
public class ReturnCode {
    private final int value;

    ReturnCode(int value) { this.value = value; }

    public int getValue() { return value; }

    public boolean isValueSuccess() { return value == 0; }

    public boolean isValueCancel() { return value == 255; }
}
