/*
 * Abstract holder of a three-method callback interface: progress with an int value, then success
 * or failure text.
 */
package org.renvaren.app.android.common.utils;

public abstract class FFmpegManager {

    public interface FFmpegResponseHandler {
        void onProgress(String message, int progress);

        void onSuccess(String message);

        void onFailure(String message);
    }
}
