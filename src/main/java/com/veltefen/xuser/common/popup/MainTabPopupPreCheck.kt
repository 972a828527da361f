/*
 * Step pre-check outcomes: Skip moves to the next step, while Abort ends the pipeline.
 */
package com.veltefen.xuser.common.popup

sealed class MainTabPopupPreCheck {

    object Skip : MainTabPopupPreCheck()

    object Abort : MainTabPopupPreCheck()
}
