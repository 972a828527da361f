/*
 * Maps the activity_chat layout onto typed final fields: one for each required child view, plus a
 * nested IncludeHeaderBinding for the header. The two inflate overloads build the tree from
 * R.layout.activity_chat and pass its root to bind. bind walks the ids in a fixed order, keeps
 * each view it finds in a local, and calls the constructor only after all of them resolve. The
 * first id that findViewById cannot find ends the walk and is named in a NullPointerException. The
 * root must be a LinearLayout; getRoot returns it, and it is also stored as parentLayout.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.hjq.shape.layout.ShapeConstraintLayout;
import com.hjq.shape.layout.ShapeLinearLayout;
import com.hjq.shape.view.ShapeTextView;
import com.veltefen.xuser.R;
import com.veltefen.xuser.widget.AutoScrollTextView;
import com.veltefen.xuser.widget.EmojiListView;
import com.veltefen.xuser.widget.EmojiTextEdit;
import com.veltefen.xuser.widget.SoundRecordArea;

/**
 * Every field is final and set once in the private constructor, so a binding stays tied to the
 * tree it was built from; inflating again needs a new binding.
 */
public final class ActivityChatBinding implements ViewBinding {
    /**
     * Private, with a covariant getRoot, so callers get a LinearLayout without casting;
     * parentLayout refers to this same object.
     */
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
    public final ShapeLinearLayout chatArea;

    @NonNull
    public final EmojiTextEdit chatEdit;

    @NonNull
    public final ListView chatList;

    @NonNull
    public final ImageButton emojiBtn;

    @NonNull
    public final EmojiListView emojiSwitcher;

    /**
     * Unlike the other fields, this is a binding rather than a View; it is built from the view
     * found under R.id.header.
     */
    @NonNull
    public final IncludeHeaderBinding header;

    @NonNull
    public final ImageView icSpeaker;

    @NonNull
    public final ImageView ivFollowDo;

    @NonNull
    public final LinearLayout llChatManager;

    @NonNull
    public final LinearLayout llManager;

    @NonNull
    public final LinearLayout moreArea;

    @NonNull
    public final LinearLayout noticeBar;

    /**
     * Not a separate child view: bind fills it with the root cast to LinearLayout, so it is the
     * same object that getRoot returns.
     */
    @NonNull
    public final LinearLayout parentLayout;

    @NonNull
    public final ImageButton recBtn;

    @NonNull
    public final RelativeLayout rlFollowDo;

    @NonNull
    public final RecyclerView rvDo;

    @NonNull
    public final ShapeConstraintLayout scDoEmpty;

    @NonNull
    public final ShapeConstraintLayout scFollowMe;

    @NonNull
    public final ShapeConstraintLayout scFollowStudy;

    @NonNull
    public final ShapeConstraintLayout scStudy;

    @NonNull
    public final Button sendBtn;

    @NonNull
    public final ShapeLinearLayout slChatCollect;

    @NonNull
    public final ShapeLinearLayout slChatFood;

    @NonNull
    public final ShapeLinearLayout slChatMore;

    @NonNull
    public final ShapeLinearLayout slChatProblem;

    @NonNull
    public final ShapeLinearLayout slChatQuick;

    @NonNull
    public final ShapeLinearLayout slChatStudy;

    @NonNull
    public final ShapeLinearLayout slChatWeight;

    @NonNull
    public final ImageButton soundBtn;

    @NonNull
    public final SoundRecordArea soundRecordArea;

    @NonNull
    public final ShapeTextView stAi;

    @NonNull
    public final ShapeTextView stImNum;

    @NonNull
    public final AutoScrollTextView textNotice;

    @NonNull
    public final TextView tvCloseDo;

    @NonNull
    public final TextView tvDoTitle;

    @NonNull
    public final TextView tvJieName;

    @NonNull
    public final TextView tvJieNum;

    @NonNull
    public final TextView tvStudyContent;

    @NonNull
    public final TextView tvStudyEmpty;

    @NonNull
    public final TextView tvStudyState;

    @NonNull
    public final TextView tvStudyTitle;

    @NonNull
    public final RelativeLayout unReadHintLayout;

    @NonNull
    public final TextView unReadHintTxt;

