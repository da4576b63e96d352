/*
 * Robolectric tests run real ffmpeg commands through MobileFFmpegManager, with the test class
 * itself acting as the response handler. The handler records every progress value in frames and
 * the final success or failure message in result. execute starts the command and then polls until
 * result is set, optionally cancelling once progress has begun.
 */
package org.renvaren.app.android.common.ffmpeg;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.renvaren.app.android.common.utils.FFmpegManager;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MobileFFmpegManagerTest implements FFmpegManager.FFmpegResponseHandler {
    private final ArrayList<Integer> frames = new ArrayList<>();
    private String result;

    public void onProgress(String message, int progress) { frames.add(progress); }
    public void onSuccess(String message) { result = message; }
    public void onFailure(String message) { result = message; }

    private String execute(String command, boolean cancel) throws Exception {
        MobileFFmpegManager manager = new MobileFFmpegManager();
        manager.execute(RuntimeEnvironment.getApplication(), command, this);
        // Polls at most 300 times at 100 ms, about 30 seconds, idling the main looper each pass so
        // anything posted to it runs; on timeout result stays null and is returned as such.
        for (int i = 0; result == null && i < 300; i++) {
            Thread.sleep(100);
            shadowOf(getMainLooper()).idle();
            // Cancels only after at least one progress value has arrived, so the run is already
            // under way; it may be called again on later passes until a result appears.
            if (cancel && !frames.isEmpty()) manager.cancel();
        }
        return result;
    }

    @Test
    public void reportsFramesThenSuccess() throws Exception {
        assertEquals("Command execution completed successfully.", execute("-f lavfi -i testsrc -frames 25 -f null -", false));
        assertTrue(frames.contains(25));
    }

    @Test
    public void reportsFailure() throws Exception {
        assertEquals("Command execution failed", execute("-i missing.mp4 -f null -", false));
    }

    @Test
    public void reportsCancel() throws Exception {
        assertEquals("Command execution cancelled", execute("-re -f lavfi -i testsrc -f null -", true));
    }
}
