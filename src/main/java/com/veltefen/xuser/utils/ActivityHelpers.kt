/*
 * Exposes a FragmentActivity as a Context through an mContext extension.
 */
package com.veltefen.xuser.utils

import android.content.Context
import androidx.fragment.app.FragmentActivity

val FragmentActivity.mContext: Context
    get() = this
