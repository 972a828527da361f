// Stand-in for Tencent Chat SDK (com.tencent.imsdk.v2): download progress holder of message elements.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    public static class V2ProgressInfo {
        private final long currentSize;
        private final long totalSize;

        public V2ProgressInfo(long currentSize, long totalSize) {
            this.currentSize = currentSize;
            this.totalSize = totalSize;
        }

        public long getCurrentSize() {
            return currentSize;
        }

        public long getTotalSize() {
            return totalSize;
        }
    }
}
