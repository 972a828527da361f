// Stand-in for TUIKit TUIChat (com.tencent.qcloud.tuikit.tuichat.classicui.widget.input): the chat input bar. Text with
// a send button, hold-to-talk voice (through the fork's VoiceInputController), the face panel and the "more" panel
// (photo, album, file, calls and the "ChatInputMoreExtensionClassicID" extensions). Messages go to the MessageHandler.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.input;

import com.tencent.qcloud.tuikit.timcommon.util.KitViewIds;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.tencent.qcloud.tuicore.TUIConfig;
import com.tencent.qcloud.tuicore.TUICore;
import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.nt.NtChatInputBarStyle;
import com.tencent.qcloud.tuikit.tuichat.component.album.VideoRecorder;
import com.tencent.qcloud.tuikit.tuichat.component.face.FaceView;
import com.tencent.qcloud.tuikit.tuichat.component.inputedittext.TIMMentionEditText;
import com.tencent.qcloud.tuikit.tuichat.component.voiceinput.VoiceInputController;
import com.tencent.qcloud.tuikit.tuichat.config.classicui.TUIChatConfigClassic;
import com.tencent.qcloud.tuikit.tuichat.interfaces.MultimediaRecorderListener;
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InputView extends LinearLayout {
    public static final String MORE_EXTENSION_ID = "ChatInputMoreExtensionClassicID";
    private static final AtomicInteger pickerKeys = new AtomicInteger();

    public interface MessageHandler {
        void sendMessage(TUIMessageBean msg);

        void sendMessages(List<TUIMessageBean> messageBeans);

        void scrollToEnd();
    }

    private MessageHandler mMessageHandler;
    private final TIMMentionEditText mTextInput;
    private FaceView mFaceView;
    private final ImageView voiceSwitch;
    private final ImageView faceSwitch;
    private final ImageView moreButton;
    private final Button voiceHoldButton;
    private final Button sendButton;
    private final FrameLayout panel;
    private final LinearLayout morePanel;
    private final VoiceInputController voiceInputController;
    private ChatInfo chatInfo;
    private ChatPresenter presenter;
    private ActivityResultCaller activityResultCaller;
    private Runnable embeddedAfterOverlayDismiss;
    private boolean voiceMode;
    private boolean typing;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = dp(6);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        voiceSwitch = new ImageView(context);
        voiceSwitch.setContentDescription("语音");
        bar.addView(voiceSwitch, new LayoutParams(dp(32), dp(32)));

        FrameLayout center = new FrameLayout(context);
        bar.addView(center, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        mTextInput = new TIMMentionEditText(context);
        mTextInput.setId(KitViewIds.id(context, "chat_message_input"));
        center.addView(mTextInput, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        voiceHoldButton = new Button(context);
        voiceHoldButton.setText("按住说话");
        voiceHoldButton.setVisibility(GONE);
        center.addView(voiceHoldButton, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        faceSwitch = new ImageView(context);
        faceSwitch.setContentDescription("表情");
        bar.addView(faceSwitch, new LayoutParams(dp(32), dp(32)));
        moreButton = new ImageView(context);
        moreButton.setContentDescription("更多");
        bar.addView(moreButton, new LayoutParams(dp(32), dp(32)));
        sendButton = new Button(context);
        sendButton.setText("发送");
        sendButton.setVisibility(GONE);
        bar.addView(sendButton);

        panel = new FrameLayout(context);
        panel.setVisibility(GONE);
        addView(panel, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        morePanel = new LinearLayout(context);
        morePanel.setOrientation(VERTICAL);

        NtChatInputBarStyle.applyOnInit(voiceSwitch, faceSwitch, moreButton, mTextInput, voiceHoldButton);

        voiceInputController = new VoiceInputController(this, new VoiceInputController.Sink() {
            @Override
            public void sendAudio(String path, int durationMs) {
                send(ChatMessageBuilder.buildAudioMessage(path, durationMs));
            }

            @Override
            public void sendText(String text) {
                if (!TextUtils.isEmpty(text)) {
                    send(ChatMessageBuilder.buildTextMessage(text));
                }
            }
        });
        voiceHoldButton.setOnTouchListener((v, event) -> voiceInputController.onTouch(v, event));

        voiceSwitch.setOnClickListener(v -> setVoiceMode(!voiceMode));
        faceSwitch.setOnClickListener(v -> togglePanel(true));
        moreButton.setOnClickListener(v -> togglePanel(false));
        sendButton.setOnClickListener(v -> sendInputText());
        mTextInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean hasText = s.length() > 0;
                sendButton.setVisibility(hasText ? VISIBLE : GONE);
                moreButton.setVisibility(hasText ? GONE : VISIBLE);
                NtChatInputBarStyle.updateInputTextGravity(mTextInput);
                updateTyping(hasText);
            }
        });
        mTextInput.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                hidePanel();
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public void setMessageHandler(MessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setPresenter(ChatPresenter presenter) {
        this.presenter = presenter;
    }

    public void setActivityResultCaller(ActivityResultCaller caller) {
        this.activityResultCaller = caller;
    }

    /** Run after an overlay of the input (panel, voice) closes, for hosts that re-measure the page. */
    public void setEmbeddedAfterOverlayDismiss(Runnable runnable) {
        embeddedAfterOverlayDismiss = runnable;
    }

    /** For an embedded chat whose host resizes the page for the keyboard: the stand-in input never moves itself
     * for the keyboard, so there is no monitoring to switch off. */
    public void setEmbeddedAdjustResizeMode(boolean embedded) {
    }

    public TIMMentionEditText getInputText() {
        return mTextInput;
    }

    private void send(TUIMessageBean bean) {
        if (mMessageHandler != null && bean != null) {
            mMessageHandler.sendMessage(bean);
            mMessageHandler.scrollToEnd();
        }
    }

    private void sendInputText() {
        String text = mTextInput.getText() == null ? "" : mTextInput.getText().toString();
        if (TextUtils.isEmpty(text.trim())) {
            return;
        }
        send(ChatMessageBuilder.buildTextMessage(text));
        mTextInput.setText("");
    }

    private void updateTyping(boolean hasText) {
        if (presenter instanceof C2CChatPresenter && typing != hasText) {
            typing = hasText;
            ((C2CChatPresenter) presenter).sendTypingStatus(hasText);
        }
    }

    public void appendText(String text) {
        if (text == null) {
            return;
        }
        setVoiceMode(false);
        mTextInput.append(text);
        mTextInput.setSelection(mTextInput.getText().length());
    }

    public void showSoftInput() {
        setVoiceMode(false);
        hidePanel();
        mTextInput.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(mTextInput, 0);
        }
    }

    public void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mTextInput.getWindowToken(), 0);
        }
    }

    /** A tap outside the input: closes panels and the keyboard. */
    public void onEmptyClick() {
        hidePanel();
        hideSoftInput();
        mTextInput.clearFocus();
    }

    /** Closes an open panel; false when there was none. */
    public boolean handleBackPress() {
        if (panel.getVisibility() == VISIBLE) {
            hidePanel();
            return true;
        }
        return false;
    }

    public void dismissActiveVoiceInput() {
        voiceInputController.dismiss();
    }

    private void setVoiceMode(boolean voice) {
        voiceMode = voice;
        voiceHoldButton.setVisibility(voice ? VISIBLE : GONE);
        mTextInput.setVisibility(voice ? GONE : VISIBLE);
        if (voice) {
            hidePanel();
            hideSoftInput();
        }
        NtChatInputBarStyle.styleTextInput(mTextInput);
        NtChatInputBarStyle.styleRecordButton(voiceHoldButton);
        NtChatInputBarStyle.refreshIcons(voiceSwitch, faceSwitch, voice, false);
    }

    private void hidePanel() {
        if (panel.getVisibility() == VISIBLE) {
            panel.setVisibility(GONE);
            NtChatInputBarStyle.refreshIcons(voiceSwitch, faceSwitch, voiceMode, false);
            if (embeddedAfterOverlayDismiss != null) {
                embeddedAfterOverlayDismiss.run();
            }
        }
    }

    private void togglePanel(boolean face) {
        View content = face ? faceView() : buildMorePanel();
        if (panel.getVisibility() == VISIBLE && panel.getChildCount() > 0 && panel.getChildAt(0) == content) {
            hidePanel();
            return;
        }
        setVoiceMode(false);
        hideSoftInput();
        panel.removeAllViews();
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        panel.addView(content);
        panel.setVisibility(VISIBLE);
        NtChatInputBarStyle.refreshIcons(voiceSwitch, faceSwitch, false, face);
    }

    private FaceView faceView() {
        if (mFaceView == null) {
            mFaceView = new FaceView(getContext());
        }
        return mFaceView;
    }

    private View buildMorePanel() {
        morePanel.removeAllViews();
        boolean group = chatInfo != null && chatInfo.getType() == ChatInfo.TYPE_GROUP;
        String id = chatInfo == null ? null : chatInfo.getId();
        if (TUIChatConfigClassic.isMoreItemVisible(TUIChatConfigClassic.TAKE_PHOTO, chatInfo)) {
            addMoreItem("拍照", this::takePhoto);
        }
        if (TUIChatConfigClassic.isMoreItemVisible(TUIChatConfigClassic.ALBUM, chatInfo)) {
            addMoreItem("相册", () -> pickContent("image/*", true));
        }
        if (TUIChatConfigClassic.isMoreItemVisible(TUIChatConfigClassic.FILE, chatInfo)) {
            addMoreItem("文件", () -> pickContent("*/*", false));
        }
        if (!group && id != null && TUIChatConfigClassic.isMoreItemVisible(TUIChatConfigClassic.AUDIO_CALL, chatInfo)) {
            addMoreItem("语音通话", () -> call(id, "audio"));
        }
        if (!group && id != null && TUIChatConfigClassic.isMoreItemVisible(TUIChatConfigClassic.VIDEO_CALL, chatInfo)) {
            addMoreItem("视频通话", () -> call(id, "video"));
        }
        Map<String, Object> param = new HashMap<>();
        param.put(group ? "ChatInputMoreGroupID" : "ChatInputMoreUserID", id);
        for (TUIExtensionInfo info : TUICore.getExtensionList(MORE_EXTENSION_ID, param)) {
            addMoreItem(info.getText(), () -> {
                hidePanel();
                if (info.getExtensionListener() != null) {
                    info.getExtensionListener().onClicked(param);
                }
            });
        }
        return morePanel;
    }

    private void addMoreItem(String text, Runnable action) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setPadding(dp(16), dp(12), dp(16), dp(12));
        item.setOnClickListener(v -> action.run());
        morePanel.addView(item);
    }

    private void call(String userId, String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("userIDs", new String[] {userId});
        param.put("type", type);
        TUICore.callService("TUICallingService", "call", param);
    }

    private void takePhoto() {
        if (activityResultCaller == null) {
            return;
        }
        VideoRecorder.takePhoto(activityResultCaller, new MultimediaRecorderListener() {
            @Override
            public void onSuccess(Uri uri) {
                send(ChatMessageBuilder.buildImageMessage(uri));
            }
        });
    }

    private ComponentActivity hostActivity() {
        if (activityResultCaller instanceof Fragment) {
            Activity activity = ((Fragment) activityResultCaller).getActivity();
            return activity instanceof ComponentActivity ? (ComponentActivity) activity : null;
        }
        return activityResultCaller instanceof ComponentActivity ? (ComponentActivity) activityResultCaller : null;
    }

    /** Lets the user pick a file, copies it to the app's folder and sends it as an image or a file. */
    private void pickContent(String mimeType, boolean image) {
        ComponentActivity activity = hostActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType(mimeType).addCategory(Intent.CATEGORY_OPENABLE);
        List<ActivityResultLauncher<Intent>> holder = new ArrayList<>();
        ActivityResultLauncher<Intent> launcher = activity.getActivityResultRegistry().register("InputView#" + pickerKeys.incrementAndGet(),
                new ActivityResultContracts.StartActivityForResult(), result -> {
                    holder.get(0).unregister();
                    Uri uri = result.getData() == null ? null : result.getData().getData();
                    File copy = uri == null ? null : copyToAppFolder(uri);
                    if (copy != null) {
                        send(image ? ChatMessageBuilder.buildImageMessage(copy.getAbsolutePath())
                                : ChatMessageBuilder.buildFileMessage(Uri.fromFile(copy)));
                    }
                });
        holder.add(launcher);
        launcher.launch(intent);
    }

    private File copyToAppFolder(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "file" : new File(uri.getLastPathSegment()).getName();
        File target = new File(TUIConfig.getFileDownloadDir(), System.currentTimeMillis() + "_" + name);
        try (InputStream in = getContext().getContentResolver().openInputStream(uri); OutputStream out = new FileOutputStream(target)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return target;
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        voiceInputController.dismiss();
    }
}
