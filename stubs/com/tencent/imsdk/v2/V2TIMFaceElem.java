// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): emoji/sticker element (index + data).
package com.tencent.imsdk.v2;

public class V2TIMFaceElem {
    private int index;
    private byte[] data;

    V2TIMFaceElem(int index, byte[] data) {
        this.index = index;
        this.data = data;
    }

    public int getIndex() {
        return index;
    }

    public byte[] getData() {
        return data;
    }
}
