/*
 * A demo screen that drives the IM layer through ImRegistry. It reads an optional JSON route extra
 * to prefill a user id, then lets the user log in either directly with a typed id and UserSig or
 * through PlatformSessionHub's cold-start path. After login it can open contacts or embed a
 * conversation fragment. DemoImSession is shared state: demoBindingActive picks stub versus
 * Veltefen mode, and the pending id and sig fields are filled from the inputs before each login.
 * refreshStatus rebuilds every label, hint and visibility from that state and ImRegistry, and it
 * runs on create, on resume, after each login callback and when leaving the embedded view.
 */
package com.example.api

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity

import com.alibaba.fastjson.JSONObject
import com.common.core.im.ImRegistry
import com.common.core.init.InitStepResult
import com.common.core.session.PlatformSessionHub
import com.example.demo.im.DemoImSession
import com.example.demo.im.host.DemoImHostBinding
import com.example.demo.im.host.DemoOfflinePushHost

class MainActivity : FragmentActivity() {

    private lateinit var tvHint: TextView
    private lateinit var tvStatus: TextView
    private lateinit var tvRouteData: TextView
    private lateinit var tvUserSigLabel: TextView
    private lateinit var etUserId: EditText
    private lateinit var etUserSig: EditText
    private lateinit var fragmentContainer: FrameLayout
    private lateinit var sectionAdvanced: LinearLayout
    private lateinit var sectionEmbedded: LinearLayout
    private lateinit var scrollControls: View
    private lateinit var btnToggleAdvanced: TextView
    private lateinit var btnLoginProvider: Button

