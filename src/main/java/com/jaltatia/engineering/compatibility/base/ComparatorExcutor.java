/*
 * Runs a batch of comparators one after another on a consumer thread, fed by a producer thread
 * through a bounded blocking queue. All state is static, so every instance shares one queue, task
 * list, counter and thread pair, and constructing a new instance resets the counter. execute
 * starts both threads; the consumer runs each task synchronously, pauses 500 ms, and stops once
 * the counter reaches the task count or its thread is interrupted.
 */
package com.jaltatia.engineering.compatibility.base;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;

public class ComparatorExcutor {

    private static int executedTaskNum;
    private static ArrayBlockingQueue<BaseComparator> taskQueue;
    private static TakeThread takeThread;
    private static PutThread putThread;
    private static BaseComparator runningTask;
    private static List<BaseComparator> taskList;

    public ComparatorExcutor(@NonNull List<BaseComparator> tasks) {
        executedTaskNum = 0;
        if (!tasks.isEmpty()) {
            // Capacity equals the task count; PutThread fills the queue from taskList. An empty list
            // leaves taskQueue as it was.
            taskQueue = new ArrayBlockingQueue<>(tasks.size());
            taskList = new ArrayList<>(tasks);
        }
    }

    public void execute() {
        takeThread = new TakeThread();
        putThread = new PutThread();
        takeThread.start();
        putThread.start();
    }

    static class TakeThread extends Thread {
        @Override
        public void run() {
            // The loop ends when executedTaskNum equals the number of tasks; a task that throws is
            // still counted, so one failure does not stall the batch.
            while (taskQueue != null && takeThread != null && !takeThread.isInterrupted() && executedTaskNum < taskList.size()) {
                try {
                    BaseComparator task = taskQueue.take();
                    runningTask = task;
                    task.run();
                    try {
                        // An interrupt during this pause is only printed and the count still
                        // advances, whereas an interrupt while waiting in take ends the thread.
                        sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    executedTaskNum++;
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    executedTaskNum++;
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
                for (BaseComparator item : taskList) {
                    // Stops feeding once the consumer thread is missing or interrupted; since
                    // capacity equals the task count, put never waits for space.
                    if (taskQueue != null && takeThread != null && !takeThread.isInterrupted()) {
                        taskQueue.put(item);
                    } else {
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
