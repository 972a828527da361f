/*
 * Shows the splash screen and holds startup until the user has accepted the agreement. After that
 * it runs the core bootstrap, starts a silent login if credentials are stored, and then moves to
 * IndexActivity. Before moving on it shows either a server-supplied splash image or the bundled
 * logo animation. onResume re-enters routeSplash every time the screen returns, so two one-shot
 * flags and a dialog check keep each phase from running twice. One shared timer disposable carries
 * the pending navigation, and onDestroy cancels it.
 */
package com.veltefen.xuser

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import com.alibaba.fastjson.JSONObject
import com.common.core.CommonCoreBootstrap
import com.common.core.appshell.AppShellHost
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.config.WebAgreementConfig
import com.common.core.utils.preferencehelper.CacheRegistry
import com.common.core.widget.WidgetNav
import com.veltefen.xuser.activity.WebViewActivity
import com.veltefen.xuser.cgm.CgmActivitySupport
import com.veltefen.xuser.common.AppActivityManager
import com.veltefen.xuser.common.AppLaunchRouteTraceSupport
import com.veltefen.xuser.common.Cover2PreloadHelper
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.databinding.ActivityLogoAnimationBinding
import com.veltefen.xuser.network.http.LoginHelper
import com.veltefen.xuser.network.transport.LegacyJsonCallback
import com.veltefen.xuser.network.transport.LegacyJsonTransport
import com.veltefen.xuser.utils.EmptyUtils
import com.veltefen.xuser.utils.GlideUtil
import com.daltenex.utils.StringUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.launch

/**
 * 启动页：同意协议 → 用户启动流程编排（[com.common.core.CommonCoreBootstrap.onAgreeClicked]）→ 静默登录 → 拉 Logo → 跳转。
 */
class LogoAnimationActivity : FragmentActivity() {

    /**
     * Pending timer that ends in toIndexAct; scheduleNavigate replaces it and onDestroy disposes
     * it, so no navigation fires after the activity is gone.
     */
    private var navigateDisposable: Disposable? = null
    /**
     * Kept so repeated onResume calls can see a dialog already on screen, and so the buttons and
     * links can dismiss it.
     */
    private var alertDialog: AlertDialog? = null
    /**
     * One-shot guard: once set, silent login and the logo request are not started again for this
     * activity instance.
     */
    private var splashProceedStarted = false
    /**
     * Set before launching the bootstrap coroutine, so a later onResume or the agree button cannot
     * start a second one.
     */
    private var agreementPhaseRequested = false

