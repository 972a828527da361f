package com.lib.web.v2;

import android.content.Context;

import com.common.core.L;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads the bridge script that the web container injects into each finished page. */
public final class BridgeUtilNew {

    private BridgeUtilNew() {
    }

    /** The asset's text (UTF-8); empty when it can't be read. */
    public static String assetFile2Str(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            L.e("BridgeUtilNew", "asset " + name + ": " + e.getMessage());
            return "";
        }
    }
}
