/*
 * Function object usable as a (View) -> Unit; it binds any view through
 * InteractiveCardPreview.bindDietFake with the NORMAL seed.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindNormalDietFake : (View) -> Unit {
    override fun invoke(view: View) {
        InteractiveCardPreview.bindDietFake(view, InteractiveCardDietBinder.PreviewSeed.NORMAL)
    }
}
