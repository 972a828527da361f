/*
 * Formats a weight given in kilograms as text in the unit picked by a code: 1 kg, 2 pounds, 4 jin,
 * 8 stone and pounds. Any other code falls back to kg and is logged. Conversions round half-up
 * through roundTo.
 */
package com.yolanda.health.qnblesdk.util;

import com.dravanex.qnble.utils.QNLogUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberUtils {

    private static final DecimalFormat oneDecimalFormat = new DecimalFormat("0.0");
    private static final DecimalFormat twoDecimalFormat = new DecimalFormat("0.00");

    private static String formatOneDecimal(double value) {
        return oneDecimalFormat.format(value);
    }

    public static String getValueWithUnit(double value, int unit) {
        String weightStr = "";
        switch (unit) {
            case 1:
                weightStr = formatTwoDecimal(value) + "kg";
                break;
            case 2:
                weightStr = toPound(value) + "lb";
                break;
            case 4:
                weightStr = toJin(value) + "斤";
                break;
            case 8:
                weightStr = toStonePound(value);
                break;
            default:
                weightStr = formatTwoDecimal(value) + "kg";
                QNLogUtils.logAndWrite("QNNumberUtils","getValueStrWithUnit--unit:" + unit);
        }
        return weightStr;
    }

    private static double roundTo(double value, int newScale) {
        double ret = 0;
        try {
            // Building from the decimal string avoids the binary expansion of the double, so 2.345
            // rounds half-up to 2.35; NaN or infinity throw here and yield 0.
            BigDecimal bd = new BigDecimal(String.valueOf(value));
            bd = bd.setScale(newScale, BigDecimal.ROUND_HALF_UP);
            ret = bd.doubleValue();
        } catch (NumberFormatException e) {
            // 无法转换时返回0
        }
        return ret;
    }

    private static String formatTwoDecimal(double value) {
        return twoDecimalFormat.format(value);
    }

    private static double round1(double value) {
        return roundTo(value, 1);
    }

    private static double round2(double value) {
        return roundTo(value, 2);
    }

    private static double toJin(double kg) {
        // A jin is half a kilogram, so the value is doubled: 70 kg gives 140.0.
        return round1(round2(kg * 2));
    }

    private static double toPound(double kg) {
        double kgRoundValue = round2(kg * 100);

        // Counts 0.2 lb steps. For 70 kg: 7000 hundredths × 11023 + 50000 = 77211000, divided by
        // 100000 gives 772 steps, and 772 × 2 / 10 is 154.4 lb, so results move in 0.2 lb steps.
        int lbWithTwoDecimal = (int) ((kgRoundValue * 11023.0 + 50000) / 100000);
        return round1((lbWithTwoDecimal << 1) / 10.0f);
    }

    private static String toStonePound(double kg) {
        double pound = toPound(kg);
        String stPoudStr = "";
        // Under 14 lb stays in pounds, e.g. "10.0lb". Otherwise 154.4 lb gives 11 st with a
        // remainder of 0.4, shown as "11st0.4lb", and an exact 28.0 gives "2st".
        if (pound < 14) {
            stPoudStr = formatOneDecimal(pound) + "lb";
        } else {
            double remainder = pound % 14;
            if (remainder == 0) {
                stPoudStr = ((int) (pound / 14)) + "st";
            } else {
                stPoudStr = ((int) (pound / 14)) + "st" + round1(remainder) + "lb";
            }
        }
        return stPoudStr;
    }
}
