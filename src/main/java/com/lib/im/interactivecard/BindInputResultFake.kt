package com.lib.im.interactivecard

import android.view.View

/**
 * Binds fakeInputResult through the same bindResultFake path as the other result entries.
 */
internal object BindInputResultFake : (View) -> Unit { override fun invoke(it: View) { InteractiveCardPreview.bindResultFake(it, InteractiveCardPreview.fakeInputResult()) } }
