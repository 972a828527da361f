/*
 * Hosts a ConversationLayout that shows either group conversations or non-group ones, chosen by a
 * boolean argument set through newInstance. The inflated root view is cached and handed back on
 * later onCreateView calls. viewInitialized makes the presenter and click listener get wired only
 * once until onDestroy clears it. onResume and onPause toggle the presenter's focus flag, and
 * onResume also flushes any pending top reveal on the list.
 */
package com.lib.im.conversation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qcloud.tuikit.tuiconversation.R
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.classicui.interfaces.OnConversationAdapterListener
import com.tencent.qcloud.tuikit.tuiconversation.classicui.util.TUIConversationUtils
import com.tencent.qcloud.tuikit.tuiconversation.classicui.widget.ConversationLayout
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.TUIConversationLog

class CategoryConversationFragment : Fragment() {

    private var rootView: View? = null
    private var presenter: CategoryConversationPresenter? = null
    private var conversationLayout: ConversationLayout? = null
    private var viewInitialized = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // When a cached root exists, it is detached from its old parent before being returned,
        // because a view that still has a parent cannot be added to the new container.
        rootView?.let { view ->
            val parent = view.parent
            if (parent is ViewGroup) {
                parent.removeView(view)
            }
            return view
        }
        rootView = inflater.inflate(R.layout.conversation_fragment, container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This lookup runs on every onViewCreated, even when wiring is skipped, so the field
        // always points at the layout inside the current root.
        conversationLayout = view.findViewById(R.id.conversation_layout)

        // A reused root already carries the presenter and listener from the first pass, so without
        // this guard a second presenter would be created and attached.
        if (viewInitialized) {
            return
        }
        viewInitialized = true

        // This defaults to true when arguments are missing or lack the key, so a fragment built
        // without newInstance shows group conversations.
        val groupOnly = arguments?.getBoolean(ARG_GROUP_ONLY, true) ?: true
        val categoryPresenter = CategoryConversationPresenter(groupOnly)
        categoryPresenter.setConversationListener()
        categoryPresenter.setShowType(1)
        conversationLayout?.setPresenter(categoryPresenter)
        conversationLayout?.initDefault()
        conversationLayout?.conversationList?.adapter?.isHideSearchHeader = true

        conversationLayout?.conversationList?.setOnConversationAdapterListener(object :
            OnConversationAdapterListener {
            override fun onItemClick(view: View?, viewType: Int, conversationInfo: ConversationInfo?) {
                if (conversationInfo == null) {
                    return
                }
                // Clicking an item marked as fold only clears the fold item's unread status, while
                // any other item opens the chat for that conversation.
                if (conversationInfo.isMarkFold) {
                    conversationLayout?.clearUnreadStatusOfFoldItem()
                } else {
                    TUIConversationUtils.startChatActivity(conversationInfo)
                }
            }

            override fun onItemLongClick(view: View?, conversationInfo: ConversationInfo?) = Unit

            override fun onConversationChanged(dataSource: MutableList<out ConversationInfo>?) = Unit
        })

        // The presenter is stored only after wiring, so onResume and onPause leave it untouched
        // until the first onViewCreated has finished.
        presenter = categoryPresenter
    }

    override fun onDestroy() {
        // Clearing the flag lets a later onViewCreated on this instance wire a new presenter,
        // while rootView stays cached.
        viewInitialized = false
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        presenter?.setFocus(true)
        conversationLayout?.conversationList?.flushPendingTopReveal()
        TUIConversationLog.d(TAG, "onResume groupOnly=${arguments?.getBoolean(ARG_GROUP_ONLY)}")
    }

    override fun onPause() {
        super.onPause()
        presenter?.setFocus(false)
    }

    companion object {
        private const val TAG = "CategoryConversationFragment"
        private const val ARG_GROUP_ONLY = "group_only"

        /**
         * groupOnly goes into the arguments Bundle rather than a constructor parameter, because
         * the framework restores arguments when it recreates the fragment.
         */
        fun newInstance(groupOnly: Boolean): CategoryConversationFragment {
            return CategoryConversationFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(ARG_GROUP_ONLY, groupOnly)
                }
            }
        }
    }
}
