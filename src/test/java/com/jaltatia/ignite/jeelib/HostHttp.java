package com.jaltatia.ignite.jeelib;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;

/**
 * Calls to the host application (com.jaltatia.ignite.host) that a test has started; answers are
 * the ApiResult JSON as a map.
 */
public abstract class HostHttp {

    @Autowired
    protected TestRestTemplate http;

    /** Run-unique start of the file paths: Redis and s3rver keep files between runs. */
    protected static final String RUN = "run" + System.nanoTime() + "/";

    protected Map call(HttpMethod method, String url, Object body, MediaType type, String cookie) {
        HttpHeaders headers = new HttpHeaders();
        if (type != null) {
            headers.setContentType(type);
        }
        if (cookie != null) {
            headers.add(HttpHeaders.COOKIE, cookie);
        }
        return http.exchange(url, method, new HttpEntity<>(body, headers), Map.class).getBody();
    }

    protected Map get(String url) {
        return call(HttpMethod.GET, url, null, null, null);
    }

    protected Map postJson(String url, String json, String cookie) {
        return call(HttpMethod.POST, url, json, MediaType.APPLICATION_JSON, cookie);
    }

    protected Object result(Map answer) {
        return answer.get("result");
    }

    protected Map saveFile(String path, String content, String metadata) {
        return call(HttpMethod.POST, "/files?path=" + path + metadata, content.getBytes(), MediaType.APPLICATION_OCTET_STREAM, null);
    }
}
