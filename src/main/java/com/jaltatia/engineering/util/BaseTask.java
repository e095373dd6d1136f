/*
 * Runnable whose run() just calls execute(), with cancel() left to subclasses.
 */
package com.jaltatia.engineering.util;

public abstract class BaseTask implements Runnable {
    @Override
    public void run() {
        execute();
    }

    public abstract void execute();

    public abstract void cancel();
}
