/*
 * Function object that binds a view through InteractiveCardPreview.bindResultFake, passing a
 * FakeResult built from one fixed Chinese message string.
 */
package com.lib.im.interactivecard

import android.view.View

internal object BindResultFake : (View) -> Unit {
    override fun invoke(view: View) = InteractiveCardPreview.bindResultFake(
        view,
        InteractiveCardPreview.FakeResult("问卷已过期"),
    )
}
