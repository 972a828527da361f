package com.lib.im.interactivecard

import android.view.View

/**
 * Bind step of the weight+ketone pending entry; passes the view to bindWkFake.
 */
internal object BindWkFake : (View) -> Unit {
    override fun invoke(it: View) = InteractiveCardPreview.bindWkFake(it)
}
