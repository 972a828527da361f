/*
 * Groups OTA resource entries by type key and picks one entry per group that has a download URL.
 * It then hands the whole list and those picks to installOtaResources on the main scope. It first
 * builds a folder name from the version string and creates that folder under the OTA root, so
 * downloads have a destination before the coroutine starts.
 */
package com.talmeria.xlib.ble.ota

import com.talmeria.xlib.CGMManager
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.StringUtils
import java.io.File
import kotlinx.coroutines.launch

/**
 * 将资源列表按 typeKey 分组，取每组中带 ossFileUrl 且版本号最大项的 entityKey，
 * 然后在主协程作用域中安装资源。
 */
internal fun handleOtaResources(
    newestVersion: String,
    manager: OtaManager,
    list: List<OtaResourceEntity>?
) {
    // 下载 ota文件 保存至本地 NewestVersion
    if (list == null) return
    // Strips spaces, dashes and colons so the version can name a folder, e.g. "1.2-3 4:5" becomes
    // "1.2345"; the install step normalizes the old version the same way.
    val dirName = newestVersion.replace(" ", "").replace("-", "").replace(":", "")
    val downloadFileSavePath = OtaManager.otaRootPath + dirName + "/"
    val ota = File(downloadFileSavePath)
    if (!ota.exists()) ota.mkdirs()
    LogUtil.xLogE("retList=$list")

    // The linked map keeps groups in first-seen order, so latestVersionInfo holds exactly one
    // entry per group, in that order.
    val retMap = linkedMapOf<String, MutableList<OtaResourceEntity>>()
    list.forEach { entity ->
        val entityKey = entity.genTypeKey()
        if (retMap.containsKey(entityKey)) {
            retMap[entityKey]?.add(entity)
        } else {
            retMap[entityKey] = mutableListOf(entity)
        }
    }

    val latestVersionInfo = arrayListOf<String>()
    retMap.forEach { (_, v) ->
        val toMutableList = v.filter {
            !it.ossFileUrl.isNullOrEmpty()
        }.toMutableList()
        if (toMutableList.isNotEmpty()) {
            toMutableList.sortWith { p0, p1 ->
                if (StringUtils.versionCompare(p1.version, p0.version)) 1 else -1
            }
            // After sorting with the comparator above, the entity key of the last element is what
            // gets recorded for this group.
            latestVersionInfo.add(toMutableList.last().genEntityKey())
        } else {
            // A group with no downloadable entry still adds an empty string, keeping one entry per
            // group.
            latestVersionInfo.add("")
        }
    }
    LogUtil.xLogE("符合条件的最大版本项=${latestVersionInfo.joinToString()}")

    // Returns without waiting; the download and save run later in this coroutine, and they get the
    // full unfiltered list.
    CGMManager.mainScope.launch {
        installOtaResources(
            list,
            dirName,
            newestVersion,
            latestVersionInfo,
            downloadFileSavePath,
            ota,
            manager
        )
    }
}
