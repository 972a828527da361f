/*
 * Drives a fragment's collapsible header panel. It binds the views inside the header and sets up
 * three linked lists: the do-with-me carousel, its indicator, and the recommended-question chips.
 * It also sets up the learn banner and the goal and dietitian area. refresh() then fills these
 * from four independent network requests. Taps on carousel items, and quick-register entries, open
 * local dialogs that write into a shared signs array and upload it with SetInputSignsTask for the
 * day of the tap. onResumeVisible also replays a completion left pending in preferences under
 * homeDoId. Expansion is tracked by three flags, so the panel hides while a chat input bar is open
 * and returns when it closes, unless the user opened it during that input session.
 */
package com.veltefen.xuser.message;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.core.im.ImRegistry;
import com.common.core.trace.AppTrace;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.activity.doctor.PatientDetailsActivity;
import com.veltefen.xuser.adapter.ItemFollowDoAdapter;
import com.veltefen.xuser.adapter.ItemIndicatorDoListAdapter;
import com.veltefen.xuser.adapter.ItemRemindMeAdapter;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.common.AppTraceDoWithMe;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.DietitianUserIdSyncHelper;
import com.veltefen.xuser.common.FollowDoUtils;
import com.veltefen.xuser.common.FollowMeLearnTaskCoordinator;
import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.FollowLearnBannerLoadGate;
import com.veltefen.xuser.common.ui.FollowLearnBannerUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.common.ui.InterventionGoalUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.eventbus.RefreshFollowLearnEvent;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.GlideUtil;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.daltenex.widgets.CustomView;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 「三师·跟我做」面板：数据加载、刷新与本地动作
 */
public class ThreeDoctorsFollowDoPanel {

    /**
     * Twelve-slot payload that every SetInputSignsTask here sends whole. Each handler overwrites
     * only its own slot (1, 2, 3 or 5), and the other slots keep the '未选择' marker or an earlier
     * value. Being static, the array is shared by all panel instances and keeps its values between
     * dialogs, so a later upload resends earlier entries. toYaoWei and toTunWei treat '未选择' as
     * empty when prefilling.
     */
    private static final String[] SIGNS = {"未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择", "未选择",
            "未选择", "未选择", "未选择", "未选择"};

    /**
     * Owning fragment, used to start activities, as the parent for child dialogs, for liveness
     * checks in async callbacks and as the owner passed to HttpTasks.
     */
    private final Fragment host;
    /**
     * Taken with requireContext in the constructor, which throws IllegalStateException when the
     * fragment is not attached, so the panel must be built while it is attached.
     */
    private final Context context;
    /**
     * Header container that is shown, hidden and temporarily collapsed; bindHeaderViews looks up
     * every child view field inside it.
     */
    private final View llFollowMe;
    /**
     * Expand/collapse button, looked up from the root view passed to the constructor rather than
     * from the header.
     */
    private final ImageView ivFollowDo;

    // 聊天区元素
    private View rlChat;
    private ImageView ivDietitianPhoto;
    /**
     * Dietitian unread badge, changed only through applyDietitianUnreadBadge.
     */
    private TextView stImNum;

    // 目标区元素
    private View slGoal;
    private LinearLayout llGoalText;
    private View cosProgress;
    private TextView tvWishTitle;
    private TextView tvDiseaseName;
    private CustomView cvProgress;
    private TextView tvWeightChange;
    private View llWeightChangeRow;
    private TextView tvStartWeight;
    private TextView tvHopeWeight;
    private ImageView ivLevel;
    private TextView tvHealthScore;

    // 跟我做元素
    private TextView tvFollowDoProgress;
    private View scDo;
    private View tvDoEmpty;
    /**
     * rvDo shows one item per page through the snap helper; rvDoIndicator and rvRemindProblem
     * follow whichever item it settles on.
     */
    private RecyclerView rvDo;
    private RecyclerView rvDoIndicator;
    private RecyclerView rvRemindProblem;

    /** 学习轮播 */
    private View studyBannerHost;
    private View tvStudyEmpty;
    private ViewPager2 vpStudyBanner;
    private LinearLayout llStudyBannerIndicator;
    /**
     * Created in initFollowLearnBanner; receives lists from loadLearnWithMe and completion marks
     * from onRefreshFollowLearn.
     */
    private FollowLearnBannerUi followLearnBannerUi;

    /**
     * Opens learnMoreUrl, which stays null until loadDoConfig succeeds.
     */
    private View llMore;

    // 数据
    private int mPosition = 0;
    /**
     * Latest parsed list, replaced by a new instance on every loadDoWithMe, so no adapter holds
     * it; the scroll listener and the load path index it with mPosition.
     */
    private ArrayList<ItemFollowDoListModel> doList = new ArrayList<>();
    /**
     * The list both carousel adapters hold. It is only cleared and refilled in place, so its
     * identity must not change. Its items are the same objects as in doList, so isCheck flags set
     * here are also visible through doList.
     */
    private final ArrayList<ItemFollowDoListModel> mFollowDoList = new ArrayList<>();
    /**
     * Chips for the currently selected item, rebuilt from that item's recommendQuestion JSON
     * string whenever the carousel settles or the list reloads.
     */
    private final ArrayList<ItemFollowDoListModel> recommendQuestionList = new ArrayList<>();

