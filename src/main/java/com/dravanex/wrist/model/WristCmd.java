/*
 * Holds one queued device command together with its bookkeeping: the bytes to send, the bytes
 * received back, the previous response, a UUID string, and type and group numbers. It is a plain
 * mutable holder and not Parcelable, so it cannot be passed through a Parcel the way the other
 * models can.
 */
package com.dravanex.wrist.model;

import java.util.Arrays;

/**
 * 缓存命令类
 */
public class WristCmd {
    /**
     * noResponse and needClear start false, the int fields start at 0, and the arrays and uuid
     * start at null until set.
     */
    private boolean noResponse;//无返回
    private boolean needClear;
    private int cmdGroupType;//命令类型
    private int cmdType;//指令类型
    private int groupIndex;
    private String uuid;
    private byte[] cmd;//当前指令
    private byte[] response;//当前响应
    private byte[] lastResponse;

    public byte[] getCmd() {
        return cmd;
    }

    public int getCmdGroupType() {
        return cmdGroupType;
    }

    public int getCmdType() {
        return cmdType;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public byte[] getLastResponse() {
        return lastResponse;
    }

    public byte[] getResponse() {
        return response;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isNeedClear() {
        return needClear;
    }

    public boolean isNoResponse() {
        return noResponse;
    }

    /**
     * The array reference is stored as given, so later changes to the caller's array show up here.
     */
    public void setCmd(byte[] cmd) {
        this.cmd = cmd;
    }

    public void setCmdGroupType(int cmdGroupType) {
        this.cmdGroupType = cmdGroupType;
    }

    public void setCmdType(int cmdType) {
        this.cmdType = cmdType;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public void setLastResponse(byte[] lastResponse) {
        this.lastResponse = lastResponse;
    }

    public void setNeedClear(boolean needClear) {
        this.needClear = needClear;
    }

    public void setNoResponse(boolean noResponse) {
        this.noResponse = noResponse;
    }

    public void setResponse(byte[] response) {
        this.response = response;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * The cmd field is printed under the label mLastCmd, and groupIndex is not included.
     * Arrays.toString prints a null array as "null", so a command with no response yet still
     * formats.
     */
    @Override
    public String toString() {
        return "WristCmd{" +
                "mLastCmd=" + Arrays.toString(cmd) +
                ", noResponse=" + noResponse +
                ", needClear=" + needClear +
                ", cmdGroupType=" + cmdGroupType +
                ", cmdType=" + cmdType +
                ", response=" + Arrays.toString(response) +
                ", lastResponse=" + Arrays.toString(lastResponse) +
                ", uuid='" + uuid + '\'' +
                '}';
    }
}
