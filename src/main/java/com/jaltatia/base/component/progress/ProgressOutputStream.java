/*
 * Wraps another output stream, passing each write through and then telling the callback the
 * running count of written bytes and its fraction of the expected total. A negative total means
 * the size is unknown, and writes then report -1 for all three values. Close and flush pass
 * straight to the wrapped stream.
 */
package com.jaltatia.base.component.progress;

import java.io.IOException;
import java.io.OutputStream;

/**
 *@des 监听上传进度代理
 */
class ProgressOutputStream extends OutputStream {

    private final OutputStream stream;
    private final ProgressCallback listener;
    private long total;
    private long totalWritten;

    ProgressOutputStream(OutputStream stream, ProgressCallback listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        stream.write(b, off, len);
        if (total < 0) {
            listener.onProgressChanged(-1L, -1L, -1.0f);
            return;
        }
        // Adds len, but never more than the array length. For example, writing 100 bytes of a
        // 4096-byte buffer toward a 1000 total gives 0.1.
        if (len < b.length) {
            totalWritten += len;
        } else {
            totalWritten += b.length;
        }
        listener.onProgressChanged(totalWritten, total, totalWritten * 1.0f / total);
    }

    @Override
    public void write(int b) throws IOException {
        stream.write(b);
        if (total < 0) {
            listener.onProgressChanged(-1L, -1L, -1.0f);
            return;
        }
        totalWritten++;
        listener.onProgressChanged(totalWritten, total, totalWritten * 1.0f / total);
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }

    @Override
    public void flush() throws IOException {
        if (stream != null) {
            stream.flush();
        }
    }
}
