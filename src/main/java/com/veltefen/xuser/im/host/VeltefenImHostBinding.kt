/*
 * Builds the app's host binding for the shared IM core and registers it, linking push, plugin
 * callbacks, business hooks, speech-recognition credentials, UI overrides, session sync and
 * message routing to app services. wire() saves itself as the registry's re-bind hook, binds the
 * result of create(), then gives the emoji module a role source. create() only assembles the
 * binding through chained builder sections. Most lambdas forward to app objects, or read
 * preferences, the local database or login info when the core calls them.
 */
package com.veltefen.xuser.im.host

import android.util.Log
import com.common.core.appshell.AppShellHost
import com.common.core.emoji.EmojiRegistry
import com.common.core.im.ImRegistry
import com.common.core.im.host.ImAsrBinding
import com.common.core.im.host.ImBusinessBinding
import com.common.core.im.host.ImHostBinding
import com.common.core.im.host.ImPluginsBinding
import com.common.core.im.host.ImUiOverrides
import com.common.core.im.model.ImIdentifier
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.PreferenceHelper
import com.veltefen.xuser.common.ThreeManageGroupHelper
import com.veltefen.xuser.contact.PlatformGroupAvatarSync
import com.veltefen.xuser.contact.PlatformGroupIdResolver
import com.veltefen.xuser.contact.PlatformGroupNoticeProvider
import com.veltefen.xuser.database.dao.DAOFactory
import com.veltefen.xuser.guide.ThreeDoctorsConversationIntercept
import com.veltefen.xuser.guide.ThreeDoctorsQuickRegisterActions
import com.veltefen.xuser.im.ChatTimPhoneDialActions
import com.veltefen.xuser.im.PatientThreeDoctorsQuitGate
import com.veltefen.xuser.im.nav.ChatInterventionRecordLauncher
import com.veltefen.xuser.im.sync.ImPlatformAuthSync
import com.veltefen.xuser.message.legacy.ImTextLinkRouterImpl
import com.veltefen.xuser.message.legacy.LegacyMessageRouterImpl
import com.veltefen.xuser.mine.FavoriteTimCollectionWriter
import com.veltefen.xuser.network.http.SendKeFuAITask
import com.veltefen.xuser.network.transport.ImAsrCredentialProvider
import com.veltefen.xuser.network.transport.OpenAiTransport
import com.veltefen.xuser.utils.MarkwonImMarkdownRenderer

/** IM 宿主绑定：推送、插件回调、业务、ASR、UI 覆盖及消息路由。 */
object VeltefenImHostBinding {

    /**
     * Created once with the object, so every binding from create() shares this router instance;
     * repeated wire() calls do not replace it.
     */
    private val legacyMessageRouter = LegacyMessageRouterImpl()
    /**
     * Shared across builds in the same way as the legacy router above.
     */
    private val textLinkRouter = ImTextLinkRouterImpl()

    /**
     * 注册 IM 宿主绑定及表情模块的角色来源。
     */
    @JvmStatic
    fun wire() {
        // 先记录重新绑定入口，再 bind。
        ImRegistry.setHostEnsureBound { wire() }
        // Each wire() call builds a fresh binding through create(), so values read at build time
        // are taken again on each call.
        ImRegistry.bindHost(create())
        // 表情模块以当前登录角色为准。
        EmojiRegistry.setCurrentRoleIdProvider {
            // The role is read each time the provider runs, not captured during wire(), so a later
            // login change shows up without rewiring.
            CommonUtils.getSelfInfo().userRole
        }
    }

