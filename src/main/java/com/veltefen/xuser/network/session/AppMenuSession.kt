/*
 * Fills a GetAppMenuTask's discover and mine menu lists and their tip flags from a response
 * object. applyToTask resets all four fields first, so a null or incomplete response leaves empty
 * lists and false flags, then hands each section to readMenu.
 */
package com.veltefen.xuser.network.session

import com.alibaba.fastjson.JSONObject
import com.veltefen.xuser.network.http.GetAppMenuTask

/** App 菜单（发现页 / 我的页入口）解析。 */
object AppMenuSession {

    /** 解析应用菜单数据并赋值给 task。 */
    @JvmStatic
    fun applyToTask(task: GetAppMenuTask, obj: JSONObject?) {
        task.discoverMenus.clear()
        task.mineMenus.clear()
        task.disTip = false
        task.mineTip = false
        if (obj == null) return
        val jmenu = obj.getJSONObject("menu") ?: return
        // 服务端字段名为 "found"（发现条目列表），非 "discover"
        val fmenu = jmenu.getJSONObject("found")
        task.disTip = readMenu(task, fmenu, task.discoverMenus)
        val mmenu = jmenu.getJSONObject("my")
        task.mineTip = readMenu(task, mmenu, task.mineMenus)
    }

    private fun readMenu(
        task: GetAppMenuTask,
        jmenu: JSONObject?,
        menuItems: ArrayList<GetAppMenuTask.AppMenuItem>
    ): Boolean {
        if (jmenu == null) return false
        val jsonArray = jmenu.getJSONArray("menu_list") ?: return false
        val size = jsonArray.size
        for (i in 0 until size) {
            val jsonObject = jsonArray.getJSONObject(i) ?: continue
            val item = task.newAppMenuItem()
            item.title = jsonObject.getString("title") ?: ""
            item.icon = jsonObject.getString("icon") ?: ""
            item.url = jsonObject.getString("url") ?: ""
            // Only a tip value of exactly 1 counts; 0, 2 or a missing key give false.
            item.tip = jsonObject.getIntValue("tip") == 1
            menuItems.add(item)
        }
        // The returned section-level flag is read from the section object, not from its items.
        return jmenu.getIntValue("tip") == 1
    }
}
