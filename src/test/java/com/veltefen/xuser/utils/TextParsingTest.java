package com.veltefen.xuser.utils;

import static org.junit.Assert.assertEquals;

import com.veltefen.xuser.widget.EmojiHandler;

import org.junit.Test;

public class TextParsingTest {

    @Test
    public void numbersAreParsedLeniently() {
        assertEquals(62, StringParser.toInt("62.5"));
        assertEquals(1990, StringParser.toInt(" 1990 "));
        assertEquals(0, StringParser.toInt("abc"));
        assertEquals(0, StringParser.toInt(null));
        assertEquals(62.5f, StringParser.toFloat("62.5"), 0f);
        assertEquals(0f, StringParser.toFloat(""), 0f);
    }

    @Test
    public void oldIosEmojiBecomeUnicode() {
        assertEquals("hi \uD83D\uDE04!", EmojiHandler.processOldIosEmoji("hi \uE415!"));
        assertEquals("#\u20E3", EmojiHandler.processOldIosEmoji("\uE210"));
        assertEquals("plain", EmojiHandler.processOldIosEmoji("plain"));
    }
}
