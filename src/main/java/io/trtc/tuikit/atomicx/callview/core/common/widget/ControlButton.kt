/*
 * Compound button view that inflates an icon-and-label layout into itself and can fill both from
 * XML attributes. The two child views are exposed so callers can change the icon or text after
 * construction.
 */
package io.trtc.tuikit.atomicx.callview.core.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import io.trtc.tuikit.atomicx.R

class ControlButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val imageView: ImageFilterView
    val textView: TextView

    init {
        val view = LayoutInflater.from(context)
                        .inflate(R.layout.callview_function_view_video_item, this, true)
        imageView = view.findViewById(R.id.iv_function)
        textView = view.findViewById(R.id.tv_function)

        // Without attrs, as when the view is built in code, the icon and text stay as the layout
        // defines them.
        attrs?.let {
            val attributes = context.obtainStyledAttributes(it, R.styleable.ControlButton, 0, 0)

            val iconResId = attributes.getResourceId(R.styleable.ControlButton_cbIcon, 0)
            val text = attributes.getString(R.styleable.ControlButton_cbText)

            // A resource id of 0 means no cbIcon was given, so the layout's own image is kept,
            // while a missing cbText clears the label to empty.
            if (iconResId != 0) {
                imageView.setImageResource(iconResId)
            }
            textView.text = text ?: ""

            attributes.recycle()
        }
    }
}
