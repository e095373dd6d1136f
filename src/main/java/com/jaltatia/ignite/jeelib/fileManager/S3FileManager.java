/*
 * Maps the file operations onto one S3 bucket through the AWS SDK client, using the bucket,
 * region, optional endpoint and key prefix from S3Properties. Every path passes through catPath,
 * which drops a leading slash and adds the configured prefix, so the object keys are prefix/path.
 * A path ending in "/" is treated as a directory: delete and copy page through every object under
 * that key prefix. Most SDK failures are rethrown as IOException, but exists and length turn S3
 * errors into false and 0.
 */
package com.jaltatia.ignite.jeelib.fileManager;

import com.amazonaws.auth.AWSStaticCredentialsProvider;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.client.builder.AwsClientBuilder;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.AmazonS3ClientBuilder;
import com.amazonaws.services.s3.model.AmazonS3Exception;
import com.amazonaws.services.s3.model.DeleteObjectsRequest;
import com.amazonaws.services.s3.model.ObjectListing;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.services.s3.model.S3ObjectSummary;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.util.StringUtils;

/**
 * S3 file manager
 */
public class S3FileManager implements FileManager {

    /**
     * Built once in init and shared by every operation; it is null until init has run.
     */
    private AmazonS3 s3;

    @Autowired
    private S3Properties s3Properties;

    @PostConstruct
    public void init() {
        // Static credentials are taken from configuration, so the keys are fixed for the life of
        // the client.
        BasicAWSCredentials awsCredentials = new BasicAWSCredentials(s3Properties.getAccessKey(), s3Properties.getSecretAccessKey());
        AmazonS3ClientBuilder builder = AmazonS3Client.builder().withCredentials(new AWSStaticCredentialsProvider(awsCredentials));
        // With no endpoint set, the region alone selects the service; with an endpoint, the region
        // is passed as its signing region.
        if (StringUtils.isEmpty(s3Properties.getEndpoint())) {
            builder.withRegion(s3Properties.getRegion());
        } else {
            // ignite.s3.endpoint: another S3 service, such as a replacement on this machine; plain
            // uploads, as such services may not take aws-chunked bodies
            builder.withEndpointConfiguration(new AwsClientBuilder.EndpointConfiguration(s3Properties.getEndpoint(), s3Properties.getRegion()))
                    .withPathStyleAccessEnabled(true)
                    .withChunkedEncodingDisabled(true);
        }
        s3 = builder.build();
    }

