/*
 * Wraps another RequestBody and delegates contentType and contentLength to it. writeTo routes the
 * wrapped body's bytes through a counting sink, which forwards each chunk and then adds its size
 * to a running total.
 */
package com.zalsanor.ordermaster.progress;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports the bytes written so far to the listener, on the main thread.
 */
public class ProgressRequestBody extends RequestBody {

    /**
     * Upload progress: bytes written so far of the body's total length.
     */
    public interface OkHttpProgressListener {
        void onProgress(long currentBytes, long totalBytes);
    }

    private final RequestBody requestBody;
    private final OkHttpProgressListener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ProgressRequestBody(RequestBody requestBody, OkHttpProgressListener listener) {
        this.requestBody = requestBody;
        this.listener = listener;
    }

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
        // A fresh counting sink is built on every writeTo call, so if the body is written again
        // the count starts from zero.
        BufferedSink progressSink = Okio.buffer(countingSink(sink));
        requestBody.writeTo(progressSink);
        // The buffered sink keeps the last bytes until flushed; without this flush the tail of the
        // body would never reach the underlying sink.
        progressSink.flush();
    }

    private Sink countingSink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                // Forwarding first means a chunk is counted only after the underlying sink
                // accepted it; a throwing write is not reported.
                super.write(source, byteCount);
                // The total is looked up on the first write and cached. A body reporting 0 is
                // asked again on each write. A 10000-byte body written as 8192 and 1808 bytes
                // reports (8192, 10000), then (10000, 10000).
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;
                // Copies into finals because the posted Runnable runs later, when bytesWritten may
                // already have grown.
                final long current = bytesWritten;
                final long total = contentLength;
                if (listener != null) {
                    // The body is written on the network thread; listeners update views.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onProgress(current, total);
                        }
                    });
                }
            }
        };
    }
}
