package com.zxing.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.graphics.Bitmap;

import com.zxing.encoding.EncodingHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The scan screen's decoding of a given image (the chat and H5 "recognise the code in this picture" actions): a
 * large photo-sized picture with a coloured code somewhere in it is scaled down and read; a picture without a code
 * reads as nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QrImageDecodeTest {

    private static final int PAPER = 0xFFF4EFD8;
    private static final int INK = 0xFF1A3A7A;

    @Test
    public void codeInALargeColouredPictureIsRead() throws Exception {
        Bitmap code = EncodingHandler.createQRCode("https://ward.example/join?room=42", 300);
        int[] pixels = new int[300 * 300];
        code.getPixels(pixels, 0, 300, 0, 0, 300, 300);
        for (int i = 0; i < pixels.length; i++) pixels[i] = (pixels[i] & 0xFFFFFF) == 0 ? INK : PAPER;
        Bitmap photo = paper(1800, 1400);
        photo.setPixels(pixels, 0, 300, 900, 500, 300, 300);

        assertEquals("https://ward.example/join?room=42", TwoDimenScanActivity.parseQRcodeBitmap(photo).getText());
        assertNull(TwoDimenScanActivity.parseQRcodeBitmap(paper(400, 300)));
    }

    private static Bitmap paper(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        int[] row = new int[width * height];
        java.util.Arrays.fill(row, PAPER);
        bitmap.setPixels(row, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
