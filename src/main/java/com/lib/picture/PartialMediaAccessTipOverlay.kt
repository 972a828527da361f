/*
 * Shows a tappable tip over the activity's content while the app holds only partial access to the
 * given media type, and removes it once access is full or no longer partial. viewLifecycle hooks
 * the selector fragment's view creation and destruction, records the fragment per activity, and
 * binds one resume observer per activity. On each resume the tip is synced again. If the user
 * tapped the tip and returns from settings with full access, the tip is dropped and the selector's
 * media is reloaded. All state sits in weak maps keyed by activity and is cleared when the
 * fragment or activity is destroyed.
 */
package com.lib.picture

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.common.core.permission.MediaType
import com.common.core.permission.PermissionSystemUtil
import com.common.core.permission.hasFullMediaAccess
import com.common.core.permission.isPartialMediaAccessOnly
import com.luck.picture.lib.PictureSelectorFragment
import com.luck.picture.lib.basic.IBridgeViewLifecycle
import com.luck.picture.lib.config.SelectorProviders
import java.lang.ref.WeakReference
import java.util.WeakHashMap

object PartialMediaAccessTipOverlay {
    private const val TIP_TAG = "partial_media_access_tip"
    /**
     * Marks activities that already have the resume observer, so recreating a selector fragment
     * never adds a second one.
     */
    private val resumeBound = WeakHashMap<FragmentActivity, Boolean>()
    // Activities whose user was sent to the app settings from the tip
    private val awaitingSettings = WeakHashMap<FragmentActivity, Boolean>()
    /**
     * Weak values keep a destroyed fragment from being held, and onResume reads a cleared
     * reference as no selector showing.
     */
    private val fragmentRefs = WeakHashMap<FragmentActivity, WeakReference<PictureSelectorFragment>>()

    fun viewLifecycle(mediaType: MediaType): IBridgeViewLifecycle {
        return object : IBridgeViewLifecycle {
            override fun onViewCreated(fragment: Fragment, view: View, savedInstanceState: Bundle?) {
                if (fragment !is PictureSelectorFragment) {
                    return
                }
                val activity = fragment.activity as? FragmentActivity ?: return
                // Stored before bind so that onResume and reloadGallery can reach this fragment.
                fragmentRefs[activity] = WeakReference(fragment)
                bind(activity, mediaType)
            }

            override fun onDestroy(fragment: Fragment) {
                val activity = fragment.activity as? FragmentActivity ?: return
                detachTip(activity)
                fragmentRefs.remove(activity)
                awaitingSettings.remove(activity)
            }
        }
    }

    private fun bind(activity: FragmentActivity, mediaType: MediaType) {
        syncTip(activity, mediaType)
        // syncTip runs on every view creation, but the observer is added only once per activity.
        // It keeps the mediaType of that first bind.
        if (resumeBound[activity] == true) {
            return
        }
        resumeBound[activity] = true
        activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                // No selector fragment is showing, so the tip has nothing to sit on.
                if (fragmentRefs[activity]?.get() == null) {
                    return
                }
                // Returning from settings with full access granted: drop the tip and reload the media
                if (awaitingSettings[activity] == true && hasFullMediaAccess(activity, mediaType)) {
                    // Reset first so that later resumes fall through to a plain sync.
                    awaitingSettings[activity] = false
                    detachTip(activity)
                    reloadGallery(activity)
                    return
                }
                syncTip(activity, mediaType)
            }

            override fun onDestroy(owner: LifecycleOwner) {
                detachTip(activity)
                resumeBound.remove(activity)
                awaitingSettings.remove(activity)
                fragmentRefs.remove(activity)
                owner.lifecycle.removeObserver(this)
            }
        })
    }

    private fun syncTip(activity: FragmentActivity, mediaType: MediaType) {
        if (activity.isFinishing) {
            return
        }
        // Full access removes the tip first. Any other state that is not partial-only, such as no
        // access at all, also removes it, so the tip stays only in the partial case.
        if (hasFullMediaAccess(activity, mediaType)) {
            detachTip(activity)
            return
        }
        if (!isPartialMediaAccessOnly(activity, mediaType)) {
            detachTip(activity)
            return
        }
        val container = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        // The tag check stops repeated resumes from stacking duplicate tips.
        if (container.findViewWithTag<View>(TIP_TAG) != null) {
            return
        }
        val tip = LayoutInflater.from(activity)
            .inflate(R.layout.include_partial_media_access_tip, container, false)
        tip.tag = TIP_TAG
        tip.setOnClickListener {
            // The flag lets the next onResume tell a return from settings apart from an ordinary
            // resume.
            awaitingSettings[activity] = true
            PermissionSystemUtil.openAppSettings(activity)
        }
        container.addView(tip)
    }

    private fun reloadGallery(activity: FragmentActivity) {
        // If the weak reference was cleared, the fragment is looked up by its tag instead, and
        // nothing is reloaded if neither finds it.
        val fragment = fragmentRefs[activity]?.get()
            ?: activity.supportFragmentManager.findFragmentByTag(PictureSelectorFragment.TAG) as? PictureSelectorFragment
            ?: return
        val config = SelectorProviders.getInstance().selectorConfig
        // The shared selector config's albums, media list and current folder are cleared so the
        // reload builds them again with the newly granted access.
        config.albumDataSource.clear()
        config.dataSource.clear()
        config.currentLocalMediaFolder = null
        fragment.loadAllAlbumData()
        fragment.loadFirstPageMediaData(-1)
    }

    private fun detachTip(activity: FragmentActivity) {
        val container = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val tip = container.findViewWithTag<View>(TIP_TAG) ?: return
        container.removeView(tip)
    }
}
