/*
 * Builds the PushConfig used by the Umeng push setup. It copies every key and channel value from
 * PushConstants and uses the launcher mipmap as both the small and the large notification icon.
 */
package com.lib.push.config

import android.content.Context
import com.common.core.R
import com.common.core.umeng.PushConfig

/**
 * 推送配置工厂。
 * [R.mipmap.ic_launcher] 作 small / large 图标。
 */
object PushConfigFactory {

    /**
     * Exposed as a static method so Java callers can invoke it without going through INSTANCE.
     */
    @JvmStatic
    fun createPushConfig(context: Context): PushConfig =
        PushConfig(
            appKey = PushConstants.APP_KEY,
            messageSecret = PushConstants.MESSAGE_SECRET,
            channel = PushConstants.CHANNEL,
            miId = PushConstants.MI_ID,
            miKey = PushConstants.MI_KEY,
            oppoKey = PushConstants.OPPO_KEY,
            oppoSecret = PushConstants.OPPO_SECRET,
            smallIconResId = R.mipmap.ic_launcher,
            largeIconResId = R.mipmap.ic_launcher,
        )
}
