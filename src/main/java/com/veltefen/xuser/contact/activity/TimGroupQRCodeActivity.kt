/*
 * Shows a TIM group's name, avatar and a QR code, all built from intent extras. The QR code
 * encodes the group id, name and avatar URL. The activity closes with a toast when the encoded
 * payload is empty or QR encoding throws. A long press on the container, or the header's right
 * button through rightBtnClick2, opens a dialog that saves the container view to the gallery.
 */
package com.veltefen.xuser.contact.activity

import android.app.AlertDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.common.core.im.model.TimGroupQrPayload
import com.veltefen.xuser.R
import com.veltefen.xuser.common.CommonUtils
import com.veltefen.xuser.common.GalleryHelper
import com.veltefen.xuser.common.ui.AppHeaderUi
import com.veltefen.xuser.utils.GlideUtil
import com.veltefen.xuser.utils.ToastUtils
import com.zxing.encoding.EncodingHandler

/**
 * 群二维码页（TIM）。长按二维码区域可保存到相册。
 */
class TimGroupQRCodeActivity : FragmentActivity(), View.OnLongClickListener {

    /**
     * Callers must pass the group id, name and avatar URL under these keys; any missing extra
     * becomes an empty string.
     */
    companion object {
        const val EXTRA_TIM_GROUP_ID = "tim_group_id"
        const val EXTRA_GROUP_NAME = "group_name"
        const val EXTRA_FACE_URL = "face_url"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_group_two_dimen)
        AppHeaderUi.setTitle(this, "群二维码")
        AppHeaderUi.setRightBtnImg(this, R.drawable.ic_user_info_setting)

        val groupId = intent.getStringExtra(EXTRA_TIM_GROUP_ID).orEmpty()
        val groupName = intent.getStringExtra(EXTRA_GROUP_NAME).orEmpty()
        val faceUrl = intent.getStringExtra(EXTRA_FACE_URL).orEmpty()

        val name = findViewById<TextView>(R.id.name)
        val avatar = findViewById<ImageView>(R.id.avatar)
        val qr = findViewById<ImageView>(R.id.imageView)
        val container = findViewById<View>(R.id.container)

        name.text = groupName
        // An empty URL skips Glide and shows the placeholder drawable directly.
        if (TextUtils.isEmpty(faceUrl)) {
            avatar.setImageResource(R.drawable.ic_group_qr_avatar)
        } else {
            GlideUtil.loadImage(this, faceUrl, avatar, R.drawable.ic_group_qr_avatar)
        }
        container.setOnLongClickListener(this)

        val payload = TimGroupQrPayload.encode(groupId, groupName, faceUrl)
        if (payload.isEmpty()) {
            ToastUtils.show(this, "无法生成群二维码")
            finish()
            return
        }
        try {
            // Integer arithmetic sizes the code to two thirds of the width, e.g. 1080 gives 720
            // pixels; multiplying before dividing avoids losing precision.
            val bitmap = EncodingHandler.createQRCode(payload, CommonUtils.getWidth(this) * 2 / 3)
            qr.setImageBitmap(bitmap)
        } catch (e: Exception) {
            ToastUtils.show(this, "无法生成群二维码")
            finish()
        }
    }

    /**
     * Reuses the long-press dialog; the passed view is not what gets saved, because the dialog
     * always captures R.id.container.
     */
    fun rightBtnClick2(v: View) {
        onLongClick(v)
    }

    override fun onLongClick(v: View): Boolean {
        AlertDialog.Builder(this)
            .setTitle("保存")
            .setItems(arrayOf("保存到相册")) { _, _ ->
                val view = findViewById<View>(R.id.container)
                val saved = GalleryHelper().saveBitmap2Gallery(view, "群二维码")
                if (saved) {
                    ToastUtils.show(this, "保存成功")
                } else {
                    ToastUtils.show(this, "保存失败")
                }
            }
            .show()
        // Returning true consumes the long press so no ordinary click is also delivered.
        return true
    }
}
