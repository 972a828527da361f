package com.lib.im.interactivecard

import android.view.View

/**
 * Bind step of the blood-sugar pending entry; passes the view to bindBsFake.
 */
internal object InteractiveCardPreviewEntriesLambda7 : (View) -> Unit {
    override fun invoke(it: View) = InteractiveCardPreview.bindBsFake(it)
}
