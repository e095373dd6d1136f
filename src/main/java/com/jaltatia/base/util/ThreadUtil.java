/*
 * Interrupts each thread in the JVM's current snapshot whose name matches exactly. An interrupt
 * only sets the thread's interrupt flag.
 */
package com.jaltatia.base.util;

/**
 * 线程工具
 */
public class ThreadUtil {

    /**
     * 中断所有名为 name 的线程
     */
    public static void interruptThreadByName(String name) {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                thread.interrupt();
            }
        }
    }
}
