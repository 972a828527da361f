/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindUrineFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindUrineFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindUrineFake(view)
}
