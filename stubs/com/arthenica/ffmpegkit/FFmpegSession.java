// Stand-in for FFmpegKit's FFmpegSession.
package com.arthenica.ffmpegkit;

public class FFmpegSession {
    Process process;
    boolean cancelled;
    ReturnCode returnCode;
    String failStackTrace;

    public ReturnCode getReturnCode() { return returnCode; }

    public String getFailStackTrace() { return failStackTrace; }
}
