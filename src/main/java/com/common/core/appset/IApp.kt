package com.common.core.appset

import com.common.core.net.call.INetCall

/**
 * 现网业务端：头 + {@link INetCall}。
 *
 * **对外**：{@link #getNetCall()} 完整 {@link INetCall}；{@link #changeHeader(String, HashMap)} 为业务入口。
 */
interface IApp {

    /**
     * Non-null; AppSetRegistry.net returns null only when the IAppSet or its iApp is absent.
     */
    val netCall: INetCall

    fun init()

    fun changeHeader(from: String, map: HashMap<String, String>)
}
