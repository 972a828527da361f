package com.example.demo.im

/**
 * demo 的 IM 会话/接入状态，集中在 [com.example.demo.im] 包内。
 */
object DemoImSession {
    /**
     * 本进程是否由 demo 自己接了 IM（[com.example.demo.im.host.DemoImHostBinding.wire] 绑定后置 true）。
     */
    @Volatile
    var demoBindingActive: Boolean = false

    /** 暂存的 IM 用户 id。 */
    @Volatile
    var pendingUserId: String = ""

    /** 暂存的 IM 用户签名。 */
    @Volatile
    var pendingUserSig: String = ""
}
