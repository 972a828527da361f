package com.veltefen.xuser.message

import android.view.View
import androidx.fragment.app.Fragment
import com.common.core.im.ImRegistry
import com.common.core.im.nav.ImTimRouter
import com.veltefen.xuser.R
import com.veltefen.xuser.databinding.IncludeThreeDoctorsQuickRegisterBarBinding

/**
 * 三师共管 Tab 底部快记条（患者）：登记体重、登记饮食、我有问题、更多。
 * 「我有问题」与跟我做面板的同名条目一致，由面板在本页打开。
 */
class ThreeDoctorsQuickRegisterBar(
    private val host: Fragment,
    root: View,
    private val followDoPanel: ThreeDoctorsFollowDoPanel?,
) {
    private val binding = IncludeThreeDoctorsQuickRegisterBarBinding.bind(
        root.findViewById(R.id.three_doctors_quick_register_bar),
    )

    init {
        binding.slWeight.setOnClickListener { ImTimRouter.openWeightRegister(host.requireContext()) }
        binding.slFood.setOnClickListener { ImTimRouter.openDietRegister(host.requireContext()) }
        binding.slProblem.setOnClickListener {
            val panel = followDoPanel
            if (panel != null) {
                panel.onQuickRegisterLocalType(PROBLEM_TYPE)
            } else {
                ImTimRouter.openProblemRegister(host.requireContext())
            }
        }
        binding.slToolsMore.setOnClickListener { ImTimRouter.openMoreTools(host.requireContext()) }
        refresh()
    }

    /** 仅患者显示。 */
    fun refresh() {
        binding.root.visibility = if (ImRegistry.isCurrentUserPatient()) View.VISIBLE else View.GONE
    }

    private companion object {
        /** 跟我做面板里「我有问题」的条目类型。 */
        const val PROBLEM_TYPE = 94
    }
}
