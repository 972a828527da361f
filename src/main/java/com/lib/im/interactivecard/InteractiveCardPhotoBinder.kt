/*
 * Runs a pending photo-upload card inside a chat message: three in-memory path lists (body,
 * personal, lab) are drawn as thumbnail grids, each with delete buttons and an add tile, and a
 * submit button uploads them. bind or bindPreview fills the header and lists, then renderAll
 * rebuilds all three rows and the submit state. Each later change (delete, picker result, submit
 * state) calls renderAll again. Submit runs uploadAll over the three sections, then submitCard
 * with the returned sections, and on success marks the message for rebind. Drafts survive rebinds
 * of the same message id and are cleared when a different id is bound.
 */
package com.lib.im.interactivecard

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.common.core.picture.MediaMime
import com.common.core.picture.MediaPermissionMode
import com.common.core.picture.MediaPickMode
import com.common.core.picture.MediaPickerCallback
import com.common.core.picture.MediaPickerRequest
import com.common.core.picture.PickedMedia
import com.common.core.picture.PickedMediaPathResolver
import com.common.core.picture.PicturePicker
import com.lib.im.R
import com.lib.im.tui.ActiveChatHolder
import com.tencent.qcloud.tuicore.util.ToastUtil

/**
 * 照片上传交互卡（待操作卡片）：三分区 + 每区最多 9 张 + 删除/添加按钮 + 提交。
 * [bind] 绑定消息；[bindPreview] 渲染示例。
 */
class InteractiveCardPhotoBinder(itemView: View) {

    private val title: TextView = itemView.findViewById(R.id.nt_photo_card_title)
    private val hint: TextView = itemView.findViewById(R.id.nt_photo_card_hint)
    private val rowBody: InteractiveCardFlowLayout = itemView.findViewById(R.id.nt_photo_card_row_body)
    private val rowPersonal: InteractiveCardFlowLayout =
        itemView.findViewById(R.id.nt_photo_card_row_personal)
    private val rowLab: InteractiveCardFlowLayout = itemView.findViewById(R.id.nt_photo_card_row_lab)
    private val submit: Button = itemView.findViewById(R.id.nt_photo_card_submit)

    /**
     * Paths or URIs of chosen photos per section, in display order; openGallery keeps each list at
     * or below MAX_PER_SECTION.
     */
    private val bodyPhotos = mutableListOf<String>()
    private val personalPhotos = mutableListOf<String>()
    private val labPhotos = mutableListOf<String>()

    /**
     * When false, the submit button stays disabled, add taps are ignored and handleSubmit only
     * shows a toast.
     */
    private var canOperate = true
    /**
     * Set by setSubmittingUi and cleared on failure or when a new message id is bound; while true,
     * add tiles are not drawn, deletes are ignored and handleSubmit returns at once.
     */
    private var submitting = false
    /** [bind] 时记录，提交时使用。 */
    private var boundMsg: InteractiveCardMessageBean? = null
    /** 当前绑定的消息 id；与新消息不一致时重置草稿。 */
    private var boundMsgId: String = ""
    /** 消息配置的按钮文案，用于非提交中时恢复。 */
    private var defaultSubmitText: String = "提交记录"

