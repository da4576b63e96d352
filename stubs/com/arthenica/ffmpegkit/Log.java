// Stand-in for FFmpegKit's Log: one line that ffmpeg printed.
package com.arthenica.ffmpegkit;

/**
 * Carries only the message; FFmpegKit's Log also has a level and session id.
 */
public class Log {
    private final String message;

    Log(String message) { this.message = message; }

    public String getMessage() { return message; }
}
