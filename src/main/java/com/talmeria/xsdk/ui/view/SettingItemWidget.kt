package com.talmeria.xsdk.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

/**
 * A settings row: an optional left icon, the title, its value, a switch and a right icon, with a
 * divider under it unless dividerState (no divider) is set.
 */
class SettingItemWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    val leftImage = ImageView(context)
    val rightImage = ImageView(context)
    val switch = Switch(context)
    private val title = TextView(context)
    private val value = TextView(context)
    private val divider = View(context)

    /** True hides the divider. */
    var dividerState: Boolean = false
        set(noDivider) {
            field = noDivider
            divider.visibility = if (noDivider) View.GONE else View.VISIBLE
        }

    init {
        orientation = VERTICAL
        val density = resources.displayMetrics.density
        val pad = (16 * density).toInt()
        val icon = (24 * density).toInt()
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(pad, pad, pad, pad)
        title.setTextColor(Color.parseColor("#333333"))
        value.setTextColor(Color.parseColor("#999999"))
        row.addView(leftImage, LayoutParams(icon, icon))
        row.addView(title, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        row.addView(value, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(switch, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        row.addView(rightImage, LayoutParams(icon, icon))
        addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        divider.setBackgroundColor(Color.parseColor("#EEEEEE"))
        addView(divider, LayoutParams(LayoutParams.MATCH_PARENT, 1))
    }

    fun setTitle(text: String) {
        title.text = text
    }

    fun setValue(text: String) {
        value.text = text
    }
}
