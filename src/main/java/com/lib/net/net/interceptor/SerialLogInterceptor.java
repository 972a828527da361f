/*
 * Logs each HTTP exchange passing through an OkHttp chain as one block of prefixed lines, then
 * releases the blocks in request order. intercept numbers the request, appends the request line
 * and body, proceeds down the chain, then appends status, timing and response body. It hands the
 * block to putAndFlush, which parks it in a shared map until all lower-numbered blocks have
 * printed. Bodies pass isPlaintext before decoding, JSON is pretty-printed line by line, and
 * multipart bodies are summarized per part.
 */
package com.lib.net.net.interceptor;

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

    public interface Logger {
        void log(String message);
    }

    private final Logger logger;

    public SerialLogInterceptor(Logger logger) {
        this.logger = logger;
    }

    public SerialLogInterceptor() {
        // By default, output goes to OkHttp's platform logger at WARN level.
        this(new Logger() {
            @Override public void log(String message) {
                Platform.get().log(message, Platform.WARN, null);
            }
        });
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Finished blocks keyed by request id, each waiting until its id equals NEXT_LOG_ID.
     */
    private final ConcurrentHashMap<Integer, StringBuilder> LOG_MAP = new ConcurrentHashMap<>();
    /**
     * Id of the next block allowed to print. It starts at 1 because REQUEST_SEQUENCE starts at 0
     * and incrementAndGet hands out 1 first, so the two counters line up.
     */
    private final AtomicInteger NEXT_LOG_ID = new AtomicInteger(1);
    private final AtomicInteger REQUEST_SEQUENCE = new AtomicInteger(0);

    /** 每一部分 multipart 的<strong>文本</strong>值最多展开长度（字节） */
    private static final long MAX_MULTIPART_TEXT_BYTES = 4096L;

    @Override public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        int requestId = REQUEST_SEQUENCE.incrementAndGet();
        StringBuilder log = new StringBuilder();
        // When the chain has no connection, as for application interceptors, HTTP/1.1 is printed
        // in its place.
        log.append("[").append(requestId).append(" request]--> ").append(request.method()).append(" ")
                .append(request.url()).append(" ")
                .append(chain.connection() != null ? chain.connection().protocol() : Protocol.HTTP_1_1).append("\n");

        RequestBody requestBody = request.body();
        if (requestBody != null) {
            if (requestBody instanceof MultipartBody) {
                logMultipartBody(requestId, log, (MultipartBody) requestBody);
            } else {
                Buffer buffer = new Buffer();
                try {
                    requestBody.writeTo(buffer);
                } catch (Exception e) {
                    log.append("[").append(requestId).append(" request]--> HTTP FAILED: ").append(e).append("\n");
                    // Storing the block before rethrowing keeps later ids from waiting behind an
                    // id that would otherwise never be stored.
                    putAndFlush(requestId, log);
                    throw e;
                }
                Charset charset = UTF8;
                MediaType mediaType = requestBody.contentType();
                if (mediaType != null) {
                    try {
                        // If the declared charset cannot be used, the note is logged and decoding
                        // carries on with UTF-8.
                        charset = mediaType.charset(charset);
                    } catch (UnsupportedCharsetException e) {
                        log.append("[").append(requestId).append(" request] Can't decode body\n");
                    }
                }
                // On the request side, bodies that fail the text check add no body line at all.
                if(isPlaintext(buffer)) {
                    String req = buffer.readString(charset);
                    // Only a subtype of exactly json is pretty-printed, with its own prefix on
                    // each output line. If formatting yields an empty string, split returns one
                    // empty element, so a single bare prefix line is logged.
                    if(mediaType != null && "json".equals(mediaType.subtype()) && req.length() > 0) {
                        String jsonRequest = JSONFormatter.formatJSON(req);
                        String[] arr = jsonRequest.split("\n");
                        for (String temp : arr) {
                            log.append("[").append(requestId).append(" request] ").append(temp).append("\n");
                        }
                    }else{
                        log.append("[").append(requestId).append(" request] ").append(req).append("\n");
                    }
                }
            }
        }
        log.append("[").append(requestId).append(" request]--> END ").append(request.method()).append("\n");

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (Exception e) {
            log.append("[").append(requestId).append(" response]<-- HTTP FAILED: ").append(e).append("\n");
            putAndFlush(requestId, log);
            throw e;
        }
        long time = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);

        ResponseBody responseBody = response.body();
        log.append("[").append(requestId).append(" response]<-- ").append(response.code()).append(" ")
                .append(response.message()).append(" ").append(response.request().url()).append(" (").append(time)
                .append("ms)\n");

        // A length of -1 (unknown) is still read. Only an empty body, or one with any
        // Content-Encoding other than identity such as gzip, is skipped.
        if (responseBody != null && responseBody.contentLength() != 0 && !bodyEncoded(response.headers())) {
            BufferedSource source = responseBody.source();
            try {
                // Requesting Long.MAX_VALUE buffers the whole body in the source, reading until it
                // ends.
                source.request(Long.MAX_VALUE);
            } catch (IOException e) {
                log.append("[").append(requestId).append(" response]<-- HTTP FAILED: ").append(e).append("\n");
                putAndFlush(requestId, log);
                throw e;
            }
            // Cloning leaves the source's buffer intact, so the caller still reads the full body
            // from the returned response.
            Buffer buffer = source.buffer().clone();
            Charset charset = UTF8;
            MediaType mediaType = responseBody.contentType();
            if(mediaType != null){
                try {
                    charset = mediaType.charset(charset);
                } catch (UnsupportedCharsetException e) {
                    log.append("[").append(requestId).append(" response] Can't decode body\n");
                }
            }
            if(isPlaintext(buffer)) {
                String body = buffer.readString(charset);
                if(mediaType != null && "json".equals(mediaType.subtype()) && body.length() > 0){
                    String jsonResponse = JSONFormatter.formatJSON(body);
                    String[] arr = jsonResponse.split("\n");
                    for (String temp : arr) {
                        log.append("[").append(requestId).append(" response] ").append(temp).append("\n");
                    }
                } else {
                    log.append("[").append(requestId).append(" response] ").append(body).append("\n");
                }
            } else {
                log.append("[").append(requestId).append(" response] (binary ").append(buffer.size())
                        .append("-byte body omitted)\n");
            }
        }
        log.append("[").append(requestId).append(" response]<-- END HTTP\n");
        putAndFlush(requestId, log);

        return response;
    }

    /**
     * Stores this block, then prints blocks in id order for as long as the next expected id is
     * present. Example: request 2 finishes first, so its block is stored, remove(1) finds nothing
     * and the loop stops. When request 1 finishes, block 1 prints and NEXT_LOG_ID becomes 2. Block
     * 2 then prints, the counter becomes 3, and remove(3) ends the loop.
     */
    private void putAndFlush(int logId, StringBuilder log){
        LOG_MAP.put(logId, log);
        for(;;){
            int nextId = NEXT_LOG_ID.get();
            StringBuilder builder = LOG_MAP.remove(nextId);

            if (builder == null) break;

            String s = builder.toString();
            String[] arr = s.split("\n");
            for (String temp : arr) {
                // Each line goes to the logger separately, while the whole block text is passed
                // once to NetApiTrace.
                logger.log(temp);
            }
            NetApiTrace.recordHttpLogBlock(s);
            NEXT_LOG_ID.incrementAndGet();
        }
    }

    /**
     * 文件 part 只打印头，不读内容；字段 part 限长后读取。
     */
    private void logMultipartBody(int requestId, StringBuilder log, MultipartBody mb) {
        // A field's declared length of -1, whether the size is unknown or contentLength failed,
        // passes the size gate, so the field is read and its size is checked again afterwards.
        // Example: a 5000-byte text field with unknown length is read in full, then logged as a
        // binary field omitted, 5000 bytes.
        log.append("[").append(requestId).append(" request] multipart parts=").append(mb.parts().size()).append("\n");
        for (MultipartBody.Part part : mb.parts()) {
            Headers h = part.headers();
            String disposition = h != null ? h.get("Content-Disposition") : null;
            RequestBody pb = part.body();
            MediaType ct = pb.contentType();
            long len = -1L;
            try {
                len = pb.contentLength();
            } catch (IOException e) {
                log.append("[").append(requestId).append(" request] (contentLength fail: ").append(e.getMessage())
                        .append(")\n");
            }
            String name = parseDispositionParam(disposition, "name");
            String filename = parseDispositionParam(disposition, "filename");
            if (filename != null && !filename.isEmpty()) {
                log.append("[").append(requestId).append(" request] part[file] name=")
                        .append(name != null ? name : "file").append(" filename=").append(filename).append(" type=")
                        .append(ct != null ? ct : "null").append(" length=").append(len).append(" (body omitted)\n");
                continue;
            }
            log.append("[").append(requestId).append(" request] part[field] name=")
                    .append(name != null ? name : "?").append("\n");
            if (len > MAX_MULTIPART_TEXT_BYTES) {
                log.append("[").append(requestId).append(" request] (value omitted, ").append(len).append(" bytes)\n");
                continue;
            }
            Buffer b = new Buffer();
            try {
                pb.writeTo(b);
            } catch (IOException e) {
                log.append("[").append(requestId).append(" request] (read fail: ").append(e.getMessage()).append(")\n");
                continue;
            }
            Charset ch = UTF8;
            // The no-argument charset returns null when none is declared, so UTF-8 is used.
            if (ct != null && ct.charset() != null) {
                ch = ct.charset();
            }
            if (isPlaintext(b) && b.size() <= MAX_MULTIPART_TEXT_BYTES) {
                log.append("[").append(requestId).append(" request] ").append(b.readString(ch)).append("\n");
            } else {
                log.append("[").append(requestId).append(" request] (binary field omitted, ").append(b.size())
                        .append(" bytes)\n");
            }
        }
    }

    /**
     * Tries the quoted form key="value" first. Failing that, it takes the bare form key=value up
     * to a semicolon or the end, trimmed and stripped of quotes. Example with key name: form-data;
     * name="user" and form-data; name=user; x=1 both yield user. With name="" there is nothing
     * between the quotes, so the bare form takes "" and strips it to an empty string.
     */
    private static String parseDispositionParam(String disposition, String key) {
        if (disposition == null || key == null || key.isEmpty()) return null;
        String search = key + "=\"";
        int i = disposition.indexOf(search);
        if (i >= 0) {
            int s = i + search.length();
            int e = disposition.indexOf('"', s);
            if (e > s) return disposition.substring(s, e);
        }
        String search2 = key + "=";
        int j = disposition.indexOf(search2);
        if (j < 0) return null;
        int s2 = j + search2.length();
        int semi = disposition.indexOf(';', s2);
        String raw = semi > s2 ? disposition.substring(s2, semi) : disposition.substring(s2);
        return raw.trim().replace("\"", "");
    }

    /**
     * Samples up to 64 bytes and decodes at most 16 code points. A UTF-8 code point is at most 4
     * bytes, so those 16 fit in the sample unless the buffer itself ends mid-sequence. A
     * non-whitespace ISO control character marks the data as binary. An empty buffer counts as
     * text, and copyTo leaves the caller's buffer unread.
     */
    private boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Any Content-Encoding value except identity, compared without case, counts as encoded. A
     * missing header does not.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
