/*
 * Shows a layout resource as a dialog inside a DialogFragment and tells a listener when it first
 * starts. onCreateDialog builds the Dialog from mLayout and, when initLayout is true, centers it
 * at 80% of the screen width. onStart fires the listener once, and show swaps out any fragment
 * under the same tag before adding this one. Of its own fields, only mLayout is saved across
 * recreation.
 */
package com.common.core.dialog.java_dlg

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.common.core.R

open class BaseDlg : DialogFragment, IDlg {
    /**
     * Set only by the two-argument constructor, so an instance recreated through the no-argument
     * constructor makes no start callback.
     */
    var mListener: BaseDlgImpi? = null
    var mLayout = 0;
    var isFist = true
    var initLayout = true


    constructor()

    constructor(layout: Int, listener: BaseDlgImpi) {
        mLayout = layout
        mListener = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //创建一个dialog
        val dialog = Dialog(requireContext(), R.style.MyDialog)
        // Restores the id saved under "mLayout"; without a saved value the current mLayout stays.
        savedInstanceState?.let { mLayout = it.getInt("mLayout", mLayout) }
        dialog.setContentView(mLayout)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.setOnDismissListener { dismiss() }
        if (initLayout) {
            onCreateDialog(dialog)
        }
        return dialog
    }

    /**
     * 初始化布局属性
     * @param dialog
     */
    fun onCreateDialog(dialog: Dialog) {
        val layoutParams = dialog.window?.attributes ?: return
        layoutParams.gravity = Gravity.CENTER
        // Truncated to whole pixels: a 1080 px wide screen gives an 864 px wide window.
        layoutParams.width = (0.8 * getScreenWidth(requireContext())).toInt()
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT
        dialog.window?.decorView?.setPadding(0, 0, 0, 0)
        dialog.window?.attributes = layoutParams
    }

    override fun onStart() {
        super.onStart()
        if (isFist) {
            mListener?.onStart(this)
            isFist = false
            dialog
        }
    }

    override fun dismiss() {
        super.dismiss()
        dialog?.dismiss()
        dismissAllowingStateLoss()
    }

    override fun getDialog():Dialog? {
        return super.getDialog()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("mLayout", mLayout)
    }

    override fun show(manager: FragmentManager, tag: String?) {

        // After the manager has saved its state, the call returns without showing anything.
        if (manager.isStateSaved) {
            return
        }
        // Exceptions from the lookup or the transactions are printed and swallowed, so the caller
        // sees no error.
        try {
            val fragment = manager.findFragmentByTag(tag)
            // A fragment already under this tag, this instance included, is dismissed if showing
            // and removed with commitNow, so isAdded is false for the add below.
            if (fragment != null && fragment is DialogFragment) {
                val isShowing = fragment.dialog?.isShowing
                if (isShowing != null && isShowing) {
                    fragment.dismissAllowingStateLoss()
                }
                manager.beginTransaction().remove(fragment).commitNowAllowingStateLoss()
            }
            if (!isAdded) {
                manager.beginTransaction().add(this, tag).commitAllowingStateLoss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 获取屏幕宽度 -- 像素
     * @param context
     * @return
     */
    fun getScreenWidth(context: Context): Int {
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }
}
