/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindTextFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindTextFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindTextFake(view)
}
