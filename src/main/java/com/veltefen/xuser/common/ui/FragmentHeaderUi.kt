/*
 * Finds header widgets inside a given root view by resource id and sets their text, image or
 * visibility, so callers need not hold the widgets themselves. Every method has no effect when the
 * root is null or lacks the id, so it can be called on layouts without a header.
 */
package com.veltefen.xuser.common.ui

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.veltefen.xuser.R

import kotlin.jvm.JvmStatic

/** 头部栏控件（标题、左右按钮、客户 Logo）的薄封装，root 为空时不做任何操作。 */
object FragmentHeaderUi {

    @JvmStatic
    fun setTitle(root: View?, title: String?) {
        // A null title clears the text instead of keeping the previous title.
        root?.findViewById<TextView>(R.id.headerTitle)?.let { tv ->
            tv.text = title ?: ""
        }
    }

    @JvmStatic
    fun hideLeftBtn(root: View?) {
        root?.findViewById<View>(R.id.leftBtn)?.visibility = View.GONE
    }

    @JvmStatic
    fun showRightBtn(root: View?) {
        root?.findViewById<View>(R.id.rightBtn)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun showContactBtn(root: View?) {
        root?.findViewById<View>(R.id.btn_contacts)?.visibility = View.VISIBLE
    }

    @JvmStatic
    fun setLeftBtnImg(root: View?, resId: Int) {
        root?.findViewById<ImageButton>(R.id.leftBtn)?.setImageResource(resId)
    }

    @JvmStatic
    fun setRightBtnTxt(root: View?, text: String?) {
        // This text button has its own id, separate from the image button rightBtn, and setting
        // its text also makes it visible.
        val btn = root?.findViewById<Button>(R.id.rightTxtBtn) ?: return
        btn.visibility = View.VISIBLE
        btn.text = text
    }

    @JvmStatic
    fun setRightBtnImg(root: View?, imgResId: Int) {
        val img = root?.findViewById<ImageView>(R.id.rightBtn) ?: return
        img.visibility = View.VISIBLE
        img.setImageResource(imgResId)
    }

    @JvmStatic
    fun showCustomerLogo(root: View?, context: Context?, logoUrl: String?, leftMargin: Int) {
        if (logoUrl.isNullOrEmpty() || root == null || context == null) return
        val logo = root.findViewById<ImageView>(R.id.customer_logo) ?: return
        // A margin of zero or less keeps the layout's own margin, and the margin is only changed
        // when the parent supplies RelativeLayout params.
        if (leftMargin > 0) {
            val lp = logo.layoutParams as? RelativeLayout.LayoutParams
            if (lp != null) {
                lp.leftMargin = leftMargin
                // Assigning layoutParams again makes the changed margin take effect.
                logo.layoutParams = lp
            }
        }
        logo.visibility = View.VISIBLE
        Glide.with(context).load(logoUrl).into(logo)
    }
}
