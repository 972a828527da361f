/*
 * Drives the diet-recognition card inside a chat message item: it copies the message's recognized
 * foods, meal type and nutrition-bar choice into local state, lets the user add, edit or delete
 * food rows through one shared editor view, and submits the result. bind or bindPreview fills
 * foods, mealIndex and barIndex, then renderBody rebuilds the rows and places the editor either
 * inside the list or below the add entry. The refresh methods repaint selection, total and enabled
 * state from that state. Confirming the editor waits for an async food analysis before a row is
 * added or replaced, and submit sends buildEatForSubmit's result; both callbacks are posted back
 * to itemView. Listeners are attached once, so one binder is reused across messages and boundKey
 * decides when state is reloaded.
 */
package com.lib.im.interactivecard

import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.common.core.util.ListEditFocusSession
import com.lib.im.R
import com.tencent.qcloud.tuicore.util.ToastUtil
import java.util.Calendar
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 饮食识别卡片：食物行使用 [R.layout.im_message_diet_food_row]；
 * 添加/编辑使用 [R.id.nt_diet_editor]，添加时放在添加行下方，编辑时替换对应的食物行。
 */
internal class InteractiveCardDietBinder(private val itemView: View) {

    /**
     * Where the shared editor sits: NONE keeps it hidden below the add entry, ADD shows it there,
     * and EDIT puts it in the list in place of the row at editingIndex.
     */
    private enum class EditorMode { NONE, ADD, EDIT }

    /**
     * Mutable local copy of one record; buildEatForSubmit maps it back with gram turned into a
     * Double. manualAdd is true only for items created in ADD mode and is kept when such an item
     * is edited, which makes the editor show 0 kcal instead of the gram estimate.
     */
    private data class FoodItem(
        var name: String,
        var gram: Int,
        var kcal: Int,
        /** 食物单位，如 g、ml */
        var unit: String = "g",
        var carbohydrate: Double = 0.0,
        var fat: Double = 0.0,
        var protein: Double = 0.0,
        /** 手动添加，识别前不预估 kcal */
        val manualAdd: Boolean = false,
    )

    private val panel: View = itemView.findViewById(R.id.nt_interactive_card_diet_pending)
    private val title: TextView = itemView.findViewById(R.id.nt_diet_card_title)

    private val foodList: LinearLayout = itemView.findViewById(R.id.nt_diet_food_list)
    private val foodEmpty: TextView = itemView.findViewById(R.id.nt_diet_food_empty)
    private val addEntry: TextView = itemView.findViewById(R.id.nt_diet_add_entry)

    private val editor: View = itemView.findViewById(R.id.nt_diet_editor)
    private val editorTitle: TextView = itemView.findViewById(R.id.nt_diet_editor_title)
    private val editorName: EditText = itemView.findViewById(R.id.nt_diet_editor_name)
    private val editorGram: EditText = itemView.findViewById(R.id.nt_diet_editor_gram)
    private val editorKcal: TextView = itemView.findViewById(R.id.nt_diet_editor_kcal)
    private val editorCancel: ImageView = itemView.findViewById(R.id.nt_diet_editor_cancel)
    private val editorConfirm: ImageView = itemView.findViewById(R.id.nt_diet_editor_confirm)

    /**
     * Four meal chips, indexed 0..3 to match mealIndex, which the companion maps to eatingType
     * 1..4.
     */
    private val mealViews = arrayOf<TextView>(
        itemView.findViewById(R.id.nt_diet_meal_0),
        itemView.findViewById(R.id.nt_diet_meal_1),
        itemView.findViewById(R.id.nt_diet_meal_2),
        itemView.findViewById(R.id.nt_diet_meal_3),
    )

    /**
     * Three nutrition-bar chips: barIndex 0..2 stands for 0.5, 1.0 and 2.0 bars and adds 90, 180
     * or 360 kcal; -1 means none selected.
     */
    private val barViews = arrayOf<TextView>(
        itemView.findViewById(R.id.nt_diet_bar_0),
        itemView.findViewById(R.id.nt_diet_bar_1),
        itemView.findViewById(R.id.nt_diet_bar_2),
    )

