package com.veltefen.xuser.message

import android.view.View
import androidx.fragment.app.Fragment
import com.common.core.im.ImRegistry
import com.common.core.im.nav.ImTimRouter
import com.veltefen.xuser.R
import com.veltefen.xuser.common.ThreeManageGroupHelper
import com.veltefen.xuser.databinding.IncludeThreeDoctorsChatShortcutsBinding

/**
 * 嵌入的三医群聊上方的营养师快捷入口：快捷回复、收藏，发往当前三医群。
 */
class ThreeDoctorsChatShortcuts(private val host: Fragment, root: View) {

    private val binding = IncludeThreeDoctorsChatShortcutsBinding.bind(
        root.findViewById(R.id.three_doctors_chat_shortcuts),
    )

    init {
        binding.slChatQuick.setOnClickListener {
            ImTimRouter.openQuickReply(host.requireContext(), ThreeManageGroupHelper.getGroupIdString(), null)
        }
        binding.slChatCollect.setOnClickListener {
            ImTimRouter.openCollectionPicker(host.requireContext(), ThreeManageGroupHelper.getGroupIdString(), null)
        }
        refreshVisibility()
    }

    /** 仅营养师显示。 */
    fun refreshVisibility() {
        binding.root.visibility = if (ImRegistry.isNutritionist()) View.VISIBLE else View.GONE
    }
}
