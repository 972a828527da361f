/*
 * Binds the views of the activity_chat_meeting_room layout to typed final fields. It follows the
 * same path as the other chat binding: the inflate overloads inflate the layout and pass the root
 * to bind. bind resolves every required id in a fixed order, then calls the private constructor or
 * throws on the first missing one. Beyond the shared chat widgets, it also resolves two radio
 * buttons, a radio group and a second ListView. The root must be a LinearLayout, and the header is
 * wrapped as an IncludeHeaderBinding.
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
 * Every field is final and set once in the constructor, so a binding always refers to the one view
 * tree it was built from.
 */
public final class ActivityChatMeetingRoomBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final GridView addArea;

    /**
     * Backed by the id all_radio_button; bind maps the underscored id names in this layout to
     * camel-case fields.
     */
    @NonNull
    public final RadioButton allRadioButton;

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

    /**
     * A separate ListView with its own id, resolved independently of chatList; both must be
     * present for bind to succeed.
     */
    @NonNull
    public final ListView chatList2;

    @NonNull
    public final ImageButton emojiBtn;

    @NonNull
    public final EmojiListView emojiSwitcher;

    /**
     * A nested binding, so the header's widgets are reached as header fields rather than through
     * further lookups on the root.
     */
    @NonNull
    public final IncludeHeaderBinding header;

    @NonNull
    public final ImageView icSpeaker;

    @NonNull
    public final RadioButton mineRadioButton;

    @NonNull
    public final LinearLayout moreArea;

    @NonNull
    public final LinearLayout noticeBar;

    /**
     * Not looked up by id: bind stores the root view itself here, so it and rootView are the same
     * object.
     */
    @NonNull
    public final LinearLayout parentLayout;

    @NonNull
    public final RadioGroup radiogroup;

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

    /**
     * Private, so the only way in is bind, which has verified all twenty-eight arguments are
     * non-null before calling it.
     */
    private ActivityChatMeetingRoomBinding(@NonNull LinearLayout rootView,
            @NonNull GridView addArea, @NonNull RadioButton allRadioButton,
            @NonNull ImageView btnClose, @NonNull ImageButton btnDel,
            @NonNull ImageButton btnFavorite, @NonNull ImageButton btnForward,
            @NonNull ImageButton chatAddBtn, @NonNull LinearLayout chatArea,
            @NonNull EmojiTextEdit chatEdit, @NonNull ListView chatList,
            @NonNull ListView chatList2, @NonNull ImageButton emojiBtn,
            @NonNull EmojiListView emojiSwitcher, @NonNull IncludeHeaderBinding header,
            @NonNull ImageView icSpeaker, @NonNull RadioButton mineRadioButton,
            @NonNull LinearLayout moreArea, @NonNull LinearLayout noticeBar,
            @NonNull LinearLayout parentLayout, @NonNull RadioGroup radiogroup,
            @NonNull ImageButton recBtn, @NonNull Button sendBtn, @NonNull ImageButton soundBtn,
            @NonNull SoundRecordArea soundRecordArea, @NonNull AutoScrollTextView textNotice,
            @NonNull RelativeLayout unReadHintLayout, @NonNull TextView unReadHintTxt) {
        this.rootView = rootView;
        this.addArea = addArea;
        this.allRadioButton = allRadioButton;
        this.btnClose = btnClose;
        this.btnDel = btnDel;
        this.btnFavorite = btnFavorite;
        this.btnForward = btnForward;
        this.chatAddBtn = chatAddBtn;
        this.chatArea = chatArea;
        this.chatEdit = chatEdit;
        this.chatList = chatList;
        this.chatList2 = chatList2;
        this.emojiBtn = emojiBtn;
        this.emojiSwitcher = emojiSwitcher;
        this.header = header;
        this.icSpeaker = icSpeaker;
        this.mineRadioButton = mineRadioButton;
        this.moreArea = moreArea;
        this.noticeBar = noticeBar;
        this.parentLayout = parentLayout;
        this.radiogroup = radiogroup;
        this.recBtn = recBtn;
        this.sendBtn = sendBtn;
        this.soundBtn = soundBtn;
        this.soundRecordArea = soundRecordArea;
        this.textNotice = textNotice;
        this.unReadHintLayout = unReadHintLayout;
        this.unReadHintTxt = unReadHintTxt;
    }

    /**
     * Returns the root as a LinearLayout, narrowing the View type declared by ViewBinding.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root has no container layout params and is not attached;
     * the caller places it.
     */
    @NonNull
    public static ActivityChatMeetingRoomBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatMeetingRoomBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only to build layout params and attachToRoot is false, so the
        // returned view is the layout root itself, which is what bind expects.
        View root = inflater.inflate(R.layout.activity_chat_meeting_room, parent, false);
        // A true attachToParent requires a non-null parent, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds an already inflated tree. Each id must exist under rootView with the declared view
     * type, or the generic findViewById result throws a ClassCastException when assigned.
     */
    @NonNull
    public static ActivityChatMeetingRoomBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each lookup and the block is left on the first null, so after a break
        // it holds the failing id. Lookups run in this order, e.g. a missing mine_radio_button is
        // reported only if every view before it, through icSpeaker, was found.
        missingId: {
            id = R.id.addArea;
            GridView addArea = rootView.findViewById(id);
            if (addArea == null) {
                break missingId;
            }

            // The first id with an underscore name; the field name differs from the id, so a
            // search for one will not find the other.
            id = R.id.all_radio_button;
            RadioButton allRadioButton = rootView.findViewById(id);
            if (allRadioButton == null) {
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

            id = R.id.chatList2;
            ListView chatList2 = rootView.findViewById(id);
            if (chatList2 == null) {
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
            // Taken as a plain View since IncludeHeaderBinding.bind resolves its children instead
            // of this method.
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

            id = R.id.mine_radio_button;
            RadioButton mineRadioButton = rootView.findViewById(id);
            if (mineRadioButton == null) {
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

            // The root itself, cast without a search and without setting id; a non-LinearLayout
            // root throws a ClassCastException here, before radiogroup and the rest are looked up.
            LinearLayout parentLayout = (LinearLayout) rootView;

            // Resolved by its own id, independent of the lookups for the two radio buttons above.
            id = R.id.radiogroup;
            RadioGroup radiogroup = rootView.findViewById(id);
            if (radiogroup == null) {
                break missingId;
            }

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

            // Reached only after every lookup succeeded. The argument order must match the
            // constructor, since many adjacent parameters share a type and a swap would compile
            // silently.
            return new ActivityChatMeetingRoomBinding((LinearLayout) rootView, addArea,
                    allRadioButton, btnClose, btnDel, btnFavorite, btnForward, chatAddBtn, chatArea,
                    chatEdit, chatList, chatList2, emojiBtn, emojiSwitcher, binding_header,
                    icSpeaker, mineRadioButton, moreArea, noticeBar, parentLayout, radiogroup,
                    recBtn, sendBtn, soundBtn, soundRecordArea, textNotice, unReadHintLayout,
                    unReadHintTxt);
        }
        // Converts the stored integer id into its full resource name, so the exception message
        // says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        // Surfaces to callers of bind and of both inflate overloads as a NullPointerException
        // naming the missing id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
