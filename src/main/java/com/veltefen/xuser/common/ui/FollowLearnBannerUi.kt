/*
 * Drives a ViewPager2 banner from an in-memory list that the adapter reads directly. bindList
 * either patches done flags in place, when the new list matches the old one position by position,
 * or replaces the list, returns to page 0 and rebuilds the dots and visibility. markCompleted sets
 * one item to done locally. Later full rebinds keep that flag, so a response still reporting not
 * done cannot undo it. The page-change callback tracks currentPage so the highlighted dot follows
 * the page shown.
 */
package com.veltefen.xuser.common.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.fastjson.JSONObject
import com.hjq.shape.view.ShapeTextView
import com.veltefen.xuser.R
import com.veltefen.xuser.common.FollowDoUtils
import com.veltefen.xuser.common.FollowLearnBannerItem
import com.daltenex.utils.StringUtils
import kotlin.jvm.JvmStatic

/**
 * 跟看 Banner：横向轮播 + 底部小圆点。
 * 小圆点仅多于一张时显示。
 * 无数据时隐藏 banner 区域并显示空视图。
 */
class FollowLearnBannerUi(
    private val viewPager: ViewPager2,
    private val hostView: View,
    private val emptyView: View,
    private val indicatorLayout: LinearLayout,
    private val onItemClick: FollowLearnBannerClickListener,
) {

    /**
     * The adapter reads this list, so every change here must be followed by a notify call.
     */
    private val items = ArrayList<FollowLearnBannerItem>()
    private val adapter = BannerAdapter()
    private var currentPage = 0

    init {
        viewPager.adapter = adapter
        viewPager.offscreenPageLimit = 1
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                updateIndicatorColors()
            }
        })
    }

    fun bindList(list: List<FollowLearnBannerItem>) {
        if (canIncrementalUpdate(items, list)) {
            // This path keeps the current page, the dots and the visibility as they are.
            applyIncrementalDoneUpdates(list)
            return
        }
        val merged = mergePreservingLocalCompleted(list)
        items.clear()
        items.addAll(merged)
        adapter.notifyDataSetChanged()
        // currentPage is reset before rebuildIndicators, which reads it, so the first dot is drawn
        // as selected.
        currentPage = 0
        viewPager.setCurrentItem(0, false)
        rebuildIndicators()
        updateVisibility()
    }

    fun markCompleted(learnId: Int) {
        // Ids of 0 or less are ignored, and only the first item with a matching id changes.
        if (learnId <= 0) return
        val index = items.indexOfFirst { it.learnId == learnId }
        if (index < 0) return
        val item = items[index]
        if (item.isDone) return
        items[index] = item.copy(isDone = true)
        adapter.notifyItemChanged(index)
    }

    private fun updateVisibility() {
        if (items.isEmpty()) {
            hostView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            hostView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    private fun rebuildIndicators() {
        indicatorLayout.removeAllViews()
        val size = items.size
        indicatorLayout.visibility = if (size > 1) View.VISIBLE else View.GONE
        // A single item shows no dots, and an empty list clears them.
        if (size <= 1) return
        val context = indicatorLayout.context
        for (i in 0 until size) {
            val dot = View(context).apply {
                // Dots are 6dp squares drawn as ovals, with a 4dp gap before every dot but the
                // first.
                layoutParams = LinearLayout.LayoutParams(dp(context, 6), dp(context, 6)).apply {
                    if (i > 0) marginStart = dp(context, 4)
                }
                background = dotDrawable(i == currentPage)
            }
            indicatorLayout.addView(dot)
        }
    }

    private fun updateIndicatorColors() {
        for (i in 0 until indicatorLayout.childCount) {
            val view = indicatorLayout.getChildAt(i)
            view?.background = dotDrawable(i == currentPage)
        }
    }

    private fun dotDrawable(selected: Boolean): GradientDrawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(if (selected) 0xFF21ADB9.toInt() else 0xFFD8D8D8.toInt())
        }
    }

    private fun dp(context: Context, value: Int): Int {
        // Rounds to the nearest pixel. For example, 6dp at density 2.75 gives 16.5 + 0.5 = 17px.
        return (value * context.resources.displayMetrics.density + 0.5f).toInt()
    }

    private fun canIncrementalUpdate(
        oldItems: List<FollowLearnBannerItem>,
        newItems: List<FollowLearnBannerItem>,
    ): Boolean {
        // An empty old list always forces a full rebind, so the first bind sets visibility and
        // dots. Items are compared by position and isDone is left out. Any reorder, or a change in
        // id, title, link or score, takes the full path.
        if (oldItems.isEmpty() || oldItems.size != newItems.size) return false
        for (i in oldItems.indices) {
            val old = oldItems[i]
            val new = newItems[i]
            if (old.learnId != new.learnId || old.title != new.title ||
                old.link != new.link || old.healthScore != new.healthScore
            ) {
                return false
            }
        }
        return true
    }

    private fun applyIncrementalDoneUpdates(newItems: List<FollowLearnBannerItem>) {
        for (i in newItems.indices) {
            val new = newItems[i]
            val old = items[i]
            if (old.isDone == new.isDone) continue
            // A done item never reverts. If the old item is done and the new one is not, the old
            // one stays, so only false to true is applied.
            if (old.isDone && !new.isDone) continue
            items[i] = new
            adapter.notifyItemChanged(i)
        }
    }

    /** 新列表若回到未完成，保留本地已完成标记 */
    private fun mergePreservingLocalCompleted(
        newItems: List<FollowLearnBannerItem>,
    ): List<FollowLearnBannerItem> {
        if (items.isEmpty() || newItems.isEmpty()) return newItems
        // Collects the ids marked done in the current list, including those set by markCompleted.
        val doneIds = items.filter { it.isDone }.map { it.learnId }.toHashSet()
        if (doneIds.isEmpty()) return newItems
        return newItems.map { item ->
            if (!item.isDone && item.learnId > 0 && item.learnId in doneIds) {
                item.copy(isDone = true)
            } else {
                item
            }
        }
    }

    private inner class BannerAdapter : RecyclerView.Adapter<BannerAdapter.Holder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_follow_learn_banner_page, parent, false)
            // ViewPager2 requires each page to fill the pager, so the inflated params are replaced
            // with MATCH_PARENT in both directions.
            view.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
            return Holder(view)
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount(): Int = items.size

        inner class Holder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val tvContent: TextView = itemView.findViewById(R.id.tv_study_content)
            private val stAdd: ShapeTextView = itemView.findViewById(R.id.st_study_add)
            private val tvGo: ShapeTextView = itemView.findViewById(R.id.tv_study_go_complete)
            private val ivDone: ImageView = itemView.findViewById(R.id.iv_study_done)

            fun bind(item: FollowLearnBannerItem) {
                tvContent.text = if (StringUtils.isEmpty(item.title)) {
                    "--"
                } else {
                    item.title
                }
                // A negative score is shown as "+0": 5 gives "+5", and -3 gives "+0".
                stAdd.text = if (item.healthScore >= 0) {
                    "+${item.healthScore}"
                } else {
                    "+0"
                }
                if (item.isDone) {
                    ivDone.visibility = View.VISIBLE
                    tvGo.visibility = View.GONE
                } else {
                    ivDone.visibility = View.GONE
                    tvGo.visibility = View.VISIBLE
                }
                // The click passes the item as bound at that moment. After notifyItemChanged,
                // rebinding sets a new listener with the replaced item.
                itemView.setOnClickListener { onItemClick.onItemClick(item) }
            }
        }
    }

    companion object {
        @JvmStatic
        fun parseItemsFromResponse(obj: JSONObject?): List<FollowLearnBannerItem> {
            if (obj == null) return emptyList()
            val result = ArrayList<FollowLearnBannerItem>()
            // Two response shapes are accepted: an object holding a "list" array, or a single item
            // object. A "list" key whose value is not an array yields an empty result.
            if (obj.containsKey("list")) {
                val array = obj.getJSONArray("list") ?: return emptyList()
                for (i in 0 until array.size) {
                    // Null or empty array elements are skipped, so the result can be shorter than
                    // the array.
                    parseItem(array.getJSONObject(i))?.let { result.add(it) }
                }
            } else {
                parseItem(obj)?.let { result.add(it) }
            }
            return result
        }

        private fun parseItem(o: JSONObject?): FollowLearnBannerItem? {
            if (o == null || o.isEmpty()) return null
            val id = o.getIntValue("id")
            val link = o.getString("link").orEmpty()
            val title = o.getString("title").orEmpty()
            // isDone is read as text whatever its JSON type, and FollowDoUtils decides what counts
            // as done.
            val isDoneRaw = o.get("isDone")?.toString().orEmpty()
            return FollowLearnBannerItem(
                learnId = id,
                title = title,
                link = link,
                healthScore = o.getIntValue("healthScore"),
                isDone = FollowDoUtils.isFollowDoItemDone(isDoneRaw),
            )
        }
    }
}
