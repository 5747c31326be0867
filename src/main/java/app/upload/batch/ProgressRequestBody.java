/*
 * Wraps an OkHttp request body so that writing it reports upload progress to a listener. writeTo
 * sends the inner body's bytes through a forwarding sink that counts each write and passes the
 * listener the running total, the content length and whether the two match. Content length and
 * type come straight from the wrapped body.
 */
package app.upload.batch;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private final RequestBody body;

    private final UploadProgressListener listener;

    public ProgressRequestBody(RequestBody body, UploadProgressListener listener) {
        this.body = body;
        this.listener = listener;
    }

    // 包装输出流, 每次写入后回调已写入字节数
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {
            public long bytesWritten = 0L;
            public long totalBytes = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException, IllegalStateException {
                super.write(source, byteCount);
                // The length is read on the first write and then cached, unless it was 0. If the
                // wrapped body reports -1 for an unknown length, done is never true.
                if (totalBytes == 0L) {
                    totalBytes = ProgressRequestBody.this.contentLength();
                }
                bytesWritten += byteCount;
                // A null listener just skips the callback. done is true only when the count equals
                // the cached length, for example 4096 of 4096 bytes.
                if (getListener(ProgressRequestBody.this) != null) {
                    getListener(ProgressRequestBody.this).onProgress(bytesWritten, totalBytes, bytesWritten == totalBytes);
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return body.contentLength();
    }

    @Override
    public MediaType contentType() {
        return body.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException, IllegalStateException {
        BufferedSink bufferedSink = Okio.buffer(wrapSink(sink));
        body.writeTo(bufferedSink);
        // The flush pushes bytes still held in the buffer through the counting sink, so the last
        // progress callback fires before writeTo returns.
        bufferedSink.flush();
    }

    public static UploadProgressListener getListener(ProgressRequestBody requestBody) {
        return requestBody.listener;
    }

}
