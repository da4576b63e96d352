// Stand-in for FFmpegKit's FFmpegKitConfig.
package com.arthenica.ffmpegkit;

public class FFmpegKitConfig {
    static volatile LogCallback logCallback;

    public static void enableLogCallback(LogCallback callback) {
        logCallback = callback;
    }
}