    private val totalKcal: TextView = itemView.findViewById(R.id.nt_diet_total_kcal)
    private val submit: Button = itemView.findViewById(R.id.nt_diet_card_submit)

    /**
     * Identity of the loaded message; bind reloads local state only when this changes, so
     * rebinding the same message keeps the user's edits.
     */
    private var boundKey: String? = null
    private var boundMsg: InteractiveCardMessageBean? = null
    /**
     * Read by every click listener at click time, so setting it in bind is enough to gate
     * listeners that were attached only once.
     */
    private var canOperateNow = false
    /**
     * One-time guards: bind runs on every rebind, but listeners and the input filter must be
     * attached once.
     */
    private var actionsBound = false
    private var filtersBound = false
    /**
     * Defaults to the current hour until a message's eatingType replaces it.
     */
    private var mealIndex = mealIndexByNow()
    private var barIndex = -1
    /**
     * These two flags block input while a request is in flight; clearing analyzingFood also makes
     * a pending analysis callback drop its result.
     */
    private var submitting = false
    private var analyzingFood = false
    /**
     * Taken from the message and sent back unchanged on submit.
     */
    private var imgUrl: String = ""
    private var editorMode = EditorMode.NONE
    /**
     * Row index being edited; meaningful only in EDIT mode and -1 otherwise.
     */
    private var editingIndex = -1

    private val foods = mutableListOf<FoodItem>()

    /**
     * Shared by both editor fields, so typing in either one recomputes the kcal estimate and the
     * confirm button state.
     */
    private val watcher: TextWatcher = InteractiveCardUi.simpleWatcher {
        refreshEditorEstimate()
        refreshEditorConfirmEnabled()
    }

    fun panel(): View = panel

    /**
     * bind uses this to avoid re-rendering while the user is typing in the editor.
     */
    fun ownsFocus(): Boolean {
        return ListEditFocusSession.owns(editorName) || ListEditFocusSession.owns(editorGram)
    }

    /**
     * Clearing boundMsg makes a later submit click return early; boundKey is kept, so binding the
     * same message again keeps local edits unless clearBoundKey runs first.
     */
    fun hide() {
        panel.visibility = View.GONE
        boundMsg = null
    }

    fun clearBoundKey() {
        boundKey = null
    }

    fun resetSubmitting() {
        submitting = false
        analyzingFood = false
    }

    /**
     * Rebinds the card; a new key resets all local state and renders it, while the same key only
     * refreshes enabled states.
     */
    fun bind(msg: InteractiveCardMessageBean, canOperate: Boolean) {
        canOperateNow = canOperate
        boundMsg = msg
        panel.visibility = View.VISIBLE
        ensureEditorFilters()

        val header = msg.titleText.ifEmpty { "饮食识别结果" }
        title.text = header
        bindActionsOnce()

        // Messages with a blank id all share the key "diet" and are treated as the same card.
        val key = msg.id.ifBlank { "diet" }
        // New message: drop in-flight flags, load its foods, close the editor and render
        // everything.
        if (boundKey != key) {
            boundKey = key
            submitting = false
            analyzingFood = false
            applyEatFromMsg(msg)
            editorMode = EditorMode.NONE
            editingIndex = -1
            renderBody()
            refreshMeal()
            refreshBar()
            refreshTotal()
        } else if (ownsFocus() || editorMode != EditorMode.NONE) {
            refreshOperateEnabled()
            return
        }
        refreshOperateEnabled()
    }

    /**
     * Fixed sample datasets used by bindPreview.
     */
    enum class PreviewSeed { NORMAL, EMPTY, SIMPLE }

