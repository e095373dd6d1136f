/*
 * A plain settings bean in which each field has its own getter and setter with no checks and no
 * defaults, so any String left unset stays null and enable stays false until a setter runs.
 */
package com.jaltatia.ignite.jeelib.fileManager;

/**
 * ignite.s3.*: credentials, region, bucket and key prefix for S3FileManager. endpoint, when set,
 * points the client at another S3 service (path-style), such as a replacement on this machine.
 */
public class S3Properties {

    private String accessKey;

    private String secretAccessKey;

    private String region;

    private String bucketName;

    /**
     * Stored exactly as given; nothing in this class adds or trims a separator.
     */
    private String prefix;

    /**
     * False unless set.
     */
    private boolean enable;

    /**
     * Null unless set; this class does nothing further with it.
     */
    private String endpoint;

    public String getAccessKey() {
        return accessKey;
    }

    public void setAccessKey(String accessKey) {
        this.accessKey = accessKey;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public void setSecretAccessKey(String secretAccessKey) {
        this.secretAccessKey = secretAccessKey;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }
}
