/*
 * Runs the login screen: input from the views goes to LoginViewModel as LoginIntent values,
 * uiState is drawn back onto the views, and one-shot LoginEffect events drive toasts, the loading
 * overlay, navigation and the promo-code dialog. The activity is registered with HttpTaskObserver
 * from the start of onCreate until onDestroy, and closes itself when a RegistTask succeeds. Saved
 * account and password from PreferenceHelper fill the fields and are handed to the view model
 * through prefill. On builds where AppOfficialPackage is off, a button lets the tester switch
 * between the test and production API, clearing login data and restarting.
 */
package com.veltefen.xuser.account.activity

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import com.common.core.L
import com.common.core.application.AppOfficialPackage
import com.common.core.application.AppTestMode
import com.common.core.application.LifeActCallBack
import com.common.core.application.view_bind.ViewBindingCache
import com.common.core.config.WebAgreementConfig
import com.common.core.dialog.ConfirmDialog
import com.common.core.permission.ConfirmDialogListener
import com.veltefen.xuser.R
import com.veltefen.xuser.account.login.LoginEffect
import com.veltefen.xuser.account.login.LoginIntent
import com.veltefen.xuser.account.login.LoginNavigator
import com.veltefen.xuser.account.login.LoginViewModel
import com.veltefen.xuser.activity.WebViewActivity
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ui.ActivityProgressUi
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.databinding.ActivityLoginBinding
import com.veltefen.xuser.model.RequestId
import com.veltefen.xuser.network.http.HttpObserver
import com.veltefen.xuser.network.http.HttpTask
import com.veltefen.xuser.network.http.HttpTaskObserver
import com.veltefen.xuser.network.http.RegistTask
import com.veltefen.xuser.utils.ToastUtils
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

import kotlinx.coroutines.launch

/**
 * Implements HttpObserver so that update receives HTTP task results while the activity is
 * registered.
 */
class LoginActivity : FragmentActivity(), HttpObserver {
    /**
     * Inflated through ViewBindingCache on first access; the lazy mode is NONE because it is only
     * read on the main thread.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) { ViewBindingCache.inflate(ActivityLoginBinding::class.java, layoutInflater,null,false) as ActivityLoginBinding}
    private val vm: LoginViewModel by viewModels()
    /**
     * These three point at the most recently opened promo dialog and are reused by the
     * PromoCodeAccepted and PromoCodeNotFound effects.
     */
    private var promoDialog:AlertDialog?=null
    private var promoHint:TextView?=null
    private var promoDialogEdit:EditText?=null
    private lateinit var navigator: LoginNavigator
    private lateinit var wxApi: IWXAPI

    var user = CommonUtils.getSelfInfo()

