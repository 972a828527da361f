// Stand-in for Tencent Cloud real-time ASR (com.tencent.aai.exception): a local failure with a code.
package com.tencent.aai.exception;

public class ClientException extends Exception {
    private final int code;

    public ClientException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
