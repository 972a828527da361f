package com.common.core.im.host

import android.app.Activity
import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.common.core.im.model.ImConversationClickPayload

/**
 * Optional callbacks that the host registers for the IM plugins.
 * Every entry defaults to `null`, meaning the host provides nothing for it.
 */
data class ImPluginsBinding(
    val threeDoctorsGroupIdProvider: (() -> String?)? = null,
    val isNutritionistProvider: (() -> Boolean)? = null,
    val isUserNutritionistChecker: ((String) -> Boolean)? = null,
    val friendPlatformRoleResolver: ((String) -> Int)? = null,
    val syncFriendsBeforeContactPicker: ((Activity?, Runnable) -> Unit)? = null,
    val isCoManagementGroupChecker: ((String) -> Boolean)? = null,
    val threeDoctorsAiBridgeSender: ((String, Int, String) -> Unit)? = null,
    /** 会话项点击拦截：返回值表示是否已拦截处理。 */
    val conversationClickInterceptor: ((Context, ImConversationClickPayload) -> Boolean)? = null,
    val problemRegisterLauncher: ((FragmentActivity) -> Unit)? = null,
    val chatPhoneDialLauncher: ((FragmentActivity, String) -> Unit)? = null,
    val groupPatientPhoneDialLauncher: ((FragmentActivity, String) -> Unit)? = null,
    val groupPatientUserIdResolver: ((String) -> String?)? = null,
    /** 查询是否可展示「退出该群」入口；结果通过回调返回。 */
    val patientQuitGroupVisibilityResolver: ((String, (Boolean) -> Unit) -> Unit)? = null,
    val interventionRecordResolver: ((gid: Int, uid: String, onResult: (String?) -> Unit) -> Unit)? = null,
    /** 拉起干预记录页；入参 [uid] 为患者用户标识。 */
    val interventionRecordLauncher: ((Context, uid: String) -> Unit)? = null,
    /** 宿主注册：创建三医群。 */
    val createThreeDoctorsGroup: ((params: ImThreeDoctorsCreateParams, onSuccess: ImThreeDoctorsCreateCallback) -> Unit)? = null,
    /** 宿主注册：发起好友群撤回请求。 */
    val recallFriendGroupMessage: ((conversationId: String?, messageId: String?, callback: ImFriendGroupRecallCallback) -> Unit)? = null
)
