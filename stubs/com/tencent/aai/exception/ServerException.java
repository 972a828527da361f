// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.exception): a service failure ("code: message").
package com.tencent.aai.exception;

public class ServerException extends Exception {
    private final int code;

    public ServerException(int code, String message) {
        super(message);
        this.code = code;
    }

    @Override
    public String toString() {
        return code + ": " + getMessage();
    }
}
