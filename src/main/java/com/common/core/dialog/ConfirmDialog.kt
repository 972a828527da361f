/*
 * A two-button confirmation dialog whose setters only store the title, image, message, message
 * color and button texts, which onCreate reads once to fill the layout. The setters therefore take
 * effect only if called before the dialog is first shown. Each part whose value is null or empty
 * is hidden. Either button dismisses the dialog and then reports to the listener.
 */
package com.common.core.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import com.common.core.R
import com.common.core.permission.ConfirmDialogListener
import com.common.core.permission.IConfirmDialog

class ConfirmDialog(context: Context, private val dialogListener: ConfirmDialogListener) : Dialog(context),
    IConfirmDialog {

    /**
     * Zero means no image; only ids above zero are shown.
     */
    private var imageResourceId: Int = 0
    private var title: String? = null
    private var message: String? = null
    private var messageColor: String? = null
    private var confirm: String? = null
    private var cancle: String? = null

    override fun setTitle(title: String?) {
        this.title = title
    }

    override fun setImage(resourceId: Int) {
        this.imageResourceId = resourceId
    }

    override fun setMessage(message: String?) {
        this.message = message
    }

    override fun setMessageColor(color: String?) {
        this.messageColor = color
    }

    override fun setConfirm(confirm: String?) {
        this.confirm = confirm
    }

    override fun setCancle(cancle: String?) {
        this.cancle = cancle
    }

    override fun setCanceledOnTouchOutside(cancel: Boolean) {
        super.setCanceledOnTouchOutside(cancel)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The window feature must be requested before setContentView adds content, or Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        setContentView(R.layout.common_core_dialog_two_btn)

        val tvTitle = findViewById<TextView>(R.id.title)
        val image = findViewById<ImageView>(R.id.image)
        val tvMessage = findViewById<TextView>(R.id.message)
        val btnConfirm = findViewById<TextView>(R.id.confirm)
        val btnCancel = findViewById<TextView>(R.id.cancel)

        if (TextUtils.isEmpty(title)) {
            tvTitle.visibility = View.GONE
        } else {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        }

        if (TextUtils.isEmpty(message)) {
            tvMessage.visibility = View.GONE
        } else {
            tvMessage.visibility = View.VISIBLE
            tvMessage.text = message
            // The color is applied only when a message is shown. Color.parseColor accepts forms
            // such as #FF0000 and throws IllegalArgumentException for text it cannot parse.
            if (!TextUtils.isEmpty(messageColor)) {
                var color = Color.parseColor(messageColor!!)
                tvMessage.setTextColor(color)
            }
        }

        if (imageResourceId > 0) {
            image.visibility = View.VISIBLE
            image.setImageResource(imageResourceId)
        } else {
            image.visibility = View.GONE
        }

        // With both button texts empty, neither button is shown, and the dialog has no button to
        // close it.
        if (TextUtils.isEmpty(cancle)) {
            btnCancel.visibility = View.GONE
        } else {
            btnCancel.visibility = View.VISIBLE
            btnCancel.text = cancle
            btnCancel.setOnClickListener {
                // Dismiss runs before the callback, so the listener is called with the dialog
                // already closing.
                dismiss()
                dialogListener.cancle()
            }
        }

        if (TextUtils.isEmpty(confirm)) {
            btnConfirm.visibility = View.GONE
        } else {
            btnConfirm.visibility = View.VISIBLE
            btnConfirm.text = confirm
            btnConfirm.setOnClickListener {
                dismiss()
                dialogListener.ok()
            }
        }
    }
}