    // 适配器
    private PagerSnapHelper pagerSnapHelper;
    private ItemFollowDoAdapter adapterDo;
    private ItemIndicatorDoListAdapter indicatorDoListAdapter;
    private ItemRemindMeAdapter remindMeAdapter;

    /**
     * Local message store, consulted only when no IM SDK is installed.
     */
    private final MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();
    /**
     * Last-message record for the dietitian. It is dropped when loadIndexInfo reports a changed
     * dietitian id and rebuilt on the local-store path of updateDietitianData.
     */
    private MsgDAOImpl.LastMsg msg;
    /**
     * Dialogs are kept in fields because their own callbacks dismiss them through these
     * references.
     */
    private AlertDialog aDialog;
    private EditeDialog editeDialog;
    private AnimationDialog animationDialog;
    /**
     * Today's date as yyyy-MM-dd. It is stamped each time handleFollowDoItem runs and read later
     * by the dialogs' upload callbacks.
     */
    private String day;
    private String learnMoreUrl;

    /** 展开面板前用于收起内嵌聊天输入条 */
    private Runnable embeddedChatInputDismisser;

    /** 用户是否主动展开面板 */
    private boolean userWantsExpanded;
    /** 输入条展开时的临时收起，输入条收起后再现 */
    private boolean collapsedForInput;
    /**
     * Most recent height given to onInputExpansionChanged; toggleFollowMe reads it to tell whether
     * an input bar is open when the user expands.
     */
    private int lastInputExpansionPx;
    /** 用户刚点开面板时本轮不因输入条收起，输入条收起后再允许随输入条收起 */
    private boolean suppressCollapseForUserOpen;

    /** 丢弃过期的跟我学列表异步结果 */
    private int learnListRequestGen;

    /**
     * The order matters: bindHeaderViews fills the view fields that initAdapters, setListeners and
     * initFollowLearnBanner then use. Nothing is loaded here; data arrives only through refresh or
     * onResumeVisible.
     */
    public ThreeDoctorsFollowDoPanel(Fragment host, @NonNull View llFollowMeRoot) {
        this.host = host;
        this.context = host.requireContext();
        this.llFollowMe = llFollowMeRoot.findViewById(R.id.three_doctors_follow_do_header);
        this.ivFollowDo = llFollowMeRoot.findViewById(R.id.iv_follow_do);
        bindHeaderViews(this.llFollowMe);
        initAdapters();
        setListeners();
        initFollowLearnBanner();
    }

    /**
     * toggleFollowMe runs this callback before expanding, to close the embedded chat input; null
     * means there is nothing to dismiss.
     */
    public void setEmbeddedChatInputDismisser(Runnable embeddedChatInputDismisser) {
        this.embeddedChatInputDismisser = embeddedChatInputDismisser;
    }

    private void bindHeaderViews(@NonNull View llFollowMe) {
        rlChat = llFollowMe.findViewById(R.id.rl_chat);
        slGoal = llFollowMe.findViewById(R.id.sl_goal);
        llGoalText = llFollowMe.findViewById(R.id.ll_goal_text);
        cosProgress = llFollowMe.findViewById(R.id.cos_progress);
        ivDietitianPhoto = llFollowMe.findViewById(R.id.iv_dietitian_photo);
        stImNum = llFollowMe.findViewById(R.id.st_im_num);
        tvWishTitle = llFollowMe.findViewById(R.id.tv_wish_title);
        tvDiseaseName = llFollowMe.findViewById(R.id.tv_disease_name);
        cvProgress = llFollowMe.findViewById(R.id.cv_progress);
        tvWeightChange = llFollowMe.findViewById(R.id.tv_weight_change);
        llWeightChangeRow = llFollowMe.findViewById(R.id.ll_weight_change_row);
        tvStartWeight = llFollowMe.findViewById(R.id.tv_start_weight);
        tvHopeWeight = llFollowMe.findViewById(R.id.tv_hope_weight);
        ivLevel = llFollowMe.findViewById(R.id.iv_level);
        tvHealthScore = llFollowMe.findViewById(R.id.tv_health_score);
        tvFollowDoProgress = llFollowMe.findViewById(R.id.tv_follow_do_progress);
        scDo = llFollowMe.findViewById(R.id.sc_do);
        tvDoEmpty = llFollowMe.findViewById(R.id.tv_do_empty);
        rvDo = llFollowMe.findViewById(R.id.rv_do);
        rvDoIndicator = llFollowMe.findViewById(R.id.rv_do_indicator);
        rvRemindProblem = llFollowMe.findViewById(R.id.rv_remind_problem);
        studyBannerHost = llFollowMe.findViewById(R.id.study_banner_host);
        tvStudyEmpty = llFollowMe.findViewById(R.id.tv_study_empty);
        vpStudyBanner = llFollowMe.findViewById(R.id.vp_study_banner);
        llStudyBannerIndicator = llFollowMe.findViewById(R.id.ll_study_banner_indicator);
        llMore = llFollowMe.findViewById(R.id.ll_more);
    }

    private void initFollowLearnBanner() {
        // The banner click callback records a trace event. It then passes the item's link, learn
        // id and done flag to FollowMeLearnTaskCoordinator under the label '三师跟我学'.
        followLearnBannerUi = new FollowLearnBannerUi(vpStudyBanner, studyBannerHost, tvStudyEmpty,
                llStudyBannerIndicator, item -> {
                    AppTrace.click(47, "TimThreeDoctorsTabFragment", null);
                    FollowMeLearnTaskCoordinator.getInstance().openLearnTask(context,
                            item.getLink(), item.getLearnId(), item.isDone(), 0, "三师跟我学");
                });
    }

