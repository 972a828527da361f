/*
 * Writes one HTTP exchange as numbered text lines: a request block with URL, method, headers and
 * any query string, then a response block with status code, tip text, method, headers and body.
 * Every line goes through a Logger callback. The no-argument constructor's callback writes through
 * OkHttp's Platform at WARN level only while L.isDebug is true, and get lazily creates one shared
 * instance that uses it.
 */
package com.lib.net.net;

import com.common.core.L;

import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.internal.platform.Platform;

public class DftHttpLogger {

    /**
     * The counter is static, so numbers keep rising across all instances. The first log call gets
     * 1, and both of its blocks carry that number.
     */
    private static final AtomicInteger ID_GENERATOR = new AtomicInteger(0);
    private final Logger logger;
    private static DftHttpLogger dftHttpLogger=null;

    public static DftHttpLogger get(){
        if(dftHttpLogger==null){
            synchronized (DftHttpLogger.class){
                if(dftHttpLogger==null){
                    dftHttpLogger = new 	DftHttpLogger();
                }
            }
        }
        return  dftHttpLogger;
    }

    public DftHttpLogger() {
        this(message -> {
            if(L.isDebug) {
                Platform.get().log(message, Platform.WARN, null);
            }
        });
    }

    public DftHttpLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * headers must be non-null, because its keys are iterated in both blocks. A null body is
     * printed as the text "null".
     */
    public void log(String url, String method, int rspNo,String rspTips, String paramsForUrl, String paramForBody,Map<String, String> headers) {

        int i = ID_GENERATOR.incrementAndGet();

        String messagePrefix = "[" + i + " request]";
        String messToSend = "--> START " + url + " " + method + " ";
        logger.log(messagePrefix + messToSend);


        for (String key : headers.keySet()) {
            logger.log(messagePrefix + key + ": " + headers.get(key));
        }

        if (paramsForUrl != null && !paramsForUrl.isEmpty()) {
            logger.log(messagePrefix + paramsForUrl);
        }
    logger.log(messagePrefix + "--> END " + url);


        messagePrefix = "[" + i + " response]";
        messToSend = "<-- " + rspNo+" "+rspTips+" "+method;
        final long start = System.nanoTime();
        final long end = System.nanoTime() - start;
        final long costTimeMs = TimeUnit.NANOSECONDS.toMillis(end);
        messToSend += " (" + costTimeMs + "ms)";
        logger.log(messagePrefix + messToSend);

        for (String key : headers.keySet()) {
            logger.log(messagePrefix + key + ": " + headers.get(key));
        }

        logger.log(messagePrefix + paramForBody);

        logger.log(messagePrefix + "<-- END HTTP");
    }
    public interface Logger {

        void log(String message);
    }
}