    /**
     * Shows or hides the advanced section and also lets the UserSig label and field appear.
     * refreshStatus forces it true in stub mode.
     */
    private var advancedExpanded: Boolean = false
    /**
     * True while the fragment area replaces the control scroll view. onBackPressed checks it so
     * back leaves this mode instead of finishing the activity.
     */
    private var conversationEmbedded: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.health_im_activity_main)

        tvHint = findViewById(R.id.tv_hint)
        tvStatus = findViewById(R.id.tv_status)
        tvRouteData = findViewById(R.id.tv_route_data)
        tvUserSigLabel = findViewById(R.id.tv_user_sig_label)
        etUserId = findViewById(R.id.et_user_id)
        etUserSig = findViewById(R.id.et_user_sig)
        fragmentContainer = findViewById(R.id.fragment_container)
        sectionAdvanced = findViewById(R.id.section_advanced)
        sectionEmbedded = findViewById(R.id.section_embedded)
        scrollControls = findViewById(R.id.scroll_controls)
        btnToggleAdvanced = findViewById(R.id.btn_toggle_advanced)
        btnLoginProvider = findViewById(R.id.btn_login_provider)

        // Route data is bound before refreshStatus runs, so a user id found in the extra is
        // already in the id field.
        bindRouteData(intent)
        DemoOfflinePushHost.markMainReady()

        btnToggleAdvanced.setOnClickListener { toggleAdvancedSection() }
        findViewById<TextView>(R.id.btn_back_to_demo).setOnClickListener { showDemoControls() }

        findViewById<Button>(R.id.btn_bind_host).setOnClickListener {
            // After wire(), the advanced section is forced open so the UserSig field can be
            // reached. refreshStatus then works out the hint and button visibility again for the
            // new binding.
            DemoImHostBinding.wire()
            advancedExpanded = true
            updateAdvancedVisibility()
            Toast.makeText(this, "已切换 Demo stub bindHost，需手填 UserSig", Toast.LENGTH_SHORT).show()
            refreshStatus()
        }
        findViewById<Button>(R.id.btn_login).setOnClickListener { loginDirect() }
        // Two buttons share loginViaSession: this one in the advanced section and
        // btnLoginProvider, whose visibility refreshStatus controls.
        findViewById<Button>(R.id.btn_login_provider_advanced).setOnClickListener {
            loginViaSession()
        }
        btnLoginProvider.setOnClickListener { loginViaSession() }
        findViewById<Button>(R.id.btn_open_contacts).setOnClickListener { openContacts() }
        findViewById<Button>(R.id.btn_embed_conversation).setOnClickListener { embedConversationList() }

        refreshStatus()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent replaces the stored intent so later intent reads see the new extra.
        // bindRouteData then overwrites the route text and, when a valid userId is present, the id
        // field.
        setIntent(intent)
        bindRouteData(intent)
    }

    override fun onResume() {
        super.onResume()
        refreshStatus()
    }

    @Suppress("DEPRECATION")
    override fun onBackPressed() {
        // While a conversation is embedded, back removes it and shows the controls again rather
        // than closing the screen.
        if (conversationEmbedded) {
            showDemoControls()
            return
        }
        super.onBackPressed()
    }

    private fun showDemoControls() {
        conversationEmbedded = false
        scrollControls.visibility = View.VISIBLE
        sectionEmbedded.visibility = View.GONE
        // The fragment is removed by its tag, so the next embedConversationList builds a fresh
        // one. commitAllowingStateLoss lets this run even after state has been saved.
        val existing = supportFragmentManager.findFragmentByTag(TAG_CONVERSATION)
        if (existing != null) {
            supportFragmentManager.beginTransaction()
                .remove(existing)
                .commitAllowingStateLoss()
        }
        refreshStatus()
    }

    private fun showEmbeddedConversation() {
        conversationEmbedded = true
        scrollControls.visibility = View.GONE
        sectionEmbedded.visibility = View.VISIBLE
    }

    private fun toggleAdvancedSection() {
        advancedExpanded = !advancedExpanded
        updateAdvancedVisibility()
    }

    private fun updateAdvancedVisibility() {
        sectionAdvanced.visibility = if (advancedExpanded) View.VISIBLE else View.GONE
        btnToggleAdvanced.setText(
            if (advancedExpanded) R.string.health_im_toggle_advanced_hide
            else R.string.health_im_toggle_advanced_show,
        )
    }

    private fun bindRouteData(intent: Intent) {
        // A missing extra becomes an empty string, which shows the default title and returns null
        // from parsing.
        val routeData = intent.getStringExtra("extra_route_data").orEmpty()
        tvRouteData.text = if (routeData.isEmpty()) {
            getString(R.string.health_im_demo_title)
        } else {
            "路由参数: $routeData"
        }
        parseRouteUserId(routeData)?.let { uid ->
            etUserId.setText(uid)
        }
    }

    /**
     * Returns the route JSON's userId, or null when the input is blank, the field is missing or
     * blank, or it equals "0". For example, {"userId":"1001"} gives "1001" and {"userId":"0"}
     * gives null. Every Throwable from parsing is caught, so a malformed extra yields null instead
     * of failing onCreate.
     */
    private fun parseRouteUserId(routeJson: String): String? {
        if (routeJson.isBlank()) return null
        return try {
            val json = JSONObject.parseObject(routeJson)
            json?.getString("userId")?.takeIf { it.isNotBlank() && it != "0" }
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Stub mode and Veltefen mode are exact opposites of the one demoBindingActive flag.
     */
    private fun isStubProvider(): Boolean = DemoImSession.demoBindingActive

    private fun isVeltefenProvider(): Boolean = !DemoImSession.demoBindingActive

    private fun refreshStatus() {
        val installed = ImRegistry.isInstalled()
        val hostLabel = if (DemoImSession.demoBindingActive) "Demo" else "Veltefen"
        // The facade is only queried once installed; otherwise the status reads as logged out with
        // a null user.
        val tiLoggedIn = if (installed) ImRegistry.facade().isLoggedIn else false
        val loggedInUser = if (installed) ImRegistry.facade().loggedInUserId else null
        val stubMode = isStubProvider()

        tvStatus.text = buildString {
            appendLine("ImRegistry.installed: $installed")
            appendLine("hostBinding: $hostLabel")
            appendLine("demoBindingActive: ${DemoImSession.demoBindingActive}")
            appendLine("TIM loggedIn: $tiLoggedIn  userId=$loggedInUser")
        }

        // The first matching branch wins: not installed, then stub mode, then logged in, then a
        // Veltefen login still needed.
        tvHint.text = when {
            !installed -> getString(R.string.health_im_hint_not_ready)
            stubMode -> getString(R.string.health_im_hint_stub)
            tiLoggedIn -> getString(R.string.health_im_hint_veltefen_ready)
            isVeltefenProvider() -> getString(R.string.health_im_hint_veltefen_need_login)
            else -> getString(R.string.health_im_hint_veltefen_ready)
        }

        tvHint.setBackgroundColor(
            if (stubMode) 0xFFFFF3E0.toInt() else 0xFFE8F5E9.toInt()
        )
        tvHint.setTextColor(
            if (stubMode) 0xFFE65100.toInt() else 0xFF2E7D32.toInt()
        )

        // The session login button appears only when IM is installed, nobody is logged in and the
        // binding is not the stub.
        btnLoginProvider.visibility = if (
            installed && !tiLoggedIn && isVeltefenProvider() && !stubMode
        ) View.VISIBLE else View.GONE

        // The UserSig inputs are visible in stub mode or whenever the advanced section is open.
        val showSig = stubMode || advancedExpanded
        tvUserSigLabel.visibility = if (showSig) View.VISIBLE else View.GONE
        etUserSig.visibility = if (showSig) View.VISIBLE else View.GONE

        // In stub mode this reopens the advanced section on any refresh after the user has
        // collapsed it.
        if (stubMode && !advancedExpanded) {
            advancedExpanded = true
            updateAdvancedVisibility()
        }
    }

    /**
     * Chooses the id for session login: the trimmed typed id, else the currently logged-in id,
     * else an empty string. It also overwrites both pending fields in DemoImSession.
     */
    private fun resolveUserId(): String {
        syncSessionFromInputs()
        DemoImSession.pendingUserId.takeIf { it.isNotEmpty() }?.let { return it }

        val installed = ImRegistry.isInstalled()
        val logged = if (installed) ImRegistry.facade().loggedInUserId else null
        if (!logged.isNullOrBlank()) return logged
        return ""
    }

    private fun syncSessionFromInputs() {
        // Both inputs are trimmed, and null text becomes an empty string.
        DemoImSession.pendingUserId = etUserId.text?.toString()?.trim().orEmpty()
        DemoImSession.pendingUserSig = etUserSig.text?.toString()?.trim().orEmpty()
    }

    /**
     * Gate for every IM action: if IM is not installed it shows a toast and returns false, so
     * callers stop.
     */
    private fun ensureImReady(): Boolean {
        if (!ImRegistry.isInstalled()) {
            Toast.makeText(this, "IM 未 install（检查 lib_im SPI / initSdk）", Toast.LENGTH_SHORT).show()
            return false
        }
        return true
    }

    private fun loginDirect() {
        if (!ensureImReady()) return
        syncSessionFromInputs()
        val userId = DemoImSession.pendingUserId
        val userSig = DemoImSession.pendingUserSig
        // Both values must be non-empty after trimming before the facade is called.
        if (userId.isEmpty() || userSig.isEmpty()) {
            Toast.makeText(this, "stub/直连模式请填写 userId 与 UserSig", Toast.LENGTH_SHORT).show()
            return
        }
        ImRegistry.facade().login(userId, userSig) { success, error ->
            runOnUiThread {
                Toast.makeText(
                    this,
                    if (success) "登录成功" else "登录失败: $error",
                    Toast.LENGTH_SHORT,
                ).show()
                refreshStatus()
            }
        }
    }

    private fun loginViaSession() {
        if (!ensureImReady()) return
        val userId = resolveUserId()
        if (userId.isEmpty()) {
            Toast.makeText(
                this,
                "请填写 userId，或从「我的」进入以自动带入",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        // The stub check comes after the id check, so an empty id reports the missing id first.
        if (isStubProvider()) {
            Toast.makeText(
                this,
                "Demo stub 模式请使用手填 UserSig 直登",
                Toast.LENGTH_SHORT,
            ).show()
            return
        }
        // The cold-start payload is a one-field JSON object, for example {"userId":"1001"}.
        val data = JSONObject().apply { put("userId", userId) }.toJSONString()
        PlatformSessionHub.notifyColdStart(data) { result ->
            runOnUiThread {
                // Any result other than Ok counts as failure. fail holds a reason only for Fail
                // results and is null otherwise.
                val ok = result is InitStepResult.Ok
                val fail = (result as? InitStepResult.Fail)?.reason
                Toast.makeText(
                    this,
                    if (ok) "TIM 登录成功" else "登录失败: $fail",
                    Toast.LENGTH_SHORT,
                ).show()
                refreshStatus()
            }
        }
    }

    private fun openContacts() {
        if (!ensureImReady()) return
        // Contacts and the embedded list both require an active login as well as an installed IM.
        if (!ImRegistry.facade().isLoggedIn) {
            Toast.makeText(this, "TIM 未登录，请先登录 Veltefen 或点补登", Toast.LENGTH_SHORT).show()
            return
        }
        ImRegistry.facade().openContacts(this)
    }

    private fun embedConversationList() {
        if (!ensureImReady()) return
        if (!ImRegistry.facade().isLoggedIn) {
            Toast.makeText(this, "TIM 未登录，请先登录 Veltefen 或点补登", Toast.LENGTH_SHORT).show()
            return
        }
        // The controls switch to the embedded view first. If a fragment with the tag is still
        // attached, it is kept and not rebuilt.
        showEmbeddedConversation()
        if (supportFragmentManager.findFragmentByTag(TAG_CONVERSATION) != null) return
        val fragment = ImRegistry.facade().createConversationFragment()
        // commitNow applies the replace at once, so the next tag lookup already finds the
        // fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment, TAG_CONVERSATION)
            .commitNowAllowingStateLoss()
    }

    companion object {
        /**
         * Shared by the embed path and the removal in showDemoControls, so both act on the same
         * fragment.
         */
        private const val TAG_CONVERSATION = "demo_tim_conversation"
    }
}
