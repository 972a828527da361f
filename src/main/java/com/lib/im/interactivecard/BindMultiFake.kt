/*
 * Stateless (View) -> Unit object that hands each view to InteractiveCardPreview.bindMultiFake.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindMultiFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindMultiFake(view)
}
