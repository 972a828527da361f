/*
 * Dialog contract: show, dismiss, and setters for image resource, title, message, its colour
 * string, confirm and cancle texts, outside-touch flag.
 */
package com.common.core.permission

interface IConfirmDialog {
    fun show()
    fun dismiss()
    fun setImage(res: Int)
    fun setTitle(title: String?)
    fun setMessage(msg: String?)
    fun setMessageColor(color:String?)
    fun setConfirm(confirm: String?)
    fun setCancle(cancle: String?)
    fun setCanceledOnTouchOutside(cancle: Boolean)
}