    /**
     * findViewById returns null if the layout lacks this id, and then the whole itemView is the
     * panel that is shown and hidden.
     */
    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_photo_pending) ?: itemView

    fun panel(): View = panel

    fun hide() {
        panel.visibility = View.GONE
    }

    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        this.canOperate = canOperate
        this.boundMsg = msg
        panel.visibility = View.VISIBLE
        title.text = msg.titleText.ifEmpty { "照片上传" }
        InteractiveCardUi.bindPromptRow(hint, msg.promptText)
        defaultSubmitText = msg.submitButtonText.ifEmpty { "提交记录" }
        // Skipped during an upload so a rebind of the same message keeps the in-progress label.
        if (!submitting) submit.text = defaultSubmitText
        // Prefers the bean's own id and falls back to the IM message id, both trimmed; if both are
        // empty the old draft is kept.
        val msgId = msg.id?.trim().orEmpty().ifEmpty {
            msg.v2TIMMessage?.msgID?.trim().orEmpty()
        }
        // A recycled view bound to the same message keeps its photos and submit state; only a new
        // non-empty id clears them.
        if (msgId.isNotEmpty() && msgId != boundMsgId) {
            boundMsgId = msgId
            submitting = false
            bodyPhotos.clear()
            personalPhotos.clear()
            labPhotos.clear()
        }
        renderAll()
        submit.setOnClickListener { handleSubmit() }
    }

    /** 示例：三分区均有占位缩略图。 */
    fun bindPreview() {
        canOperate = true
        submitting = false
        // A fixed id, so a later bind with any real message id clears these sample photos.
        boundMsgId = "preview"
        defaultSubmitText = "提交记录"
        panel.visibility = View.VISIBLE
        title.text = "照片上传"
        InteractiveCardUi.bindPromptRow(
            hint,
            "请按照提示上传对应照片"
        )
        bodyPhotos.clear()
        personalPhotos.clear()
        labPhotos.clear()
        // android.resource URIs, which Glide can load like file paths when renderRow draws the
        // thumbnails.
        bodyPhotos.add(resPath(R.drawable.ic_photo_card_sample_lab1))
        bodyPhotos.add(resPath(R.drawable.ic_photo_card_sample_lab2))
        bodyPhotos.add(resPath(R.drawable.ic_photo_card_sample_body))
        personalPhotos.add(resPath(R.drawable.ic_photo_card_sample_personal))
        labPhotos.add(resPath(R.drawable.ic_photo_card_sample_lab1))
        labPhotos.add(resPath(R.drawable.ic_photo_card_sample_lab2))
        renderAll()
        submit.setOnClickListener { handleSubmit() }
    }

    private fun handleSubmit() {
        // Checked first so repeated taps during an upload do nothing, even before permission is
        // checked.
        if (submitting) return
        if (!canOperate) {
            ToastUtil.toastShortMessage("无操作权限")
            return
        }
        if (!submitReady()) {
            ToastUtil.toastShortMessage("请至少上传一张照片")
            return
        }
        setSubmittingUi(true)
        val msg = boundMsg
        if (msg == null) {
            setSubmittingUi(false)
            ToastUtil.toastShortMessage("消息缺失")
            return
        }
        // toList copies each list, so deletions or picks made after this point do not change what
        // gets uploaded.
        InteractiveCardPhoto.uploadAll(
            listOf(
                InteractiveCardPhoto.SectionUpload(
                    "body",
                    "人体成分照片",
                    bodyPhotos.toList()
                ),
                InteractiveCardPhoto.SectionUpload(
                    "personal",
                    "个人照片",
                    personalPhotos.toList()
                ),
                InteractiveCardPhoto.SectionUpload(
                    "lab",
                    "检查检验指标",
                    labPhotos.toList()
                )
            )
        ) { ok, sections, err ->
            if (!ok) {
                setSubmittingUi(false)
                ToastUtil.toastShortMessage(err?.takeIf { it.isNotBlank() } ?: "上传失败")
                return@uploadAll
            }
            // Upload reported success, so the returned section data is sent with the bound
            // message; a null list becomes empty.
            InteractiveCardPhoto.submitCard(msg, sections.orEmpty()) { submitOk, submitErr ->
                panel.post {
                    if (submitOk) {
                        // On success, submitting stays true, so the card stays locked until it is
                        // rebound.
                        InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                    } else {
                        setSubmittingUi(false)
                        ToastUtil.toastShortMessage(
                            submitErr?.takeIf { it.isNotBlank() } ?: "提交失败"
                        )
                    }
                }
            }
        }
    }

    private fun setSubmittingUi(inFlight: Boolean) {
        submitting = inFlight
        // Restores the label from the bound message, not a fixed string, when an upload ends.
        submit.text = if (inFlight) "上传中…" else defaultSubmitText
        // Re-rendering hides or restores the add tiles and updates the button, since both depend
        // on submitting.
        renderAll()
    }

    private fun resPath(resId: Int): String =
        "android.resource://${panel.context.packageName}/$resId"

    /**
     * One photo in any single section is enough to submit.
     */
    private fun submitReady(): Boolean =
        bodyPhotos.isNotEmpty() || personalPhotos.isNotEmpty() || labPhotos.isNotEmpty()

    private fun renderAll() {
        renderRow(
            rowBody,
            bodyPhotos,
            addBg = R.drawable.bg_photo_card_add_body,
            addLabelColor = 0xFF2B9CB5.toInt()
        )
        renderRow(
            rowPersonal,
            personalPhotos,
            addBg = R.drawable.bg_photo_card_add_personal,
            addLabelColor = 0xFF1FA478.toInt()
        )
        renderRow(
            rowLab,
            labPhotos,
            addBg = R.drawable.bg_photo_card_add_lab,
            addLabelColor = 0xFFF5A623.toInt()
        )
        // Enabled only with permission, no upload running and at least one photo.
        InteractiveCardUi.applySubmitEnabled(submit, canOperate && !submitting && submitReady())
    }

    private fun renderRow(
        row: InteractiveCardFlowLayout,
        photos: MutableList<String>,
        addBg: Int,
        addLabelColor: Int
    ) {
        val sizePx = InteractiveCardUiScale.px(row.resources, 4)
        row.setHorizontalGap(sizePx)
        row.setVerticalGap(sizePx)
        // Clipping is turned off on the row and its parent so child views that draw outside their
        // bounds are not cut off.
        row.setClipChildren(false)
        row.setClipToPadding(false)
        (row.parent as? ViewGroup)?.let {
            it.setClipChildren(false)
            it.setClipToPadding(false)
        }
        // Each call rebuilds the row from the list, so the views always match the data after any
        // change.
        row.removeAllViews()
        val inflater = LayoutInflater.from(row.context)
        val cornerPx = InteractiveCardUiScale.px(row.resources, 8)

        photos.forEachIndexed { index, path ->
            val cell = inflater.inflate(R.layout.im_message_photo_card_thumb, row, false)
            val img = cell.findViewById<ImageView>(R.id.nt_photo_card_thumb)
            Glide.with(img)
                .load(path)
                .transform(CenterCrop(), RoundedCorners(cornerPx))
                .into(img)
            // index is fixed when the cell is made; each removal calls renderAll, which rebuilds
            // the cells with fresh indices, and the range check ignores an index that no longer
            // fits.
            cell.findViewById<View>(R.id.nt_photo_card_delete_hit).setOnClickListener {
                if (submitting) return@setOnClickListener
                if (index in photos.indices) {
                    photos.removeAt(index)
                    renderAll()
                }
            }
            row.addView(cell)
        }

        // The add tile is left out while uploading or once the section holds 9 photos.
        if (!submitting && photos.size < 9) {
            val add = inflater.inflate(R.layout.im_message_photo_card_add, row, false)
            add.setBackgroundResource(addBg)
            add.findViewById<TextView>(R.id.nt_photo_card_add_label).setTextColor(addLabelColor)
            add.findViewById<ImageView>(R.id.nt_photo_card_add_plus).clearColorFilter()
            add.setOnClickListener {
                if (!canOperate || submitting) return@setOnClickListener
                openGallery(photos)
            }
            row.addView(add)
        }
        // Cells get a fixed square size after they are added, both for thumbnails and for the add
        // tile.
        applyFourColumnCellSize(row)
    }

    /** 每行 [COLUMNS_PER_ROW] 列：每格大小固定（不随文字拉伸），按行间距自动换行。 */
    private fun applyFourColumnCellSize(row: InteractiveCardFlowLayout) {
        val relayout = Runnable {
            val padding = row.paddingLeft + row.paddingRight
            val contentWidth = row.width - padding
            // Before first layout the width is 0, so sizing waits for the posted run.
            if (contentWidth <= 0 || row.childCount == 0) return@Runnable
            val gap = row.horizontalGap
            // For example, content width 310 and gap 4 give (310 - 8) / 3 = 100 px per cell, and
            // the leftover 2 px is dropped.
            val cell = ((contentWidth - gap * (COLUMNS_PER_ROW - 1)) / COLUMNS_PER_ROW)
                .coerceAtLeast(1)
            var changed = false
            for (i in 0 until row.childCount) {
                val child = row.getChildAt(i)
                val lp = child.layoutParams as ViewGroup.MarginLayoutParams
                if (lp.width != cell || lp.height != cell) {
                    lp.width = cell
                    lp.height = cell
                    // Assigning layoutParams again makes the view pick up the new size.
                    child.layoutParams = lp
                    changed = true
                }
            }
            // Layout is requested only when a size changed, so repeated renders at the same width
            // cost no extra pass.
            if (changed) row.requestLayout()
        }
        // Runs now if the row has been measured, otherwise after the next layout pass.
        if (row.width > 0) relayout.run() else row.post(relayout)
    }

    private fun openGallery(photos: MutableList<String>) {
        // For example, 6 photos already in a section leave max 3 for the picker.
        val max = MAX_PER_SECTION - photos.size
        if (max <= 0) {
            ToastUtil.toastShortMessage("最多选择${MAX_PER_SECTION}张")
            return
        }
        val host = pickHost()
        if (host == null) {
            ToastUtil.toastShortMessage("无法打开相册")
            return
        }
        PicturePicker.pick(
            host,
            MediaPickerRequest(
                pickMode = MediaPickMode.GALLERY,
                mimeType = MediaMime.IMAGE,
                maxSelect = max,
                permissionMode = MediaPermissionMode.STORAGE_RATIONALE,
                enableCrop = true
            ),
            object : MediaPickerCallback() {
                override fun onResult(items: List<PickedMedia>) {
                    // An empty result, such as a cancelled pick, leaves the list and views
                    // unchanged.
                    if (items.isEmpty()) return
                    val appContext = panel.context.applicationContext
                    for (item in items) {
                        // The cap is checked again in case the picker returns more items than
                        // maxSelect.
                        if (photos.size >= MAX_PER_SECTION) break
                        val path = PickedMediaPathResolver.resolve(appContext, item)
                        // Items whose path resolves to empty are dropped.
                        if (path.isNotEmpty()) photos.add(path)
                    }
                    renderAll()
                }

                override fun onPermissionDenied(neverAskAgain: Boolean) {
                    ToastUtil.toastShortMessage(
                        if (neverAskAgain) "被永久拒绝授权，请手动授权"
                        else "获取权限失败"
                    )
                }
            }
        )
    }

    /**
     * Tries the active chat fragment, then the active activity, then the panel's own context if it
     * is an Activity.
     */
    private fun pickHost(): Any? {
        ActiveChatHolder.activeFragment()?.let { return it }
        ActiveChatHolder.activeActivity()?.let { return it }
        return panel.context as? Activity
    }

    private companion object {
        /**
         * Most photos per section, used by openGallery for the picker limit and the cap.
         */
        const val MAX_PER_SECTION = 9
        /**
         * Columns per grid row, used to divide the row width into square cells.
         */
        const val COLUMNS_PER_ROW = 3
    }
}