    @Override
    public void save(InputStream inputStream, long length, String path, Map<String, String> userMetadata) throws IOException {
        ObjectMetadata objectMetadata = new ObjectMetadata();
        // A negative length, as the two-argument save passes, means the size is unknown, and no
        // content length is set.
        if (length >= 0) {
            objectMetadata.setContentLength(length);
        }
        objectMetadata.setUserMetadata(userMetadata);

        try {
            // Any failure, checked or unchecked, is rethrown as IOException carrying the original
            // cause.
            s3.putObject(s3Properties.getBucketName(), catPath(path), inputStream, objectMetadata);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public IgniteFile get(String path) throws IOException {

        IgniteFile igniteFile = new IgniteFile();

        S3Object object;
        try {
            // A missing key makes the SDK throw, so this method fails with IOException and never
            // returns null, unlike the Redis version.
            object = s3.getObject(s3Properties.getBucketName(), catPath(path));
        } catch (Exception e) {
            throw new IOException(e);
        }

        // The content stream is left open for the caller, who should close it to release the HTTP
        // connection.
        S3ObjectInputStream s3ObjectInputStream = object.getObjectContent();

        // The path is kept as the caller passed it, without the configured prefix.
        igniteFile.setPath(path);
        igniteFile.setInputStream(s3ObjectInputStream);
        igniteFile.setMetaData(object.getObjectMetadata().getUserMetadata());
        igniteFile.setLength(object.getObjectMetadata().getContentLength());

        return igniteFile;
    }

    @Override
    public void delete(String path) throws IOException {
        try {
            // delete all the files of a path
            if (path.endsWith("/")) {
                DeleteObjectsRequest deleteObjectsRequest = new DeleteObjectsRequest(s3Properties.getBucketName());
                List<DeleteObjectsRequest.KeyVersion> keys = new ArrayList<>();

                // Listing with the directory key as prefix returns the first page of matching
                // objects; more pages follow while the listing is truncated.
                ObjectListing listing = s3.listObjects(s3Properties.getBucketName(), catPath(path));
                List<S3ObjectSummary> summeries = listing.getObjectSummaries();
                for (S3ObjectSummary summary : summeries) {
                    keys.add(new DeleteObjectsRequest.KeyVersion(summary.getKey()));
                }
                while (listing.isTruncated()) {
                    listing = s3.listNextBatchOfObjects(listing);
                    summeries = listing.getObjectSummaries();
                    for (S3ObjectSummary summary :
                            summeries) {
                        keys.add(new DeleteObjectsRequest.KeyVersion(summary.getKey()));
                    }
                }
                // Nothing matched, so no batch request is sent.
                if (keys.size() == 0) {
                    return;
                }
                deleteObjectsRequest.setKeys(keys);
                // All collected keys are removed in one batch request.
                s3.deleteObjects(deleteObjectsRequest);
            } else {
                // delete one file of the path
                s3.deleteObject(s3Properties.getBucketName(), catPath(path));
            }
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    @Override
    public boolean exists(String path) {
        boolean exists = false;
        try {
            // An S3 error reads as "does not exist"; other SDK exceptions still propagate.
            exists = s3.doesObjectExist(s3Properties.getBucketName(), catPath(path));
        } catch (AmazonS3Exception e) {
        }
        return exists;
    }

    @Override
    public long length(String path) {
        ObjectMetadata objectMetadata = null;
        try {
            objectMetadata = s3.getObjectMetadata(s3Properties.getBucketName(), catPath(path));
        } catch (AmazonS3Exception e) {

        }
        // A missing object or an S3 error gives 0, matching the interface contract.
        return objectMetadata == null ? 0 : objectMetadata.getContentLength();
    }

    @Override
    public void copy(String from, String to) throws IOException {
        String bucketName = s3Properties.getBucketName();
        try {
            // if copy a dir
            if (from.endsWith("/")) {
                // Each page of keys under the source prefix is copied to the same relative place
                // under the target.
                ObjectListing listing = s3.listObjects(bucketName, catPath(from));
                List<S3ObjectSummary> summeries = listing.getObjectSummaries();
                for (S3ObjectSummary summary : summeries) {
                    s3.copyObject(
                            bucketName,
                            summary.getKey(),
                            bucketName,
                            catPath(to) + summary.getKey().substring(catPath(from).length()));
                }
                while (listing.isTruncated()) {
                    listing = s3.listNextBatchOfObjects(listing);
                    summeries = listing.getObjectSummaries();
                    for (S3ObjectSummary summary :
                            summeries) {
                        s3.copyObject(
                                bucketName,
                                summary.getKey(),
                                bucketName,
                                catPath(to) + summary.getKey().substring(catPath(from).length()));
                    }
                }
            } else {
                // copy a file
                s3.copyObject(
                        bucketName,
                        catPath(from),
                        bucketName,
                        catPath(to));
            }
        } catch (AmazonS3Exception e) {
            // Only AmazonS3Exception is wrapped here; other SDK runtime exceptions pass through
            // unchanged.
            throw new IOException(e);
        }
    }

    @Override
    public void move(String from, String to) throws IOException {
        // Handles a single key only: a trailing "/" gets no listing, unlike copy and delete.
        String bucketName = s3Properties.getBucketName();
        try {
            s3.copyObject(
                    bucketName,
                    catPath(from),
                    bucketName,
                    catPath(to));
            // Deletion comes after the copy, so if the copy fails the source is left in place.
            s3.deleteObject(bucketName, catPath(from));
        } catch (AmazonS3Exception e) {
            throw new IOException(e);
        }
    }

    /**
     * Builds the object key for a path. For example, with prefix "app", "/u1/f.txt" becomes
     * "app/u1/f.txt"; with no prefix it becomes "u1/f.txt". Only one leading slash is removed.
     */
    private String catPath(String path) {
        if (path.startsWith("/")) {
            path = path.substring(1, path.length());
        }
        if (StringUtils.isEmpty(s3Properties.getPrefix()))
            return path;
        return s3Properties.getPrefix() + "/" + path;
    }

}
