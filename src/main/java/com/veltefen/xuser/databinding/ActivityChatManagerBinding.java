/*
 * Gives typed access to the views of the activity_chat_manager layout, so callers reach each
 * widget through a final field instead of repeated findViewById calls. Both inflate overloads end
 * in the three-argument one, which inflates the layout and hands the root to bind, and bind is the
 * only caller of the private constructor. bind resolves every required id under the root in a
 * fixed order. It either builds the object with all fields set or throws on the first id it cannot
 * find. The root must be a LinearLayout, and the header view is wrapped in its own
 * IncludeHeaderBinding.
 */
package com.veltefen.xuser.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.AutoScrollTextView;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.EmojiTextEdit;
import com.veltefen.xuser.widget.SoundRecordArea;

/**
 * Holds nothing but the looked-up views, each assigned once in the constructor, so a binding stays
 * tied to the one view tree it was built from.
 */
public final class ActivityChatManagerBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GridView addArea;

    @NonNull
    public final ImageView btnClose;

    @NonNull
    public final ImageButton btnDel;

    @NonNull
    public final ImageButton btnFavorite;

    @NonNull
    public final ImageButton btnForward;

    @NonNull
    public final ImageButton chatAddBtn;

    @NonNull
    public final LinearLayout chatArea;

    @NonNull
    public final EmojiTextEdit chatEdit;

    @NonNull
    public final ListView chatList;

    @NonNull
    public final ImageButton emojiBtn;

    @NonNull
    public final EmojiListView emojiSwitcher;

    /**
     * Holds a nested binding rather than a raw View, so the header's own widgets are reached as
     * fields of this object.
     */
    @NonNull
    public final IncludeHeaderBinding header;

    @NonNull
    public final ImageView icSpeaker;

    @NonNull
    public final LinearLayout moreArea;

    @NonNull
    public final LinearLayout noticeBar;

    /**
     * Not looked up by id: bind stores the root view itself here, so this is the same object as
     * rootView.
     */
    @NonNull
    public final LinearLayout parentLayout;

    @NonNull
    public final ImageButton recBtn;

    @NonNull
    public final Button sendBtn;

    @NonNull
    public final ImageButton soundBtn;

    @NonNull
    public final SoundRecordArea soundRecordArea;

    @NonNull
    public final AutoScrollTextView textNotice;

    @NonNull
    public final RelativeLayout unReadHintLayout;

    @NonNull
    public final TextView unReadHintTxt;

    private ActivityChatManagerBinding(@NonNull LinearLayout rootView, @NonNull GridView addArea,
            @NonNull ImageView btnClose, @NonNull ImageButton btnDel,
            @NonNull ImageButton btnFavorite, @NonNull ImageButton btnForward,
            @NonNull ImageButton chatAddBtn, @NonNull LinearLayout chatArea,
            @NonNull EmojiTextEdit chatEdit, @NonNull ListView chatList,
            @NonNull ImageButton emojiBtn, @NonNull EmojiListView emojiSwitcher,
            @NonNull IncludeHeaderBinding header, @NonNull ImageView icSpeaker,
            @NonNull LinearLayout moreArea, @NonNull LinearLayout noticeBar,
            @NonNull LinearLayout parentLayout, @NonNull ImageButton recBtn, @NonNull Button sendBtn,
            @NonNull ImageButton soundBtn, @NonNull SoundRecordArea soundRecordArea,
            @NonNull AutoScrollTextView textNotice, @NonNull RelativeLayout unReadHintLayout,
            @NonNull TextView unReadHintTxt) {
        this.rootView = rootView;
        this.addArea = addArea;
        this.btnClose = btnClose;
        this.btnDel = btnDel;
        this.btnFavorite = btnFavorite;
        this.btnForward = btnForward;
        this.chatAddBtn = chatAddBtn;
        this.chatArea = chatArea;
        this.chatEdit = chatEdit;
        this.chatList = chatList;
        this.emojiBtn = emojiBtn;
        this.emojiSwitcher = emojiSwitcher;
        this.header = header;
        this.icSpeaker = icSpeaker;
        this.moreArea = moreArea;
        this.noticeBar = noticeBar;
        this.parentLayout = parentLayout;
        this.recBtn = recBtn;
        this.sendBtn = sendBtn;
        this.soundBtn = soundBtn;
        this.soundRecordArea = soundRecordArea;
        this.textNotice = textNotice;
        this.unReadHintLayout = unReadHintLayout;
        this.unReadHintTxt = unReadHintTxt;
    }

    /**
     * Narrows the View return type of the ViewBinding interface to the root's actual LinearLayout
     * type.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout params from a container and is attached
     * nowhere; the caller must place it.
     */
    @NonNull
    public static ActivityChatManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatManagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with false lets the inflater build layout params from the parent
        // without attaching, so the returned view is always the layout's own root and never the
        // parent, which bind could not use.
        View root = inflater.inflate(R.layout.activity_chat_manager, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on an existing view tree. Each id must resolve under rootView to a view of the
     * declared type, or the generic findViewById result fails with a ClassCastException at the
     * assignment.
     */
    @NonNull
    public static ActivityChatManagerBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its id before searching and leaves the block on null, so after a
        // break id names the first missing view; the order is fixed, e.g. with both btnDel and
        // recBtn absent the message reports btnDel.
        missingId: {
            id = R.id.addArea;
            GridView addArea = rootView.findViewById(id);
            if (addArea == null) {
                break missingId;
            }

            id = R.id.btnClose;
            ImageView btnClose = rootView.findViewById(id);
            if (btnClose == null) {
                break missingId;
            }

            id = R.id.btnDel;
            ImageButton btnDel = rootView.findViewById(id);
            if (btnDel == null) {
                break missingId;
            }

            id = R.id.btnFavorite;
            ImageButton btnFavorite = rootView.findViewById(id);
            if (btnFavorite == null) {
                break missingId;
            }

            id = R.id.btnForward;
            ImageButton btnForward = rootView.findViewById(id);
            if (btnForward == null) {
                break missingId;
            }

            id = R.id.chatAddBtn;
            ImageButton chatAddBtn = rootView.findViewById(id);
            if (chatAddBtn == null) {
                break missingId;
            }

            id = R.id.chatArea;
            LinearLayout chatArea = rootView.findViewById(id);
            if (chatArea == null) {
                break missingId;
            }

            id = R.id.chatEdit;
            EmojiTextEdit chatEdit = rootView.findViewById(id);
            if (chatEdit == null) {
                break missingId;
            }

            id = R.id.chatList;
            ListView chatList = rootView.findViewById(id);
            if (chatList == null) {
                break missingId;
            }

            id = R.id.emojiBtn;
            ImageButton emojiBtn = rootView.findViewById(id);
            if (emojiBtn == null) {
                break missingId;
            }

            id = R.id.emojiSwitcher;
            EmojiListView emojiSwitcher = rootView.findViewById(id);
            if (emojiSwitcher == null) {
                break missingId;
            }

            id = R.id.header;
            // Fetched as a plain View because its children are resolved by
            // IncludeHeaderBinding.bind, not here.
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }
            IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

            id = R.id.icSpeaker;
            ImageView icSpeaker = rootView.findViewById(id);
            if (icSpeaker == null) {
                break missingId;
            }

            id = R.id.moreArea;
            LinearLayout moreArea = rootView.findViewById(id);
            if (moreArea == null) {
                break missingId;
            }

            id = R.id.noticeBar;
            LinearLayout noticeBar = rootView.findViewById(id);
            if (noticeBar == null) {
                break missingId;
            }

            // The root is cast here rather than searched for, so id is not updated; a root that is
            // not a LinearLayout fails here with a ClassCastException before the remaining lookups
            // run.
            LinearLayout parentLayout = (LinearLayout) rootView;

            id = R.id.recBtn;
            ImageButton recBtn = rootView.findViewById(id);
            if (recBtn == null) {
                break missingId;
            }

            id = R.id.sendBtn;
            Button sendBtn = rootView.findViewById(id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.soundBtn;
            ImageButton soundBtn = rootView.findViewById(id);
            if (soundBtn == null) {
                break missingId;
            }

            id = R.id.soundRecordArea;
            SoundRecordArea soundRecordArea = rootView.findViewById(id);
            if (soundRecordArea == null) {
                break missingId;
            }

            id = R.id.textNotice;
            AutoScrollTextView textNotice = rootView.findViewById(id);
            if (textNotice == null) {
                break missingId;
            }

            id = R.id.unReadHintLayout;
            RelativeLayout unReadHintLayout = rootView.findViewById(id);
            if (unReadHintLayout == null) {
                break missingId;
            }

            id = R.id.unReadHintTxt;
            TextView unReadHintTxt = rootView.findViewById(id);
            if (unReadHintTxt == null) {
                break missingId;
            }

            // Reached only when every lookup returned non-null. The argument order must match the
            // constructor, since many parameters share a type and a swap would still compile.
            return new ActivityChatManagerBinding((LinearLayout) rootView, addArea, btnClose,
                    btnDel, btnFavorite, btnForward, chatAddBtn, chatArea, chatEdit, chatList,
                    emojiBtn, emojiSwitcher, binding_header, icSpeaker, moreArea, noticeBar,
                    parentLayout, recBtn, sendBtn, soundBtn, soundRecordArea, textNotice,
                    unReadHintLayout, unReadHintTxt);
        }
        // id still holds the value set just before the failed lookup; getResourceName turns that
        // integer into its full package:type/entry name, so the message names the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers of bind or either inflate see this as a NullPointerException whose message names
        // the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
