/*
 * Mutable holder for an app's key, flag, URLs and module name that implements IAppSet; fastjson
 * skips iApp when serialising.
 */
package com.common.core.appset

import com.alibaba.fastjson.annotation.JSONField

class AppSet(
    override var key: String,
    override var isApp: Boolean = false,
    //线上域名
    override var h5URL: String = "",
    //服务器地址
    override var serverURL: String = "",
    //app模块名称
    override var iAppName: String = "",
    //应用程序
    @JSONField(serialize = false)
    override var iApp: IApp? = null

):IAppSet{

}
