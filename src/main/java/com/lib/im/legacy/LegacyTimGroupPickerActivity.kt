/*
 * Shows the TIM group list with search and finishes with the tapped group as its result. onCreate
 * sets up the title bar, the search box and the item click, then calls loadGroups. loadGroups
 * binds a fresh ContactPresenter to the list and loads group data, and onResume calls it again. A
 * tap normalises and validates the group ID, picks a display name, and returns RESULT_OK with both
 * extras for LegacyGroupPickerBridgeImpl to read.
 */
package com.lib.im.legacy

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import com.common.core.im.model.ImIdentifier
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.component.activities.BaseLightActivity
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.tuicontact.R
import com.tencent.qcloud.tuikit.tuicontact.classicui.search.ContactListSearchSupport
import com.tencent.qcloud.tuikit.tuicontact.classicui.widget.ContactListView
import com.tencent.qcloud.tuikit.tuicontact.presenter.ContactPresenter

/**
 * TIM 群列表选择，由 [LegacyGroupPickerBridgeImpl] 启动，返回所选群 ID 与名称。
 */
class LegacyTimGroupPickerActivity : BaseLightActivity() {

    companion object {
        /**
         * LegacyGroupPickerBridgeImpl reads the result under these keys, so both sides must use
         * the same values.
         */
        const val EXTRA_GROUP_ID = "legacy_tim_group_id"
        const val EXTRA_GROUP_NAME = "legacy_tim_group_name"
    }

    private lateinit var listView: ContactListView
    /**
     * Holds the presenter from the latest load; each call to loadGroups replaces it.
     */
    private var presenter: ContactPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.contact_group_list_activity)

        val titleBar = findViewById<TitleBarLayout>(R.id.group_list_titlebar)
        titleBar.setTitle(getString(R.string.group), ITitleBarLayout.Position.MIDDLE)
        // Right-side actions are hidden. The left button finishes without a result, which the
        // bridge treats as a cancel.
        titleBar.rightGroup.visibility = View.GONE
        titleBar.setOnLeftClickListener { finish() }

        listView = findViewById(R.id.group_list)
        ContactListSearchSupport.attach(
            findViewById<LinearLayout>(R.id.group_list_root),
            listView,
            getString(R.string.contact_search_groups),
            ContactListSearchSupport.Scope.GROUP_LIST,
        )
        listView.setOnItemClickListener { _, bean ->
            val groupId = ImIdentifier.normalizedTimGroupId(bean.id)
            // A tap on an invalid ID is ignored and the screen stays open.
            if (!ImIdentifier.isValidTargetId(groupId)) {
                return@setOnItemClickListener
            }
            // The name falls back from remark to nickname to ID: an empty remark with nickname
            // "Team" gives "Team", and both empty give the group ID.
            val groupName = when {
                !TextUtils.isEmpty(bean.remark) -> bean.remark
                !TextUtils.isEmpty(bean.nickName) -> bean.nickName
                else -> groupId
            }
            val result = Intent().apply {
                putExtra(EXTRA_GROUP_ID, groupId)
                putExtra(EXTRA_GROUP_NAME, groupName)
            }
            setResult(RESULT_OK, result)
            finish()
        }
        loadGroups()
    }

    override fun onResume() {
        super.onResume()
        loadGroups()
    }

    /**
     * Each call builds a new presenter and links it to the list in both directions before
     * loadDataSource runs, so the list is already bound when the group data is requested.
     */
    private fun loadGroups() {
        val groupPresenter = ContactPresenter()
        groupPresenter.setFriendListListener()
        listView.setIsGroupList(true)
        listView.setPresenter(groupPresenter)
        listView.setNotFoundTip(getString(R.string.contact_no_group))
        groupPresenter.setContactListView(listView)
        listView.loadDataSource(ContactListView.DataSource.GROUP_LIST)
        presenter = groupPresenter
    }
}
