/*
 * Collects free-text feedback and submits it as a FeedBackTask, whose result comes back through
 * the HttpObserver callback. onCreate registers the activity with HttpTaskObserver and onDestroy
 * removes it, so update() can only arrive while the screen exists. The submit tap shows a progress
 * dialog and sends the task. update() dismisses that dialog, and on a FeedBackTask it thanks the
 * user and closes the screen.
 */
package com.veltefen.xuser.mine.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.R
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.common.ui.HttpTasks
import com.veltefen.xuser.databinding.ActivityFeedbackBinding
import com.veltefen.xuser.network.http.FeedBackTask
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.utils.ToastUtils

class FeedbackActivity : FragmentActivity(), HttpObserver {
    /**
     * Inflated on first access, which is the setContentView call in onCreate.
     * LazyThreadSafetyMode.NONE skips synchronization; the shown code reads binding only from
     * activity lifecycle and click callbacks.
     */
    private val binding: ActivityFeedbackBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(ActivityFeedbackBinding::class.java, layoutInflater, null, false) as ActivityFeedbackBinding
    }

    /**
     * Feedback category sent with every FeedBackTask. initData reads it from the launching intent
     * and falls back to 7 when the extra is absent.
     */
    private var fdType = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registration must stay paired with the remove in onDestroy so no task result is
        // delivered to a destroyed activity.
        HttpTaskObserver.add(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        initData()
        setListener()
    }

    private fun initData() {
        fdType = intent.getIntExtra("com.nu.extra.fdtype", 7)
        AppHeaderUi.setTitle(this, R.string.label_product_suggestion)
    }

    private fun setListener() {
        binding.btSubmit.setOnClickListener {
            // Trimming makes whitespace-only input count as empty, so it is rejected with a toast
            // and no request is sent.
            val text = binding.feedEdit.text.toString().trim()
            if (TextUtils.isEmpty(text)) {
                ToastUtils.show(this@FeedbackActivity, "请输入反馈内容")
                return@setOnClickListener
            }
            ActivityProgressUi.show(this@FeedbackActivity, "努力反馈中...")
            HttpTasks.send(this@FeedbackActivity, FeedBackTask(fdType, text))
        }
        binding.text.setOnClickListener {
            startActivity(Intent(this@FeedbackActivity, FeedbackHistoryActivity::class.java))
        }
    }

    override fun onDestroy() {
        HttpTaskObserver.remove(this)
        super.onDestroy()
    }

    override fun update(task: HttpTask) {
        // The progress dialog is cancelled for any HttpTask delivered here. Only a FeedBackTask
        // result shows the thanks toast and finishes the screen.
        ActivityProgressUi.cancel(this)
        if (task is FeedBackTask) {
            ToastUtils.show(this, "感谢您的反馈")
            finish()
        }
    }
}
