/*
 * Stand-in for luoxudong's ThreadTaskObject (not served): a task whose run() goes to a worker thread of
 * its own when start() is called (callers rename that thread, so threads are not reused).
 */
package com.luoxudong.app.threadpool;

public abstract class ThreadTaskObject implements Runnable {

    public void start() {
        new Thread(this).start();
    }
}
