/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindFeelingFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindFeelingFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindFeelingFake(view)
}
