/*
 * Wraps another input stream and, after each read, tells the callback how many bytes have passed
 * so far and what fraction of the expected total that is. A negative total means the size is
 * unknown, and every read then reports -1 for all three values without counting.
 */
package com.jaltatia.base.component.progress;

import java.io.IOException;
import java.io.InputStream;

/**
 *@des 监听下载进度代理
 */
class ProgressInputStream extends InputStream {

    private final InputStream stream;
    private final ProgressCallback listener;
    private long total;
    private long totalRead;

    ProgressInputStream(InputStream stream, ProgressCallback listener, long total) {
        this.stream = stream;
        this.listener = listener;
        this.total = total;
    }

    @Override
    public int read() throws IOException {
        int data = stream.read();
        if (total < 0) {
            listener.onProgressChanged(-1L, -1L, -1.0f);
            return data;
        }
        if (data >= 0) {
            totalRead++;
            listener.onProgressChanged(totalRead, total, totalRead * 1.0f / total);
        }
        return data;
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int data = stream.read(b, off, len);
        if (total < 0) {
            listener.onProgressChanged(-1L, -1L, -1.0f);
            return data;
        }
        // A -1 result means end of stream, so nothing is added or reported. For example, 50 bytes
        // read of a 200 total gives 0.25.
        if (data >= 0) {
            totalRead += data;
            listener.onProgressChanged(totalRead, total, totalRead * 1.0f / total);
        }
        return data;
    }

    @Override
    public void close() throws IOException {
        if (stream != null) {
            stream.close();
        }
    }
}
