/*
 * Shows a data-binding layout as a dialog inside a DialogFragment and hands the typed binding to a
 * listener. onCreate inflates mLayout into bind, and onCreateDialog uses bind.root; when
 * initLayoutParams is true, it also centers the window at 80% of the screen width. onStart calls
 * the listener once, and show replaces any fragment under the same tag. Of its own fields, only
 * the layout id survives recreation.
 */
package com.common.core.dialog.ktx_dlg

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import com.common.core.R

open class BindDlg<T : ViewBinding> : DialogFragment, com.common.core.dialog.java_dlg.IDlg {

    /**
     * Set only by the two-argument constructor, so a recreated instance makes no start callback.
     */
    var mListener: BindDlgImpi<T>? = null
    var mLayout = 0;
    var isFist = true
    /**
     * Read in onCreateDialog, so initLayoutParams(false) must come before the dialog is created to
     * leave the window attributes untouched.
     */
    var initLayoutParams: Boolean = true

    var bind: T? = null


    constructor(layout: Int, listener: BindDlgImpi<T>) {
        mLayout = layout
        mListener = listener
    }

    constructor() : super()

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("bind_dlg_layout", mLayout)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the saved id only when mLayout is 0, as after the framework rebuilds the fragment
        // through the no-argument constructor.
        if (mLayout == 0 && savedInstanceState != null) {
            mLayout = savedInstanceState.getInt("bind_dlg_layout")
        }
        // The inflated binding is cast to T, so T must be the binding class generated for mLayout.
        bind = DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(context), mLayout, null, false) as T?
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        //创建一个dialog
        val dialog = Dialog(requireContext(), R.style.MyDialog)
        // With a null bind, the dialog gets no content view and none of these settings.
        bind?.let {
            dialog.setContentView(it.root)
            dialog.setCancelable(true)
            dialog.setCanceledOnTouchOutside(true)
            dialog.setOnDismissListener { dismiss() }
        }
        if (initLayoutParams) {
            onCreateDialog(dialog)
        }
        return dialog
    }

    /**
     * Returns this, so it chains after IDlg.newInstance.
     */
    fun initLayoutParams(tag: Boolean): BindDlg<T> {
        return this.also {
            initLayoutParams = tag
        }
    }

    /**
     * 初始化布局属性
     * @param dialog
     */
    open fun onCreateDialog(dialog: Dialog) {
        val layoutParams = dialog.window?.attributes ?: return
        layoutParams.gravity = Gravity.CENTER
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
        }
    }

    override fun show(manager: FragmentManager, tag: String?) {

        if (manager.isStateSaved) {
            return
        }
        try {
            val fragment = manager.findFragmentByTag(tag)
            // Any fragment under the same tag, this one included, is dismissed if showing and
            // removed synchronously, so isAdded is false for the add below; a state-saved manager
            // or an exception ends the call silently.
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

    private fun getDialogFragment(javaClass: Class<BindDlg<T>>): Class<*>? {

        var dlgClass: Class<*>? = javaClass.superclass
        while (dlgClass != null) {
            if (dlgClass.canonicalName == "androidx.fragment.app.DialogFragment") {
                return dlgClass
            }
            dlgClass = dlgClass.superclass
        }
        return null
    }

    override fun dismiss() {
        super.dismiss()
        dismissAllowingStateLoss()
    }


    /**
     * 获取屏幕宽度 -- 像素
     * @param context
     * @return
     */
    fun getScreenWidth(context: Context): Int {
        // Pixel width of the default display, the base for the 80% window width.
        val manager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        manager.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }
}
