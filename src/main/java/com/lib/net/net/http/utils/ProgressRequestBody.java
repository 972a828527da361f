/*
 * Wraps another request body so that every chunk written passes through a counting sink. The sink
 * keeps a running byte total, logs it, and, when a handler is present, posts it as a message whose
 * JSON object carries bytesWritten and contentLength. Content type and length come from the
 * wrapped body.
 */
package com.lib.net.net.http.utils;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

public class ProgressRequestBody extends RequestBody {

    private RequestBody requestBody;
    private String tag;
    private Handler handler;
    private long size;

    public ProgressRequestBody(RequestBody requestBody) {
        this.requestBody = requestBody;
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
        // The wrapped body writes into a buffer that sits over the counting sink. Flushing before
        // returning pushes any still-buffered bytes through it, so the last progress count reaches
        // the total.
        Sink forwardingSink = sink(sink);
        BufferedSink bufferedSink = Okio.buffer(forwardingSink);
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private Sink sink(Sink sink) {
        return new ForwardingSink(sink) {
            long bytesWritten = 0L;
            long contentLength = 0L;

            // 每次写入时累加已写字节数，并通过 handler 通知上传进度
            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                // Fetched lazily from the outer contentLength. A result of -1 is kept, while 0 is
                // fetched again on every write.
                if (contentLength == 0) {
                    contentLength = contentLength();
                }
                bytesWritten += byteCount;

                Log.i("ProgressRequestBody", "ProgressRequestBody  write  " + bytesWritten);

                if (handler != null) {
                    JSONObject object = new JSONObject();
                    object.put("bytesWritten", bytesWritten);
                    object.put("contentLength", size > 0 ? size : contentLength);

                    Message message = Message.obtain();
                    message.arg1 = 1;//上传
                    message.obj = object;
                    handler.sendMessage(message);
                }
            }
        };
    }
}
