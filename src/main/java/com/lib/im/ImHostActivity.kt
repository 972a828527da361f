/*
 * Hosts either the TUIKit contact page or the conversation list in one container. The fragment and
 * the title are both chosen from the same intent extra, and a missing or unknown value falls back
 * to the contact page. The title bar is set up on every create, but the fragment is added only on
 * the first create. The secondary page style is applied during setup and again on each resume.
 */
package com.lib.im

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.tencent.qcloud.tuikit.timcommon.classicui.nt.NtImSecondaryPageStyle
import com.tencent.qcloud.tuikit.timcommon.component.TitleBarLayout
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.ITitleBarLayout
import com.tencent.qcloud.tuikit.tuicontact.classicui.pages.TUIContactFragment
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragmentContainer
import android.os.Bundle
import android.view.View

/**
 * IM 页宿主 Activity。
 *
 * 运行时装载 TUIKit 的对应 Fragment。
 *
 * 页面由 Intent extra [EXTRA_PAGE] 决定：
 *   - [PAGE_CONTACT]：通讯录 [TUIContactFragment]
 *   - [PAGE_CONVERSATION]：会话列表 [TUIConversationFragmentContainer]
 */
class ImHostActivity : AppCompatActivity() {

    private lateinit var titleBar: TitleBarLayout

    companion object {
        const val EXTRA_PAGE = "im_host_page"
        const val PAGE_CONTACT = "contact"
        const val PAGE_CONVERSATION = "conversation"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_im_host)
        titleBar = findViewById(R.id.im_host_title_bar)
        setupTitleBar()

        // When the activity is recreated, the fragment manager restores the earlier fragment.
        // Replacing it here would throw away the restored instance and its state.
        if (savedInstanceState != null) return

        // This must choose the same page as setupTitleBar, or the title and the content will not
        // match.
        val page = intent.getStringExtra(EXTRA_PAGE) ?: PAGE_CONTACT
        val fragment: Fragment = when (page) {
            PAGE_CONTACT -> TUIContactFragment()
            PAGE_CONVERSATION -> TUIConversationFragmentContainer()
            else -> TUIContactFragment()
        }
        supportFragmentManager.beginTransaction()
            .replace(R.id.im_host_fragment_container, fragment)
            .commit()
    }

    override fun onResume() {
        super.onResume()
        // The style is applied again on every resume, not only once during setup.
        NtImSecondaryPageStyle.apply(this, titleBar)
    }

    private fun setupTitleBar() {
        val page = intent.getStringExtra(EXTRA_PAGE) ?: PAGE_CONTACT
        val titleRes = when (page) {
            PAGE_CONTACT -> com.tencent.qcloud.tuikit.tuicontact.R.string.contact_title
            PAGE_CONVERSATION -> R.string.im_host_conversation_title
            else -> com.tencent.qcloud.tuikit.tuicontact.R.string.contact_title
        }
        titleBar.setTitle(getString(titleRes), ITitleBarLayout.Position.MIDDLE)
        // The right button group is hidden, and the left button only closes this activity.
        titleBar.rightGroup.visibility = View.GONE
        NtImSecondaryPageStyle.apply(this, titleBar)
        titleBar.setOnLeftClickListener { finish() }
    }
}
