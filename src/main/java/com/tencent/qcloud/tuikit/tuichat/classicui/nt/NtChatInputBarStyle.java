/*
 * Styles the chat composer: icon buttons, the text editor, and the hold-to-talk button.
 * applyOnInit runs every step once at setup. The editor is made multiline, capped at
 * INPUT_MAX_LINES lines, and given a matching pixel max height; after that it scrolls. Vertical
 * gravity follows the current line count. refreshIcons swaps the voice and emoji icons for a
 * keyboard icon while the matching panel is open, so it can be called again each time a panel
 * toggles. Rounded backgrounds are built from dp values converted with the view's display metrics.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.nt;

import android.graphics.drawable.GradientDrawable;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.tencent.qcloud.tuikit.tuichat.R;

/**
 * Styles for the chat composer chrome.
 */
public final class NtChatInputBarStyle {

    private static final int INPUT_EDITOR_BG_COLOR = 0xFFFFFFFF;
    private static final int VOICE_BG_COLOR = 0xFFE0E5E6;
    private static final int VOICE_TEXT_COLOR = 0xFF21ADB9;
    private static final float INPUT_CENTER_CORNER_RADIUS_DP = 4f;
    private static final int INPUT_MAX_LINES = 4;

    private NtChatInputBarStyle() {
    }

    /**
     * Each helper called here returns early on a null view, except the direct setImageResource on
     * moreInputButton, which needs a non-null button.
     */
    public static void applyOnInit(
            ImageView voiceInputSwitchButton,
            ImageView emojiInputSwitchButton,
            ImageView moreInputButton,
            EditText textInput,
            Button holdButton) {
        prepareIconButton(voiceInputSwitchButton);
        prepareIconButton(emojiInputSwitchButton);
        prepareIconButton(moreInputButton);
        moreInputButton.setImageResource(R.drawable.nt_ai_chat_input_add);
        styleTextInput(textInput);
        styleRecordButton(holdButton);
        // Starts with both panels treated as closed, so the audio and face icons show.
        refreshIcons(voiceInputSwitchButton, emojiInputSwitchButton, false, false);
    }

    /**
     * Applies multiline behavior:
     * 1. grow line by line like a textarea
     * 2. cap at 4 lines then start scrolling
     * 3. top align for multiline content
     */
    public static void configureMultilineInput(EditText textInput) {
        if (textInput == null) return;
        textInput.setSingleLine(false);
        textInput.setHorizontallyScrolling(false);
        textInput.setInputType(
                InputType.TYPE_CLASS_TEXT
                        | InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // The send IME action is set alongside the multiline input type, so the keyboard may still
        // offer a send key.
        textInput.setImeOptions(EditorInfo.IME_ACTION_SEND);
        textInput.setMaxLines(INPUT_MAX_LINES);
        textInput.setVerticalScrollBarEnabled(true);
        textInput.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        // Gravity is set from the line count at configure time; updateInputTextGravity can be
        // called again whenever the line count may have changed.
        updateInputTextGravity(textInput);
        applyMaxInputHeight(textInput);
    }

    public static void updateInputTextGravity(EditText textInput) {
        if (textInput == null) return;
        // One line or empty centers the text vertically; two or more lines pin it to the top so
        // new lines grow downward.
        int targetGravity = textInput.getLineCount() <= 1
                ? (Gravity.START | Gravity.CENTER_VERTICAL)
                : (Gravity.START | Gravity.TOP);
        // Calls setGravity only when the value actually differs, which avoids needless updates on
        // repeated calls.
        if (textInput.getGravity() != targetGravity) {
            textInput.setGravity(targetGravity);
        }
    }

    private static void applyMaxInputHeight(EditText textInput) {
        int fallbackHeight = textInput.getResources().getDimensionPixelSize(R.dimen.chat_input_editor_max_height);
        // The max height is derived from the real line height so it matches exactly
        // INPUT_MAX_LINES lines. Example: line height 50 px with 10 px top and bottom padding
        // gives 4 × 50 + 20 = 220 px.
        Runnable applyHeight = () -> {
            int lineHeight = textInput.getLineHeight();
            // If the line height is still unknown when the posted runnable runs, the dimension
            // resource read up front is used as the cap instead.
            if (lineHeight <= 0) {
                textInput.setMaxHeight(fallbackHeight);
                return;
            }
            int maxContentHeight = lineHeight * INPUT_MAX_LINES
                    + textInput.getPaddingTop()
                    + textInput.getPaddingBottom();
            textInput.setMaxHeight(maxContentHeight);
        };
        // Line height can be 0 before the view is measured, so the calculation is posted to run
        // later on the view's queue rather than now.
        if (textInput.getLineHeight() > 0) {
            applyHeight.run();
        } else {
            textInput.post(applyHeight);
        }
    }

    public static void refreshIcons(
            ImageView voiceInputSwitchButton,
            ImageView emojiInputSwitchButton,
            boolean isVoiceLayoutVisible,
            boolean isExpressionLayoutVisible) {
        if (voiceInputSwitchButton != null) {
            voiceInputSwitchButton.setImageResource(
                    isVoiceLayoutVisible ? R.drawable.nt_ai_chat_input_keyboard : R.drawable.nt_ai_chat_input_audio);
        }
        if (emojiInputSwitchButton != null) {
            emojiInputSwitchButton.setImageResource(
                    isExpressionLayoutVisible ? R.drawable.nt_ai_chat_input_keyboard : R.drawable.nt_ai_chat_input_face);
        }
    }

    public static void styleTextInput(EditText textInput) {
        if (textInput == null) return;
        configureMultilineInput(textInput);
        // Multiline behavior is applied even to a hidden editor. Background and hint color are
        // only set while it is visible.
        if (textInput.getVisibility() != View.VISIBLE) return;
        textInput.setBackground(roundedDrawable(INPUT_EDITOR_BG_COLOR, INPUT_CENTER_CORNER_RADIUS_DP, textInput));
        textInput.setHintTextColor(0x66000000);
    }

    public static void styleRecordButton(Button holdButton) {
        if (holdButton == null) return;
        // A hidden record button keeps its existing style and text color.
        if (holdButton.getVisibility() != View.VISIBLE) return;
        holdButton.setBackground(roundedDrawable(VOICE_BG_COLOR, INPUT_CENTER_CORNER_RADIUS_DP, holdButton));
        holdButton.setTextColor(VOICE_TEXT_COLOR);
        holdButton.setAllCaps(false);
    }

    private static void prepareIconButton(ImageView imageView) {
        if (imageView == null) return;
        // FIT_XY stretches the drawable to the view bounds, and clearing the background removes
        // any default button chrome behind the icon.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setBackground(null);
    }

    private static GradientDrawable roundedDrawable(int color, float cornerRadiusDp, View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        drawable.setCornerRadius(dp(view, cornerRadiusDp));
        return drawable;
    }

    private static float dp(View view, float dp) {
        return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                view.getResources().getDisplayMetrics());
    }
}