    private void initAdapters() {
        // The false flag and origin tab 1 go to ItemFollowDoAdapter as given; the adapter shares
        // mFollowDoList.
        adapterDo = new ItemFollowDoAdapter(context, mFollowDoList, false);
        adapterDo.setDashboardFollowDoOriginTab(1);
        rvDo.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        rvDo.setAdapter(adapterDo);

        // The null check keeps a single helper if initAdapters runs again.
        if (pagerSnapHelper == null) {
            pagerSnapHelper = new PagerSnapHelper();
        }
        // attachToRecyclerView throws IllegalStateException when the RecyclerView already has
        // another OnFlingListener, so any existing one is removed first.
        if (rvDo.getOnFlingListener() != null) {
            rvDo.setOnFlingListener(null);
        }
        pagerSnapHelper.attachToRecyclerView(rvDo);
        // On each settle, the snapped item's adapter position becomes mPosition, and the chips and
        // indicator are rebuilt for it. Example: swiping from the first card to the third sets
        // mPosition to 2, marks only mFollowDoList[2] as checked, and shows the questions parsed
        // from doList[2].recommendQuestion.
        rvDo.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View snapView = pagerSnapHelper.findSnapView(recyclerView.getLayoutManager());
                    // When no child is snapped, for example with an empty list, the current
                    // selection stays as it is.
                    if (snapView == null)
                        return;
                    mPosition = recyclerView.getChildAdapterPosition(snapView);
                    // Guarded on doList because recommendQuestion is read from it; after
                    // loadDoWithMe, mFollowDoList holds the same items in the same order.
                    if (EmptyUtils.isNotEmptyList(doList)) {
                        recommendQuestionList.clear();
                        String recommendQuestion = doList.get(mPosition).recommendQuestion;
                        if (!StringUtils.isEmpty(recommendQuestion)) {
                            ArrayList<ItemFollowDoListModel> dataList = (ArrayList<ItemFollowDoListModel>) JSON
                                    .parseArray(recommendQuestion, ItemFollowDoListModel.class);
                            if (EmptyUtils.isNotEmptyList(dataList)) {
                                recommendQuestionList.addAll(dataList);
                            }
                        }
                        // The chip adapter is notified even when nothing was refilled, so an item
                        // without questions shows no leftover chips.
                        remindMeAdapter.notifyDataSetChanged();
                        // Exactly one item ends with isCheck true; the indicator adapter reads
                        // these flags.
                        for (int i = 0; i < mFollowDoList.size(); i++) {
                            mFollowDoList.get(i).isCheck = (i == mPosition);
                        }
                        indicatorDoListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });

        rvDoIndicator.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        indicatorDoListAdapter = new ItemIndicatorDoListAdapter(context, mFollowDoList);
        rvDoIndicator.setAdapter(indicatorDoListAdapter);

