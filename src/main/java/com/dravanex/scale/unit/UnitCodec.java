/*
 * Maps unit codes between the external form and the 1–3 device form used in broadcast frames and
 * advertising.
 */
package com.dravanex.scale.unit;

/**
 * describe：单位转换工具
 */
public class UnitCodec {


    /**
     * 将外部使用的单位转换为设备使用的单位
     */
    public static int toDeviceUnit(int unit){
        int bleUnit;
        // 2 and 8 both map to 2, 4 maps to 3, and anything else maps to 1.
        switch (unit) {
            case 2:
            case 8:
                bleUnit = 2;
                break;
            case 4:
                bleUnit = 3;
                break;
            default:
                bleUnit = 1;
                break;
        }
        return bleUnit;
    }


    /**
     * 将设备使用的单位转换为外部使用的单位
     *
     * @param bleUnit 设备使用的单位
     */
    public static int fromDeviceUnit(int bleUnit) {
        int unit;
        // This is the inverse of toDeviceUnit, except that 2 returns 2, so 8 is not recovered.
        // Unknown codes give 1.
        switch (bleUnit) {
            case 1:
                unit = 1;
                break;
            case 2:
                unit = 2;
                break;
            case 3:
                unit = 4;
                break;
            default:
                return 1;
        }
        return unit;
    }



}
