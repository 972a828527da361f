/*
 * Holds three coded int settings for the band's length unit, language and hour format; the class
 * neither defines nor checks which codes are valid.
 */
package com.yolanda.health.qnblesdk.bean;

/**
 * 手环国际化：包括距离单位，语言类型，时间格式
 */
public class QNBandMetrics {
    /**
     * All three fields start at 0, so an unset metrics object reports code 0 for each setting.
     */
    private int lengthUnit;
    private int languageType;
    private int hourFormat;

    public int getHourFormat() {
        return hourFormat;
    }

    public int getLanguageType() {
        return languageType;
    }

    public int getLengthUnit() {
        return lengthUnit;
    }

    public void setHourFormat(int hourFormat) {
        this.hourFormat = hourFormat;
    }

    public void setLanguageType(int languageType) {
        this.languageType = languageType;
    }

    public void setLengthUnit(int lengthUnit) {
        this.lengthUnit = lengthUnit;
    }

    @Override
    public String toString() {
        // Prints the raw codes, not their meanings.
        return "QNBandMetrics{" +
                "lengthUnit=" + lengthUnit +
                ", languageType=" + languageType +
                ", hourFormat=" + hourFormat +
                '}';
    }
}