    companion object {
        // Mutable static fields exposed to Java as plain fields through @JvmField; nothing in this
        // class reads or writes them.
        @JvmField
        var height: Int = 0

        @JvmField
        var weight: Float = 0f
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Registered before super.onCreate and removed in onDestroy, so update can fire for the
        // whole life of the activity.
        HttpTaskObserver.add(this)
        super.onCreate(savedInstanceState)
        navigator = LoginNavigator(this)
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID")
        wxApi.registerApp("YOUR_WECHAT_APP_ID")
        setContentView(binding.root)
        AppHeaderUi.setTitle(this, R.string.label_login)

        // With no from-page extra the screen is treated as the entry point, so the back button is
        // hidden.
        if(TextUtils.isEmpty(intent.getStringExtra("com.nu.extra.from.page"))) {
            AppHeaderUi.hideLeftBtn(this)
        }
        // Cleared before the change listener is attached, so this reset dispatches no
        // AgreeChanged.
        binding.check.isChecked=false
        val myGreen = Color.parseColor("#03A0E1")
        // The offsets below index this text: characters 8 to 11 are the privacy agreement label
        // and 15 to 18 the user agreement label. The end index is exclusive, so 8..12 and 15..19
        // cover exactly those four characters each.
        val ss = SpannableStringBuilder("我已阅读并同意 隐私协议 和 用户协议")
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@LoginActivity, WebViewActivity::class.java).apply {
                    putExtra("TITLE", "隐私协议")
                    putExtra("com.nu.extra.url", WebAgreementConfig.URL_PRIVACY)
                })
            }
        }, 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                startActivity(Intent(this@LoginActivity, WebViewActivity::class.java).apply {
                    putExtra("TITLE", "用户协议")
                    putExtra("com.nu.extra.url", WebAgreementConfig.URL_USER_AGREEMENT)
                })
            }
        }, 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(myGreen), 8, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        ss.setSpan(ForegroundColorSpan(myGreen), 15, 19, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for ClickableSpan taps to reach onClick.
        binding.agreeText.movementMethod = LinkMovementMethod.getInstance()
        binding.agreeText.text = ss

        // This listener is the only path that reports the agreement box to the view model.
        binding.check.setOnCheckedChangeListener { _, checked ->
            vm.dispatch(LoginIntent.AgreeChanged(checked))
        }
        binding.delpromocode.setOnClickListener { vm.dispatch(LoginIntent.ClearPromoCode) }

        // The watchers are attached before the saved values are set below, so setText also
        // dispatches AccountChanged and PasswordChanged.
        binding.account.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.dispatch(LoginIntent.AccountChanged(s?.toString() ?: ""))
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.password.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                vm.dispatch(LoginIntent.PasswordChanged(s?.toString() ?: ""))
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        binding.btnLogin.setOnClickListener {
            CommonUtils.hideSoftInput(this)
            vm.dispatch(LoginIntent.LoginClicked)
        }

        binding.linkForgetPwd.setOnClickListener {
            startActivity(Intent(this, ForgotPwdActivity::class.java))
        }

        binding.linkRegist.setOnClickListener {
            // Reads the checkbox straight from the view, not from uiState, so registration is
            // gated even while login is disabled.
            if (!binding.check.isChecked) {
                ToastUtils.showLong(this, "请同意并勾选相关协议")
                return@setOnClickListener
            }
            startActivity(Intent(this, Regist3Step1Activity::class.java).apply {
                putExtra("com.nu.extra.from.page", "LoginActivity")
            })
        }

        binding.linkPromoCode.setOnClickListener {
            // The AlertDialog is shown with a throwaway EditText, then its window content is
            // swapped for the custom layout. Each tap builds a new dialog and replaces the stored
            // references.
            promoDialog = AlertDialog.Builder(this).create().apply {
                setView(EditText(this@LoginActivity))
                show()
                setCanceledOnTouchOutside(false)
                val win = window
                if (win != null) {
                    win.setContentView(R.layout.dialog_add_gong_yi_num)
                    val okView = win.findViewById<TextView>(R.id.OK)
                    promoHint = win.findViewById(R.id.hint)
                    val cancle = win.findViewById<TextView>(R.id.cancel)
                    promoDialogEdit = win.findViewById(R.id.editText)
                    promoDialogEdit?.addTextChangedListener(object : TextWatcher {
                        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
                        override fun afterTextChanged(p0: Editable?) {
                            // Enables clicks on OK whenever the field holds at least one
                            // character.
                            if ((p0?.length ?: 0) > 0) okView.isClickable = true
                        }
                    })
                    okView.setOnClickListener {
                        // The answer comes back as a PromoCodeAccepted or PromoCodeNotFound
                        // effect, not as a return value.
                        vm.dispatch(LoginIntent.PromoCodeCheckClicked(promoDialogEdit?.text?.toString() ?: ""))
                    }
                    cancle.setOnClickListener { dismiss() }
                }
            }
            // Waits 100 ms so the dialog's edit field is attached before it asks for focus and the
            // soft keyboard.
            Handler(Looper.getMainLooper()).postDelayed({
                promoDialogEdit?.run {
                    isFocusable = true
                    isFocusableInTouchMode = true
                    requestFocus()
                    val imm = context.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.showSoftInput(this, 0)
                }
            }, 100)
        }

        // Focus rules: with an account and a password both are filled; with only an account the
        // password field gets focus and the keyboard opens after 1000 ms; with neither the account
        // field gets focus the same way.
        val username = PreferenceHelper.getString("account")
        val pwd = PreferenceHelper.getString("password")
        if (username.isNotEmpty()) {
            binding.account.setText(username)
            if (pwd.isNotEmpty()) {
                binding.password.setText(pwd)
            } else {
                binding.password.requestFocus()
                Handler(Looper.getMainLooper()).postDelayed({
                    CommonUtils.showSoftInput(this, binding.password)
                }, 1000)
            }
        } else {
            binding.account.requestFocus()
            Handler(Looper.getMainLooper()).postDelayed({
                CommonUtils.showSoftInput(this, binding.account)
            }, 1000)
        }
        // Moves the cursor to the end of any prefilled account text.
        binding.account.setSelection(binding.account.text.length)
        // Hands the saved values to the view model in addition to the watcher dispatches triggered
        // by setText.
        vm.prefill(username, pwd)

        bindApiEnvSwitch()

        lifecycleScope.launch {
            // Collection runs only while the activity is at least STARTED, and restarts each time
            // it returns to that state.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                vm.uiState.collect { state ->
                    binding.btnLogin.isEnabled = state.canSubmit && !state.loading
                    // INVISIBLE keeps the promo area's space in the layout, so the form does not
                    // shift when a code is accepted.
                    binding.promocodezone.visibility = if (state.promoValid) View.VISIBLE else View.INVISIBLE
                    if (state.promoValid) {
                        binding.promocode.text = state.promoCode
                    }
                }
            }
        }

        // A null effect is ignored. The when subject is an expression rather than a variable, so
        // each branch casts explicitly to reach the payload.
        vm.effect.observe(this) { effect ->
            when (effect ?: return@observe) {
                is LoginEffect.Toast -> {
                    ToastUtils.show(this, (effect as LoginEffect.Toast).message)
                }
                is LoginEffect.ToastLong -> {
                    ToastUtils.showLong(this, (effect as LoginEffect.ToastLong).message)
                }
                is LoginEffect.ShowLoading -> {
                    ActivityProgressUi.show(this, (effect as LoginEffect.ShowLoading).message)
                }
                is LoginEffect.HideLoading -> {
                    ActivityProgressUi.cancel(this)
                }
                is LoginEffect.NavigateAfterLoginSuccess -> {
                    navigator.navigateAfterLoginSuccess()
                }
                is LoginEffect.PromoCodeAccepted -> {
                    promoDialog?.dismiss()
                }
                is LoginEffect.PromoCodeNotFound -> {
                    // Shows the hint in the current promo dialog and shakes it; if no dialog has
                    // been opened, promoHint is null and nothing happens.
                    promoHint?.visibility = View.VISIBLE
                    val myAnimation = AnimationUtils.loadAnimation(
                        this,
                        R.anim.shake
                    )
                    promoHint?.startAnimation(myAnimation)
                }
            }
        }
    }

    /**
     * Public entry point for other code; it only logs and delegates to the navigator's
     * post-profile route.
     */
    fun finishFollowMeToMain() {
        L.i(LifeActCallBack.IM_LOG_TAG, "loginFlow LoginActivity.finishFollowMe route=goMainTab")
        navigator.goToMainTabAfterProfile()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When data is null the check is null == 0, which is false, so nothing happens. A result
        // without loginType defaults to 0 and triggers the same login as the button.
        if (requestCode == RequestId.REQUEST_SHOW_USER_HINT && data?.getIntExtra("loginType", 0) == 0) {
            CommonUtils.hideSoftInput(this)
            vm.dispatch(LoginIntent.LoginClicked)
        }
    }

    /**
     * Called for every HTTP task the observer reports. Only a successful RegistTask closes this
     * screen; other tasks and failures are ignored.
     */
    override fun update(task: HttpTask) {
        if (task is RegistTask) {
            if (task.resultCode == HttpTask.ResultCode.OK) {
                finish()
            }
        }
    }

    override fun onDestroy() {
        // Unregisters before teardown, and dismisses any open promo dialog so its window does not
        // outlive the activity.
        HttpTaskObserver.remove(this)
        promoDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Runs once in onCreate; the label reflects the mode at that moment.
     */
    private fun bindApiEnvSwitch(): Unit = with(binding) {
        if (AppOfficialPackage.isEnabled()) {
            btnSwitchApiEnv.visibility = View.GONE
            return
        }
        // Used only for the label; the click handler reads the mode again below.
        val test = AppTestMode.isEnabled()
        btnSwitchApiEnv.apply {
            visibility = View.VISIBLE
            text = if (test) {
                "当前：测试环境（点此切正式并重启）"
            } else {
                "当前：正式环境（点此切测试并重启）"
            }
            setOnClickListener {
                // Ignores taps once the activity is finishing.
                if (isFinishing) return@setOnClickListener
                // Worked case: if the test mode is on, toTest is false, so the dialog offers
                // production and applyCacheAndRestart receives false.
                val toTest = !AppTestMode.isEnabled()
                val dialog = ConfirmDialog(
                    this@LoginActivity,
                    object : ConfirmDialogListener {
                        override fun ok() {
                            // Token and user id are cleared before the restart, so the new
                            // environment starts logged out, as the dialog text states.
                            PreferenceHelper.remove("com.veltefen.xuser.token")
                            PreferenceHelper.remove("com.veltefen.xuser.userid")
                            AppTestMode.applyCacheAndRestart(this@LoginActivity, toTest)
                        }

                        override fun cancle() {}
                    },
                )
                dialog.setTitle("切换环境")
                dialog.setMessage(
                    if (toTest) {
                        "将切换到测试 API 并重启。登录态会清除。"
                    } else {
                        "将切换到正式 API 并重启。登录态会清除。"
                    },
                )
                dialog.setConfirm("切换并重启")
                dialog.setCancle("取消")
                dialog.show()
            }
        }
    }
}