    /**
     * Loads sample data instead of a message; boundMsg is left as it is, and the "preview_" key
     * makes any later bind of a real message reload.
     */
    fun bindPreview(seed: PreviewSeed = PreviewSeed.NORMAL) {
        canOperateNow = true
        boundKey = "preview_${seed.name}"
        panel.visibility = View.VISIBLE
        ensureEditorFilters()
        title.text = "饮食识别结果"

        applyEat(seedEat(seed))
        editorMode = EditorMode.NONE
        editingIndex = -1
        bindActionsOnce()
        renderBody()
        refreshMeal()
        refreshBar()
        refreshTotal()
        refreshOperateEnabled()
    }

    /**
     * A missing dietEat becomes an empty record with eatingType 0, which maps to no meal, so the
     * meal falls back to the current hour.
     */
    private fun applyEatFromMsg(msg: InteractiveCardMessageBean) {
        val eat = msg.dietEat
        if (eat != null) {
            applyEat(eat)
        } else {
            applyEat(InteractiveCardDietEat(emptyList(), 0, "", null))
        }
    }

    /**
     * Replaces all foods; weights are rounded (120.4 gives 120, 120.5 gives 121), an empty unit
     * becomes "g", and loaded items are never manualAdd.
     */
    private fun applyEat(eat: InteractiveCardDietEat) {
        foods.clear()
        eat.records.forEach { food ->
            foods.add(
                FoodItem(
                    name = food.foodName,
                    gram = food.foodWeight.roundToInt(),
                    kcal = food.foodEnergy,
                    unit = food.foodUnit.ifEmpty { "g" },
                    carbohydrate = food.carbohydrate,
                    fat = food.fat,
                    protein = food.protein,
                )
            )
        }
        // An eatingType outside 1..4 yields null and falls back to the hour-based meal.
        mealIndex = mealIndexFromEatingType(eat.eatingType) ?: mealIndexByNow()
        // A bar value that matches none of 0.5, 1.0 or 2.0 leaves no bar selected.
        barIndex = barIndexFromNutritionBar(eat.nutritionBar)
        imgUrl = eat.imgUrl
    }

    /**
     * Each seed stamps the current hour's meal; SIMPLE also preselects the 1.0 bar.
     */
    private fun seedEat(seed: PreviewSeed): InteractiveCardDietEat {
        return when (seed) {
            PreviewSeed.NORMAL -> InteractiveCardDietEat(
                records = listOf(
                    InteractiveCardDietFood(foodName = "米饭", foodWeight = 120.0, foodUnit = "g", foodEnergy = 198, carbohydrate = 44.0, fat = 0.3, protein = 3.5),
                    InteractiveCardDietFood(foodName = "鲜虾", foodWeight = 120.0, foodUnit = "g", foodEnergy = 198, carbohydrate = 0.0, fat = 1.5, protein = 24.0),
                    InteractiveCardDietFood(foodName = "西兰花", foodWeight = 120.0, foodUnit = "g", foodEnergy = 198, carbohydrate = 7.0, fat = 0.4, protein = 4.0),
                    InteractiveCardDietFood(foodName = "诺伽特棒VIP蓝莓（特膳)", foodWeight = 120.0, foodUnit = "g", foodEnergy = 198, carbohydrate = 20.0, fat = 8.0, protein = 15.0),
                ),
                eatingType = eatingTypeFromMealIndex(mealIndexByNow()),
                imgUrl = "",
                nutritionBar = null,
            )
            PreviewSeed.EMPTY -> InteractiveCardDietEat(emptyList(), eatingTypeFromMealIndex(mealIndexByNow()), "", null)
            PreviewSeed.SIMPLE -> InteractiveCardDietEat(
                records = listOf(
                    InteractiveCardDietFood(foodName = "鸡蛋", foodWeight = 50.0, foodUnit = "g", foodEnergy = 72, carbohydrate = 0.6, fat = 5.0, protein = 6.5),
                    InteractiveCardDietFood(foodName = "牛奶", foodWeight = 250.0, foodUnit = "g", foodEnergy = 138, carbohydrate = 12.0, fat = 8.0, protein = 8.0),
                ),
                eatingType = eatingTypeFromMealIndex(mealIndexByNow()),
                imgUrl = "",
                nutritionBar = 1.0,
            )
        }
    }

