package com.tencent.qcloud.tuikit.tuichat.component.voiceinput

import kotlin.jvm.JvmStatic

/**
 * Voice input may start only while the keyboard, face panel and more panel are closed
 * and the input box has no text.
 */
object VoiceInputStartPolicy {

    @JvmStatic
    fun canStartFromTextInput(
        isKeyboardShowing: Boolean,
        isFacePanelShowing: Boolean,
        isMorePanelShowing: Boolean,
        hasInputText: Boolean
    ): Boolean {
        // Returns true only when all four flags are false. Typed text or any open keyboard or
        // panel blocks the start.
        return !hasInputText &&
            !isKeyboardShowing &&
            !isFacePanelShowing &&
            !isMorePanelShowing
    }
}
