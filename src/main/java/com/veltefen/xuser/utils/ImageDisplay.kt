/*
 * Static image helpers. display loads with the application context, so the request follows the
 * application lifecycle rather than any screen's. display2 and displayRound forward to GlideUtil.
 */
package com.veltefen.xuser.utils

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.common.core.application.appContext
import kotlin.jvm.JvmStatic

/**
 * 图片显示工具类。Glide 最小封装。
 */
object ImageDisplay {

    @JvmStatic
    fun display(imageView: ImageView, url: String?) {
        Glide.with(appContext).load(url).into(imageView)
    }

    @JvmStatic
    fun display2(imageView: ImageView, url: String?) {
        GlideUtil.displayImage2(imageView, url)
    }

    @JvmStatic
    fun displayRound(imageView: ImageView, url: String?, width: Int) {
        GlideUtil.displayRoundImage(imageView, url, width)
    }
}
