/*
 * Runs a LAN throughput test by launching a bundled iperf3 binary and parsing its text output into
 * listener callbacks. startSpeedTest makes sure the binary has been copied from assets and made
 * executable, then starts SpeedTestTask, which runs the download (-R) command in a background
 * thread via executeIperfCommand. Each stdout line goes through onOutputHandler. When the
 * download's receiver summary line appears, it runs the upload command nested on the same thread,
 * and the upload's sender summary line ends the test with onCompletion. The static task, process
 * and timer fields are shared by every call, so only one test can be tracked at a time, and
 * stopSpeedTest acts on whichever is current.
 */
package com.jaltatia.wireless.util.speed;

import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.jaltatia.base.home.TPLog;
import com.jaltatia.base.util.TransformUtil;
import com.jaltatia.componentService.tool.constant.Protocol;
import com.jaltatia.componentService.tool.entity.wireless.speed.LanSpeedParams;
import com.jaltatia.componentService.tool.interfaces.wireless.speed.OnSpeedTestListener;
import com.jaltatia.wireless.entity.speed.LanSpeedTaskParams;
import com.jaltatia.wireless.home.WirelessApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public class LanSpeedUtil {
    private static final String TAG = "LanSpeedUtil";

    /**
     * Milliseconds allowed with no output on either stream before the run is treated as timed out.
     */
    private static final int IPERF_DEFAULT_TIME_OUT = 5000;

    /**
     * Path of the copied iperf3 executable; it is also the first token of every command line.
     */
    private static final String IPERF_WORK_SPACE = "data/data/" + WirelessApplication.getApplicationId() + "/iperf3";

    private static SpeedTestTask speedTestTask;
    private static Process iperfProcess;

    /**
     * Time of the last sign of life from iperf; it is reset when the process starts and on each
     * line read, so the timeout measures silence rather than total run time.
     */
    private static long startTestTimeMillis;

    /**
     * Appended instead of the -P thread option for UDP runs; onOutputHandler looks for it to tell
     * UDP commands from TCP ones.
     */
    private static String UDP_COMMAND_SUFFIX = " -u -b 0";

    /**
     * Example: a TCP test with duration 10 and 4 threads builds "<workspace> -R -c host -i 1 -t 10
     * -P 4". The command is later split on single spaces, so no parameter may contain a space.
     */
    public static void startSpeedTest(LanSpeedParams params, @NonNull OnSpeedTestListener listener) {
        if (isIperfReady(false)) {
            final String downloadCommand = IPERF_WORK_SPACE + " -R" + " -c " + params.getServerAddress() + " -i 1" + " -t " + params.getDuration()
                    + (params.getProtocol().equals(Protocol.TCP) ? " -P " + params.getThreadNum() : UDP_COMMAND_SUFFIX);

            TPLog.i(TAG, downloadCommand);

            speedTestTask = new SpeedTestTask();
            speedTestTask.execute(new LanSpeedTaskParams(downloadCommand, params.getDuration(), params.getThreadNum(), listener));
        } else {
            // Forcing a reload rewrites the binary so the next attempt may succeed, while this
            // attempt still reports IPERF_ERROR.
            isIperfReady(true);
            final String errorValue = LanSpeedTestError.IPERF_ERROR.getValue();
            TPLog.e(TAG, errorValue);
            listener.onError(errorValue);
        }
    }

    /**
     * Destroying the process ends its output streams, and cancel(true) also interrupts the task
     * thread, so the read loop in executeIperfCommand can exit either way.
     */
    public static void stopSpeedTest() {
        if (iperfProcess != null) {
            iperfProcess.destroy();
        }

        if (speedTestTask != null) {
            speedTestTask.cancel(true);
        }
    }


    /**
     * Returns true when the binary already exists and no reload is forced, or after a successful
     * copy and permission change. It returns false if another holder has the file lock or any step
     * throws.
     */
    private static boolean isIperfReady(boolean isForceReload) {
        FileChannel channel = null;
        InputStream assetsIn = null;
        FileOutputStream iperfOut = null;
        FileLock lock = null;
        final File iperfFile = new File(IPERF_WORK_SPACE);
        try {
            if (!iperfFile.exists() || isForceReload) {
                assetsIn = WirelessApplication.getAppContext().getAssets().open("iperf3");
                // The file is opened in append mode here so that taking the lock does not truncate
                // a binary another user may still be writing or running; truncation happens only
                // after the lock is held.
                channel = new FileOutputStream(iperfFile.getAbsolutePath(), true).getChannel();

                if ((lock = channel.tryLock()) == null) {
                    return false;
                } else {
                    iperfOut = new FileOutputStream(new File(IPERF_WORK_SPACE));
                    copyIperf(assetsIn, iperfOut);
                    enableIperf(iperfFile);

                    lock.release();
                }
            }
            return true;
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
            return false;
        } finally {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
            if (assetsIn != null) {
                try {
                    assetsIn.close();
                } catch (Exception e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
            if (iperfOut != null) {
                try {
                    iperfOut.close();
                } catch (Exception e) {
                    TPLog.e(TAG, e.getMessage());
                }
            }
        }
    }

    /**
     * Copies the asset in 4 KB chunks and closes both streams itself; the finally block in
     * isIperfReady closes them again.
     */
    private static void copyIperf(InputStream assetsIn, FileOutputStream iperfOut) throws IOException {
        byte[] buf = new byte[1024 * 4];
        int len = 0;
        while ((len = assetsIn.read(buf)) != -1) {
            iperfOut.write(buf, 0, len);
        }
        iperfOut.flush();
        iperfOut.close();
        assetsIn.close();
    }

    private static void enableIperf(File file) throws IOException, InterruptedException {
        final File iperfFile = new File(IPERF_WORK_SPACE);
        // chmod via the shell is only attempted when one of the Java permission setters reports
        // failure, and waitFor makes the mode change finish before the binary is run.
        if (!iperfFile.setExecutable(true) || !iperfFile.setWritable(true) || !iperfFile.setReadable(true)) {
            Runtime.getRuntime().exec("chmod 777 " + file.getAbsolutePath()).waitFor();
            Runtime.getRuntime().exec("chmod 777 " + file.getAbsolutePath()).waitFor();
        }
    }

    /**
     * Loops until the task is cancelled, the process is silent for longer than the timeout, stderr
     * reports a non-warning line, or the receiver summary is reached. The finally block always
     * stops the test.
     */
    private static void executeIperfCommand(String command, int duration, int threadNums, @NonNull OnSpeedTestListener listener) {
        ProcessBuilder builder = new ProcessBuilder();
        BufferedReader stdError = null;
        BufferedReader stdInput = null;
        String line = null;
        startTestTimeMillis = System.currentTimeMillis();
        try {
            iperfProcess = builder.command(command.split(" ")).start();
            stdError = new BufferedReader(new InputStreamReader(iperfProcess.getErrorStream()));
            stdInput = new BufferedReader(new InputStreamReader(iperfProcess.getInputStream()));
            while (!speedTestTask.isCancelled()) {
                if (isTimeOut()) {
                    // An empty message matches none of the error patterns, so onErrorHandle
                    // reports TIME_OUT.
                    onErrorHandle("", listener);
                    break;
                }
                if (stdError.ready()) {
                    line = stdError.readLine();
                    if (line != null) {
                        startTestTimeMillis = System.currentTimeMillis();

                        // Warning lines are tolerated; any other stderr text is treated as a
                        // failure and classified by onErrorHandle.
                        if (!line.toLowerCase().contains("warning")) {
                            onErrorHandle(line, listener);
                            break;
                        }
                    }
                }
                if (stdInput.ready()) {
                    // Reads until the stream ends. In download mode the receiver summary has
                    // already started the nested upload run inside onOutputHandler before this
                    // break is reached.
                    while ((line = stdInput.readLine()) != null) {
                        if (speedTestTask.isCancelled()) {
                            stopSpeedTest();
                            break;
                        }
                        startTestTimeMillis = System.currentTimeMillis();

                        onOutputHandler(command, duration, threadNums, line, listener);

                        // The receiver summary line marks the end of this run
                        if (isCommandComplete(line, duration) && isReceiver(line)) {
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            TPLog.e(TAG, e.getMessage());
            onErrorHandle(e.getMessage(), listener);
        } finally {
            try {
                if (stdError != null) {
                    stdError.close();
                }
                if (stdInput != null) {
                    stdInput.close();
                }
            } catch (IOException e) {
                TPLog.e(TAG, e.getMessage());
            }
            stopSpeedTest();
        }
    }

    private static boolean isTimeOut() {
        return (System.currentTimeMillis() - startTestTimeMillis) > IPERF_DEFAULT_TIME_OUT;
    }

    /**
     * Lines without a usable throughput (headers, or per-stream lines of a multi-thread TCP run)
     * are ignored. Interval lines become progress callbacks, and the final summary lines either
     * start the upload phase or finish the test.
     */
    private static void onOutputHandler(String command, int duration, int threadNums, String line, @NonNull OnSpeedTestListener listener) {
        final String throughput = getThroughput(threadNums, !command.contains(UDP_COMMAND_SUFFIX), line);

        if (TextUtils.isEmpty(throughput)) {
            return;
        }

        if (isDownloadMode(command)) {
            if (isCommandComplete(line, duration)) {
                if (isReceiver(line)) {
                    // Runs the upload phase synchronously on this same background thread; the
                    // outer download loop resumes only after it returns.
                    executeIperfCommand(getUploadCommand(command), duration, threadNums, listener);
                }
            } else {
                listener.onDownloadProgress(Float.valueOf(throughput));
            }
        } else {
            if (isCommandComplete(line, duration)) {
                if (isSender(line)) {
                    listener.onCompletion();
                    stopSpeedTest();
                }
            } else {
                listener.onUploadProgress(Float.valueOf(throughput));
            }
        }


    }

    /**
     * Exact "stream closed" or "read interrupted" messages are ignored, since they are the kind a
     * read produces when the stream or thread is closed or interrupted. Other text is sorted into
     * connect failure, binary problem (which also forces the binary to be reinstalled) or timeout.
     */
    private static void onErrorHandle(String line, @NonNull OnSpeedTestListener listener) {
        if (isStreamClosed(line)) {
            return;
        }

        if (isConnectFailed(line)) {
            listener.onError(LanSpeedTestError.CONNECT_FAILED.getValue());
        } else if (isIperfError(line)) {
            isIperfReady(true);
            listener.onError(LanSpeedTestError.IPERF_ERROR.getValue());
        } else {
            listener.onError(LanSpeedTestError.TIME_OUT.getValue());
        }
        stopSpeedTest();
    }

    /**
     * Matches the " -R -c " sequence that startSpeedTest builds, and no longer matches after
     * getUploadCommand removes it.
     */
    private static boolean isDownloadMode(String command) {
        return command.contains(" -R ");
    }

    /**
     * Example: with duration 10, the summary line "0.00-10.00 sec 112 MBytes 94.1 Mbits/sec"
     * contains "0.00-10" plus both units, while interval lines such as "1.00-2.00" do not.
     */
    private static boolean isCommandComplete(String line, int duration) {
        String commandComplete = "0.0-" + duration;
        String commandComplete2 = "0.00-" + duration;
        return (line.contains(commandComplete) || line.contains(commandComplete2))
                && line.contains("Bytes")
                && line.contains("bits/sec");
    }

    private static String getThroughput(int threadNums, boolean isTCP, String line) {
        // With several TCP streams only the [SUM] line gives the total, so per-stream lines are
        // skipped; UDP and single-thread lines are used directly.
        if (isTCP && (threadNums > 1) && !line.contains("[SUM]")) {
            return null;
        }

        final int bytesIndex = line.indexOf("Bytes");
        final int speedEndIndex = line.indexOf("bits/sec");
        if (bytesIndex == -1 || speedEndIndex == -1) {
            return null;
        }
        // Skip "Bytes" and the two spaces after it
        final int speedStartIndex = bytesIndex + 5 + 2;
        final String throughput = line.substring(speedStartIndex, speedEndIndex).trim();

        return TransformUtil.uniform2MBits(throughput);
    }

    private static String getUploadCommand(String command) {
        // Removing the reverse flag turns the download command into the matching upload command
        // and leaves every other option unchanged.
        return command.replace(" -R -c ", " -c ");
    }

    /**
     * Sender and receiver are checked case-insensitively; iperf prints both roles on the final
     * summary lines.
     */
    private static boolean isSender(String line) {
        return line.toLowerCase().contains("sender");
    }

    private static boolean isReceiver(String line) {
        return line.toLowerCase().contains("receiver");
    }

    private static boolean isConnectFailed(String line) {
        return line.toLowerCase().contains("connect failed") || line.toLowerCase().contains("connection refused");
    }

    private static boolean isIperfError(String line) {
        return line.toLowerCase().contains("no such file or directory")
                || line.toLowerCase().contains("permission denied")
                || line.toLowerCase().contains("text file busy");
    }

    private static boolean isStreamClosed(String line) {
        return line.toLowerCase().equals("stream closed")
                || line.toLowerCase().equals("read interrupted");
    }


    /**
     * User-facing messages passed to listener.onError, one for each failure class that
     * onErrorHandle and startSpeedTest distinguish.
     */
    private enum LanSpeedTestError {

        CONNECT_FAILED("连接服务器失败，请检查服务器地址、工作状态或尝试关闭服务器端防火墙后再重试"),
        TIME_OUT("超时中断，请检查服务器地址、工作状态或尝试关闭服务器端防火墙后再重试"),
        IPERF_ERROR("iperf运行出错，已重新初始化iperf运行环境，请重新测试");

        private final String value;

        LanSpeedTestError(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Only the first parameter object is read. Its download command starts the whole
     * download-then-upload sequence, and the String result is always null.
     */
    private static class SpeedTestTask extends AsyncTask<LanSpeedTaskParams, Void, String> {
        @Override
        protected String doInBackground(LanSpeedTaskParams... lanSpeedTaskParams) {
            executeIperfCommand(lanSpeedTaskParams[0].getDownloadCommand(),
                    lanSpeedTaskParams[0].getDuration(),
                    lanSpeedTaskParams[0].getThreadNum(),
                    lanSpeedTaskParams[0].getListener());
            return null;
        }

    }
}
