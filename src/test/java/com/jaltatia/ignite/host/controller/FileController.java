/*
 * Maps HTTP requests under /files onto the library's FileManager and wraps every reply in an
 * ApiResult. Saving takes the raw request body as the content and all other query parameters as
 * metadata; reading returns the content as UTF-8 text together with its length and metadata. Copy,
 * move, delete, exists and length pass their paths straight through.
 */
package com.jaltatia.ignite.host.controller;

import com.jaltatia.ignite.jeelib.common.Errors;
import com.jaltatia.ignite.jeelib.domain.ApiResult;
import com.jaltatia.ignite.jeelib.fileManager.FileManager;
import com.jaltatia.ignite.jeelib.fileManager.IgniteFile;
import com.jaltatia.ignite.jeelib.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Files in the library's FileManager (Redis, or S3 with ignite.s3.enable=true). Paths are query
 * parameters, such as path=user1/a.txt; a path ending in "/" is a directory.
 */
@Controller
@RequestMapping("/files")
public class FileController {

    /**
     * Spring injects whichever FileManager the library has set up.
     */
    @Autowired
    private FileManager fileManager;

    /**
     * The body is the content; the other parameters are its metadata (expireTime: seconds).
     */
    @PostMapping
    @ResponseBody
    public ApiResult save(@RequestParam("path") String path, @RequestParam Map<String, String> metadata,
                          @RequestBody byte[] content) throws IOException {
        // The parameter map gathers every query parameter, path included; removing it leaves only
        // the metadata, so path=user1/a.txt&expireTime=60 stores {expireTime=60}.
        metadata.remove("path");
        // The length is taken from the body's byte count, since the stream alone does not give it.
        fileManager.save(new ByteArrayInputStream(content), content.length, path, metadata);
        return ApiResult.SUCCESS;
    }

    @GetMapping
    @ResponseBody
    public ApiResult get(@RequestParam("path") String path) throws IOException {
        IgniteFile file = fileManager.get(path);
        // A missing file becomes an error result instead of an exception.
        if (file == null) {
            return new ApiResult(Errors.FILE_NOT_EXIST);
        }
        Map<String, Object> result = new HashMap<>();
        // try-with-resources closes the file's stream once the bytes have been read and decoded as
        // UTF-8.
        try (InputStream in = file.getInputStream()) {
            result.put("content", new String(IOUtils.toByteArray(in), StandardCharsets.UTF_8));
        }
        // The length is the file's own, not that of the decoded text.
        result.put("length", file.getLength());
        result.put("metaData", file.getMetaData());
        return new ApiResult(Errors.SUCCESS, result);
    }

    @GetMapping("/exists")
    @ResponseBody
    public ApiResult exists(@RequestParam("path") String path) {
        // The result holds the boolean itself.
        return new ApiResult(Errors.SUCCESS, fileManager.exists(path));
    }

    @GetMapping("/length")
    @ResponseBody
    public ApiResult length(@RequestParam("path") String path) {
        // The result holds the length that FileManager reports for the path.
        return new ApiResult(Errors.SUCCESS, fileManager.length(path));
    }

    @PostMapping("/copy")
    @ResponseBody
    public ApiResult copy(@RequestParam("from") String from, @RequestParam("to") String to) throws IOException {
        // Returns SUCCESS once FileManager has copied without throwing; any IOException propagates
        // to Spring.
        fileManager.copy(from, to);
        return ApiResult.SUCCESS;
    }

    @PostMapping("/move")
    @ResponseBody
    public ApiResult move(@RequestParam("from") String from, @RequestParam("to") String to) throws IOException {
        // Returns SUCCESS once FileManager has moved the file; failures propagate as IOException.
        fileManager.move(from, to);
        return ApiResult.SUCCESS;
    }

    @DeleteMapping
    @ResponseBody
    public ApiResult delete(@RequestParam("path") String path) throws IOException {
        // Returns SUCCESS once FileManager's delete returns; any IOException propagates to Spring.
        fileManager.delete(path);
        return ApiResult.SUCCESS;
    }
}
