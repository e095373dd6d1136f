/*
 * Runs BaseTasks one after another on a background thread. All state is static, so each new
 * executor resets the shared queue and counter. The constructor fills a queue sized to the list.
 * execute() starts TakeThread, which takes and runs tasks with a 500 ms gap, and PutThread, which
 * walks the queue and put()s each task into it while the take thread is alive. shutdown() cancels
 * the running task, clears and drops the queue, and interrupts both threads.
 */
package com.jaltatia.engineering.util;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 任务执行器
 *
 */

public class TaskExecutor {

    private static BaseTask runningTask;
    private static ArrayBlockingQueue<BaseTask> taskQueue;
    private static TakeThread takeThread;
    private static PutThread putThread;
    private static int executedTaskNum;

    public TaskExecutor(@NonNull List<BaseTask> taskList) {
        executedTaskNum = 0;
        if (!taskList.isEmpty()) {
            // The capacity equals the list size. An empty list leaves the static queue as it was.
            taskQueue = new ArrayBlockingQueue<>(taskList.size());
            taskQueue.addAll(taskList);
        }
    }

    public BaseTask getRunningTask() {
        return runningTask;
    }

    public void execute() {
        takeThread = new TakeThread();
        putThread = new PutThread();
        takeThread.start();
        putThread.start();
    }

    public void shutdown() {
        if (runningTask != null) {
            // Cancelling lets the task's blocking execute() return: PingRunnable drains its latch,
            // and RssiRunnable stops at its next sample.
            runningTask.cancel();
        }

        if (taskQueue != null) {
            taskQueue.clear();
            // A null queue makes both thread loops stop at their next check.
            taskQueue = null;
        }

        if (takeThread != null) {
            takeThread.interrupt();
            takeThread = null;
        }

        if (putThread != null) {
            putThread.interrupt();
            putThread = null;
        }
    }

    static class TakeThread extends Thread {
        @Override
        public void run() {
            while (true) {
                // The loop ends once executedTaskNum reaches the queue's current size, or when the
                // queue is dropped or the take thread is interrupted.
                if (taskQueue != null && takeThread != null
                        && !takeThread.isInterrupted()
                        && executedTaskNum < taskQueue.size()) {
                    try {
                        BaseTask task = taskQueue.take();
                        runningTask = task;
                        task.execute();
                        try {
                            // An interrupt during this pause is caught, which clears the thread's
                            // interrupt status.
                            sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        // A task is counted only after it has run and the pause has ended.
                        executedTaskNum++;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    break;
                }
            }
        }
    }

    static class PutThread extends Thread {
        @Override
        public void run() {
            try {
                if (taskQueue == null) {
                    return;
                }
                // Iterates the live queue, and put() blocks while the queue is full.
                for (BaseTask task : taskQueue) {
                    if (taskQueue != null && takeThread != null
                            && !takeThread.isInterrupted()) {
                        taskQueue.put(task);
                    } else {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
