package com.daltenex.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

    @Test
    public void accountChecks() {
        assertTrue(StringUtils.isMobileNo("13812345678"));
        assertFalse(StringUtils.isMobileNo("12812345678"));
        assertFalse(StringUtils.isMobileNo("1381234567"));
        assertFalse(StringUtils.isMobileNo(null));
        assertTrue(StringUtils.isEmail("user.name@mail.example.com"));
        assertFalse(StringUtils.isEmail("user@example"));
        assertFalse(StringUtils.isEmail("13812345678"));
        assertTrue(StringUtils.isEmpty(null));
        assertTrue(StringUtils.isEmpty(""));
        assertFalse(StringUtils.isEmpty(" "));
    }

    @Test
    public void findUrlByStrTakesTheFirstLinkOnly() {
        assertEquals("https://app.example/page?id=3&x=y",
                StringUtils.findUrlByStr("扫码结果 https://app.example/page?id=3&x=y 请打开"));
        assertEquals("http://a.example/1", StringUtils.findUrlByStr("http://a.example/1 http://b.example/2"));
        assertEquals("", StringUtils.findUrlByStr("no link here"));
    }

    @Test
    public void conversions() {
        byte[] key = {0x00, 0x1f, (byte) 0xab, 0x7f};
        assertEquals("001FAB7F", StringUtils.parseByte2HexStr(key));
        assertEquals("00 1F AB 7F", StringUtils.parseByte2HexStr(key, true));
        assertArrayEquals(key, StringUtils.parseHexStr2Byte("001fab7f"));
        assertEquals("62.4", StringUtils.DecimalFormatOne("62.35"));
        assertEquals("70.0", StringUtils.DecimalFormatOne("70"));
        assertEquals("a%2Bb%2F%3D%0A", StringUtils.urlEncode("a+b/=\n"));
    }
}
