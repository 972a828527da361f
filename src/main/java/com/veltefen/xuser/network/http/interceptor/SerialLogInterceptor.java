/*
 * OkHttp interceptor that builds one text block per call: the request line, the request body (JSON
 * reformatted line by line, multipart summarised per part), then the response status, timing and
 * body, with every line tagged by a per-interceptor request number. Finished blocks go to
 * putAndFlush, which holds them until all lower-numbered blocks are out, so blocks from concurrent
 * calls still come out in request order. Output goes line by line to the Logger and as a whole
 * block to NetApiTrace. The failure paths caught here store their partial block before rethrowing,
 * so later requests are not held back.
 */
package com.veltefen.xuser.network.http.interceptor;

import com.common.core.net.NetApiTrace;
import com.lib.net.net.formatter.JSONFormatter;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.platform.Platform;

import okio.Buffer;
import okio.BufferedSource;

public class SerialLogInterceptor implements Interceptor {

    /** 过大的 multipart 字段（如 Base64）只打摘要避免内存与解码崩溃 */
    private static final long MAX_MULTIPART_TEXT_BYTES = 4096;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    /**
     * Finished blocks keyed by request number, waiting until every earlier number has been
     * emitted.
     */
    private final ConcurrentHashMap<Integer, StringBuilder> LOG_MAP = new ConcurrentHashMap<>();
    /**
     * Next request number to emit; it starts at 1 because the first incrementAndGet on
     * REQUEST_SEQUENCE (from 0) also yields 1.
     */
    private final AtomicInteger NEXT_LOG_ID = new AtomicInteger(1);
    private final Logger logger;
    private final AtomicInteger REQUEST_SEQUENCE = new AtomicInteger(0);

    public interface Logger {
        void log(String message);
    }

    public SerialLogInterceptor(Logger logger) {
        this.logger = logger;
    }

