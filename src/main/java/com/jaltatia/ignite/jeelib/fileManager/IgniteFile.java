package com.jaltatia.ignite.jeelib.fileManager;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A stored file as FileManager.get returns it: its path, content (as a stream, and as bytes where
 * the store holds them in memory), length and user metadata.
 */
public class IgniteFile {

    private String path;

    private InputStream inputStream;

    private long length;

    private byte[] data;

    private Map<String, String> metaData = new HashMap<>();

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public Map<String, String> getMetaData() {
        return metaData;
    }

    public void setMetaData(Map<String, String> metaData) {
        this.metaData = metaData;
    }

    public void setMetaData(String key, String value) {
        metaData.put(key, value);
    }
}
