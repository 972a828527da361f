/*
 * Byte, hex and string conversions used when building and reading device messages: slicing byte
 * arrays, splitting them into fixed-size packets, reading signed bytes as unsigned ints in big- or
 * little-endian order, and boxing arrays to and from lists. All methods are static and share no
 * state. Several return null instead of throwing on empty or unsupported input.
 */
package com.dravanex.wrist.utils;

import com.dravanex.qnble.utils.QNLogUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class ConvertUtils {

    private static final String TAG = "ConvertUtils";


    /**
     * Copies the half-open range [start, to) into a new array, so bytes of length 5 with start 1
     * and to 3 give {bytes[1], bytes[2]}. Returns null when bytes is null, when either bound
     * exceeds the length, or when the range is empty or reversed.
     */
    public static byte[] copyBytes(byte[] bytes, int start, int to) {
        if (bytes != null && bytes.length >= start && bytes.length >= to) {
            int len = to - start;
            if (len < 1) {
                return null;
            }
            byte[] temp = new byte[len];
            for (int i = 0; i < bytes.length; i++) {
                if (i >= start && i < to) {
                    temp[i - start] = bytes[i];
                }
                if (i > to) {
                    return temp;
                }
            }
            return temp;
        } else {
            return null;
        }
    }


    /**
     * 字符串转换为十六进制字符串 每个字符单独转换
     *
     * @param strPart 字符串
     * @return 16进制字符串
     */
    public static String strToHex(String strPart) {
        String hexString = "";
        for (int i = 0; i < strPart.length(); i++) {
            int ch = strPart.charAt(i);
            // No zero padding is added, so a char below 0x10 yields one digit: '\n' gives "a",
            // while 'A' gives "41".
            String strHex = Integer.toHexString(ch);
            hexString = hexString + strHex;
        }
        return hexString;
    }


    /**
     * 十六进制字符串转换成字符串（UTF-8）
     *
     * @param hex 十六进制字符串
     * @return 解码后的字符串
     */
    public static String hexToString(String hex) {
        if (hex == null || hex.equals("")) {
            return null;
        }
        hex = hex.replace(" ", "");
        // Each pair of hex digits becomes one byte. With an odd length the last digit is dropped,
        // and a pair that fails to parse leaves that byte as 0 while the loop continues.
        byte[] baKeyword = new byte[hex.length() / 2];
        for (int i = 0; i < baKeyword.length; i++) {
            try {
                baKeyword[i] = (byte) (0xff & Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            return new String(baKeyword, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static ArrayList<byte[]> splitArray(byte[] data, int firstMessageBytes, int subsequentMessageBytes) {
        int msgSize;
        // The packet count is one first packet plus the ceiling of the rest over
        // subsequentMessageBytes. For 50 bytes with 20 and 16, 30/16+1 = 2, and the remainder 14
        // adds one, giving 3. subsequentMessageBytes must be non-zero whenever data is longer than
        // the first packet.
        if (data.length > firstMessageBytes) {
            msgSize = (data.length - firstMessageBytes) / subsequentMessageBytes + 1;
            if ((data.length - firstMessageBytes) % subsequentMessageBytes != 0) {
                msgSize += 1;
            }
        } else {
            msgSize = 1;
        }
        QNLogUtils.log(TAG, "splitArray--mgsSize:" + msgSize);
        ArrayList<byte[]> bytesList = new ArrayList<>(msgSize);
        if (msgSize == 1) {
            // A single packet is the caller's array itself, neither copied nor padded.
            bytesList.add(data);
        } else {
            int srcPos = 0;
            for (int i = 0; i < msgSize; i++) {
                int size;

                if (i == 0) {
                    if (msgSize == 1 && data.length < firstMessageBytes) {
                        size = data.length;
                    } else {
                        size = firstMessageBytes;
                    }
                } else if (i == msgSize - 1) {
                    // The last packet takes what remains after the first packet and the i-1 middle
                    // packets; in the 50/20/16 case that is 50-20-16 = 14 bytes.
                    size = data.length - firstMessageBytes - Math.abs(i - 1) * subsequentMessageBytes;
                } else {
                    size = subsequentMessageBytes;
                }
                // Buffers are always full packet size, so a short last packet is zero-padded, e.g.
                // 14 data bytes in a 16-byte array.
                byte[] temp = new byte[i == 0 ? firstMessageBytes : subsequentMessageBytes];
                QNLogUtils.log(TAG, "splitArray--size:" + size);
                System.arraycopy(data, srcPos, temp, 0, size);
                srcPos += size;
                bytesList.add(temp);
            }
        }
        return bytesList;
    }

    /**
     * 字符串转换为byte数组
     *
     * @param str 字符串
     * @return byte[]
     */
    public static byte[] strToBytes(String str) {
        return strToBytes(str, "UTF-8");
    }

    public static byte[] strToBytes(String str, String charsetName) {
        try {
            return str.getBytes(charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps a signed byte to 0..255, so -1 becomes 255.
     */
    public static int convertInt(byte b) {
        return (b + 256) % 256;
    }

    public static int convertInt(byte temp0, byte temp1) {
        int num0 = convertInt(temp0);
        int num1 = convertInt(temp1);
        // The first byte is the high byte, so 0x01, 0x02 gives 258.
        return num0 * 256 + num1;
    }

    public static byte[] int2Bytes(int value, int len) {
        byte[] b = new byte[len];
        for (int i = 0; i < len; i++) {
            // Writes the low len bytes of value with the most significant first, so 258 with len 2
            // gives {0x01, 0x02}.
            b[len - i - 1] = (byte) ((value >> 8 * i) & 0xff);
        }
        return b;
    }


    public static String bytesToHexStr(byte[] by) {
        if (by == null || by.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : by) {
            sb.append(String.format("", b));
        }
        return sb.toString();
    }

    /**
     * byte[]转arrayList
     * @param values
     * @return
     */
    public static ArrayList<Byte> bytesToList(byte[] values){
        if (values!=null && values.length>0){
            ArrayList<Byte> arrayList = new ArrayList<>(values.length);
            int len = values.length;
            for (int i=0;i<len;i++){
                arrayList.add(values[i]);
            }
            return arrayList;
        }else {
            return null;
        }
    }

    /**
     * list转byte
     * @param values
     * @return
     */
    public static byte[] listToBytes(List<Byte> values){
        if (values!=null && !values.isEmpty()){
            int len = values.size();
            byte[] by = new byte[len];
            // A null element in the list throws NullPointerException when it is unboxed.
            for (int i=0;i<len;i++){
                by[i] = values.get(i);
            }
            return by;
        }else {
            return null;
        }
    }

    /**
     * 取出某段字节的反正整型 低字节->高字节
     *
     * @param b
     * @param offset
     * @param len
     * @return
     */
    public static int toRevInt(byte[] b, int offset, int len) {
        int val = 0;
        // Reads len bytes little-endian by starting at the last byte and shifting each earlier
        // byte in. {0x02, 0x01} at offset 0 with len 2 gives 0x0102 = 258.
        offset += len - 1;
        int m = 0;
        while (m < len) {
            val = (val << 8) | (b[offset] & 0xFF);
            m++;
            offset--;
        }
        return val;
    }

}