    /**
     * Reverse of applyEat: barIndex -1 is sent as a null nutritionBar, and an out-of-range
     * mealIndex as eatingType 4.
     */
    fun buildEatForSubmit(): InteractiveCardDietEat = InteractiveCardDietEat(
        records = foods.map { food ->
            InteractiveCardDietFood(
                foodName = food.name,
                foodWeight = food.gram.toDouble(),
                foodUnit = food.unit.ifEmpty { "g" },
                foodEnergy = food.kcal,
                carbohydrate = food.carbohydrate,
                fat = food.fat,
                protein = food.protein,
            )
        },
        eatingType = eatingTypeFromMealIndex(mealIndex),
        imgUrl = imgUrl,
        nutritionBar = nutritionBarFromBarIndex(barIndex),
    )

    /**
     * Caps the food name at NAME_MAX_LEN characters; done once because filters replace each other.
     */
    private fun ensureEditorFilters() {
        if (filtersBound) return
        filtersBound = true
        editorName.filters = arrayOf(InputFilter.LengthFilter(NAME_MAX_LEN))
    }

    private fun bindActionsOnce() {
        if (actionsBound) return
        actionsBound = true

        // Every listener below checks canOperateNow first, so a read-only card ignores taps.
        addEntry.setOnClickListener {
            if (!canOperateNow) return@setOnClickListener
            openAddEditor()
        }

        mealViews.forEachIndexed { idx, tv ->
            tv.setOnClickListener {
                if (!canOperateNow) return@setOnClickListener
                mealIndex = idx
                refreshMeal()
            }
        }

        barViews.forEachIndexed { idx, tv ->
            tv.setOnClickListener {
                if (!canOperateNow) return@setOnClickListener
                // Tapping the selected bar again clears it: with barIndex 1, tapping chip 1 gives
                // -1 and the total drops by 180.
                barIndex = if (barIndex == idx) -1 else idx
                refreshBar()
                refreshTotal()
            }
        }

        // In EDIT mode cancel deletes the row being edited; in ADD mode it only closes the editor.
        // It is ignored while analysis runs.
        editorCancel.setOnClickListener {
            if (!canOperateNow || analyzingFood) return@setOnClickListener
            if (editorMode == EditorMode.EDIT && editingIndex in foods.indices) {
                foods.removeAt(editingIndex)
                closeEditor(clearFocus = true)
                refreshTotal()
                return@setOnClickListener
            }
            closeEditor(clearFocus = true)
        }

        editorConfirm.setOnClickListener {
            if (!canOperateNow || analyzingFood) return@setOnClickListener
            // Needs a non-empty name and a positive number before an analysis request is made.
            if (!editorInputReady()) return@setOnClickListener
            requestFoodAnalysisAndCommit()
        }

        // canOperateNow is passed as a lambda so its current value is read rather than the value
        // at binding time.
        ListEditFocusSession.bindClickToEdit(editorName, { canOperateNow }, {
            refreshEditorEstimate()
            refreshEditorConfirmEnabled()
        })
        ListEditFocusSession.bindClickToEdit(editorGram, { canOperateNow }, {
            refreshEditorEstimate()
            refreshEditorConfirmEnabled()
        })

        editorName.addTextChangedListener(watcher)
        editorGram.addTextChangedListener(watcher)

        // Ends the focus session without committing and closes any open editor, so unconfirmed
        // editor input is discarded before submitting.
        submit.setOnClickListener {
            ListEditFocusSession.end(commit = false)
            if (editorMode != EditorMode.NONE) {
                closeEditor(clearFocus = false)
            }
            if (!submitReady()) return@setOnClickListener
            val msg = boundMsg ?: return@setOnClickListener
            // Set before the request so a second tap fails submitReady.
            submitting = true
            refreshOperateEnabled()
            InteractiveCardDiet.submit(msg, buildEatForSubmit()) { ok, error ->
                itemView.post {
                    if (ok) {
                        ToastUtil.toastShortMessage(InteractiveCardDiet.toastOk())
                        InteractiveCardSubmittedRebind.markAwaitingRebind(msg.id)
                    } else {
                        submitting = false
                        refreshOperateEnabled()
                        ToastUtil.toastShortMessage(error?.takeIf { it.isNotBlank() } ?: "提交失败")
                    }
                }
            }
        }
    }

