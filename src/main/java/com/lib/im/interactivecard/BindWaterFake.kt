/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindWaterFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindWaterFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindWaterFake(view)
}
