/*
 * Wraps a servlet request so that its body can be read more than once. The first call to
 * getInputStream or getReader drains the wrapped stream into a byte array. Each later call returns
 * a new stream over that same array, starting at its first byte. getReader decodes through
 * getInputStream, using the request's character encoding, or UTF-8 when none is set.
 */
package com.jaltatia.ignite.jeelib.preprocess;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Reads the body once, on the first getInputStream/getReader, and keeps it, so that it can be read
 * again (PreprocessFilter reads it after the controller has).
 */
public class BufferedServletRequestWrapper extends HttpServletRequestWrapper {

    /**
     * Null until the first read. After that it holds the whole body in memory, so memory use grows
     * with the size of the body.
     */
    private byte[] body;

    public BufferedServletRequestWrapper(HttpServletRequest request) {
        super(request);
    }

    private byte[] body() throws IOException {
        if (body == null) {
            // readAllBytes reads to the end, so this is the only read of the wrapped stream.
            body = super.getInputStream().readAllBytes();
        }
        return body;
    }

    @Override
    public ServletInputStream getInputStream() throws IOException {
        // Each call gets its own stream, so callers never share a read position.
        ByteArrayInputStream in = new ByteArrayInputStream(body());
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                // On a byte array stream, available is the count of unread bytes, so an empty body
                // is finished at once.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                // The bytes are already in memory, so a read never waits.
                return true;
            }

            @Override
            public void setReadListener(ReadListener readListener) {
                // Non-blocking reads are not offered, so callers that register a listener get an
                // exception.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                return in.read();
            }

            @Override
            public int read(byte[] b, int off, int len) {
                return in.read(b, off, len);
            }
        };
    }

    @Override
    public BufferedReader getReader() throws IOException {
        String encoding = getCharacterEncoding();
        // Charset.forName throws for an encoding name it does not know.
        Charset charset = encoding == null ? StandardCharsets.UTF_8 : Charset.forName(encoding);
        return new BufferedReader(new InputStreamReader(getInputStream(), charset));
    }
}
