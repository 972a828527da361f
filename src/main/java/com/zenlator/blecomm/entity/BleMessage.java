package com.zenlator.blecomm.entity;

import java.util.Arrays;

/**
 * One reply or notification of a transmitter: its operation, whether it succeeded, its payload
 * and the response code the transmitter gave.
 */
public class BleMessage {
    private final int operation;
    private final boolean success;
    private final byte[] data;
    private final byte resCode;

    public BleMessage(int operation, boolean success, byte[] data, byte resCode) {
        this.operation = operation;
        this.success = success;
        this.data = data;
        this.resCode = resCode;
    }

    public int getOperation() {
        return operation;
    }

    public boolean isSuccess() {
        return success;
    }

    public byte[] getData() {
        return data;
    }

    public byte getResCode() {
        return resCode;
    }

    @Override
    public String toString() {
        return "BleMessage(operation=" + operation + ", success=" + success + ", resCode=" + resCode
                + ", data=" + Arrays.toString(data) + ")";
    }
}
