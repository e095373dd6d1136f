/*
 * Ordering constants: Integer.MIN_VALUE ranks first, Integer.MAX_VALUE last, and zero between.
 */
package com.jaltatia.ignite.jeelib.common;

public class OrderCursor {

    public static final int LOWEST_PRECEDENCE = Integer.MAX_VALUE;

    public static final int HIGHEST_PRECEDENCE = Integer.MIN_VALUE;

    public static final int MIDDLE_PRECEDENCE = 0;

}