    public SerialLogInterceptor() {
        this(new Logger() {
            @Override
            public void log(String message) {
                Platform.get().log(message, 5, null);
            }
        });
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        // Numbers are taken when the request enters, not when it finishes, so they fix the output
        // order; the first call through gets 1.
        int requestNo = REQUEST_SEQUENCE.incrementAndGet();
        StringBuilder sbLog = new StringBuilder();
        // Without a connection, as for an application interceptor, the protocol is shown as
        // HTTP/1.1.
        sbLog.append("[").append(requestNo).append(" request]--> ").append(request.method()).append(" ").append(request.url()).append(" ").append(chain.connection() != null ? chain.connection().protocol() : Protocol.HTTP_1_1).append("\n");
        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody instanceof MultipartBody) {
                logMultipartBody(requestNo, sbLog, (MultipartBody) requestBody);
            } else {
                // The body is written into a separate local buffer, and only that copy is decoded
                // for the log.
                Buffer buffer = new Buffer();
                try {
                    requestBody.writeTo(buffer);
                } catch (Exception e) {
                    sbLog.append("[").append(requestNo).append(" request]--> HTTP FAILED: ").append(e).append("\n");
                    putAndFlush(requestNo, sbLog);
                    // The block is stored first so the number is used up and later blocks are not
                    // held back by this request.
                    throw e;
                }
                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    try {
                        // Returns the declared charset or UTF-8 when none is declared; an
                        // unsupported one leaves charset at UTF-8 and the body is still decoded
                        // after the note.
                        charset = contentType.charset(UTF8);
                    } catch (UnsupportedCharsetException e) {
                        sbLog.append("[").append(requestNo).append(" request] ").append("Can't decode body").append("\n");
                    }
                }
                // Request bodies that fail the plaintext check are left out with no note, unlike
                // response bodies.
                if (isPlaintext(buffer)) {
                    String requestBodyStr = buffer.readString(charset);
                    if (contentType != null && "json".equals(contentType.subtype()) && requestBodyStr.length() > 0) {
                        // If formatting fails, formatJSON returns an empty string, which splits
                        // into one empty element, so a single prefix-only line is logged.
                        for (String line : JSONFormatter.formatJSON(requestBodyStr).split("\n")) {
                            sbLog.append("[").append(requestNo).append(" request] ").append(line).append("\n");
                        }
                    } else {
                        sbLog.append("[").append(requestNo).append(" request] ").append(requestBodyStr).append("\n");
                    }
                }
            }
        }
        sbLog.append("[").append(requestNo).append(" request]--> END ").append(request.method()).append("\n");
        Response response;
        // Only chain.proceed is timed, so the elapsed time excludes building and reading the log
        // text.
        long startNs = System.nanoTime();
        try {
            response = chain.proceed(request);
        } catch (Exception e2) {
            sbLog.append("[").append(requestNo).append(" response]<-- HTTP FAILED: ").append(e2).append("\n");
            putAndFlush(requestNo, sbLog);
            throw e2;
        }
        long time = System.nanoTime() - startNs;
        long tookMs = TimeUnit.NANOSECONDS.toMillis(time);
        ResponseBody responseBody = response.body();
        sbLog.append("[").append(requestNo).append(" response]<-- ").append(response.code()).append(" ").append(response.message()).append(" ").append(response.request().url()).append(" (").append(tookMs).append("ms)\n");
        // A contentLength of 0 skips the body, but -1 (unknown) does not; compressed bodies (any
        // Content-Encoding except identity) are skipped too.
        if (responseBody != null && responseBody.contentLength() != 0 && !bodyEncoded(response.headers())) {
            BufferedSource bufferedSource = responseBody.source();
            try {
                // Pulls the whole response body into the source's buffer, so the full body sits in
                // memory.
                bufferedSource.request(Long.MAX_VALUE);
            } catch (IOException e) {
                sbLog.append("[").append(requestNo).append(" response]<-- HTTP FAILED: ").append(e).append("\n");
                putAndFlush(requestNo, sbLog);
                throw e;
            }
            // Reading the clone leaves the buffered bytes in place for whoever consumes the
            // response body later.
            Buffer buffer2 = bufferedSource.buffer().clone();
            Charset charset2 = UTF8;
            MediaType toType = responseBody.contentType();
            if (toType != null) {
                try {
                    charset2 = toType.charset(UTF8);
                } catch (UnsupportedCharsetException e) {
                    sbLog.append("[").append(requestNo).append(" response] ").append("Can't decode body").append("\n");
                }
            }
            if (isPlaintext(buffer2)) {
                String responseBodyStr = buffer2.readString(charset2);
                if (toType != null && "json".equals(toType.subtype()) && responseBodyStr.length() > 0) {
                    for (String line2 : JSONFormatter.formatJSON(responseBodyStr).split("\n")) {
                        sbLog.append("[").append(requestNo).append(" response] ").append(line2).append("\n");
                    }
                } else {
                    sbLog.append("[").append(requestNo).append(" response] ").append(responseBodyStr).append("\n");
                }
            } else {
                // Example: a 2048-byte image gives "(binary 2048-byte body omitted)".
                sbLog.append("[").append(requestNo).append(" response] ").append("(binary ").append(buffer2.size()).append("-byte body omitted)").append("\n");
            }
        }
        sbLog.append("[").append(requestNo).append(" response]<-- END HTTP").append("\n");
        putAndFlush(requestNo, sbLog);
        return response;
    }

    /** Stores a finished log block and emits all consecutive blocks in request order. */
    private void putAndFlush(int requestId, StringBuilder log) {
        // Example: if request 2 ends before 1, its block is stored and the loop returns at once
        // because 1 is absent; when 1 ends, 1 and then 2 are emitted and NEXT_LOG_ID becomes 3.
        LOG_MAP.put(requestId, log);
        while (true) {
            int curId = NEXT_LOG_ID.get();
            StringBuilder curLog = LOG_MAP.remove(Integer.valueOf(curId));
            if (curLog != null) {
                String text = curLog.toString();
                for (String line : text.split("\n")) {
                    this.logger.log(line);
                }
                NetApiTrace.recordHttpLogBlock(text);
                NEXT_LOG_ID.incrementAndGet();
            } else {
                return;
            }
        }
    }

    /**
     * File parts (a non-empty filename) only log metadata; field parts log their value unless the
     * declared length or the bytes actually written exceed 4096 or the bytes fail the plaintext
     * check.
     */
    private void logMultipartBody(int requestNo, StringBuilder sbLog, MultipartBody multipart) {
        sbLog.append("[").append(requestNo).append(" request] multipart parts=").append(multipart.parts().size()).append("\n");
        for (MultipartBody.Part part : multipart.parts()) {
            String disp;
            Headers ph = part.headers();
            if (ph != null) {
                disp = ph.get("Content-Disposition");
            } else {
                disp = null;
            }
            RequestBody pb = part.body();
            MediaType mt = pb.contentType();
            long len;
            try {
                len = pb.contentLength();
            } catch (IOException e) {
                // A length of -1 is not greater than the limit, so the field is still written and
                // checked by its real size.
                len = -1;
                sbLog.append("[").append(requestNo).append(" request] (contentLength fail: ").append(e.getMessage()).append(")").append("\n");
            }
            String name = parseDispositionParam(disp, "name");
            String filename = parseDispositionParam(disp, "filename");
            if (filename != null && !filename.isEmpty()) {
                sbLog.append("[").append(requestNo).append(" request] part[file] name=").append(name != null ? name : "file").append(" filename=").append(filename).append(" type=").append(mt != null ? mt : "null").append(" length=").append(len).append(" (body omitted)").append("\n");
            } else {
                sbLog.append("[").append(requestNo).append(" request] part[field] name=").append(name != null ? name : "?").append("\n");
                if (len > MAX_MULTIPART_TEXT_BYTES) {
                    sbLog.append("[").append(requestNo).append(" request] (value omitted, ").append(len).append(" bytes)").append("\n");
                } else {
                    Buffer ptb = new Buffer();
                    try {
                        pb.writeTo(ptb);
                    } catch (IOException e2) {
                        sbLog.append("[").append(requestNo).append(" request] (read fail: ").append(e2.getMessage()).append(")").append("\n");
                        // Skips only this part; the remaining parts are still logged.
                        continue;
                    }
                    Charset cs = UTF8;
                    // mt.charset() is null when no charset parameter is declared, which keeps
                    // UTF-8.
                    if (mt != null && mt.charset() != null) {
                        cs = mt.charset();
                    }
                    if (isPlaintext(ptb) && ptb.size() <= 4096) {
                        sbLog.append("[").append(requestNo).append(" request] ").append(ptb.readString(cs)).append("\n");
                    } else {
                        sbLog.append("[").append(requestNo).append(" request] (binary field omitted, ").append(ptb.size()).append(" bytes)").append("\n");
                    }
                }
            }
        }
    }

    /**
     * Tries the quoted form first, then an unquoted value up to the next semicolon. Example: for
     * "form-data; name=\"avatar\"; filename=\"a.png\"" and "filename" it returns "a.png"; for
     * "form-data; name=age" and "name" it returns "age"; null when the parameter is absent.
     */
    private static String parseDispositionParam(String disposition, String paramName) {
        String rest;
        if (disposition == null || paramName == null || paramName.isEmpty()) {
            return null;
        }
        String key2 = paramName + "=\"";
        int q = disposition.indexOf(key2);
        if (q >= 0) {
            int start = q + key2.length();
            int end = disposition.indexOf('\"', start);
            // An empty quoted value such as name="" fails this test and falls through to the
            // unquoted path, which strips the quotes and returns "".
            if (end > start) {
                return disposition.substring(start, end);
            }
        }
        String key3 = paramName + "=";
        int pos = disposition.indexOf(key3);
        if (pos < 0) {
            return null;
        }
        int start2 = pos + key3.length();
        int semi = disposition.indexOf(';', start2);
        if (semi > start2) {
            rest = disposition.substring(start2, semi);
        } else {
            rest = disposition.substring(start2);
        }
        return rest.trim().replace("\"", "");
    }

    /**
     * Copies up to the first 64 bytes and decodes at most 16 code points; at 4 bytes each at most,
     * 16 points never run past 64 bytes. A non-whitespace control character means binary, and an
     * empty buffer counts as plaintext.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
            for (int i = 0; i < 16 && !prefix.exhausted(); i++) {
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A truncated or malformed UTF-8 sequence in the prefix counts as binary.
            return false;
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return (contentEncoding == null || contentEncoding.equalsIgnoreCase("identity")) ? false : true;
    }
}
