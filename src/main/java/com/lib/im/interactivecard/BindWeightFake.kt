/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindWeightFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindWeightFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindWeightFake(view)
}