    /**
     * Only bind can call this, and it does so after checking each reference for null. The
     * parameter order must match bind's argument list exactly, because many parameters share a
     * type and a swap would still compile.
     */
    private ActivityChatBinding(@NonNull LinearLayout rootView, @NonNull GridView addArea,
            @NonNull ImageView btnClose, @NonNull ImageButton btnDel,
            @NonNull ImageButton btnFavorite, @NonNull ImageButton btnForward,
            @NonNull ImageButton chatAddBtn, @NonNull ShapeLinearLayout chatArea,
            @NonNull EmojiTextEdit chatEdit, @NonNull ListView chatList,
            @NonNull ImageButton emojiBtn, @NonNull EmojiListView emojiSwitcher,
            @NonNull IncludeHeaderBinding header, @NonNull ImageView icSpeaker,
            @NonNull ImageView ivFollowDo, @NonNull LinearLayout llChatManager,
            @NonNull LinearLayout llManager, @NonNull LinearLayout moreArea,
            @NonNull LinearLayout noticeBar, @NonNull LinearLayout parentLayout,
            @NonNull ImageButton recBtn, @NonNull RelativeLayout rlFollowDo,
            @NonNull RecyclerView rvDo, @NonNull ShapeConstraintLayout scDoEmpty,
            @NonNull ShapeConstraintLayout scFollowMe,
            @NonNull ShapeConstraintLayout scFollowStudy, @NonNull ShapeConstraintLayout scStudy,
            @NonNull Button sendBtn, @NonNull ShapeLinearLayout slChatCollect,
            @NonNull ShapeLinearLayout slChatFood, @NonNull ShapeLinearLayout slChatMore,
            @NonNull ShapeLinearLayout slChatProblem, @NonNull ShapeLinearLayout slChatQuick,
            @NonNull ShapeLinearLayout slChatStudy, @NonNull ShapeLinearLayout slChatWeight,
            @NonNull ImageButton soundBtn, @NonNull SoundRecordArea soundRecordArea,
            @NonNull ShapeTextView stAi, @NonNull ShapeTextView stImNum,
            @NonNull AutoScrollTextView textNotice, @NonNull TextView tvCloseDo,
            @NonNull TextView tvDoTitle, @NonNull TextView tvJieName, @NonNull TextView tvJieNum,
            @NonNull TextView tvStudyContent, @NonNull TextView tvStudyEmpty,
            @NonNull TextView tvStudyState, @NonNull TextView tvStudyTitle,
            @NonNull RelativeLayout unReadHintLayout, @NonNull TextView unReadHintTxt) {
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
        this.ivFollowDo = ivFollowDo;
        this.llChatManager = llChatManager;
        this.llManager = llManager;
        this.moreArea = moreArea;
        this.noticeBar = noticeBar;
        this.parentLayout = parentLayout;
        this.recBtn = recBtn;
        this.rlFollowDo = rlFollowDo;
        this.rvDo = rvDo;
        this.scDoEmpty = scDoEmpty;
        this.scFollowMe = scFollowMe;
        this.scFollowStudy = scFollowStudy;
        this.scStudy = scStudy;
        this.sendBtn = sendBtn;
        this.slChatCollect = slChatCollect;
        this.slChatFood = slChatFood;
        this.slChatMore = slChatMore;
        this.slChatProblem = slChatProblem;
        this.slChatQuick = slChatQuick;
        this.slChatStudy = slChatStudy;
        this.slChatWeight = slChatWeight;
        this.soundBtn = soundBtn;
        this.soundRecordArea = soundRecordArea;
        this.stAi = stAi;
        this.stImNum = stImNum;
        this.textNotice = textNotice;
        this.tvCloseDo = tvCloseDo;
        this.tvDoTitle = tvDoTitle;
        this.tvJieName = tvJieName;
        this.tvJieNum = tvJieNum;
        this.tvStudyContent = tvStudyContent;
        this.tvStudyEmpty = tvStudyEmpty;
        this.tvStudyState = tvStudyState;
        this.tvStudyTitle = tvStudyTitle;
        this.unReadHintLayout = unReadHintLayout;
        this.unReadHintTxt = unReadHintTxt;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent, so the root's layout attributes from XML are not turned into
        // LayoutParams and the caller must attach the view and size it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityChatBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so the inflater returns the layout root rather than the
        // parent; when attachToParent is true, the root is added below, which requires a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_chat, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so the binding wraps the same root whether it was
        // attached or not.
        return bind(root);
    }

