/*
 * Runs the same download, save, version switch and cleanup sequence as
 * installOtaResourcesWithCallback, but reports nothing to a caller. Failures are only logged,
 * after the new version's folder is deleted. handleOtaResources launches it on the main scope. The
 * stored version preference changes only after the database save succeeds, so a failed run leaves
 * the previous version recorded.
 */
package com.talmeria.xlib.ble.ota

import com.talmeria.xlib.db.OtaResourceDAO
import com.talmeria.xlib.util.FileUtils
import com.talmeria.xlib.util.LogUtil
import com.talmeria.xlib.util.sp.SharedPreferencesUtils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * OTA 资源安装（不带回调）：处理所有资源 -> 入库 -> 切换版本 -> 删除过期资源。
 */
internal suspend fun CoroutineScope.installOtaResources(
    retList: List<OtaResourceEntity>,
    dirName: String,
    newestVersion: String,
    latestVersionInfo: List<String>,
    downloadFileSavePath: String,
    newestVersionDirFile: File,
    manager: OtaManager
) {
    val download = retList.map { otaResourceEntity ->
        async {
            return@async downloadOtaResource(
                otaResourceEntity,
                dirName,
                newestVersion,
                latestVersionInfo,
                downloadFileSavePath
            )
        }
    }

    // awaitAll suspends until every download finishes; a single null result aborts the run before
    // anything is saved.
    val list = download.awaitAll()
    if (list.any { it == null }) {
        val delRet = newestVersionDirFile.deleteRecursively()
        LogUtil.xLogE("有任务失败 中断该次OTA资源升级 delRet=$delRet")
        return
    }

    LogUtil.xLogE("OTA需要入库的资源 -> $list")
    val result = manager.saveOtaResource(list)
    if (!result) {
        val delRet = newestVersionDirFile.deleteRecursively()
        LogUtil.xLogE("OTA资源入库失败 delRet=$delRet")
        return
    }

    LogUtil.xLogE("OTA资源入库成功")
    val oldVersion = SharedPreferencesUtils.instance()
        .getStringParam("flag.ota.resource.version", "")
    SharedPreferencesUtils.instance()
        .putStringParam("flag.ota.resource.version", newestVersion)
    // Removes resource rows of other versions; as the log line states, the new and the previous
    // version are the ones passed to be kept.
    val i = OtaResourceDAO.removeOthers(newestVersion, oldVersion)
    LogUtil.xLogE("数据库OTA资源删除老版本数量=$i 排除了$newestVersion , $oldVersion 版本")

    FileUtils.delete(
        OtaManager.otaRootPath,
        mutableSetOf(
            dirName,
            oldVersion.replace(" ", "").replace("-", "").replace(":", "")
        )
    )
    LogUtil.xLogE("本地文件OTA资源删除老版本结果")
}
