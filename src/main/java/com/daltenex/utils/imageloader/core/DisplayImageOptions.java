package com.daltenex.utils.imageloader.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.display.BitmapDisplayer;

/**
 * How an image is decoded, cached and shown.
 */
public final class DisplayImageOptions {

    final com.nostra13.universalimageloader.core.DisplayImageOptions options;

    private DisplayImageOptions(com.nostra13.universalimageloader.core.DisplayImageOptions options) {
        this.options = options;
    }

    public static class Builder {
        private final com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder =
                new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();

        public Builder cacheInMemory(boolean cacheInMemory) {
            builder.cacheInMemory(cacheInMemory);
            return this;
        }

        public Builder cacheOnDisc(boolean cacheOnDisc) {
            builder.cacheOnDisk(cacheOnDisc);
            return this;
        }

        public Builder bitmapConfig(Bitmap.Config bitmapConfig) {
            builder.bitmapConfig(bitmapConfig);
            return this;
        }

        public Builder displayer(BitmapDisplayer displayer) {
            builder.displayer(displayer);
            return this;
        }

        public DisplayImageOptions build() {
            return new DisplayImageOptions(builder.build());
        }
    }
}
