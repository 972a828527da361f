package com.daltenex.utils;

import java.io.UnsupportedEncodingException;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * String checks and conversions shared by the app.
 */
public class StringUtils {

    /** Mainland mobile numbers: 11 digits starting with 13 to 19. */
    private static final Pattern MOBILE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

    private static final Pattern EMAIL_PATTERN =
            Pattern.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

    /** A http, https or ftp link, up to the first character that cannot be part of a URL. */
    private static final Pattern URL_PATTERN = Pattern.compile(
            "(https?|ftp)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]*[-A-Za-z0-9+&@#/%=~_|]");

    private static final char[] HEX = "0123456789ABCDEF".toCharArray();

    /**
     * True for null and for "".
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isMobileNo(String mobile) {
        return mobile != null && MOBILE_PATTERN.matcher(mobile).matches();
    }

    public static boolean isEmail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email).matches();
    }

    /**
     * The first URL inside the text, or "" when the text holds none.
     */
    public static String findUrlByStr(String data) {
        if (data == null) {
            return "";
        }
        Matcher matcher = URL_PATTERN.matcher(data);
        if (matcher.find()) {
            return matcher.group();
        }
        return "";
    }

    /**
     * UTF-8 form encoding; null gives "".
     */
    public static String urlEncode(String str) {
        if (str == null) {
            return "";
        }
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return str;
        }
    }

    /**
     * A number text with one decimal, rounded half up: "62.35" gives "62.4", "70" gives "70.0".
     * Text that is not a number is returned as it is.
     */
    public static String DecimalFormatOne(String value) {
        if (isEmpty(value)) {
            return value;
        }
        try {
            DecimalFormat format = new DecimalFormat("0.0");
            format.setRoundingMode(RoundingMode.HALF_UP);
            return format.format(Double.parseDouble(value.trim()));
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /**
     * Upper-case hex of the bytes, two characters per byte.
     */
    public static String parseByte2HexStr(byte[] buf) {
        return parseByte2HexStr(buf, false);
    }

    /**
     * Upper-case hex of the bytes; with withSpace the bytes are separated by a space.
     */
    public static String parseByte2HexStr(byte[] buf, boolean withSpace) {
        if (buf == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(buf.length * 3);
        for (int i = 0; i < buf.length; i++) {
            if (withSpace && i > 0) {
                sb.append(' ');
            }
            sb.append(HEX[(buf[i] >> 4) & 0x0F]).append(HEX[buf[i] & 0x0F]);
        }
        return sb.toString();
    }

    /**
     * Bytes of a hex text (either case), the reverse of parseByte2HexStr. Null or "" gives null.
     */
    public static byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr == null || hexStr.length() < 1) {
            return null;
        }
        byte[] result = new byte[hexStr.length() / 2];
        for (int i = 0; i < result.length; i++) {
            int high = Character.digit(hexStr.charAt(i * 2), 16);
            int low = Character.digit(hexStr.charAt(i * 2 + 1), 16);
            result[i] = (byte) (high * 16 + low);
        }
        return result;
    }
}
