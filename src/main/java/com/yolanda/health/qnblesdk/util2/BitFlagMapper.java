package com.yolanda.health.qnblesdk.util2;

/**
 * 将方法值映射为位标志
 */
public class BitFlagMapper {
    /**
     * @param method 方法值
     * @return 位标志：1->2, 2->4, 3->8, 其余->1
     */
    public static int toBitFlag(int method) {
        // Equals 1 << method for 1 to 3. Every other value, including 0 and negatives, falls
        // to bit 0, so the result is always exactly one set bit and never 0.
        switch (method) {
            case 1:
                return 2;
            case 2:
                return 4;
            case 3:
                return 8;
            default:
                return 1;
        }

    }
}
