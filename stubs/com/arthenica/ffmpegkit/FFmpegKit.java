// Stand-in for FFmpegKit, which no registry here serves: it runs the ffmpeg program.
package com.arthenica.ffmpegkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

/**
 * Runs an external ffmpeg process found on the path, unlike FFmpegKit, which runs ffmpeg
 * in-process; the command splits on whitespace only, so quoted arguments are not kept together.
 */
public class FFmpegKit {
    private static final Set<FFmpegSession> running = new HashSet<>();

    public static FFmpegSession execute(String command) {
        FFmpegSession session = new FFmpegSession();
        int exitCode = 1;
        try {
            synchronized (running) {
                session.process = new ProcessBuilder(("ffmpeg " + command.trim()).split("\\s+")).redirectErrorStream(true).start();
                running.add(session);
            }
            session.process.getOutputStream().close();
            // readLine ends lines at \r too, as ffmpeg's progress lines end.
            BufferedReader reader = new BufferedReader(new InputStreamReader(session.process.getInputStream()));
            for (String line; (line = reader.readLine()) != null; ) {
                FFmpegKitConfig.logCallback.apply(new Log(line));
            }
            exitCode = session.process.waitFor();
        } catch (Exception e) {
            session.failStackTrace = android.util.Log.getStackTraceString(e);
        }
        synchronized (running) {
            running.remove(session);
        }
        // destroy() closes the output, so a cancelled run may throw.
        session.returnCode = new ReturnCode(session.cancelled ? 255 : exitCode);
        return session;
    }

    public static void cancel() {
        synchronized (running) {
            for (FFmpegSession session : running) {
                session.cancelled = true;
                session.process.destroy();
            }
        }
    }
}