    /**
     * Built on first access, which is setContentView in onCreate; every later access reuses the
     * same binding.
     */
    private val binding: ActivityLogoAnimationBinding by lazy(LazyThreadSafetyMode.NONE) {
        ViewBindingCache.inflate(
            ActivityLogoAnimationBinding::class.java,
            layoutInflater,
            null,
            false
        ) as ActivityLogoAnimationBinding
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate, so its setup is already in place when the framework's
        // creation work runs.
        CgmActivitySupport.attach(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        AppShellHost.consumeOfflineIncomingCallExtras(intent)
    }

    override fun onResume() {
        super.onResume()
        // Also runs when the user comes back from an agreement web page, so routeSplash must
        // tolerate being called many times.
        routeSplash()
    }

    override fun onDestroy() {
        navigateDisposable?.dispose()
        navigateDisposable = null
        alertDialog?.dismiss()
        alertDialog = null
        // Releases any Cover2 preload that IndexActivity did not take over before this screen was
        // destroyed.
        Cover2PreloadHelper.releaseIfNotConsumed()
        super.onDestroy()
    }

    private fun routeSplash() {
        // Without accepted agreement the dialog is the only way forward; the agree button then
        // starts the ready phase itself.
        if (!CacheRegistry.isAgreementAccepted()) {
            showAgreementIfNeeded()
            return
        }
        startAgreementReadyPhaseIfNeeded()
    }

    private fun startAgreementReadyPhaseIfNeeded() {
        if (agreementPhaseRequested) return
        agreementPhaseRequested = true
        // Bound to lifecycleScope, so if the activity is destroyed before the bootstrap completes,
        // tryProceedSplash never runs.
        lifecycleScope.launch {
            CommonCoreBootstrap.onAgreeClicked(application).await()
            tryProceedSplash()
        }
    }

    private fun tryProceedSplash() {
        // Rechecks acceptance because this is reached only after an await, and returns if the
        // splash flow already began.
        if (!CacheRegistry.isAgreementAccepted() || splashProceedStarted) return
        splashProceedStarted = true
        WidgetNav.onColdStartIntent(
            intent.getBooleanExtra("extra_from_widget", false),
            intent.getStringExtra("extra_widget_jump_link")
        )
        // Silent login needs both a stored account and a stored password; the trace records the
        // outcome either way, and loadLogoUrl starts without waiting for the login.
        val hasCredentials = !TextUtils.isEmpty(PreferenceHelper.getString("account")) &&
            !TextUtils.isEmpty(PreferenceHelper.getString("password"))
        AppLaunchRouteTraceSupport.recordLogoSilentLogin(hasCredentials)
        if (hasCredentials) {
            LoginHelper.instance().login()
        }
        loadLogoUrl()
    }

    /**
     * 启动 Cover2 预加载并拉取开屏图；无图或失败时播放默认 Logo 动画。
     */
    private fun loadLogoUrl() {
        Cover2PreloadHelper.startPreload(this)
        LegacyJsonTransport.getLogoUrl(object : LegacyJsonCallback {
            override fun onSuccess(result: JSONObject) {
                // The response can arrive after finish() has been called; then nothing is shown or
                // scheduled.
                if (isFinishing) return
                // Re-parsed into org.json so EmptyUtils can read the fields with an empty-string
                // default.
                val json = org.json.JSONObject(result.toJSONString())
                val url = EmptyUtils.optStringSafely(json, "url", "")
                val time = EmptyUtils.optStringSafely(json, "time", "")

                if (StringUtils.isEmpty(url)) {
                    showDefaultSplashAnimation()
                    return
                }

                binding.rlLogoAnim.visibility = View.GONE
                binding.ivLogoUrl.visibility = View.VISIBLE
                GlideUtil.loadImage(this@LogoAnimationActivity, url, binding.ivLogoUrl)
                // The "time" field is in seconds, for example "5" gives a 5000 ms wait before
                // navigating.
                scheduleNavigate(parseSplashDelayMs(time))
            }

            override fun onFail(e: Throwable) {
                // The failure path also ends in navigation, because the animation's end listener
                // schedules it.
                showDefaultSplashAnimation()
            }

            override fun onToast(msg: String) {}
        })
    }

    private fun showDefaultSplashAnimation() {
        if (isFinishing) return
        binding.rlLogoAnim.visibility = View.VISIBLE
        binding.ivLogoUrl.visibility = View.GONE
        playLogoAnimation()
    }

    /**
     * An empty or non-numeric value such as "abc" falls back to 3000 ms; "2" becomes 2000 ms.
     */
    private fun parseSplashDelayMs(timeString: String): Long {
        if (StringUtils.isEmpty(timeString)) return 3000L
        return try {
            timeString.toLong() * 1000L
        } catch (e: NumberFormatException) {
            3000L
        }
    }

    private fun scheduleNavigate(delayMs: Long) {
        if (isFinishing) return
        // Only one navigation can be pending; an earlier timer is cancelled before the new one
        // starts.
        navigateDisposable?.dispose()
        navigateDisposable = Observable.timer(delayMs, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { if (!isFinishing) toIndexAct() }
    }

    private fun playLogoAnimation() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val width = dm.widthPixels
        val height = dm.heightPixels
        val params = binding.logoAnimation.layoutParams as RelativeLayout.LayoutParams
        // Centers the view horizontally and places it at 9/28 of the leftover height. For example,
        // width 1080 and view width 600 give side margins of 240. Height 1920 and view height 600
        // give 9*1320/28 = 424 with integer division.
        if (width > params.width) {
            val marginLR = (width - params.width) / 2
            val marginTop = 9 * (height - params.height) / 28
            params.setMargins(marginLR, marginTop, marginLR, marginTop)
        } else {
            params.setMargins(
                0,
                9 * (height - params.height) / 28,
                0,
                9 * (height - params.height) / 28
            )
        }
        binding.logoAnimation.layoutParams = params
        binding.logoAnimation.setAnimation("logo.json")
        binding.logoAnimation.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Navigation follows 50 ms after the animation finishes, through the same timer as
                // the image path.
                scheduleNavigate(50L)
            }
        })
        binding.logoAnimation.playAnimation()
    }

    private fun showAgreementIfNeeded() {
        // Stops a second dialog from stacking when onResume runs while one is still showing.
        if (alertDialog == null || !alertDialog!!.isShowing) {
            showAgreement()
        }
    }

    private fun showAgreement() {
        val view = layoutInflater.inflate(R.layout.view_agreement, null)
        val text = view.findViewById<TextView>(R.id.text)
        val spannable = buildSplashAgreementMessage()
        text.movementMethod = LinkMovementMethod.getInstance()
        text.text = spannable
        view.findViewById<TextView>(R.id.agree).setOnClickListener {
            // Written before the ready phase starts, because tryProceedSplash returns early unless
            // CacheRegistry.isAgreementAccepted() is true.
            CacheRegistry.get().putString("is.agree.agreement", "true")
            alertDialog?.dismiss()
            startAgreementReadyPhaseIfNeeded()
        }
        view.findViewById<TextView>(R.id.disagree).setOnClickListener {
            alertDialog?.dismiss()
            // No acceptance is stored here, so the next launch shows the dialog again.
            AppActivityManager.finishAll()
        }
        // Not cancelable, so back press or an outside tap cannot close it without a choice.
        alertDialog = AlertDialog.Builder(this).setView(view).setCancelable(false).show()
    }

    private fun buildSplashAgreementMessage(): SpannableStringBuilder {
        val bodyText = getString(R.string.splash_agreement_body)
        val spannable = SpannableStringBuilder(bodyText)
        // Each phrase is looked up in the localized body and linked wherever it occurs; the
        // Chinese title is passed to the web page.
        linkAgreementPhrase(
            spannable,
            getString(R.string.splash_agreement_link_user),
            "用户协议",
            WebAgreementConfig.URL_USER_AGREEMENT
        )
        linkAgreementPhrase(
            spannable,
            getString(R.string.splash_agreement_link_privacy),
            "隐私政策",
            WebAgreementConfig.URL_PRIVACY
        )
        return spannable
    }

    private fun linkAgreementPhrase(
        spannable: SpannableStringBuilder,
        phrase: String,
        title: String,
        url: String,
    ) {
        val full = spannable.toString()
        var searchFrom = 0
        while (true) {
            // Searching on from the end of the last match links each non-overlapping occurrence; a
            // phrase absent from the body gets no link.
            val idx = full.indexOf(phrase, searchFrom)
            if (idx < 0) break
            val end = idx + phrase.length
            addAgreementLink(spannable, idx, end, title, url)
            searchFrom = end
        }
    }

    private fun addAgreementLink(
        spannable: SpannableStringBuilder,
        start: Int,
        end: Int,
        title: String,
        url: String,
    ) {
        val linkColor = Color.parseColor("#FF771D")
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                // After the dialog is dismissed, returning from the web page triggers onResume,
                // which builds and shows a fresh dialog.
                alertDialog?.dismiss()
                val intent = Intent(this@LogoAnimationActivity, WebViewActivity::class.java).apply {
                    putExtra("TITLE", title)
                    putExtra("com.nu.extra.url", url)
                }
                startActivity(intent)
            }
        }
        // The exclusive flags keep text inserted at either edge out of the link and color spans.
        spannable.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(
            ForegroundColorSpan(linkColor),
            start,
            end,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
        )
    }

    private fun toIndexAct() {
        if (isFinishing) return
        AppLaunchRouteTraceSupport.recordLogoToIndex()
        val intent = Intent(this, IndexActivity::class.java)
        startActivity(intent)
        // The window transition is suppressed unless Cover2 will be shown.
        if (!IndexActivity.shouldShowCover2()) {
            overridePendingTransition(0, 0)
        }
        // Finishing removes the splash from the back stack, so Back from IndexActivity does not
        // return here.
        finish()
    }

}
