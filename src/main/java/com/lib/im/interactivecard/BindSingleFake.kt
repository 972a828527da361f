/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindSingleFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindSingleFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindSingleFake(view)
}
