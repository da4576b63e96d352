/*
 * Runs an FFmpeg command through FFmpegKit on an AsyncTask and reports progress and the outcome to
 * an FFmpegResponseHandler. execute starts a new CommandTask, whose background step installs a log
 * callback and blocks on the synchronous FFmpegKit.execute, keeping the returned session. Log
 * lines that carry a frame count become progress updates, delivered on the UI thread as
 * onProgress. After the background step ends, onPostExecute reads the stored session's return code
 * and calls either onSuccess or onFailure.
 */
package org.renvaren.app.android.common.ffmpeg;

import android.content.Context;
import android.os.AsyncTask;

import com.arthenica.ffmpegkit.FFmpegKit;
import com.arthenica.ffmpegkit.FFmpegKitConfig;
import com.arthenica.ffmpegkit.FFmpegSession;
import com.arthenica.ffmpegkit.Log;
import com.arthenica.ffmpegkit.LogCallback;
import com.arthenica.ffmpegkit.ReturnCode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.renvaren.app.android.common.utils.FFmpegManager;
import org.renvaren.app.lib.common.utils.StringUtils;

public class MobileFFmpegManager extends FFmpegManager {

    public void cancel() {
        FFmpegKit.cancel();
    }

    /**
     * Returns at once; results reach the handler later on the UI thread. Each call builds a fresh
     * task, so no session is shared between calls.
     */
    public void execute(Context context, String ffmpegCommand, FFmpegManager.FFmpegResponseHandler handler) {
        new CommandTask(ffmpegCommand, handler).execute();
    }

    protected static class CommandTask extends AsyncTask<Void, Integer, Void> {

        private final String mFFmpegCommand;
        private final FFmpegManager.FFmpegResponseHandler mHandler;
        /**
         * Written only in doInBackground, and onPostExecute runs after that step returns, so it is
         * set when read there.
         */
        private FFmpegSession mSession;

        private final Pattern mProgressPattern;

        public CommandTask(String ffmpegCommand, FFmpegManager.FFmpegResponseHandler handler) {
            this.mFFmpegCommand = ffmpegCommand;
            this.mHandler = handler;

            // Captures the digits after "frame=" and any spaces, so "frame=  120 fps=30" yields
            // group "120".
            mProgressPattern = Pattern.compile("frame=\\s*(\\d+)");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The log callback is a single global setting in FFmpegKitConfig. Tasks run one at a
            // time, so it is set here, when this task's command starts, and not for a queued task.
            FFmpegKitConfig.enableLogCallback(new LogCallback() {
                @Override
                public void apply(Log log) {
                    CommandTask.this.logMessage(log.getMessage());
                }
            });
            mSession = FFmpegKit.execute(mFFmpegCommand);
            return null;
        }

        private void logMessage(String message) {
            android.util.Log.d("FFmpeg", message);
            // The cheap substring test skips the regex for the many log lines without a frame
            // count.
            if (message.contains("frame=")) {
                final Matcher m = mProgressPattern.matcher(message);
                if (m.find()) {
                    final String framesStr = m.group(1);
                    // publishProgress hands the count to onProgressUpdate, which runs on the UI
                    // thread rather than in the log callback.
                    publishProgress(StringUtils.getIntFromString(framesStr));
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Each update publishes one value, so only the first element is read.
            mHandler.onProgress("Please wait...", values[0]);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            ReturnCode returnCode = mSession.getReturnCode();
            if (returnCode.isValueSuccess()) {
                android.util.Log.i("FFmpeg", "Command execution completed successfully.");
                mHandler.onSuccess("Command execution completed successfully.");
            } else if (returnCode.isValueCancel()) {
                android.util.Log.i("FFmpeg", "Command execution cancelled by user.");
                mHandler.onFailure("Command execution cancelled");
            } else {
                // Reached for any return code that is neither success nor cancel.
                android.util.Log.i("FFmpeg", String.format("Command execution failed with rc=%d and the output below.", returnCode.getValue()));
                android.util.Log.i("FFmpeg", String.valueOf(mSession.getFailStackTrace()));
                mHandler.onFailure("Command execution failed");
            }
        }
    }
}
