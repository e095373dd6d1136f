package com.jaltatia.ignite.jeelib.fileManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Storage keyed by slash-separated paths such as "userId/file.xx". A path ending in "/" names a
 * directory for copy, and in the shown implementations for delete too.
 */
public interface FileManager {

    /**
     * save file, and store meta data to s3
     *
     * @param inputStream  input stream
     * @param length       length
     * @param path         path to store , "userId/file.xx"
     * @param userMetadata meta data to put s3, such as {"fileName":"file.xx"}
     * @throws IOException
     */
    public void save(InputStream inputStream, long length, String path, Map<String, String> userMetadata) throws IOException;

    /**
     * save file, and store meta data to s3
     *
     * @param inputStream inputStream
     * @param path        path to store , "userId/file.xx"
     * @throws IOException
     */
    default void save(InputStream inputStream, String path) throws IOException {
        // -1 marks an unknown length and is passed on unchanged. Null metadata means none is
        // given.
        this.save(inputStream, -1L, path, null);
    }

    /**
     * save file, and store meta data to s3
     *
     * @param inputStream inputStream
     * @param length      length
     * @param path        path to store , "userId/file.xx"
     * @throws IOException
     */
    default void save(InputStream inputStream, long length, String path) throws IOException {
        // Null metadata means none is given. The length is passed on as received.
        this.save(inputStream, length, path, null);
    }

    /**
     * get file from s3
     *
     * @param path path of the file to get, "userId/file"
     * @return File IgniteFile with inputStream and metaData
     * @throws IOException thrown if error
     */
    public IgniteFile get(String path) throws IOException;

    /**
     * delete object from s3
     *
     * @param path path to delete , "userId/file.xx"
     * @throws IOException thrown if error
     */
    public void delete(String path) throws IOException;

    /**
     * judge if the key in s3
     *
     * @param path file path, "userId/file.xx"
     * @return boolean exists or not
     */
    public boolean exists(String path);

    /**
     * get content-length of the file
     *
     * @param path file path, "userId/file.xx"
     * @return content-length of the file, 0 if the file not exists
     */
    public long length(String path);

    /**
     * copy a file, or a directory, "userId/file.xx" or "userId/directory/"
     *
     * @param from from
     * @param to   to
     * @throws IOException thrown if error
     */
    public void copy(String from, String to) throws IOException;

    /**
     * move a file
     *
     * @param from from
     * @param to   to
     * @throws IOException thrown if error
     */
    public void move(String from, String to) throws IOException;

}
