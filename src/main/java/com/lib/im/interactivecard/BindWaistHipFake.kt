/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindWaistHipFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindWaistHipFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindWaistHipFake(view)
}
