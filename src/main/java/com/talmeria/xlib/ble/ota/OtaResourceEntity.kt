package com.talmeria.xlib.ble.ota

/**
 * One firmware resource of a resource set as the server lists it, and where its file was saved.
 */
class OtaResourceEntity {
    var resourceVersion: String? = null
    var settingVersion: String? = null
    var settingContent: String? = null
    var sha256: String? = null
    var ossFileUrl: String? = null
    var settingType: String? = null
    var aidexVersion: String? = null
    var version: String? = null
    var fileType: Int = 0
    var localPath: String? = null

    /** Resources of one kind share this key; the newest version of each kind is downloaded. */
    fun genTypeKey(): String = "$aidexVersion-$settingType-$fileType"

    fun genEntityKey(): String = "${genTypeKey()}-$version"

    override fun toString(): String = "OtaResourceEntity(${genEntityKey()}, localPath=$localPath)"
}
