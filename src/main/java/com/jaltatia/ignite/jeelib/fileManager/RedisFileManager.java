/*
 * Stores each file as one byte-array value in Redis under the key "file:" plus the path, and keeps
 * no metadata other than an optional expiry. get rebuilds an IgniteFile from those bytes and the
 * key's remaining TTL. copy reads through get and writes through save, so the TTL is carried
 * across as an expireTime value. A path ending in "/" is treated as a directory, and its keys are
 * found by pattern matching. move is copy followed by delete.
 */
package com.jaltatia.ignite.jeelib.fileManager;

import com.jaltatia.ignite.jeelib.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.core.RedisTemplate;

public class RedisFileManager implements FileManager {

    /**
     * Namespace for all file keys; every method adds it to the caller's path before reaching
     * Redis.
     */
    private static final String REDIS_FREFIX = "file:";

    @Autowired
    RedisTemplate<String, byte[]> redisTemplate;

    @Override
    public void save(InputStream inputStream, long length, String path, Map<String, String> userMetadata) throws IOException {
        // The whole stream is read into memory, and length is not used; the value replaces any
        // earlier one.
        redisTemplate.opsForValue().set(REDIS_FREFIX + path, IOUtils.toByteArray(inputStream));
        // Of the metadata, only "expireTime" is used; every other entry is dropped.
        Optional.ofNullable(userMetadata).ifPresent(u -> {
            Optional.ofNullable(userMetadata.get("expireTime")).ifPresent(expireTimes -> {
                // A non-numeric value throws NumberFormatException after the bytes are already
                // stored.
                long expireTime = Long.valueOf(expireTimes);
                // expireTime is a TTL in seconds
                redisTemplate.expire(REDIS_FREFIX + path, expireTime, TimeUnit.SECONDS);
            });
        });
    }

    @Override
    public IgniteFile get(String path) throws IOException {
        byte[] result = redisTemplate.opsForValue().get(REDIS_FREFIX + path);
        if (result == null) {
            // A missing key returns null here rather than throwing, so callers must check for
            // null.
            return null;
        }
        IgniteFile igniteFile = new IgniteFile();
        igniteFile.setInputStream(new ByteArrayInputStream(result));
        igniteFile.setLength(result.length);
        // The stored path includes the "file:" key prefix.
        igniteFile.setPath(REDIS_FREFIX + path);
        igniteFile.setData(result);
        long expireTime = redisTemplate.getExpire(REDIS_FREFIX + path, TimeUnit.SECONDS);
        // Redis reports -1 for a key with no TTL; in that case no expireTime entry is added, so
        // copies stay persistent.
        if (expireTime != -1) {
            igniteFile.setMetaData("expireTime",String.valueOf(expireTime));
        }
        return igniteFile;
    }

    @Override
    public void delete(String path) throws IOException {

        // A trailing "/" deletes every key matching "file:" + path + "*"; a path without it
        // deletes exactly one key.
        if (path.endsWith("/")) {
            Set<String> keys = redisTemplate.keys(REDIS_FREFIX + path + "*");
            redisTemplate.delete(keys);
        } else {
            redisTemplate.delete(REDIS_FREFIX + path);
        }
    }

    @Override
    public boolean exists(String path) {
        return redisTemplate.hasKey(REDIS_FREFIX + path);
    }

    @Override
    public long length(String path) {
        // The size of the string value in bytes; Redis reports 0 when the key does not exist.
        return redisTemplate.opsForValue().size(REDIS_FREFIX + path);
    }

    @Override
    public void copy(String from, String to) throws IOException {
        if (from.endsWith("/")) {
            // Pattern match over the keyspace, as in delete: every key under "file:" + from is copied.
            Set<String> keys = redisTemplate.keys(REDIS_FREFIX + from + "*");
            for (String key : keys) {
                // Strips the key prefix and the source directory. For example, with from "u1/dir/"
                // and key "file:u1/dir/a.txt", the text after 5 + 7 = 12 characters is "a.txt".
                String relative = key.substring(REDIS_FREFIX.length() + from.length());
                IgniteFile child = this.get(from + relative);
                // A key that expires between the listing and the read is skipped.
                if (child != null) {
                    this.save(child.getInputStream(), child.getLength(), to + relative, child.getMetaData());
                }
            }
            return;
        }
        IgniteFile igniteFile = this.get(from);
        if (igniteFile == null) {
            // A single missing file fails, whereas an empty directory copy does nothing.
            throw new FileNotFoundException(from);
        }
        this.save(igniteFile.getInputStream(), igniteFile.getLength(), to, igniteFile.getMetaData());
    }

    @Override
    public void move(String from, String to) throws IOException {
        // delete runs only if copy did not throw. Both methods treat a trailing "/" the same way,
        // so a directory moves as a whole.
        this.copy(from, to);
        this.delete(from);
    }
}
