package com.jaltatia.base.lib.report;

import java.io.OutputStream;

/**
 * Contract for objects that write their output to a stream supplied by the caller.
 */
public interface Exporter {
    void export(OutputStream outStream);
}
