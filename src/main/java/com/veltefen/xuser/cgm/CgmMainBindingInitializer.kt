/*
 * Function object that, when invoked, inflates ActivityCgmMainBinding through ViewBindingCache
 * using the given activity's layout inflater, with no parent view attached.
 */
package com.veltefen.xuser.cgm

import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.common.core.application.view_bind.ViewBindingCache
import com.veltefen.xuser.databinding.ActivityCgmMainBinding

class CgmMainBindingInitializer(
    private val activity: FragmentActivity,
) : () -> ViewBinding {

    override fun invoke(): ViewBinding =
        ViewBindingCache.inflate(ActivityCgmMainBinding::class.java, activity.layoutInflater, null, false)
}