    /**
     * Rebuilds every row from foods; called after each change, so row indices always match list
     * indices.
     */
    private fun renderBody() {
        // The editor may sit next to addEntry rather than in foodList; a view that still has a
        // parent cannot be added to another, so it is detached first.
        detachEditor()
        foodList.removeAllViews()

        val gap = InteractiveCardUiScale.px(foodList.resources, 5)
        val addFixedHeight = InteractiveCardUiScale.px(foodList.resources, 50)

        // The empty hint hides only in EDIT mode; in ADD mode with no foods the hint shows and the
        // editor sits below the add entry.
        foodEmpty.visibility =
            if (foods.isEmpty() && editorMode != EditorMode.EDIT) View.VISIBLE else View.GONE
        foodList.visibility =
            if (foods.isEmpty() && editorMode == EditorMode.NONE) View.GONE else View.VISIBLE

        val editRows = editorMode == EditorMode.EDIT

        foods.forEachIndexed { index, food ->
            val topMargin = if (index > 0) gap else 0

            // The edited row is replaced by the editor, keeping the same margin.
            if (editRows && index == editingIndex) {
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                ).apply {
                    this.topMargin = topMargin
                }
                editor.visibility = View.VISIBLE
                foodList.addView(editor, lp)
            } else {
                val row = LayoutInflater.from(foodList.context)
                    .inflate(R.layout.im_message_diet_food_row, foodList, false)
                bindFoodRow(row, food)
                // Each listener captures its row index; this holds because any change to foods
                // triggers a full rerender.
                val open: View.OnClickListener = View.OnClickListener {
                    if (!canOperateNow) return@OnClickListener
                    openEditEditor(index)
                }
                row.isClickable = true
                row.setOnClickListener(open)
                row.findViewById<ImageView>(R.id.nt_diet_food_edit).setOnClickListener(open)

                // Long names wrap to their own height; short ones use a fixed 50-unit row.
                val rowHeight = if (foodNameNeedsStack(food.name)) {
                    LinearLayout.LayoutParams.WRAP_CONTENT
                } else {
                    addFixedHeight
                }
                val lp = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    rowHeight,
                ).apply { this.topMargin = topMargin }
                foodList.addView(row, lp)
            }
        }

        when (editorMode) {
            // Adding hides the add entry and shows the editor in its place below it.
            EditorMode.ADD -> {
                addEntry.visibility = View.GONE
                parkEditorBelowAddEntry(InteractiveCardUiScale.px(foodList.resources, 8))
                editor.visibility = View.VISIBLE
            }
            // Editing: the editor is already inside foodList, so only the add entry is restored.
            EditorMode.EDIT -> {
                addEntry.visibility = View.VISIBLE
            }
            EditorMode.NONE -> {
                addEntry.visibility = View.VISIBLE
                parkEditorBelowAddEntry(InteractiveCardUiScale.px(foodList.resources, 8))
                editor.visibility = View.GONE
            }
        }

        refreshEditorConfirmEnabled()
        refreshOperateEnabled()
    }

    /**
     * Enables inputs only when the card is operable and no submit or analysis is pending; submit
     * and confirm apply their own stricter checks.
     */
    private fun refreshOperateEnabled() {
        val on = canOperateNow && !submitting && !analyzingFood
        addEntry.isEnabled = on
        editorName.isEnabled = on
        editorGram.isEnabled = on
        editorCancel.isEnabled = on
        mealViews.forEach { it.isEnabled = on }
        barViews.forEach { it.isEnabled = on }
        InteractiveCardUi.applySubmitEnabled(submit, submitReady())
        refreshEditorConfirmEnabled()
    }

    private fun detachEditor() {
        (editor.parent as? ViewGroup)?.removeView(editor)
    }

    /**
     * Inserts the editor right after addEntry in the same parent, or just updates its margin if it
     * is already there.
     */
    private fun parkEditorBelowAddEntry(topMarginPx: Int) {
        val parent = addEntry.parent as ViewGroup
        if (editor.parent !== parent) {
            detachEditor()
            val addIndex = parent.indexOfChild(addEntry)
            val lp = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
            ).apply { topMargin = topMarginPx }
            parent.addView(editor, addIndex + 1, lp)
        } else {
            (editor.layoutParams as? LinearLayout.LayoutParams)?.topMargin = topMarginPx
        }
    }

    /**
     * Fills a freshly inflated row, e.g. meta "120g · 198kcal", and switches between one line and
     * name-over-meta layout.
     */
    private fun bindFoodRow(row: View, food: FoodItem) {
        val textBlock = row.findViewById<LinearLayout>(R.id.nt_diet_food_text_block)
        val name = row.findViewById<TextView>(R.id.nt_diet_food_name)
        val meta = row.findViewById<TextView>(R.id.nt_diet_food_meta)
        name.text = food.name
        meta.text = "${food.gram}${food.unit} · ${food.kcal}kcal"

        val stackMeta = foodNameNeedsStack(food.name)
        textBlock.orientation = if (stackMeta) {
            LinearLayout.VERTICAL
        } else {
            LinearLayout.HORIZONTAL
        }

        val nameLp = name.layoutParams as LinearLayout.LayoutParams
        val metaLp = meta.layoutParams as LinearLayout.LayoutParams
        if (stackMeta) {
            nameLp.width = LinearLayout.LayoutParams.MATCH_PARENT
            metaLp.width = LinearLayout.LayoutParams.WRAP_CONTENT
            metaLp.leftMargin = 0
            metaLp.topMargin = InteractiveCardUiScale.px(row.resources, 2)
            val vPad = InteractiveCardUiScale.px(row.resources, 10)
            val hPad = InteractiveCardUiScale.px(row.resources, 15)
            // Only stacked rows get new padding; single-line rows keep the inflated padding since
            // every render inflates new rows.
            row.setPadding(hPad, vPad, InteractiveCardUiScale.px(row.resources, 10), vPad)
        } else {
            nameLp.width = LinearLayout.LayoutParams.WRAP_CONTENT
            metaLp.width = LinearLayout.LayoutParams.WRAP_CONTENT
            metaLp.leftMargin = InteractiveCardUiScale.px(row.resources, 20)
            metaLp.topMargin = 0
        }
        name.layoutParams = nameLp
        meta.layoutParams = metaLp
    }

    /**
     * Counts characters: a 3-character name stays on one line, an 8-character one stacks.
     */
    private fun foodNameNeedsStack(name: String): Boolean = name.length >= 8

    /**
     * Clears both fields so no earlier input is reused, then renders the editor below the add
     * entry.
     */
    private fun openAddEditor() {
        editorMode = EditorMode.ADD
        editingIndex = -1
        editorTitle.visibility = View.VISIBLE
        editorTitle.text = "手动添加食物"
        editorName.setText("")
        editorGram.setText("")
        refreshEditorEstimate()
        renderBody()
    }

    /**
     * An index outside foods is ignored; otherwise the fields are filled from the row and the row
     * is swapped for the editor.
     */
    private fun openEditEditor(index: Int) {
        val food = foods.getOrNull(index) ?: return
        editorMode = EditorMode.EDIT
        editingIndex = index
        editorTitle.visibility = View.GONE
        editorName.setText(food.name)
        editorGram.setText(food.gram.toString())
        refreshEditorEstimate()
        renderBody()
    }

    /**
     * clearFocus is false only from submit, which has already ended the focus session itself.
     */
    private fun closeEditor(clearFocus: Boolean) {
        if (clearFocus) ListEditFocusSession.end(commit = false)
        editorMode = EditorMode.NONE
        editingIndex = -1
        editorTitle.visibility = View.VISIBLE
        renderBody()
    }

    /**
     * Grams are parsed as a Double and rounded: "12.6" gives 13, while "0.4" passes
     * editorInputReady but rounds to 0 and gets the toast here.
     */
    private fun requestFoodAnalysisAndCommit() {
        val name = editorName.text?.toString()?.trim().orEmpty()
        val grams = editorGram.text?.toString()?.trim().orEmpty().toDoubleOrNull()?.roundToInt()
        if (name.isEmpty() || grams == null || grams <= 0) {
            ToastUtil.toastShortMessage("请填写食物名称和克重")
            return
        }
        analyzingFood = true
        // The estimate label shows progress until the callback restores it.
        editorKcal.text = "计算中..."
        refreshOperateEnabled()
        InteractiveCardDietFoodAnalysis.analyze(
            foodName = name,
            foodWeight = grams,
            foodUnit = "g",
        ) { ok, result, error ->
            itemView.post {
                // A cleared flag means resetSubmitting or a new message came in meanwhile, so this
                // result is dropped.
                if (!analyzingFood) return@post
                analyzingFood = false
                // Submit can close the editor while analysis runs; the result is then discarded
                // with nothing added.
                if (editorMode == EditorMode.NONE) {
                    refreshOperateEnabled()
                    return@post
                }
                // Success adds or replaces the row and closes the editor; failure keeps the editor
                // open with its input for another try.
                if (ok && result != null) {
                    applyAnalyzedFood(result)
                    closeEditor(clearFocus = true)
                    refreshTotal()
                } else {
                    refreshEditorEstimate()
                    refreshOperateEnabled()
                    ToastUtil.toastShortMessage(error?.takeIf { it.isNotBlank() } ?: "食物分析失败")
                }
            }
        }
    }

    /**
     * The analysis result's name, weight and unit replace what was typed; the manualAdd flag
     * follows isManualAddEditor's rule.
     */
    private fun applyAnalyzedFood(result: InteractiveCardDietFoodAnalysis.Result) {
        val isManual = when (editorMode) {
            EditorMode.ADD -> true
            EditorMode.EDIT -> foods.getOrNull(editingIndex)?.manualAdd == true
            EditorMode.NONE -> false
        }
        val item = FoodItem(
            name = result.foodName,
            gram = result.foodWeight,
            kcal = result.foodEnergy,
            unit = result.foodUnit.ifEmpty { "g" },
            carbohydrate = result.carbohydrate,
            fat = result.fat,
            protein = result.protein,
            manualAdd = isManual,
        )
        when (editorMode) {
            EditorMode.ADD -> foods.add(item)
            // The index is checked again because foods may have changed while analysis ran.
            EditorMode.EDIT -> if (editingIndex in foods.indices) foods[editingIndex] = item
            EditorMode.NONE -> Unit
        }
    }

    /**
     * Shows the gram-based estimate, e.g. 120 g gives 198 kcal, or 0 kcal for manually added
     * items.
     */
    private fun refreshEditorEstimate() {
        if (analyzingFood) {
            editorKcal.text = "计算中..."
            return
        }
        if (isManualAddEditor()) {
            editorKcal.text = "预计 0kcal"
            return
        }
        // Non-numeric or empty input counts as 0 grams and shows 0 kcal.
        val grams = editorGram.text?.toString()?.trim().orEmpty().toDoubleOrNull()?.roundToInt() ?: 0
        val kcal = if (grams > 0) estimateKcal(grams) else 0
        editorKcal.text = "预计 ${kcal}kcal"
    }

    private fun isManualAddEditor(): Boolean = when (editorMode) {
        EditorMode.ADD -> true
        EditorMode.EDIT -> foods.getOrNull(editingIndex)?.manualAdd == true
        EditorMode.NONE -> false
    }

    private fun refreshEditorConfirmEnabled() {
        // Confirm needs the same conditions as other inputs plus valid editor text.
        val on = canOperateNow && !submitting && !analyzingFood && editorInputReady()
        InteractiveCardUi.applySubmitEnabled(editorConfirm, on)
    }

    /**
     * Checks the unrounded value, so any positive number passes.
     */
    private fun editorInputReady(): Boolean {
        val name = editorName.text?.toString()?.trim().orEmpty()
        val grams = editorGram.text?.toString()?.trim().orEmpty().toDoubleOrNull()
        return name.isNotEmpty() && grams != null && grams > 0
    }

    /**
     * 1.65 kcal per gram: 100 g gives 165, 120 g gives 198.
     */
    private fun estimateKcal(gram: Int): Int = (gram * 1.65).roundToInt()

    /**
     * Highlights exactly the chip at mealIndex; invalidate repaints the fake-bold change.
     */
    private fun refreshMeal() {
        mealViews.forEachIndexed { idx, tv ->
            val selected = idx == mealIndex
            tv.setBackgroundResource(
                if (selected) R.drawable.bg_diet_card_meal_selected else R.drawable.bg_diet_card_meal_normal,
            )
            tv.paint.isFakeBoldText = selected
            tv.invalidate()
        }
    }

    /**
     * With barIndex -1 no chip is highlighted.
     */
    private fun refreshBar() {
        barViews.forEachIndexed { idx, tv ->
            val selected = idx == barIndex
            if (selected) {
                tv.setBackgroundResource(R.drawable.bg_diet_card_bar_selected)
                tv.setTextColor(0xFF2B9CB5.toInt())
            } else {
                tv.background = null
                tv.setTextColor(0xFF333333.toInt())
            }
            tv.paint.isFakeBoldText = selected
            tv.invalidate()
        }
    }

    /**
     * Sum of row kcal plus the bar: four 198-kcal rows with bar 1 give 792 + 180 = 972.
     */
    private fun refreshTotal() {
        val foodsTotal = foods.sumOf { it.kcal }
        val total = foodsTotal + barKcal()
        totalKcal.text = "$total kcal"
    }

    private fun barKcal(): Int {
        return when (barIndex) {
            0 -> 90
            1 -> BAR_KCAL_PER
            2 -> 360
            else -> 0
        }
    }

    /**
     * Submit needs at least one food besides the operable, idle state.
     */
    private fun submitReady(): Boolean =
        canOperateNow && !submitting && !analyzingFood && foods.isNotEmpty()

    companion object {
        private const val NAME_MAX_LEN = 20
        private const val BAR_KCAL_PER = 180

        // Hours 5..10 give 0, 11..13 give 1, 17..20 give 2; 14..16 and every other hour give 3,
        // e.g. 15, 23 and 4 all give 3.
        fun mealIndexByNow(hour: Int = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)): Int =
            when {
                hour in 5..10 -> 0
                hour in 11..13 -> 1
                hour in 14..16 -> 3
                hour in 17..20 -> 2
                else -> 3
            }

        // Maps eatingType 1..4 to index 0..3; any other value gives null so callers fall back.
        fun mealIndexFromEatingType(eatingType: Int): Int? = when (eatingType) {
            1 -> 0
            2 -> 1
            3 -> 2
            4 -> 3
            else -> null
        }

        // Indices 0..2 map to 1..3; any other index, including -1, gives 4.
        fun eatingTypeFromMealIndex(mealIndex: Int): Int = when (mealIndex) {
            0 -> 1
            1 -> 2
            2 -> 3
            else -> 4
        }

        // Matches with a 0.01 tolerance, so 0.995 selects bar 1 and 1.5 selects none.
        fun barIndexFromNutritionBar(bar: Double?): Int {
            if (bar == null) return -1
            return when {
                abs(bar - 0.5) < 0.01 -> 0
                abs(bar - 1.0) < 0.01 -> 1
                abs(bar - 2.0) < 0.01 -> 2
                else -> -1
            }
        }

        // Inverse of barIndexFromNutritionBar; -1 or any other index gives null.
        fun nutritionBarFromBarIndex(barIndex: Int): Double? = when (barIndex) {
            0 -> 0.5
            1 -> 1.0
            2 -> 2.0
            else -> null
        }
    }
}
