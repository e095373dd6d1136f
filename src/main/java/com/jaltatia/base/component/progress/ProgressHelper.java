/*
 * Wraps an OkHttp request body so that uploading it reports progress. The wrapper reports the same
 * media type and length as the original body. When OkHttp writes it, the bytes pass through a
 * ProgressOutputStream that tells the listener how far the write has got.
 */
package com.jaltatia.base.component.progress;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;

/**
 * 给请求体加上上传进度
 */
public class ProgressHelper {

    public static RequestBody withProgress(RequestBody requestBody, ProgressUIListener listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return requestBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // The counting stream sits between the original body and OkHttp's sink, with
                // contentLength() as its total. The final flush pushes any bytes still buffered in
                // progressSink through the counter to the sink.
                BufferedSink progressSink = Okio.buffer(Okio.sink(
                        new ProgressOutputStream(sink.outputStream(), listener, contentLength())));
                requestBody.writeTo(progressSink);
                progressSink.flush();
            }
        };
    }
}