    /**
     * Builds a binding without registering it; only wire() passes it to ImRegistry.
     */
    @JvmStatic
    fun create(): ImHostBinding = ImHostBinding.builder()
        .push(AppShellHost)
        .plugins {
            // Role value 4 marks a nutritionist, both in the stored preference and in a cached
            // user's userRole. The user check skips the database when the converted id is 0 or
            // less and returns false. The co-management check first asks PlatformGroupIdResolver;
            // otherwise a legacy id above 0 is looked up, and a missing group or co_management
            // other than 1 gives false. For example, a legacy id of 0 becomes null through takeIf
            // and gives false. For recalls, null group ids or sequences are passed on as empty
            // strings.
            ImPluginsBinding(
                threeDoctorsGroupIdProvider = { ThreeManageGroupHelper.getGroupIdString() },
                isNutritionistProvider = {
                    PreferenceHelper.getInt("com.veltefen.xuser.role") == 4
                },
                isUserNutritionistChecker = { timUserId ->
                    val uid = ImIdentifier.legacyIntFromNumericTargetId(timUserId)
                    uid > 0 && DAOFactory.getInstance().userDAO.getUser(uid)?.userRole == 4
                },
                friendPlatformRoleResolver = { timUserId ->
                    FriendPlatformRoleResolver.resolve(timUserId)
                },
                syncFriendsBeforeContactPicker = { activity, onComplete ->
                    ContactPickerFriendSync.run(activity, onComplete)
                },
                isCoManagementGroupChecker = { groupId ->
                    val num = ImIdentifier.normalizedTimGroupId(groupId)
                    PlatformGroupIdResolver.isCoManagementGroup(num) ||
                        (PlatformGroupIdResolver.resolveLegacyGroupId(num)
                            .takeIf { it > 0 }
                            ?.let { lid -> DAOFactory.getInstance().groupDAO.getGroup(lid)?.co_management == 1 } == true)
                },
                threeDoctorsAiBridgeSender = { timTargetId, messageId, text ->
                    Thread {
                        // Each AI bridge call starts its own thread, so the network send never
                        // blocks the caller. The message id is passed to the task as a string.
                        try {
                            OpenAiTransport.sendKeFuAiViaNetClient(
                                SendKeFuAITask(messageId.toString(), text, timTargetId)
                            )
                        } catch (e: Exception) {
                            // 记录异常，避免崩溃
                            Log.w("VeltefenImHostBinding", "AI bridge send failed", e)
                        }
                    }.start()
                },
                conversationClickInterceptor = { context, payload ->
                    ThreeDoctorsConversationIntercept.invoke(context, payload)
                },
                problemRegisterLauncher = { activity ->
                    ThreeDoctorsQuickRegisterActions.openProblemRegister(activity)
                },
                chatPhoneDialLauncher = { activity, timTargetId ->
                    ChatTimPhoneDialActions.dialPeer(activity, timTargetId)
                },
                groupPatientPhoneDialLauncher = { activity, groupId ->
                    ChatTimPhoneDialActions.dialGroupPatient(activity, groupId)
                },
                groupPatientUserIdResolver = { groupId ->
                    ChatTimPhoneDialActions.resolveGroupPatientUserId(groupId)
                },
                patientQuitGroupVisibilityResolver = { groupId, callback ->
                    PatientThreeDoctorsQuitGate.resolve(groupId, callback)
                },
                interventionRecordResolver = { groupId, userId, callback ->
                    ChatInterventionRecordLauncher.resolve(groupId, userId, callback)
                },
                interventionRecordLauncher = { activity, recordId ->
                    ChatInterventionRecordLauncher.open(activity, recordId)
                },
                createThreeDoctorsGroup = { params, callback ->
                    VeltefenThreeDoctorsGroupCreate.create(params, callback)
                },
                recallFriendGroupMessage = { groupId, msgSeq, callback ->
                    VeltefenFriendGroupRecall.recall(groupId.orEmpty(), msgSeq.orEmpty(), callback)
                },
            )
        }
        .business {
            // The writer, renderer and notice provider are passed as objects, while avatar sync
            // forwards the group id and URL unchanged.
            ImBusinessBinding(
                collectionWriter = FavoriteTimCollectionWriter,
                markdownRenderer = MarkwonImMarkdownRenderer,
                groupAvatarSyncHandler = { groupId, avatarUrl ->
                    PlatformGroupAvatarSync.sync(groupId, avatarUrl)
                },
                groupNoticeProvider = PlatformGroupNoticeProvider,
            )
        }
        .asr { ImAsrBinding(ImAsrCredentialProvider) }
        .ui {
            // emojiFacade is null whenever EmojiRegistry is not installed at the time this section
            // is evaluated.
            ImUiOverrides(
                emojiFacade = if (EmojiRegistry.isInstalled()) EmojiRegistry.facade() else null,
            )
        }
        .sessionHandler(ImPlatformAuthSync)
        .legacyRouter(legacyMessageRouter)
        .textLinkRouter(textLinkRouter)
        .build()
}