    /**
     * Can also be called on a tree inflated elsewhere, as long as its root is a LinearLayout that
     * contains every id looked up below.
     */
    @NonNull
    public static ActivityChatBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a missing one can be named in the exception.
        int id;
        // Each break leaves this labeled block, skips the return and lands at the throw. Setting
        // id before each lookup is what lets the throw name the view that failed.
        missingId: {
            id = R.id.addArea;
            // findViewById is generic, so the declared type of the local fixes the cast: a view
            // with this id but an unrelated class throws ClassCastException here instead of giving
            // null.
            GridView addArea = rootView.findViewById(id);
            if (addArea == null) {
                break missingId;
            }

            // Declared as ImageView, so any ImageView subclass is accepted under this id, whereas
            // the ImageButton locals below need an ImageButton or a subclass of it.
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
            ShapeLinearLayout chatArea = rootView.findViewById(id);
            if (chatArea == null) {
                break missingId;
            }

            id = R.id.chatEdit;
            // Custom widgets such as EmojiTextEdit are already built by inflation; bind only finds
            // them and does not set them up.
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

            // The header is first looked up as a plain View, so its absence is reported by this
            // method under R.id.header before any nested binding is tried.
            id = R.id.header;
            View header = rootView.findViewById(id);
            if (header == null) {
                break missingId;
            }
            // Only the view found under R.id.header is passed on. An exception from
            // IncludeHeaderBinding.bind propagates unchanged, because nothing here catches it and
            // it never goes through the missingId path.
            IncludeHeaderBinding binding_header = IncludeHeaderBinding.bind(header);

            id = R.id.icSpeaker;
            ImageView icSpeaker = rootView.findViewById(id);
            if (icSpeaker == null) {
                break missingId;
            }

            id = R.id.iv_follow_do;
            ImageView ivFollowDo = rootView.findViewById(id);
            if (ivFollowDo == null) {
                break missingId;
            }

            id = R.id.ll_chat_manager;
            LinearLayout llChatManager = rootView.findViewById(id);
            if (llChatManager == null) {
                break missingId;
            }

            id = R.id.ll_manager;
            LinearLayout llManager = rootView.findViewById(id);
            if (llManager == null) {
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

            // No lookup and no null check: the root serves as parentLayout. id keeps
            // R.id.noticeBar, which does no harm because no break follows before id is reassigned.
            LinearLayout parentLayout = (LinearLayout) rootView;

            id = R.id.recBtn;
            ImageButton recBtn = rootView.findViewById(id);
            if (recBtn == null) {
                break missingId;
            }

            id = R.id.rl_follow_do;
            RelativeLayout rlFollowDo = rootView.findViewById(id);
            if (rlFollowDo == null) {
                break missingId;
            }

            id = R.id.rv_do;
            // Like every other lookup, the RecyclerView is only fetched; giving it an adapter or a
            // layout manager is left to the caller.
            RecyclerView rvDo = rootView.findViewById(id);
            if (rvDo == null) {
                break missingId;
            }

            id = R.id.sc_do_empty;
            ShapeConstraintLayout scDoEmpty = rootView.findViewById(id);
            if (scDoEmpty == null) {
                break missingId;
            }

            id = R.id.sc_follow_me;
            ShapeConstraintLayout scFollowMe = rootView.findViewById(id);
            if (scFollowMe == null) {
                break missingId;
            }

            id = R.id.sc_follow_study;
            ShapeConstraintLayout scFollowStudy = rootView.findViewById(id);
            if (scFollowStudy == null) {
                break missingId;
            }

            id = R.id.sc_study;
            ShapeConstraintLayout scStudy = rootView.findViewById(id);
            if (scStudy == null) {
                break missingId;
            }

            // The checks run in this fixed sequence, so when several ids are absent, only the
            // first one reached is reported.
            id = R.id.sendBtn;
            Button sendBtn = rootView.findViewById(id);
            if (sendBtn == null) {
                break missingId;
            }

            id = R.id.sl_chat_collect;
            ShapeLinearLayout slChatCollect = rootView.findViewById(id);
            if (slChatCollect == null) {
                break missingId;
            }

            // For example, if a layout lacks both sl_chat_food and st_ai, the lookups through
            // sl_chat_collect succeed. id then becomes R.id.sl_chat_food, the null check breaks
            // out, and only that name appears in the message; st_ai is never reached.
            id = R.id.sl_chat_food;
            ShapeLinearLayout slChatFood = rootView.findViewById(id);
            if (slChatFood == null) {
                break missingId;
            }

            id = R.id.sl_chat_more;
            ShapeLinearLayout slChatMore = rootView.findViewById(id);
            if (slChatMore == null) {
                break missingId;
            }

            id = R.id.sl_chat_problem;
            ShapeLinearLayout slChatProblem = rootView.findViewById(id);
            if (slChatProblem == null) {
                break missingId;
            }

            id = R.id.sl_chat_quick;
            ShapeLinearLayout slChatQuick = rootView.findViewById(id);
            if (slChatQuick == null) {
                break missingId;
            }

            id = R.id.sl_chat_study;
            ShapeLinearLayout slChatStudy = rootView.findViewById(id);
            if (slChatStudy == null) {
                break missingId;
            }

            id = R.id.sl_chat_weight;
            ShapeLinearLayout slChatWeight = rootView.findViewById(id);
            if (slChatWeight == null) {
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

            // st_ai and st_im_num are typed as ShapeTextView, so a plain TextView under these ids
            // fails the cast instead of the null check.
            id = R.id.st_ai;
            ShapeTextView stAi = rootView.findViewById(id);
            if (stAi == null) {
                break missingId;
            }

            id = R.id.st_im_num;
            ShapeTextView stImNum = rootView.findViewById(id);
            if (stImNum == null) {
                break missingId;
            }

            id = R.id.textNotice;
            AutoScrollTextView textNotice = rootView.findViewById(id);
            if (textNotice == null) {
                break missingId;
            }

            id = R.id.tv_close_do;
            TextView tvCloseDo = rootView.findViewById(id);
            if (tvCloseDo == null) {
                break missingId;
            }

            id = R.id.tv_do_title;
            TextView tvDoTitle = rootView.findViewById(id);
            if (tvDoTitle == null) {
                break missingId;
            }

            id = R.id.tv_jie_name;
            TextView tvJieName = rootView.findViewById(id);
            if (tvJieName == null) {
                break missingId;
            }

            id = R.id.tv_jie_num;
            TextView tvJieNum = rootView.findViewById(id);
            if (tvJieNum == null) {
                break missingId;
            }

            id = R.id.tv_study_content;
            TextView tvStudyContent = rootView.findViewById(id);
            if (tvStudyContent == null) {
                break missingId;
            }

            id = R.id.tv_study_empty;
            TextView tvStudyEmpty = rootView.findViewById(id);
            if (tvStudyEmpty == null) {
                break missingId;
            }

            id = R.id.tv_study_state;
            TextView tvStudyState = rootView.findViewById(id);
            if (tvStudyState == null) {
                break missingId;
            }

            id = R.id.tv_study_title;
            TextView tvStudyTitle = rootView.findViewById(id);
            if (tvStudyTitle == null) {
                break missingId;
            }

            id = R.id.unReadHintLayout;
            RelativeLayout unReadHintLayout = rootView.findViewById(id);
            if (unReadHintLayout == null) {
                break missingId;
            }

            // This is the last lookup; once it passes, every local is non-null and the constructor
            // can run.
            id = R.id.unReadHintTxt;
            TextView unReadHintTxt = rootView.findViewById(id);
            if (unReadHintTxt == null) {
                break missingId;
            }

            // The root is cast again instead of reusing parentLayout. Both are the same object,
            // passed once as rootView and once as parentLayout.
            return new ActivityChatBinding((LinearLayout) rootView, addArea, btnClose, btnDel,
                    btnFavorite, btnForward, chatAddBtn, chatArea, chatEdit, chatList, emojiBtn,
                    emojiSwitcher, binding_header, icSpeaker, ivFollowDo, llChatManager, llManager,
                    moreArea, noticeBar, parentLayout, recBtn, rlFollowDo, rvDo, scDoEmpty,
                    scFollowMe, scFollowStudy, scStudy, sendBtn, slChatCollect, slChatFood,
                    slChatMore, slChatProblem, slChatQuick, slChatStudy, slChatWeight, soundBtn,
                    soundRecordArea, stAi, stImNum, textNotice, tvCloseDo, tvDoTitle, tvJieName,
                    tvJieNum, tvStudyContent, tvStudyEmpty, tvStudyState, tvStudyTitle,
                    unReadHintLayout, unReadHintTxt);
        }
        // Reached only through a break, with id holding the lookup that failed. getResourceName
        // gives the full package:type/entry name, so the message ends in a form such as
        // ...:id/sl_chat_food.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view surfaces as a NullPointerException, while a view of the wrong class
        // surfaces earlier as a ClassCastException; a caller that needs to tell them apart must
        // catch both.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
