/*
 * Static entry points for Java callers, each forwarding to the requestPms, requestMedia or
 * requestFullMediaAccess extensions on FragmentActivity or Fragment. Overloads pair a host with
 * either a PmsCallBackListener or a Runnable, with or without rationale text. Callback overloads
 * wrap the rationale in PmsRationale, while Runnable overloads pass the raw string. The vararg
 * permissions come last so Java can list them inline.
 */
package com.common.core.permission

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Java-friendly static request entries.
 */
object PmsRequests {

    /**
     * The vararg is re-spread with * so the shared helper gets the same strings as a flat argument
     * list, not one nested array.
     */
    @JvmStatic
    fun isGranted(context: Context, vararg permissions: String): Boolean = PmsHelper.helper.isGrantedPermission(context, *permissions)

    @JvmStatic
    fun request(activity: FragmentActivity, callback: PmsCallBackListener, vararg permissions: String) {
        activity.requestPms(callback, *permissions)
    }

    @JvmStatic
    fun request(activity: FragmentActivity, rationale: String, callback: PmsCallBackListener, vararg permissions: String) {
        // The text is wrapped in PmsRationale and passed by name, while the permissions still go
        // positionally as the trailing vararg.
        activity.requestPms(callback, rationale = PmsRationale(rationale), *permissions)
    }

    @JvmStatic
    fun request(activity: FragmentActivity, onResult: Runnable, vararg permissions: String) {
        // The permissions are copied into a new array, and the lambda drops whatever the extension
        // passes it, so the Runnable learns only that the lambda was invoked, not which
        // permissions were granted.
        activity.requestPms(arrayOf(*permissions)) { onResult.run() }
    }

    @JvmStatic
    fun request(activity: FragmentActivity, rationale: String, onResult: Runnable, vararg permissions: String) {
        // Unlike the callback overload, the rationale goes through as a plain String.
        activity.requestPms(arrayOf(*permissions), rationale = rationale) { onResult.run() }
    }

    @JvmStatic
    fun request(fragment: Fragment, callback: PmsCallBackListener, vararg permissions: String) {
        fragment.requestPms(callback, *permissions)
    }

    @JvmStatic
    fun request(fragment: Fragment, rationale: String, callback: PmsCallBackListener, vararg permissions: String) {
        fragment.requestPms(callback, rationale = PmsRationale(rationale), *permissions)
    }

    @JvmStatic
    fun request(fragment: Fragment, onResult: Runnable, vararg permissions: String) {
        fragment.requestPms(arrayOf(*permissions)) { onResult.run() }
    }

    @JvmStatic
    fun request(fragment: Fragment, rationale: String, onResult: Runnable, vararg permissions: String) {
        fragment.requestPms(arrayOf(*permissions), rationale = rationale) { onResult.run() }
    }

    /**
     * No permission names are passed here; the extension receives only the media type.
     */
    @JvmStatic
    fun requestMedia(activity: FragmentActivity, mediaType: MediaType, callback: PmsCallBackListener) {
        activity.requestMedia(callback, mediaType)
    }

    @JvmStatic
    fun requestMedia(activity: FragmentActivity, mediaType: MediaType, rationale: String, callback: PmsCallBackListener) {
        activity.requestMedia(callback, mediaType, rationale)
    }

    @JvmStatic
    fun requestMedia(activity: FragmentActivity, mediaType: MediaType, onResult: Runnable) {
        // As with plain requests, the Runnable gets no grant details, only the call.
        activity.requestMedia(mediaType) { onResult.run() }
    }

    @JvmStatic
    fun requestMedia(activity: FragmentActivity, mediaType: MediaType, rationale: String, onResult: Runnable) {
        activity.requestMedia(mediaType, rationale) { onResult.run() }
    }

    @JvmStatic
    fun requestMedia(fragment: Fragment, mediaType: MediaType, onResult: Runnable) {
        fragment.requestMedia(mediaType) { onResult.run() }
    }

    @JvmStatic
    fun requestMedia(fragment: Fragment, mediaType: MediaType, rationale: String, onResult: Runnable) {
        fragment.requestMedia(mediaType, rationale) { onResult.run() }
    }

    /**
     * Same argument shape as requestMedia, but routed to the extension for full media access.
     */
    @JvmStatic
    fun requestFullMediaAccess(activity: FragmentActivity, mediaType: MediaType, callback: PmsCallBackListener) {
        activity.requestFullMediaAccess(callback, mediaType)
    }

    @JvmStatic
    fun requestFullMediaAccess(activity: FragmentActivity, mediaType: MediaType, rationale: String, callback: PmsCallBackListener) {
        activity.requestFullMediaAccess(callback, mediaType, rationale)
    }

    @JvmStatic
    fun requestFullMediaAccess(fragment: Fragment, mediaType: MediaType, callback: PmsCallBackListener) {
        fragment.requestFullMediaAccess(callback, mediaType)
    }

    @JvmStatic
    fun requestFullMediaAccess(fragment: Fragment, mediaType: MediaType, rationale: String, callback: PmsCallBackListener) {
        fragment.requestFullMediaAccess(callback, mediaType, rationale)
    }
}
