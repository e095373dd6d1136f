package com.jaltatia.ignite.jeelib.utils;

import java.io.IOException;
import java.io.InputStream;

public class IOUtils {

    /**
     * Reads the stream to its end; the caller closes it.
     */
    public static byte[] toByteArray(InputStream inputStream) throws IOException {
        return inputStream.readAllBytes();
    }
}