        // Chips flow left to right, wrap onto new rows, and are centred vertically within each
        // row.
        FlexboxLayoutManager manager = new FlexboxLayoutManager(context);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        rvRemindProblem.setLayoutManager(manager);
        remindMeAdapter = new ItemRemindMeAdapter(context, recommendQuestionList);
        rvRemindProblem.setAdapter(remindMeAdapter);
    }

    private void setListeners() {
        // 点击展开/收起跟我做面板
        ivFollowDo.setOnClickListener(v -> {
            // The entry trace is sent on both expanding and collapsing clicks.
            AppTraceDoWithMe.onEntryClicked("group", null);
            toggleFollowMe();
        });

        // 未分配营养师时不跳转
        rlChat.setOnClickListener(v -> {
            // A non-positive effective id means no dietitian is assigned yet, so the tap only
            // shows a toast. Otherwise the id is synced first and the consult chat is opened with
            // it.
            int id = DietitianUserIdSyncHelper.getEffectiveDietitianUserId();
            if (id <= 0) {
                ToastUtils.show(context, "等待分配营养师");
                return;
            }
            DietitianUserIdSyncHelper.syncFromPortraitDietitianIdIfNeeded(id);
            VeltefenImNav.openDietitianConsultC2CChat(context, id, null);
        });

        // Only the item type is used; the same dispatcher also serves onQuickRegisterLocalType.
        adapterDo.setItemListener((type, pos) -> handleFollowDoItem(type));

        ivLevel.setOnClickListener(v -> {
            Intent intent = new Intent(context, PatientDetailsActivity.class);
            // Opens the details page with the signed-in user's id and isFromUser set to true.
            intent.putExtra("userid", CommonUtils.getSelfInfo().userId);
            intent.putExtra("isFromUser", true);
            host.startActivity(intent);
        });

        // learnMoreUrl is passed as it is: null before loadDoConfig succeeds, or empty when the
        // config lacked the field.
        llMore.setOnClickListener(v -> {
            AppTrace.click(48, "TimThreeDoctorsTabFragment", null);
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("com.nu.extra.url", learnMoreUrl);
            context.startActivity(intent);
        });
    }

    /**
     * Sends an item type to its local entry dialog; unlisted types only show a toast. day is
     * refreshed first, so any upload made from a dialog opened here uses the date of the tap.
     */
    private void handleFollowDoItem(int type) {
        day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");
        switch (type) {
            case 87:
                toNiaoTong();
                break;
            case 88:
                toYaoWei();
                break;
            case 89:
                toTunWei();
                break;
            case 84:
                editeDialog = new EditeDialog(host.getActivity(), new EditeDialog.DialogListener() {
                    @Override
                    public void ok(String str) {
                        editeDialog.dismiss();
                        // planOnceDrink checks the typed amount. An invalid plan shows its error
                        // and uploads nothing. A valid plan writes totalMl into slot 5 and uploads
                        // the whole SIGNS array.
                        LastDrinkLocal.DrinkOncePlan plan = LastDrinkLocal.planOnceDrink(str);
                        if (!plan.isOk()) {
                            Toast.makeText(context, plan.error, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Example: a plan with totalMl 250 stores "250" in SIGNS[5], while slots 1
                        // to 3 keep whatever earlier dialogs left.
                        SIGNS[5] = String.valueOf(plan.totalMl);
                        HttpTasks.send(host, new SetInputSignsTask(day, SIGNS));
                    }

                    @Override
                    public void cancle() {
                        editeDialog.dismiss();
                    }
                });
                editeDialog.setTitle("请输入本次饮水量（毫升）");
                // Unlike toYaoWei and toTunWei, this dialog always starts empty instead of
                // prefilling from SIGNS.
                editeDialog.setText("");
                editeDialog.setConfirm(context.getString(R.string.ok));
                editeDialog.setCancle(context.getString(R.string.cancel));
                editeDialog.show();
                // Set after show(); an outside tap closes the dialog without going through ok, so
                // nothing is uploaded.
                editeDialog.setCanceledOnTouchOutside(true);
                break;
            case 94:
                ProblemDialogFragment problemDialogFragment = ProblemDialogFragment.newInstance();
                problemDialogFragment.setItemListener(() -> {
                });
                // Shown on the host's child fragment manager, tagged "ProblemDialogFragment".
                problemDialogFragment.show(host.getChildFragmentManager(), "ProblemDialogFragment");
                break;
            default:
                Toast.makeText(context, "请等待客户端升级", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Starts four independent requests with no ordering between them, and each updates its own
     * part of the header when it returns. The learn list may be skipped by the coordinator's
     * deferral or by the debounce gate.
     */
    public void refresh() {
        loadIndexInfo();
        loadLearnWithMeIfAllowed();
        loadDoWithMe();
        loadDoConfig();
    }

    /**
     * 恢复可见：拉取最新列表并处理「跟我做」完成结果
     */
    public void onResumeVisible() {
        // After refresh, a pending completion is sent; its success path reloads the carousel
        // again, so the done state it reports is shown.
        refresh();
        updateDietitianData();

        // A non-empty homeDoId in preferences marks a finished item whose completion has not yet
        // been reported; homeDoScore becomes the content of the dialog shown on success.
        String homeDoId = PreferenceHelper.getString("homeDoId");
        String studyDialogTitle = context.getResources().getString(R.string.study_dialog_title);
        String homeDoScore = PreferenceHelper.getString("homeDoScore");
        if (!StringUtils.isEmpty(homeDoId)) {
            completeDoWithMe(homeDoId, studyDialogTitle, homeDoScore);
        } else {
            FollowDoUtils.clearStaleFollowDoReturnFlagsWhenNoPendingComplete();
        }
    }

    /** 收起面板并重置展开状态 */
    public void hideFollowMe() {
        // Clearing all three flags means later input-bar changes cannot bring the panel back,
        // because restoreAfterInput requires userWantsExpanded.
        userWantsExpanded = false;
        collapsedForInput = false;
        suppressCollapseForUserOpen = false;
        if (llFollowMe != null) {
            // Cancelling any running animation and zeroing the translation leaves the header
            // hidden at its resting position.
            llFollowMe.animate().cancel();
            llFollowMe.setTranslationY(0f);
            llFollowMe.setVisibility(View.GONE);
        }
    }

    /**
     * 呼出输入条时：用户已展开则临时收起
     */
    public void collapseForInput(int inputH) {
        // Acts only when the user has expanded the panel and it is not already collapsed for
        // input; a zero or negative height is ignored.
        if (llFollowMe == null || !userWantsExpanded || collapsedForInput) {
            return;
        }
        if (inputH <= 0) {
            return;
        }
        llFollowMe.animate().cancel();
        // collapsedForInput marks this hide as temporary, and restoreAfterInput checks it before
        // showing the panel again.
        collapsedForInput = true;
        llFollowMe.setTranslationY(0f);
        llFollowMe.setVisibility(View.GONE);
        View content = llFollowMe.getRootView();
        if (content != null) {
            // Asks the root to lay out again now that the header is GONE.
            content.requestLayout();
        }
    }

    /**
     * 输入条收起后再现
     */
    public void restoreAfterInput() {
        // Mirrors collapseForInput: the panel is shown only if that method hid it and the user
        // still wants it open. If hideFollowMe ran in between, userWantsExpanded is false and the
        // panel stays hidden.
        if (llFollowMe == null || !userWantsExpanded || !collapsedForInput) {
            return;
        }
        collapsedForInput = false;
        llFollowMe.animate().cancel();
        llFollowMe.setTranslationY(0f);
        llFollowMe.setVisibility(View.VISIBLE);
        View content = llFollowMe.getRootView();
        if (content != null) {
            content.requestLayout();
        }
    }

    /**
     * True from the user's expand until hideFollowMe, including while the panel is temporarily
     * collapsed for the input bar.
     */
    public boolean isUserExpanded() {
        return userWantsExpanded;
    }

    /**
     * 根据输入条展开高度，同步收起/再现面板
     */
    public void onInputExpansionChanged(int inputPx) {
        // Trace: the user expands while the bar is 300 px tall, so suppressCollapseForUserOpen is
        // set and a following call with 300 returns early. A call with 0 clears the suppression
        // and calls restoreAfterInput, which does nothing because the panel was never collapsed.
        // The next positive height then collapses the panel.
        lastInputExpansionPx = inputPx;
        if (inputPx > 0) {
            if (suppressCollapseForUserOpen) {
                return;
            }
            collapseForInput(inputPx);
        } else {
            suppressCollapseForUserOpen = false;
            restoreAfterInput();
        }
    }

    /** 快记入口复用跟我做条目处理 */
    public void onQuickRegisterLocalType(int type) {
        // Quick-register entries share the carousel's dialogs and uploads, including the refreshed
        // day.
        handleFollowDoItem(type);
    }

    /**
     * A second tap collapses through hideFollowMe. On expand, the embedded input is dismissed
     * first and then the flags are set. If the last reported input height was positive,
     * suppression stops the next positive report from hiding the panel the user just opened.
     */
    private void toggleFollowMe() {
        if (llFollowMe == null) {
            return;
        }
        if (userWantsExpanded) {
            hideFollowMe();
            return;
        }
        dismissEmbeddedChatInputIfNeeded();
        userWantsExpanded = true;
        collapsedForInput = false;
        if (lastInputExpansionPx > 0) {
            suppressCollapseForUserOpen = true;
        }
        showFollowMePanel();
    }

    private void showFollowMePanel() {
        if (llFollowMe == null) {
            return;
        }
        llFollowMe.animate().cancel();
        llFollowMe.setTranslationY(0f);
        llFollowMe.setVisibility(View.VISIBLE);
    }

    private void dismissEmbeddedChatInputIfNeeded() {
        if (embeddedChatInputDismisser != null) {
            // 展开面板时一并收起当前输入条
            embeddedChatInputDismisser.run();
        }
    }

    /**
     * Gets the dietitian unread count in one of two ways. With an IM SDK installed it asks the SDK
     * asynchronously; otherwise it reads the local message store synchronously. Nothing happens
     * while no dietitian id is stored.
     */
    private void updateDietitianData() {
        String dietitian = PreferenceHelper.getString("my.dietitian.userid");
        if (dietitian.isEmpty()) {
            return;
        }
        // IM 已接入时由 SDK 刷新未读角标
        if (ImRegistry.isInstalled()) {
            ImRegistry.conversations().refreshC2CUnread(dietitian, unread -> {
                // The callback can arrive after the fragment is detached. isAdded is checked
                // before requireActivity, which throws when detached, and the badge update is
                // posted to the UI thread.
                if (!host.isAdded())
                    return Unit.INSTANCE;
                host.requireActivity().runOnUiThread(() -> applyDietitianUnreadBadge(unread));
                return Unit.INSTANCE;
            });
            return;
        }
        int userid = Integer.parseInt(dietitian);
        // With no stored last message, a fresh LastMsg is built whose sid is the dietitian id, so
        // the unread query below still has a session id; otherwise the first stored entry is used.
        if (msgDAO.getUserLastMessage(userid).size() == 0) {
            msg = new MsgDAOImpl.LastMsg();
            msg.uid = userid;
            msg.ownerid = CommonUtils.getSelfInfo().userId;
            msg.sid = userid;
        } else {
            msg = msgDAO.getUserLastMessage(userid).get(0);
        }
        int unread = DAOFactory.getInstance().getMsgDAO().getUnreadMsg(msg.sid, 1);
        applyDietitianUnreadBadge(unread);
    }

    /**
     * Public so other callers can push a count. Example: 5 shows "5", 150 shows "...", and 0 or a
     * negative value hides the badge with INVISIBLE, which keeps its layout space.
     */
    public void applyDietitianUnreadBadge(int unread) {
        if (stImNum == null)
            return;
        if (unread > 0) {
            stImNum.setVisibility(View.VISIBLE);
            stImNum.setText(unread > 99 ? "..." : String.valueOf(unread));
        } else {
            stImNum.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Marks the named learn item as finished right away, then clears the debounce so the reload
     * below is not skipped. Unlike refresh, it reloads without asking the coordinator whether to
     * defer.
     */
    public void onRefreshFollowLearn(RefreshFollowLearnEvent event) {
        if (event != null && event.learnId > 0 && followLearnBannerUi != null) {
            followLearnBannerUi.markCompleted(event.learnId);
        }
        FollowLearnBannerLoadGate.resetDebounce();
        loadLearnWithMe();
    }

    private void loadLearnWithMeIfAllowed() {
        // While the coordinator asks to defer, with the log naming a pending completeLearnWithMe,
        // the index list is not reloaded.
        if (FollowMeLearnTaskCoordinator.getInstance().shouldDeferLearnWithMeIndexRefresh()) {
            LogUtil.e("跟我学", "三师暂缓 indexLearnWithMe：等待 completeLearnWithMe 完成");
            return;
        }
        loadLearnWithMe();
    }

    private void loadLearnWithMe() {
        if (FollowLearnBannerLoadGate.shouldSkipDebounce()) {
            LogUtil.e("跟我学", "三师 loadLearnWithMe 防抖跳过");
            return;
        }
        // Each request takes a new generation number, and a reply is applied only if no newer
        // request has started since. Example: requests 3 and 4 overlap, and the reply for 3 is
        // logged and dropped because learnListRequestGen is 4.
        final int gen = ++learnListRequestGen;
        CgmJsonTransport.getLearnWithMeList(LifecycleJsonCallbacks.bindOwner(host, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                if (gen != learnListRequestGen) {
                    LogUtil.e("跟我学", "三师丢弃过期 loadLearnWithMe gen=" + gen + " current=" + learnListRequestGen);
                    return;
                }
                if (followLearnBannerUi != null) {
                    followLearnBannerUi.bindList(FollowLearnBannerUi.parseItemsFromResponse(response));
                }
            }

            @Override
            public void onFail(Throwable t) {
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /**
     * Fills the dietitian photo, goal text, level icon, health score and weight chart from the
     * index info. The dietitian id sync runs before the view-alive check, so it still happens when
     * the host's view is gone, and a changed id drops the cached msg.
     */
    private void loadIndexInfo() {
        CgmJsonTransport.getIndexInfo(new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    org.json.JSONObject data = CgmJsonHelper.toOrgJson(response);
                    if (data != null && EmptyUtils.isNotEmptyJsonObject(data)) {
                        if (DietitianUserIdSyncHelper.syncFromPortraitIndexInfoIfNeeded(data)) {
                            msg = null;
                        }
                    }
                    if (!LifecycleJsonCallbacks.isViewAlive(host)) {
                        return;
                    }
                    if (data != null && EmptyUtils.isNotEmptyJsonObject(data)) {
                        String portrait = EmptyUtils.optStringSafely(data, "dietitianPhoto", "");
                        GlideUtil.loadImageCircle(context, portrait, ivDietitianPhoto,
                                R.drawable.ic_doctor_avator_female_default);
                        int goalStatus = data.optInt("goalStatus", 0);
                        String wish = EmptyUtils.optStringSafely(data, "wish", "");
                        String wishNorm = wish == null ? "" : wish.trim();
                        // The goal block shows when goalStatus is 4 or the trimmed wish is
                        // non-empty. Example: goalStatus 0 with wish "  " hides the block and
                        // still sets the grey '还未设置' / '干预目标' texts. Status 4 with no wish shows
                        // the title with empty text.
                        boolean goalFollowChecked = (goalStatus == 4) || (wishNorm.length() > 0);
                        slGoal.setVisibility(goalFollowChecked ? View.VISIBLE : View.GONE);
                        if (wishNorm.length() > 0) {
                            tvDiseaseName.setTextColor(Color.parseColor("#ff34494b"));
                            tvWishTitle.setTextColor(Color.parseColor("#ff34494b"));
                            tvWishTitle.setText("干预目标：");
                            tvDiseaseName.setText(wishNorm);
                        } else if (goalStatus == 4) {
                            tvDiseaseName.setTextColor(Color.parseColor("#ff34494b"));
                            tvWishTitle.setTextColor(Color.parseColor("#ff34494b"));
                            tvWishTitle.setText("干预目标：");
                            tvDiseaseName.setText("");
                        } else {
                            tvDiseaseName.setTextColor(Color.parseColor("#ff999999"));
                            tvWishTitle.setTextColor(Color.parseColor("#ff999999"));
                            tvWishTitle.setText("还未设置");
                            tvDiseaseName.setText("干预目标");
                        }
                        String levelImg = EmptyUtils.optStringSafely(data, "levelImg", "");
                        if (!StringUtils.isEmpty(levelImg)) {
                            ivLevel.setVisibility(View.VISIBLE);
                            // Any URL containing ".svg" goes through the SVG loader and others
                            // through the normal loader; an empty levelImg hides the icon.
                            if (levelImg.contains(".svg")) {
                                GlideUtil.loadSvgImage(context, levelImg, ivLevel);
                            } else {
                                GlideUtil.loadImage(context, levelImg, ivLevel);
                            }
                        } else {
                            ivLevel.setVisibility(View.GONE);
                        }
                        int healthScore = data.optInt("healthScore", 0);
                        // The score defaults to 0 when absent, so a missing score shows '健康值：0'. A
                        // negative score also writes '健康值：0' but leaves the visibility as it was.
                        if (healthScore >= 0) {
                            tvHealthScore.setVisibility(View.VISIBLE);
                            tvHealthScore.setText("健康值：" + healthScore);
                        } else {
                            tvHealthScore.setText("健康值：0");
                        }
                        org.json.JSONObject weightObject = data.optJSONObject("weightObj");
                        // optJSONObject returns null when weightObj is absent or not an object;
                        // the value is passed on to InterventionGoalUi as it is.
                        InterventionGoalUi.bindWeightChart(llGoalText, cosProgress, cvProgress,
                                tvWeightChange, llWeightChangeRow,
                                tvStartWeight, tvHopeWeight, weightObject);
                        // The unread badge is refreshed after each successful non-empty index
                        // response.
                        updateDietitianData();
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFail(Throwable t) {
            }

            @Override
            public void onToast(String msg) {
            }
        });
    }

    private void parseDoListAndRefreshHeader(org.json.JSONObject data) {
        // Starting from a fresh empty list means a failed or absent parse leaves doList empty
        // rather than holding the previous response.
        doList = new ArrayList<>();
        try {
            // The list may arrive as a JSON array or as a JSON string. The array is serialised
            // back to text, and both forms are parsed by fastjson into ItemFollowDoListModel.
            JSONArray jsonArray = data.optJSONArray("list");
            if (jsonArray != null) {
                doList = (ArrayList<ItemFollowDoListModel>) JSON.parseArray(jsonArray.toString(),
                        ItemFollowDoListModel.class);
                if (doList == null) {
                    doList = new ArrayList<>();
                }
            } else {
                String listJson = data.optString("list", "");
                if (!StringUtils.isEmpty(listJson)) {
                    doList = (ArrayList<ItemFollowDoListModel>) JSON.parseArray(listJson,
                            ItemFollowDoListModel.class);
                }
            }
        } catch (Exception e) {
            // A parse error is only logged; doList then keeps whatever the failed step left, and
            // the null check below restores an empty list.
            LogUtil.e("跟我做列表解析-", e.getMessage() + "");
        }
        if (doList == null) {
            doList = new ArrayList<>();
        }
        // Header progress is updated in every case, including hiding it when the list is empty.
        refreshFollowDoHeaderProgress();
    }

    /**
     * Example: five items, two of whose isDone values pass FollowDoUtils.isFollowDoItemDone, show
     * "(2/5)"; an empty list hides the label.
     */
    private void refreshFollowDoHeaderProgress() {
        if (doList == null || doList.isEmpty()) {
            tvFollowDoProgress.setVisibility(View.GONE);
            return;
        }
        int total = doList.size();
        int done = 0;
        for (ItemFollowDoListModel item : doList) {
            if (FollowDoUtils.isFollowDoItemDone(item.isDone)) {
                done++;
            }
        }
        tvFollowDoProgress.setVisibility(View.VISIBLE);
        tvFollowDoProgress.setText("(" + done + "/" + total + ")");
    }

    private void loadDoWithMe() {
        CgmJsonTransport.getDoWithMe(LifecycleJsonCallbacks.bindOwner(host, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    org.json.JSONObject data = CgmJsonHelper.toOrgJson(response);
                    // parseDoListAndRefreshHeader runs for any non-null data, but the carousel is
                    // updated only for a non-empty object; an empty object leaves the carousel
                    // views as they were.
                    if (data != null) {
                        parseDoListAndRefreshHeader(data);
                        if (EmptyUtils.isNotEmptyJsonObject(data)) {
                            if (EmptyUtils.isNotEmptyList(doList)) {
                                scDo.setVisibility(View.VISIBLE);
                                tvDoEmpty.setVisibility(View.GONE);
                                // The indicator is hidden for a single item because there is
                                // nothing to page through.
                                rvDoIndicator.setVisibility(doList.size() == 1 ? View.GONE : View.VISIBLE);
                                mFollowDoList.clear();
                                mFollowDoList.addAll(doList);
                                // mPosition is clamped when the new list is shorter. Example: the
                                // user was on index 3 and the reload returns 2 items, so mPosition
                                // becomes 1.
                                if (mPosition >= mFollowDoList.size()) {
                                    mPosition = mFollowDoList.size() - 1;
                                }
                                adapterDo.notifyDataSetChanged();

                                // Repeats the scroll listener's selection and chip rebuild, so
                                // after a reload the indicator and chips match the clamped
                                // position.
                                for (int i = 0; i < mFollowDoList.size(); i++) {
                                    mFollowDoList.get(i).isCheck = (i == mPosition);
                                }
                                indicatorDoListAdapter.notifyDataSetChanged();

                                recommendQuestionList.clear();
                                String recommendQuestion = doList.get(mPosition).recommendQuestion;
                                if (!StringUtils.isEmpty(recommendQuestion)) {
                                    ArrayList<ItemFollowDoListModel> dataList = (ArrayList<ItemFollowDoListModel>) JSON
                                            .parseArray(recommendQuestion, ItemFollowDoListModel.class);
                                    if (EmptyUtils.isNotEmptyList(dataList)) {
                                        recommendQuestionList.addAll(dataList);
                                    }
                                }
                                remindMeAdapter.notifyDataSetChanged();
                            } else {
                                scDo.setVisibility(View.GONE);
                                tvDoEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onFail(Throwable t) {
                // On failure the message is logged; if the view is still alive, the empty state is
                // shown and the progress label hidden.
                String msg = t != null ? t.getMessage() : "";
                LogUtil.e("跟我做列表-", "indexPageList fail: " + msg);
                if (!LifecycleJsonCallbacks.isViewAlive(host)) {
                    return;
                }
                scDo.setVisibility(View.GONE);
                tvDoEmpty.setVisibility(View.VISIBLE);
                tvFollowDoProgress.setVisibility(View.GONE);
            }

            @Override
            public void onToast(String msg) {
            }
        }));
    }

    /**
     * Only learnMoreUrl is read from the config; a failure or empty response keeps the previous
     * value.
     */
    private void loadDoConfig() {
        CgmJsonTransport.doConfig(LifecycleJsonCallbacks.bindOwner(host, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    org.json.JSONObject data = CgmJsonHelper.toOrgJson(response);
                    if (data != null && EmptyUtils.isNotEmptyJsonObject(data)) {
                        learnMoreUrl = EmptyUtils.optStringSafely(data, "learnMoreUrl", "");
                    }
                } catch (JSONException e) {
                }
            }

            @Override
            public void onFail(Throwable t) {

            }

            @Override
            public void onToast(String msg) {

            }
        }));
    }

    /**
     * Reports a completed item with the channel stored in homeDoFrom, or "group" when that is
     * empty. On success it reloads the carousel and shows the animation dialog with the given
     * title and content.
     */
    private void completeDoWithMe(String id, final String title, final String content) {
        String channel = PreferenceHelper.getString("homeDoFrom");
        if (TextUtils.isEmpty(channel)) {
            channel = "group";
        }
        // Copied into an effectively final local so the failure callback can store the channel it
        // used.
        final String from = channel;
        CgmJsonTransport.completeDoWithMe(id, channel, new LegacyJsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                // This callback is not wrapped with bindOwner, so it checks owner and view
                // liveness itself before touching views.
                if (!LifecycleJsonCallbacks.isOwnerAlive(host)) {
                    return;
                }
                if (!LifecycleJsonCallbacks.isViewAlive(host)) {
                    return;
                }
                loadDoWithMe();
                animationDialog = new AnimationDialog(context, title, content, () ->
                        animationDialog.dismiss());
                animationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                animationDialog.show();
            }

            @Override
            public void onFail(Throwable t) {
                // On failure the values are written back only when homeDoId is still empty, so a
                // newer pending id is not overwritten and the next onResumeVisible can retry.
                if (StringUtils.isEmpty(PreferenceHelper.getString("homeDoId"))) {
                    PreferenceHelper.putString("homeDoId", id);
                    PreferenceHelper.putString("homeDoScore", content);
                    PreferenceHelper.putString("homeDoFrom", from);
                }
            }

            @Override
            public void onToast(String msg) {

            }
        });
        // The pending keys are cleared as soon as the request is issued, so another resume does
        // not send the same completion while this one is in flight.
        PreferenceHelper.putString("homeDoId", "");
        PreferenceHelper.putString("homeDoScore", "");
        PreferenceHelper.putString("homeDoFrom", "");
    }

    /**
     * Single-choice list built by NiaoTongUtil; each choice writes a code into slot 3 and uploads
     * SIGNS. Mapping: position 0 gives "-1", positions 2 to 5 give "1" to "4", and 1 or any other
     * position gives "0".
     */
    private void toNiaoTong() {
        ArrayList<HashMap<String, Object>> listItem = NiaoTongUtil.initNiaoTong();
        NiaoTongListAdapter adapter = new NiaoTongListAdapter(host.getActivity(), listItem);
        // Stored in aDialog because the choice listener dismisses the dialog through that field.
        aDialog = new AlertDialog.Builder(host.getActivity())
                .setSingleChoiceItems(adapter, 0, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            aDialog.dismiss();
                            SIGNS[3] = "-1";
                            break;
                        case 2:
                            aDialog.dismiss();
                            SIGNS[3] = "1";
                            break;
                        case 3:
                            aDialog.dismiss();
                            SIGNS[3] = "2";
                            break;
                        case 4:
                            aDialog.dismiss();
                            SIGNS[3] = "3";
                            break;
                        case 5:
                            aDialog.dismiss();
                            SIGNS[3] = "4";
                            break;
                        default:
                            aDialog.dismiss();
                            SIGNS[3] = "0";
                            break;
                    }
                    // Any choice uploads at once, since the dialog has no confirm button.
                    HttpTasks.send(host, new SetInputSignsTask(day, SIGNS));
                }).create();
        aDialog.show();
        aDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Prefills from slot 1 unless it still holds '未选择'. ok stores the text as typed in slot 1 and
     * uploads SIGNS with the day set in handleFollowDoItem; cancel uploads nothing.
     */
    private void toYaoWei() {
        editeDialog = new EditeDialog(context, new EditeDialog.DialogListener() {
            @Override
            public void ok(String str) {
                editeDialog.dismiss();
                SIGNS[1] = str;
                HttpTasks.send(host, new SetInputSignsTask(day, SIGNS));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(context.getString(R.string.input_waist));
        editeDialog.setText(SIGNS[1].equals("未选择") ? "" : SIGNS[1]);
        editeDialog.setConfirm(context.getString(R.string.ok));
        editeDialog.setCancle(context.getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }

    /**
     * Same flow as toYaoWei, but it uses slot 2 and the input_hip title.
     */
    private void toTunWei() {
        editeDialog = new EditeDialog(context, new EditeDialog.DialogListener() {
            @Override
            public void ok(String str) {
                editeDialog.dismiss();
                SIGNS[2] = str;
                HttpTasks.send(host, new SetInputSignsTask(day, SIGNS));
            }

            @Override
            public void cancle() {
                editeDialog.dismiss();
            }
        });
        editeDialog.setTitle(context.getString(R.string.input_hip));
        editeDialog.setText(SIGNS[2].equals("未选择") ? "" : SIGNS[2]);
        editeDialog.setConfirm(context.getString(R.string.ok));
        editeDialog.setCancle(context.getString(R.string.cancel));
        editeDialog.show();
        editeDialog.setCanceledOnTouchOutside(true);
    }
}
