package com.lib.im.interactivecard

import android.view.View

/**
 * Bind step of the blood-sugar pending entry; passes the view to bindBsFake.
 */
internal object BindBsFake : (View) -> Unit {
    override fun invoke(it: View) = InteractiveCardPreview.bindBsFake(it)
}
