/*
 * Drives the patient home tab. On each resume it starts several independent HTTP loads: the index
 * card, the follow-learn banner and its badge, the follow-do list with quick tools, the config
 * link and AI feedback. Each callback binds its own part of the view binding, and a follow-do
 * completion left pending in preferences is finished along the way. Quick-record taps open dialogs
 * that write into the shared static signs array and send it as a SetInputSignsTask; that task's
 * result and incoming push messages come back through update(). The group-message card shows
 * either an IM-library preview view or, without one, the newest unread local group message,
 * rendered by inflating a chat row layout and lifting its content block into the card.
 */
package com.veltefen.xuser.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.common.core.L;
import com.common.core.eventbus.EventBusRegistry;
import com.common.core.im.ImRegistry;
import com.common.core.im.ui.IImHomeMessagePreview;
import com.common.core.init.TabPageTrace;
import com.common.core.permission.IConfirmDialog;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.trace.AppTrace;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.GuideLightActivity;
import com.veltefen.xuser.activity.UserNormalToolsActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.activity.doctor.PatientDetailsActivity;
import com.veltefen.xuser.adapter.ItemFollowDoAdapter;
import com.veltefen.xuser.adapter.ItemIndicatorDoListAdapter;
import com.veltefen.xuser.adapter.ItemQuickToolsAdapter;
import com.veltefen.xuser.adapter.ItemRemindMeAdapter;
import com.veltefen.xuser.adapter.NiaoTongListAdapter;
import com.veltefen.xuser.ble.activity.WScale2Activity;
import com.veltefen.xuser.ble.activity.WScale4Activity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.DietitianUserIdSyncHelper;
import com.veltefen.xuser.common.FollowDoUtils;
import com.veltefen.xuser.common.FollowLearnBannerItem;
import com.veltefen.xuser.common.FollowMeLearnTaskCoordinator;
import com.veltefen.xuser.common.HomeDashboardTestTaskTrace;
import com.veltefen.xuser.common.HomeFollowMeChainHelper;
import com.veltefen.xuser.common.HomeGuidePopupLog;
import com.veltefen.xuser.common.HomePopupManager;
import com.veltefen.xuser.common.LastDrinkLocal;
import com.veltefen.xuser.common.LinkMovementClickMethod;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ThreeManageGroupHelper;
import com.veltefen.xuser.common.popup.MainTabPopupCoordinator;
import com.veltefen.xuser.common.popup.MainTabPopupPipelineFlags;
import com.veltefen.xuser.common.ui.FollowLearnBannerLoadGate;
import com.veltefen.xuser.common.ui.FollowLearnBannerUi;
import com.veltefen.xuser.common.ui.FragmentProgressUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.common.ui.InterventionGoalUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.databinding.FragmentHomeUserBinding;
import com.veltefen.xuser.dialog.ProblemDialogFragment;
import com.veltefen.xuser.discovery.activity.Base64;
import com.veltefen.xuser.eventbus.MainJumpEvent;
import com.veltefen.xuser.eventbus.MainShowDialogEvent;
import com.veltefen.xuser.eventbus.RefreshFollowLearnEvent;
import com.veltefen.xuser.eventbus.RefreshHomeIndexInfoEvent;
import com.veltefen.xuser.im.nav.VeltefenImNav;
import com.veltefen.xuser.message.ChatMarkdownRender;
import com.veltefen.xuser.mine.health.DietCountActivity;
import com.veltefen.xuser.model.Group;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgDoctorAccept;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.model.cgm.ItemFollowDoListModel;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.PushTask;
import com.veltefen.xuser.network.http.SetInputSignsTask;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.network.transport.CgmJsonHelper;
import com.veltefen.xuser.network.transport.CgmJsonTransport;
import com.veltefen.xuser.network.transport.LegacyJsonCallback;
import com.veltefen.xuser.network.transport.LifecycleJsonCallbacks;
import com.veltefen.xuser.utils.EditeDialog;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.GlideUtil;
import com.veltefen.xuser.utils.MarkWonManager;
import com.veltefen.xuser.utils.NiaoTongUtil;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.AnimationDialog;
import com.veltefen.xuser.widget.EmojiHandler;
import com.veltefen.xuser.widget.EmojiTextView;
import com.daltenex.utils.DateUtils;
import com.daltenex.utils.LogUtil;
import com.daltenex.utils.StringUtils;
import com.daltenex.utils.image.BitmapUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registered as an HttpObserver in onCreate and removed in onDestroy, so every HttpTask finished
 * in between reaches update(), including tasks sent by other screens.
 */
public class HomeUserFragment extends Fragment implements HttpObserver {

  private static final boolean FORCE_SHOW_HOME_GUIDE_PREVIEW = false;

  /**
   * Both are filled on each refreshHomeTabUi, from a string resource and the homeDoScore
   * preference. They become the title and detail of the score popup shown once completeDoWithMe
   * succeeds.
   */
  private String toastTitle;
  private String toastDetail;
  private ArrayList<String> mListType = new ArrayList<>();

  /**
   * Kept as a field so the single-choice listener built inside toNiaoTong can dismiss the dialog
   * that owns it.
   */
  AlertDialog aDialog;
  private AnimationDialog animationDialog;

  // 腰围：1；臀围：2；尿酮：3；饮水：5
  public static String[] signs = new String[] {
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择",
      "未选择"
  };

  /**
   * Today's date as yyyy-MM-dd. It is set only in initData, so it keeps the date from when the
   * view was created. It is sent with every SetInputSignsTask and passed as the "DAY" extra to the
   * weight and diet screens.
   */
  private String day;
  /**
   * Read from the arguments bundle in initData, with an empty-string default.
   */
  private String mId;
  private String mUrl;
  private IConfirmDialog confirmDialog;
  private boolean hasShownGuidePreview = false;

  /**
   * Order matters here. loadIndexInfo runs first because it resets dietitianPortraitReady and
   * greys out the chat entry until its response arrives. The other loads are fired without
   * waiting, and each callback updates only its own part of the screen, so responses may arrive in
   * any order.
   */
  private void refreshHomeTabUi() {
    LogUtil.e("home页面切换-", "onResume");
    loadIndexInfo();
    loadLearnWithMeIfAllowed();
    loadLearnMoreBadge();
    loadDoWithMe();
    refreshHomeMessageBubble();
    updateDietitianData();

    // homeDoId, homeDoScore and homeDoFrom are cleared inside completeDoWithMe as soon as the
    // request is sent, and put back if that request fails, so a later resume repeats it.
    doId = PreferenceHelper.getString("homeDoId");
    LogUtil.e("跟我做id--", doId);
    // The detail text is the score stored with the pending follow-do. completeDoWithMe receives it
    // and the success popup shows it.
    toastTitle = mContext.getResources().getString(R.string.study_dialog_title);
    toastDetail = PreferenceHelper.getString("homeDoScore");
    // Either branch requests AI feedback exactly once. completeDoWithMe calls loadAiFeedBack(true)
    // itself, so the debounced call in the else branch runs only when no completion is pending.
    if (!StringUtils.isEmpty(doId)) {
      completeDoWithMe(doId, toastTitle, toastDetail);
    } else {
      // 无待完成的跟我做：清理残留的返回标记
      FollowDoUtils.clearStaleFollowDoReturnFlagsWhenNoPendingComplete();
      loadAiFeedBack();
    }
    loadDoConfig();
    tryShowNativeFeatureGuideIfPending();
    // Only a MainTabActivity host is asked to re-check the follow-me switch; any other host skips
    // this step.
    if (getActivity() instanceof MainTabActivity) {
      LogUtil.e("跟我学",
          "首页onResumeVisible: isOpenFollowMe=" + PreferenceHelper.getInt("isOpenFollowMe"));
      ((MainTabActivity) getActivity()).refreshIsFollowMeStatusAndReloadMainTabIfNeeded(true);
    }
  }

  /**
   * 引导 H5 关闭后重新刷新首页卡片。
   */
  public void refreshAfterWelcomeGuideH5Closed() {
    // A detached fragment has no binding or context to refresh, so the call is dropped.
    if (!isAdded()) {
      return;
    }
    View root = getView();
    if (root != null) {
      // Posting to the root view defers the refresh to a later main-thread message, after work
      // already queued, instead of running inside the caller's frame. With no view yet, it runs at
      // once.
      root.post(this::refreshHomeTabUi);
    } else {
      refreshHomeTabUi();
    }
  }

  /**
   * Public entry point; the guide itself is decided in maybeShowNativeHomeFeatureGuide.
   */
  public void tryShowNativeFeatureGuideIfPending() {
    if (!isAdded() || mContext == null) {
      HomeGuidePopupLog.home("tryShowNativeGuide skip fragment未附着");
      return;
    }
    View root = getView();
    if (root != null) {
      // Posting lets already-queued layout passes run first, because buildGuideLightIntent reads
      // on-screen coordinates of the cards.
      root.post(this::maybeShowNativeHomeFeatureGuide);
    } else {
      maybeShowNativeHomeFeatureGuide();
    }
  }

  /**
   * Only runs when a dietitian id is stored. With the IM library installed, the unread count comes
   * back asynchronously and is applied only if the fragment is still added. Otherwise it is read
   * from the local message table. Integer.parseInt is applied to the stored id on this path, so a
   * non-numeric value throws NumberFormatException.
   */
  private void updateDietitianData() {
    //更新营养师数据
    if (!PreferenceHelper.getString("my.dietitian.userid").isEmpty()) {
      // The IM path returns early, so the local-database lookup below runs only when no IM facade
      // is installed.
      if (ImRegistry.isInstalled()) {
        String dietitianId = PreferenceHelper.getString("my.dietitian.userid");
        // The callback is a Kotlin function type, which is why it has to return Unit.INSTANCE.
        ImRegistry.facade().refreshC2CUnread(dietitianId, unread -> {
          if (isAdded()) {
            applyDietitianUnreadBadge(unread);
          }
          return Unit.INSTANCE;
        });
        return;
      }
      // With no local history for the dietitian, a LastMsg is built by hand with uid and sid set
      // to the dietitian id. This gives the unread query below a source id to count against. The
      // result is cached in the msg field either way.
      if (msgDAO.getUserLastMessage(Integer.parseInt(PreferenceHelper.getString("my.dietitian.userid"))).size() == 0) {
        msg = new MsgDAOImpl.LastMsg();
        msg.uid = Integer.parseInt(PreferenceHelper.getString("my.dietitian.userid"));
        msg.ownerid = CommonUtils.getSelfInfo().userId;
        msg.sid = Integer.parseInt(PreferenceHelper.getString("my.dietitian.userid"));
      } else {
        msg = msgDAO.getUserLastMessage(Integer.parseInt(PreferenceHelper.getString("my.dietitian.userid"))).get(0);
      }
      // Counts unread rows for the cached message's sid, using the same sid whether the LastMsg
      // came from the database or was synthesized above.
      applyDietitianUnreadBadge(DAOFactory.getInstance().getMsgDAO().getUnreadMsg(msg.sid, 1));
    }
  }

  /**
   * Also called from async callbacks that may fire after onDestroy has nulled mBinding, hence the
   * null guard.
   */
  public void applyDietitianUnreadBadge(int unreadMsg) {
    if (mBinding == null) {
      return;
    }
    //未读
    if (unreadMsg > 0) {
      mBinding.stImNum.setVisibility(View.VISIBLE);
      // Counts above 99 collapse to "..." so the badge keeps its size. For example 120 shows
      // "...", 7 shows "7", and 0 hides the badge with INVISIBLE, which keeps its layout space.
      if (unreadMsg > 99) {
        mBinding.stImNum.setText("...");
      } else {
        mBinding.stImNum.setText(String.valueOf(unreadMsg));
      }
    } else {
      mBinding.stImNum.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Shows the native feature guide only while the fragment is attached and, when hosted by
   * MainTabActivity, only while the home tab is the one on screen.
   */
  private void maybeShowNativeHomeFeatureGuide() {
    if (!isAdded() || mContext == null) {
      HomeGuidePopupLog.home("maybeShowNativeGuide skip fragment未附着");
      return;
    }
    FragmentActivity activity = getActivity();
    // A host other than MainTabActivity skips this tab check and goes straight on.
    if (activity instanceof MainTabActivity
        && !((MainTabActivity) activity).isOnPatientHomeTabForOperationPopup()) {
      HomeGuidePopupLog.home("maybeShowNativeGuide skip 非首页Tab");
      return;
    }
    // When the helper reports no pending guide, this method shows nothing. It only checks whether
    // the registration surface can be closed so that operation popups may follow.
    if (!HomeFollowMeChainHelper.consumeNativeGuidePendingForLaunch()) {
      // 没有待展示的原生引导：注册引导链已结束时请求运营弹窗
      if (HomeFollowMeChainHelper.isRegistrationSurfaceBlocking() && getActivity() != null
          && !HomeFollowMeChainHelper.isFollowMeRegistrationChainPending()
          && !HomeFollowMeChainHelper.hasPendingFollowMeRegistrationH5()
          && !PreferenceHelper.getBoolean("HomeFeatureGuidePending", false)) {
        HomeFollowMeChainHelper.endRegistrationSurface();
        HomeGuidePopupLog.home("引导链结束且无原生引导 pending → 请求运营弹窗");
        HomePopupManager.getInstance().tryRequestAfterPrerequisites(getActivity());
      }
      return;
    }
    HomeGuidePopupLog.home("maybeShowNativeGuide start 业务引导 GuideLightActivity");
    // The intent carries the health score and the screen Y positions of the learn and do cards for
    // GuideLightActivity.
    mContext.startActivity(buildGuideLightIntent());
  }

  /**
   * Event-bus handler registered on the main thread in registerHomeUserEventBus. It reloads only
   * the index card.
   */
  public void onRefreshHomeIndexInfo(RefreshHomeIndexInfoEvent event) {
    loadIndexInfo();
  }

  /**
   * The banner is marked completed first so the finished item updates at once, before the network
   * reload returns. A learnId of 0 or less, or a missing banner, skips that step.
   */
  public void onRefreshFollowLearn(RefreshFollowLearnEvent event) {
    if (event != null && event.learnId > 0 && followLearnBannerUi != null) {
      followLearnBannerUi.markCompleted(event.learnId);
    }
    // Clearing the debounce ensures loadLearnWithMe below is not skipped. This path calls
    // loadLearnWithMe directly, so the defer check in loadLearnWithMeIfAllowed does not apply
    // here.
    FollowLearnBannerLoadGate.resetDebounce();
    loadLearnWithMe();
    loadLearnMoreBadge();
  }

  /**
   * Last healthScore from index info, 0 when the field is missing. It is passed to the guide
   * screen as "healthScoreAll".
   */
  private int healthScore;
  private Boolean isDone = false;
  /**
   * Read from the "isFromGuide" argument in initData; false by default.
   */
  private Boolean isFromGuide = false;
  private String doId = "";
  /**
   * Set to the tapped type only in the follow-do list listener. update() shows the record-success
   * popup only when it equals 87, so a type 87 record sent from the quick-tools row leaves the
   * previous value in place.
   */
  private int mType;
  /**
   * Adapter index of the page snapped in rvDo. It survives reloads and is clamped into doList's
   * range, so a refresh keeps the same page when it still exists.
   */
  private int mPosition = 0;

  /**
   * Created in onCreateView and set to null in onDestroy. Async callbacks check it, or check view
   * aliveness, before touching views.
   */
  protected FragmentHomeUserBinding mBinding;
  /**
   * Set in onAttach and never cleared, so callbacks arriving after detach still hold a context.
   */
  protected Context mContext;

  /**
   * One list instance backs both adapterDo and indicatorDoListAdapter, so the isCheck flags set on
   * its items drive the page indicator. The field is final so both adapters keep the same
   * reference; reloads replace its contents with clear and addAll.
   */
  private final ArrayList<ItemFollowDoListModel> mFollowDoList = new ArrayList<>();
  /**
   * Backing list of remindMeAdapter. Its contents are cleared and refilled with the current page's
   * recommended questions, never replaced by a new list.
   */
  private ArrayList<ItemFollowDoListModel> recommendQuestionList = new ArrayList<>();
  private final ArrayList<ItemFollowDoListModel> mQuickToolsList = new ArrayList<>();

  /**
   * Replaced by a new list on every parse, unlike the adapter lists. After addAll, mFollowDoList
   * holds the same item objects, so isCheck changes made through one list are seen through the
   * other.
   */
  private ArrayList<ItemFollowDoListModel> doList = new ArrayList<>();

  /**
   * Taken from the DAO factory when the fragment is constructed and reused for every local message
   * query.
   */
  private MsgDAOImpl msgDAO = DAOFactory.getInstance().getMsgDAO();

  /**
   * Each dialog open replaces this field, so the anonymous listener can dismiss the dialog that is
   * currently showing.
   */
  private EditeDialog editeDialog;
  private ItemFollowDoAdapter adapterDo;
  private ItemIndicatorDoListAdapter indicatorDoListAdapter;
  private ItemQuickToolsAdapter quickToolsAdapter;
  private ItemRemindMeAdapter remindMeAdapter;
  /**
   * Non-null only when the IM library is installed and createPreview returns a view. While it is
   * set, refreshHomeMessageBubble binds it instead of rendering local messages.
   */
  private IImHomeMessagePreview timHomeMessagePreview;

  /**
   * Holds the most recent upload; each new image replaces it.
   */
  private UploadTask uploadTask;

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    mContext = context;
  }

  /**
   * Trace sessions are reset per fragment creation, so step timings start fresh. Registering here
   * pairs with the removal in onDestroy.
   */
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    TabPageTrace.reset("首页");
    HomeDashboardTestTaskTrace.resetSession();
    TabPageTrace.line("首页", "onCreate");
    HttpTaskObserver.add(this);
  }

  /**
   * Inflation goes through the protected getViewBinding so a subclass can supply a different
   * binding.
   */
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    TabPageTrace.line("首页", "onCreateView");
    mBinding = getViewBinding();
    return mBinding.getRoot();
  }

  /**
   * initData must run before setListener. setListener dereferences quickToolsAdapter and
   * adapterDo, which are created in initData; reversing the calls throws NullPointerException.
   */
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initData();
    TabPageTrace.line("首页", "initData 完成");
    setListener();
  }

  /**
   * Wires every click on the home card. All adapters and the binding must already exist when this
   * runs.
   */
  protected void setListener() {
    mBinding.slChat.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Sent sticky, so a subscriber that registers after this call still receives
        // MainJumpEvent(1).
        EventBusRegistry.sendSticky(new MainJumpEvent(1));
      }
    });

    mBinding.slToolsMore.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AppTrace.click(17, "HomeUserFragment", null);
        mContext.startActivity(new Intent(mContext, UserNormalToolsActivity.class));
      }
    });

    mBinding.slWeight.setOnClickListener(v -> {
      AppTrace.click(16, "HomeUserFragment", null);
      Intent intent;
      // Scale types 2, 3 and 4 all open WScale4Activity. Any other value, including an unset
      // preference, opens WScale2Activity. For example, type 3 opens WScale4 and type 0 opens
      // WScale2.
      if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 2) {
        intent = new Intent(mContext, WScale4Activity.class);
      } else if (PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 3
              || PreferenceHelper.getInt(Const.PREFS_WEIGHT_SCALE_TYPE) == 4) {
        intent = new Intent(mContext, WScale4Activity.class);
      } else {
        intent = new Intent(mContext, WScale2Activity.class);
      }
      intent.putExtra("DAY", day);
      startActivity(intent);

    });

    // Opens the diet count screen for the date captured in day.
    mBinding.slFood.setOnClickListener(v -> {
      AppTrace.click(16, "HomeUserFragment", null);
      Intent intent = new Intent();
      intent.setClass(mContext, DietCountActivity.class);
      intent.putExtra("DAY", day);
      startActivity(intent);
    });

    // The problem dialog is shown with an empty item listener and hosted by the child fragment
    // manager.
    mBinding.slProblem.setOnClickListener(v -> {
      // 遇到一个问题
      AppTrace.click(16, "HomeUserFragment", null);
      ProblemDialogFragment problemDialogFragment = ProblemDialogFragment.newInstance();
      problemDialogFragment.setItemListener(() -> {
      });
      problemDialogFragment.show(getChildFragmentManager(), "ProblemDialogFragment");
    });

    // Type codes: 87 opens the toNiaoTong chooser, 84 asks for a water amount, 88 and 89 open the
    // toYaoWei and toTunWei inputs, and 94 opens the problem dialog. Any other code only shows an
    // upgrade toast. This path does not set mType.
    quickToolsAdapter.setItemListener(type -> {
      switch (type) {
        case 87:
          toNiaoTong();
          break;
        case 84:
          editeDialog = new EditeDialog(getActivity(), new EditeDialog.DialogListener() {
            @Override
            public void ok(String text) {
              editeDialog.dismiss();
              // planOnceDrink validates the typed text. When it fails, its error is toasted and
              // nothing is sent.
              LastDrinkLocal.DrinkOncePlan plan = LastDrinkLocal.planOnceDrink(text);
              if (!plan.isOk()) {
                Toast.makeText(mContext, plan.error, Toast.LENGTH_SHORT).show();
                return;
              }
              // signs is a static array shared by every instance. The whole array is sent, with
              // only index 5 filled in, which is reset afterwards.
              signs[5] = String.valueOf(plan.totalMl);
              HttpTasks.send(HomeUserFragment.this, new SetInputSignsTask(day, signs));
              signs[5] = "未选择"; // 重置数据
            }

            @Override
            public void cancle() {
              editeDialog.dismiss();
            }
          });
          editeDialog.setTitle("请输入本次饮水量（毫升）");
          editeDialog.setText("");
          editeDialog.setConfirm(getString(R.string.ok));
          editeDialog.setCancle(getString(R.string.cancel));
          editeDialog.show();
          editeDialog.setCanceledOnTouchOutside(true);
          break;
        case 88:
          toYaoWei();
          break;
        case 89:
          toTunWei();
          break;
        case 94:
          ProblemDialogFragment problemDialogFragment = ProblemDialogFragment.newInstance();
          problemDialogFragment.setItemListener(() -> {
          });
          problemDialogFragment.show(getChildFragmentManager(), "ProblemDialogFragment");
          break;
        default:
          Toast.makeText(mContext, "请等待客户端升级", Toast.LENGTH_SHORT).show();
          break;
      }
    });

    // Handles the same type codes as the quick-tools listener. The only difference is that type 87
    // records mType first, so its record-success popup can appear.
    adapterDo.setItemListener((type, p) -> {
      switch (type) {
        case 87:
          // Stored so update() knows this SetInputSignsTask came from the 87 chooser and shows the
          // success dialog.
          mType = type;
          toNiaoTong();
          break;
        case 84:
          editeDialog = new EditeDialog(getActivity(), new EditeDialog.DialogListener() {
            @Override
            public void ok(String text) {
              editeDialog.dismiss();
              LastDrinkLocal.DrinkOncePlan plan = LastDrinkLocal.planOnceDrink(text);
              if (!plan.isOk()) {
                Toast.makeText(mContext, plan.error, Toast.LENGTH_SHORT).show();
                return;
              }
              signs[5] = String.valueOf(plan.totalMl);
              HttpTasks.send(HomeUserFragment.this, new SetInputSignsTask(day, signs));
              signs[5] = "未选择"; // 重置数据
            }

            @Override
            public void cancle() {
              editeDialog.dismiss();
            }
          });
          editeDialog.setTitle("请输入本次饮水量（毫升）");
          editeDialog.setText("");
          editeDialog.setConfirm(getString(R.string.ok));
          editeDialog.setCancle(getString(R.string.cancel));
          editeDialog.show();
          editeDialog.setCanceledOnTouchOutside(true);
          break;
        case 88:
          toYaoWei();
          break;
        case 89:
          toTunWei();
          break;
        case 94:
          ProblemDialogFragment problemDialogFragment = ProblemDialogFragment.newInstance();
          problemDialogFragment.setItemListener(() -> {
          });
          problemDialogFragment.show(getChildFragmentManager(), "ProblemDialogFragment");
          break;
        default:
          Toast.makeText(mContext, "请等待客户端升级", Toast.LENGTH_SHORT).show();
          break;
      }
    });

    // There are two gates. While index info is loading and no effective id is known, the tap is
    // only logged. Once loading has finished, an id of 0 or less shows "waiting for assignment".
    // For example, portrait ready with id 0 shows the toast, while id 12 opens the chat.
    mBinding.rlChat.setOnClickListener(v -> {
      int dietitianUserIdEffective = DietitianUserIdSyncHelper.getEffectiveDietitianUserId();
      if (!dietitianPortraitReady && dietitianUserIdEffective <= 0) {
        L.i("LifeActCallBack",
            "AccountSession rlChat click blocked portraitReady=false stored="
                + DietitianUserIdSyncHelper.getStoredDietitianUserId()
                + " lastPortrait="
                + DietitianUserIdSyncHelper.getLastPortraitDietitianId());
        return;
      }
      L.i("LifeActCallBack",
          "AccountSession rlChat click portraitReady=" + dietitianPortraitReady
              + " dietitianUserId=" + dietitianUserIdEffective
              + " stored=" + DietitianUserIdSyncHelper.getStoredDietitianUserId()
              + " lastPortrait=" + DietitianUserIdSyncHelper.getLastPortraitDietitianId());
      if (dietitianUserIdEffective <= 0) {
        ToastUtils.show(mContext, "等待分配营养师");
        return;
      }
      // The effective id is synced into storage before the C2C chat opens, so later unread lookups
      // use the same id.
      DietitianUserIdSyncHelper.syncFromPortraitDietitianIdIfNeeded(dietitianUserIdEffective);
      VeltefenImNav.openHomeConsultC2CChat(mContext, dietitianUserIdEffective, null);
    });
    // Sets the initial enabled state and alpha before any index info response has arrived.
    applyDietitianConsultEntryState();

    // Opens the current user's own detail page, marked as coming from the user side.
    mBinding.ivLevel.setOnClickListener(v -> {
      Intent intent = new Intent(mContext, PatientDetailsActivity.class);
      intent.putExtra("userid", CommonUtils.getSelfInfo().userId);
      intent.putExtra("isFromUser", true);
      startActivity(intent);
    });

    // learnMoreUrl is filled by loadDoConfig; until that succeeds, the extra is null.
    mBinding.llMore.setOnClickListener(v -> {
      AppTrace.click(13, "HomeUserFragment", null);
      Intent intent = new Intent(mContext, WebViewActivity.class);
      intent.putExtra("com.nu.extra.url", learnMoreUrl);
      mContext.startActivity(intent);
    });
    bindHomeMessageJumpTouch();
  }

  /**
   * Runs on every view creation. Adapters and layout managers are rebuilt each time, but the
   * event-bus registration is guarded so a retained fragment instance does not register twice.
   */
  protected void initData() {
    if (!EventBusRegistry.isRegistered(this)) {
      registerHomeUserEventBus();
    }
    mListType.clear();
    mListType.add("饮食记录");
    mListType.add("运动记录");
    mListType.add("血糖记录");

    // Formatted once here; later dialogs and intents reuse this value.
    day = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    initFollowLearnBanner();
    // PagerSnapHelper makes the horizontal rvDo settle one page at a time. The scroll listener
    // asks it which child sits at the snap point.
    PagerSnapHelper snapHelper = new PagerSnapHelper();
    snapHelper.attachToRecyclerView(mBinding.rvDo);
    adapterDo = new ItemFollowDoAdapter(mContext, mFollowDoList, false);
    adapterDo.setDashboardFollowDoOriginTab(0);
    mBinding.rvDo.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
    mBinding.rvDo.setAdapter(adapterDo);
    mBinding.rvDo.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Work happens only when scrolling stops. The snapped child maps to an adapter position;
        // -1 means the child is no longer bound, and the event is then ignored.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          final View centerView = snapHelper.findSnapView(recyclerView.getLayoutManager());
          if (centerView == null) {
            return;
          }
          int p = recyclerView.getChildAdapterPosition(centerView);
          if (p == -1) {
            return;
          }
          mPosition = p;
          LogUtil.e("滑动位置--", "" + mPosition);

          if (EmptyUtils.isNotEmptyList(doList)) {
            // The position is clamped to doList. For example, with 3 items and mPosition 5 it
            // becomes 2. An empty list never reaches this point because of the outer check.
            if (mPosition < 0 || mPosition >= doList.size()) {
              mPosition = Math.max(0, doList.size() - 1);
            }
            recommendQuestionList.clear();
            // Each item's recommendQuestion is itself a JSON array string, parsed by fastjson into
            // the chip list for that page.
            String data = doList.get(mPosition).recommendQuestion;
            if (!StringUtils.isEmpty(data)) {
              ArrayList<ItemFollowDoListModel> listDoWithMe =
                  (ArrayList<ItemFollowDoListModel>) JSON.parseArray(data, ItemFollowDoListModel.class);
              if (EmptyUtils.isNotEmptyList(listDoWithMe)) {
                recommendQuestionList.addAll(listDoWithMe);
                LogUtil.e("推荐列表-", recommendQuestionList.size() + "");
              }
            }

            // 更新适配器
            remindMeAdapter.notifyDataSetChanged();
            // Exactly the page at mPosition is marked checked, and the indicator adapter redraws
            // from those flags.
            for (int i = 0; i < mFollowDoList.size(); i++) {
              // 更新 另一个 itemIndicator的适配器
              if (i == mPosition) {
                mFollowDoList.get(i).isCheck = true;
              } else {
                mFollowDoList.get(i).isCheck = false;
              }
            }
            indicatorDoListAdapter.notifyDataSetChanged();
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });

    // 可能遇到啥问题啊
    FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(mContext);
    // Wrapping rows, left-aligned, so question chips flow onto new lines instead of scrolling.
    flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
    flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
    flexboxLayoutManager.setAlignItems(AlignItems.CENTER);
    flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START); // 左对齐

    mBinding.rvRemindProblem.setLayoutManager(flexboxLayoutManager);
    LinearLayoutManager toolsManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
    mBinding.rvQuickTools.setLayoutManager(toolsManager);

    mBinding.rvDoIndicator.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));

    // The quick-tools adapter also gets the activity and this fragment, for item handling that
    // needs them.
    quickToolsAdapter = new ItemQuickToolsAdapter(mContext, mQuickToolsList, false);
    mBinding.rvQuickTools.setAdapter(quickToolsAdapter);
    quickToolsAdapter.setActivityContext(getActivity());
    quickToolsAdapter.setFragmentContext(this);

    remindMeAdapter = new ItemRemindMeAdapter(mContext, recommendQuestionList);
    mBinding.rvRemindProblem.setAdapter(remindMeAdapter);

    indicatorDoListAdapter = new ItemIndicatorDoListAdapter(mContext, mFollowDoList);
    mBinding.rvDoIndicator.setAdapter(indicatorDoListAdapter);

    // Requires the arguments bundle that newInstance sets. A fragment created without arguments
    // throws here.
    mId = getArguments().getString("mId", "");
    isFromGuide = getArguments().getBoolean("isFromGuide", false);
    // Runs last because it needs mBinding and replaces the legacy bubble views with the IM
    // preview.
    setupTimHomeMessagePreview();
  }

  /**
   * Receives every finished HttpTask. Push tasks update the dietitian or group badges and always
   * end with a bubble refresh. SetInputSignsTask results may show the record popup. Other task
   * types are ignored.
   */
  @Override
  public void update(HttpTask task) {
    if (task instanceof PushTask) {
      PushTask pushT = (PushTask) task;
      if (pushT != null && pushT.msg != null) {
        // A sender missing from the local user table is treated as not blocked; only a known user
        // with inBlack set is skipped.
        User user = DAOFactory.getInstance().getUserDAO().getUser(pushT.msg.createId);
        // 黑名单了 不接收消息
        if (user == null || !user.inBlack) {
          LogUtil.e("收消息666-", pushT.msg.msgCategory + "");
          // Single-category messages count only when srcId equals the stored dietitian id. Every
          // other category goes to the group unread path.
          if (pushT.msg.msgCategory == MsgBase.CATEGORY_SINGLE) {
            String dietitianIdStr = PreferenceHelper.getString("my.dietitian.userid");
            // The dietitian id string is parsed with Integer.parseInt, so a stored non-numeric
            // value throws here.
            if (!StringUtils.isEmpty(dietitianIdStr)
                && pushT.msg.srcId == Integer.parseInt(dietitianIdStr)) {
              // 营养师过来的消息
              updateDietitianData();
            }
          } else {
            // 三师共管群未读
            int number2 = DAOFactory.getInstance().getMsgDAO().getUnreadMsg(0, 2);

            // The unread count queried just above is forwarded to MainTabActivity, which shows it
            // on the group tab; other hosts get nothing.
            LogUtil.e("三师共管群未读-",
                ThreeManageGroupHelper.getGroupIdString() + "--" + number2 + "--");
            if (getActivity() instanceof MainTabActivity) {
              ((MainTabActivity) getActivity()).showUnReadGroup(number2);
            }
          }
        }
      }
      // Runs after every PushTask, including blocked senders and null messages, so the group card
      // always reflects the database.
      refreshHomeMessageBubble();
    } else if (task instanceof SetInputSignsTask) {
      if (task.getResultCode() == HttpTask.ResultCode.OK) {
        SetInputSignsTask t = (SetInputSignsTask) task;
        if (t.isShowToast) {
          // Three conditions must all hold: an OK result, isShowToast set on the task, and mType
          // 87.
          if (mType == 87) { // 仅当尿酮时，弹出记录成功弹窗
            // With the popup pipeline enabled, the coordinator queues the dialog; otherwise a
            // sticky MainShowDialogEvent lets the activity show it.
            if (MainTabPopupPipelineFlags.getUsePopupPipeline()
                && getActivity() instanceof MainTabActivity) {
              MainTabPopupCoordinator.onMainShowDialogEvent((MainTabActivity) getActivity(),
                  t.toastTitle, t.toastDetail);
            } else {
              EventBusRegistry.sendSticky(new MainShowDialogEvent(t.toastTitle, t.toastDetail));
            }
          }
        }
      }
    }
  }

  /**
   * Every return to this fragment repeats the whole refresh, so data changed on other screens
   * shows up here.
   */
  @Override
  public void onResume() {
    super.onResume();
    TabPageTrace.line("首页", "onResume");
    refreshHomeTabUi();
  }

  @Override
  public void onPause() {
    TabPageTrace.line("首页", "onPause");
    super.onPause();
  }

  /**
   * Observers and the preview are released before the binding is set to null, so no callback can
   * reach views afterwards. Event-bus unregistration runs after super.onDestroy and is guarded
   * because initData may never have registered.
   */
  @Override
  public void onDestroy() {
    HttpTaskObserver.remove(this);
    FragmentProgressUi.cancel(this);
    TimHomeMessageSync.detachPreview(timHomeMessagePreview);
    timHomeMessagePreview = null;
    // Setting the binding to null turns later async callbacks that check mBinding into no-ops.
    mBinding = null;
    super.onDestroy();
    if (EventBusRegistry.isRegistered(this)) {
      EventBusRegistry.unregister(this);
    }
  }

  /**
   * A banner item tap is traced, then the coordinator opens the learn task with the item's link,
   * id and done flag, origin 0 and the home label.
   */
  private void initFollowLearnBanner() {
    followLearnBannerUi = new FollowLearnBannerUi(mBinding.vpStudyBanner, mBinding.studyBannerHost,
        mBinding.tvStudyEmpty, mBinding.llStudyBannerIndicator, item -> {
          AppTrace.click(14, "HomeUserFragment", null);
          FollowMeLearnTaskCoordinator.getInstance().openLearnTask(mContext, item.getLink(),
              item.getLearnId(), item.isDone(), 0, "首页跟我学");
        });
  }

  /**
   * 首页 indexLearnWithMe：需等待 completeLearnWithMe 完成时暂缓拉取。
   */
  private void loadLearnWithMeIfAllowed() {
    // While a completeLearnWithMe call is still running, the list fetch is skipped, so stale
    // completion state is not drawn. The coordinator decides when that is the case.
    if (FollowMeLearnTaskCoordinator.getInstance().shouldDeferLearnWithMeIndexRefresh()) {
      TabPageTrace.stepSkip("首页", "loadLearnWithMe", "等待 completeLearnWithMe");
      LogUtil.e("跟我学", "暂缓 indexLearnWithMe：等待 completeLearnWithMe 完成");
      return;
    }
    loadLearnWithMe();
  }

  /**
   * Both handlers are delivered on the main thread, which lets them touch views directly.
   */
  private void registerHomeUserEventBus() {
    EventBusRegistry.register(this,
        RefreshHomeIndexInfoEvent.class,
        null,
        EventBusRegistry.ThreadMode.MAIN,
        e -> onRefreshHomeIndexInfo(e));
    EventBusRegistry.register(this,
        RefreshFollowLearnEvent.class,
        null,
        EventBusRegistry.ThreadMode.MAIN,
        e -> onRefreshFollowLearn(e));
  }

  /** 引导页所需的健康值及「跟我学」「跟我做」区域在屏幕上的纵坐标 */
  private Intent buildGuideLightIntent() {
    // The health score is always attached. The coordinate extras are added inside the try and are
    // missing if measuring throws.
    Intent intent = new Intent(mContext, GuideLightActivity.class).putExtra("healthScoreAll", healthScore);
    try {
      int[] learnLocation = new int[2];
      int[] doLocation = new int[2];
      mBinding.studyCard.getLocationOnScreen(learnLocation);
      // The do-area anchor is scDo when it is visible, else the empty-text view when that is
      // visible, else the section title. getLocationOnScreen writes Y into index 1.
      if (mBinding.scDo.getVisibility() == View.VISIBLE) {
        mBinding.scDo.getLocationOnScreen(doLocation);
      } else if (mBinding.tvDoEmpty.getVisibility() == View.VISIBLE) {
        mBinding.tvDoEmpty.getLocationOnScreen(doLocation);
      } else {
        mBinding.ivFollowDoTitle.getLocationOnScreen(doLocation);
      }
      intent.putExtra("guideLearnTopY", learnLocation[1]);
      intent.putExtra("guideDoTopY", doLocation[1]);
    } catch (Exception ignore) {
    }
    return intent;
  }

  /**
   * The only shown way to supply the three arguments that initData reads.
   */
  public static HomeUserFragment newInstance(String mId, String mUrl, boolean isFromGuide) {

    Bundle args = new Bundle();
    args.putString("mId", mId);
    args.putString("mUrl", mUrl);
    args.putBoolean("isFromGuide", isFromGuide);

    HomeUserFragment fragment = new HomeUserFragment();
    fragment.setArguments(args);
    return fragment;
  }

  /**
   * Uses the fragment's own getLayoutInflater, not the inflater passed to onCreateView.
   */
  protected FragmentHomeUserBinding getViewBinding() {
    return FragmentHomeUserBinding.inflate(getLayoutInflater());
  }

  /**
   * Opens the gallery for at most one image. Each result with a path is resolved to a real file
   * path and uploaded; denial only shows a toast.
   */
  protected void openGallery() {
    PicturePicker.openGalleryImageWithStorageRationale(this, 1,
        new MediaPickerCallback() {
          @Override
          public void onResult(List<PickedMedia> selected) {
            if (selected == null || selected.isEmpty()) { return; }
            // Entries with an empty path are skipped; each remaining one starts its own upload.
            for (PickedMedia m : selected) {
              if (TextUtils.isEmpty(m.getPath())) { continue; }
              String tempPath = CommonUtils.getRealPath(mContext, m);
              uploadImage(tempPath);
            }
          }

          @Override
          public void onPermissionDenied(boolean permanently) {
            if (permanently) {
              ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
            } else {
              ToastUtils.show(mContext, "获取权限失败");
            }
          }
        });
  }

  /**
   * Camera capture; only the first result is resolved and uploaded.
   */
  protected void openCamera() {
    PicturePicker.openCameraImageWithRationale(this,
        new MediaPickerCallback() {
          @Override
          public void onResult(List<PickedMedia> selected) {
            if (selected == null || selected.isEmpty()) { return; }
            String tempPath = CommonUtils.getRealPath(mContext, selected.get(0));
            uploadImage(tempPath);
          }

          @Override
          public void onPermissionDenied(boolean permanently) {
            if (permanently) {
              ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
            } else {
              ToastUtils.show(mContext, "获取权限失败");
            }
          }
        });
  }

  /**
   * The image is read as JPEG bytes bounded by 720 by 1280. Null or empty bytes show a retry
   * toast, and neither progress nor upload starts.
   */
  private void uploadImage(String path) {
    byte[] bytes = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
    if (bytes == null || bytes.length == 0) {
      ToastUtils.show(mContext, "图片读取失败，请重新选择");
      return;
    }
    // The progress UI is shown before the upload task is sent.
    FragmentProgressUi.show(this, "正在处理");
    uploadTask = new UploadTask(bytes);
    uploadTask.setFrom("112");
    uploadTask.setFromAi(true);
    uploadTask.mimeType = "image/jpeg";
    HttpTasks.send(this, uploadTask);
  }

  /**
   * Created in initFollowLearnBanner. It owns the banner pager, the empty text and the indicator.
   */
  private FollowLearnBannerUi followLearnBannerUi;
  /**
   * Null until loadDoConfig succeeds with a non-empty object.
   */
  private String learnMoreUrl;
  /** 各请求的开始时间，用于 TabPageTrace 耗时跟踪 */
  private long traceLoadIndexInfoAt;
  private long traceLoadLearnWithMeAt;
  private long traceLoadLearnMoreBadgeAt;
  private long traceLoadDoWithMeAt;
  private long traceLoadDoConfigAt;
  /** 每次发起 loadLearnWithMe 递增；仅最新一次回调允许写入 UI */
  private int learnListRequestGen;
  private ArrayList<MsgDAOImpl.LastMsg> sessionList = new ArrayList<>();
  /**
   * Clears the ready flag and re-applies the chat entry state, so the entry greys out unless an
   * effective dietitian id is already known.
   */
  private void beginDietitianPortraitLoad() {
    dietitianPortraitReady = false;
    applyDietitianConsultEntryState();
  }

  /**
   * The entry is disabled only while both conditions hold: index info not yet ready and no
   * effective id. For example, a stored id of 12 keeps it enabled during loading.
   */
  private void applyDietitianConsultEntryState() {
    if (mBinding == null || !isAdded()) {
      return;
    }
    // A loading entry is neither clickable nor enabled and drawn at 0.45 alpha; otherwise it is
    // fully opaque.
    boolean portraitLoading = !dietitianPortraitReady
        && DietitianUserIdSyncHelper.getEffectiveDietitianUserId() <= 0;
    mBinding.rlChat.setClickable(!portraitLoading);
    mBinding.rlChat.setEnabled(!portraitLoading);
    mBinding.rlChat.setAlpha(portraitLoading ? 0.45f : 1f);
    L.i("LifeActCallBack",
        "AccountSession rlChat state portraitReady=" + dietitianPortraitReady
            + " loading=" + portraitLoading
            + " stored=" + DietitianUserIdSyncHelper.getStoredDietitianUserId()
            + " lastPortrait=" + DietitianUserIdSyncHelper.getLastPortraitDietitianId());
  }

  /**
   * Records the API result and a text decision for tracing. When no decision is given, it
   * recomputes the visibility rules used by onSuccess so the trace matches the UI.
   */
  private void traceLoadIndexInfoResult(JSONObject obj, org.json.JSONObject o, String decision) {
    HomeDashboardTestTaskTrace.recordApiSuccess("loadIndexInfo", obj);
    // Callers pass null on the normal success path and a fixed reason on skip or error paths.
    if (StringUtils.isEmpty(decision)) {
      if (o == null || !EmptyUtils.isNotEmptyJsonObject(o)) {
        decision = "obj 空 → slGoal 保持 GONE";
      } else {
        int goalStatus = o.optInt("goalStatus", 0);
        String wishTrim = EmptyUtils.optStringSafely(o, "wish", "");
        if (wishTrim == null) {
          wishTrim = "";
        } else {
          wishTrim = wishTrim.trim();
        }
        // Same rule as onSuccess. For example, goalStatus 2 with wish " " trims to empty and gives
        // GONE, while goalStatus 4 gives VISIBLE.
        boolean slGoal = goalStatus == 4 || wishTrim.length() > 0;
        org.json.JSONObject wo = o.optJSONObject("weightObj");
        boolean useChartArc = InterventionGoalUi.shouldShowWeightChart(wo);
        decision =
            "goalStatus="
                + goalStatus
                + " wish=\""
                + wishTrim
                + "\""
                + " showGoalCard="
                + slGoal
                + " slGoal="
                + (slGoal ? "VISIBLE" : "GONE")
                + " showWeightArc="
                + useChartArc
                + " llGoalText="
                + (useChartArc ? "narrow" : "fullWidth")
                + " healthScore="
                + o.optInt("healthScore", -1)
                + " dietitianPhoto="
                + (StringUtils.isEmpty(EmptyUtils.optStringSafely(o, "dietitianPhoto", "")) ? "空" : "有");
        if (wo != null) {
          decision = decision + " weightObj=" + wo.toString();
        }
      }
    }
    HomeDashboardTestTaskTrace.recordUiDecision("loadIndexInfo", decision);
    TabPageTrace.stepEnd("首页", "loadIndexInfo", traceLoadIndexInfoAt, decision);
  }

  /**
   * False from the start of loadIndexInfo until one of its callbacks finishes. Each success,
   * exception and failure path sets it back to true.
   */
  private boolean dietitianPortraitReady = false;

  /**
   * Unlike the other loads, this request is not wrapped in bindOwner. It checks view aliveness
   * itself, so the dietitian sync and the popup request still run after the view is gone.
   */
  private void loadIndexInfo() {
    traceLoadIndexInfoAt = TabPageTrace.stepStart("首页", "loadIndexInfo");
    // Greys out the chat entry until this response decides the dietitian state.
    beginDietitianPortraitLoad();
    // onToast and onFinish are left empty, so nothing is shown for server toast messages.
    CgmJsonTransport.getIndexInfo(new LegacyJsonCallback() {
      @Override
      public void onToast(String toast) {
      }

      @Override
      public void onFinish() {
      }

      @Override
      public void onSuccess(JSONObject obj) {
        try {
          // Converts the fastjson object to org.json for the opt-style reads below. That
          // conversion can throw JSONException, handled at the end of the method.
          org.json.JSONObject o = CgmJsonHelper.toOrgJson(obj);
          dietitianPortraitReady = true;
          // When the helper applies a dietitian id from this payload, the cached last message is
          // dropped and updateDietitianData builds it again.
          if (o != null && EmptyUtils.isNotEmptyJsonObject(o)
              && DietitianUserIdSyncHelper.syncFromPortraitIndexInfoIfNeeded(o)) {
            msg = null;
          }
          // With the view gone, the UI is not bound, but the popup manager is still told home data
          // has loaded.
          if (!LifecycleJsonCallbacks.isViewAlive(HomeUserFragment.this)) {
            traceLoadIndexInfoResult(obj, o, "fragment 不可见，跳过 UI 绑定");
            if (getActivity() != null) {
              HomePopupManager.getInstance().tryRequestAfterPatientHomeDataLoaded(getActivity());
            }
            return;
          }
          // A null or empty object skips all card binding and is treated as an unassigned
          // dietitian.
          if (o != null && EmptyUtils.isNotEmptyJsonObject(o)) {
            dietitianPortraitReady = true;
            String avatar = EmptyUtils.optStringSafely(o, "dietitianPhoto", "");
            GlideUtil.loadImageCircle(mContext, avatar,
                mBinding.ivDietitianPhoto, R.drawable.ic_doctor_avator_female_default);

            // The goal card shows when goalStatus is 4 or the trimmed wish is non-empty. A wish is
            // always preferred. Status 4 without a wish shows the title with an empty name.
            // Otherwise grey placeholder text is shown.
            int goalStatus = o.optInt("goalStatus", 0);
            String wishRaw = EmptyUtils.optStringSafely(o, "wish", "");
            String wish = wishRaw == null ? "" : wishRaw.trim();
            boolean showGoalCard = goalStatus == 4 || wish.length() > 0;
            mBinding.slGoal.setVisibility(showGoalCard ? View.VISIBLE : View.GONE);

            // For example, a wish of "lose 5 kg" sets dark text and shows that wish even when
            // goalStatus is also 4.
            if (wish.length() > 0) {
              mBinding.tvDiseaseName.setTextColor(Color.parseColor("#ff34494b"));
              mBinding.tvWishTitle.setTextColor(Color.parseColor("#ff34494b"));
              mBinding.tvWishTitle.setText("干预目标：");
              mBinding.tvDiseaseName.setText(wish);
            } else if (goalStatus == 4) {
              mBinding.tvDiseaseName.setTextColor(Color.parseColor("#ff34494b"));
              mBinding.tvWishTitle.setTextColor(Color.parseColor("#ff34494b"));
              mBinding.tvWishTitle.setText("干预目标：");
              mBinding.tvDiseaseName.setText("");
            } else {
              mBinding.tvDiseaseName.setTextColor(Color.parseColor("#ff999999"));
              mBinding.tvWishTitle.setTextColor(Color.parseColor("#ff999999"));
              mBinding.tvWishTitle.setText("还未设置");
              mBinding.tvDiseaseName.setText("干预目标");
            }

            // An empty levelImg hides the level badge; otherwise it is shown and loaded.
            String avatarUrl = EmptyUtils.optStringSafely(o, "levelImg", "");
            if (!StringUtils.isEmpty(avatarUrl)) {
              mBinding.ivLevel.setVisibility(View.VISIBLE);
              // Any URL containing ".svg" goes to the SVG loader; everything else goes to the
              // plain image loader.
              if (avatarUrl.contains(".svg")) {
                GlideUtil.loadSvgImage(mContext, avatarUrl, mBinding.ivLevel);
              } else {
                GlideUtil.loadImage(mContext, avatarUrl, mBinding.ivLevel);
              }
            } else {
              mBinding.ivLevel.setVisibility(View.GONE);
            }

            // A missing score reads as 0 and is shown. A negative score shows "0" but leaves the
            // view's visibility as it was.
            healthScore = o.optInt("healthScore", 0);
            if (healthScore >= 0) {
              mBinding.tvHealthScore.setVisibility(View.VISIBLE);
              mBinding.tvHealthScore.setText(
                  "健康值：" + healthScore);
            } else {
              mBinding.tvHealthScore.setText("健康值：0");
            }
            // 体重进度
            org.json.JSONObject weightObj = o.optJSONObject("weightObj");
            // The weight chart helper decides, from weightObj, whether the arc chart is shown and
            // how wide the goal text block becomes.
            InterventionGoalUi.bindWeightChart(
                mBinding.llGoalText,
                mBinding.cosProgress,
                mBinding.cvProgress,
                mBinding.tvWeightChange,
                mBinding.llWeightChangeRow,
                mBinding.tvStartWeight,
                mBinding.tvHopeWeight,
                weightObj);
            // The dietitian badge is refreshed after binding, since the payload may have just
            // synced a new dietitian id.
            updateDietitianData();
          } else {
            // An empty payload is treated as no dietitian assigned, which lets the chat entry show
            // its waiting toast.
            dietitianPortraitReady = true;
            DietitianUserIdSyncHelper.applyPortraitDietitianUnassigned();
          }
          traceLoadIndexInfoResult(obj, o, null);
          applyDietitianConsultEntryState();
          // Home popups are requested only after a successful bind; the exception path below does
          // not request them.
          if (getActivity() != null) {
            HomePopupManager.getInstance().tryRequestAfterPatientHomeDataLoaded(getActivity());
          }
        } catch (JSONException e) {
          // A parse failure ends loading the same way as an unassigned dietitian, so the entry
          // does not stay greyed out.
          dietitianPortraitReady = true;
          DietitianUserIdSyncHelper.applyPortraitDietitianUnassigned();
          traceLoadIndexInfoResult(obj, null, "JSONException: " + e.getMessage());
          applyDietitianConsultEntryState();
        }
      }

      @Override
      public void onFail(Throwable r) {
        // A null throwable is traced as "fail".
        String detail = r != null ? r.getMessage() : "fail";
        HomeDashboardTestTaskTrace.recordApiFail("loadIndexInfo", detail);
        TabPageTrace.stepEnd("首页", "loadIndexInfo", traceLoadIndexInfoAt, detail);
        // A network failure also ends the loading state, as an unassigned dietitian.
        dietitianPortraitReady = true;
        DietitianUserIdSyncHelper.applyPortraitDietitianUnassigned();
        applyDietitianConsultEntryState();
      }
    });
  }

  /** 从 indexPageList 的 list 字段解析任务列表，并刷新标题「(已完成/总数)」。 */
  private void parseDoListAndRefreshHeader(org.json.JSONObject o) {
    // doList always ends non-null. It starts as a new empty list and is reset again if parsing
    // yields null.
    doList = new ArrayList<>();
    try {
      // The server may send "list" as a real JSON array or as a string that holds one; both forms
      // go through fastjson.
      JSONArray langArray = o.optJSONArray("list");
      if (langArray != null) {
        doList = (ArrayList<ItemFollowDoListModel>) JSON.parseArray(langArray.toString(), ItemFollowDoListModel.class);
        if (doList == null) {
          doList = new ArrayList<>();
        }
      } else {
        // A missing or empty string leaves doList empty.
        String list = o.optString("list", "");
        if (!StringUtils.isEmpty(list)) {
          doList = (ArrayList<ItemFollowDoListModel>) JSON.parseArray(list, ItemFollowDoListModel.class);
        }
      }
    } catch (Exception e) {
      LogUtil.e("跟我做列表解析-", "" + e.getMessage());
    }
    // Also covers a fastjson parse of the string form that returns null.
    if (doList == null) {
      doList = new ArrayList<>();
    }
    refreshFollowDoHeaderProgress();
  }

  /**
   * The header reads "(done/total)". For example, 5 items with 2 judged done by isFollowDoItemDone
   * show "(2/5)"; an empty list hides it.
   */
  private void refreshFollowDoHeaderProgress() {
    if (doList == null || doList.isEmpty()) {
      mBinding.tvFollowDoProgress.setVisibility(View.GONE);
      return;
    }
    int total = doList.size();
    int done = 0;
    for (ItemFollowDoListModel item : doList) {
      if (FollowDoUtils.isFollowDoItemDone(item.isDone)) {
        done++;
      }
    }
    mBinding.tvFollowDoProgress.setVisibility(View.VISIBLE);
    mBinding.tvFollowDoProgress.setText("(" + done + "/" + total + ")");
  }

  /** indexPageList：任务列表与快捷记录，结果写入 TabPageTrace */
  private void loadDoWithMe() {
    // Bound to the fragment through bindOwner, which ties the callback to this owner.
    traceLoadDoWithMeAt = TabPageTrace.stepStart("首页", "loadDoWithMe");
    CgmJsonTransport.getDoWithMe(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
      @Override
      public void onToast(String toast) {
      }

      @Override
      public void onSuccess(JSONObject obj) {
        String detail;
        try {

          org.json.JSONObject o = CgmJsonHelper.toOrgJson(obj);
          // A null conversion records only "ok" and changes no views.
          if (o == null) {
            detail = "ok";
          } else {
            // Parsing and the header update run before the emptiness check, so an empty object
            // still hides the progress header.
            parseDoListAndRefreshHeader(o);
            // A non-empty object updates the do cards and quick tools; an empty one only records
            // "ok".
            if (EmptyUtils.isNotEmptyJsonObject(o)) {
            LogUtil.e("跟我做列表-", doList.size() + "");

            // 任务表
            boolean hasFollowDo = EmptyUtils.isNotEmptyList(doList);
            detail = "listSize=" + doList.size()
                + " scDo=" + (hasFollowDo ? "VISIBLE" : "GONE")
                + " tvDoEmpty=" + (hasFollowDo ? "GONE" : "VISIBLE");
            // The do section shows the pager and hides the empty text; with no items it does the
            // reverse.
            if (hasFollowDo) {
              // 设置空布局 不显示
              mBinding.scDo.setVisibility(View.VISIBLE);
              mBinding.tvDoEmpty.setVisibility(View.GONE);

              // A single page needs no indicator, so the dots row is hidden.
              if (doList.size() == 1) {
                mBinding.rvDoIndicator.setVisibility(View.GONE);
              } else {
                mBinding.rvDoIndicator.setVisibility(View.VISIBLE);
              }

              mFollowDoList.clear();
              mFollowDoList.addAll(doList);
              // Keeps the previous page when it still exists. For example, a reload from 4 items
              // to 2 with mPosition 3 moves to page 1.
              if (mPosition < 0 || mPosition >= doList.size()) {
                mPosition = Math.max(0, doList.size() - 1);
              }
              adapterDo.notifyDataSetChanged();
              for (int i = 0; i < mFollowDoList.size(); i++) {
                // 更新 另一个 itemIndicator的适配器
                mFollowDoList.get(i).isCheck = (i == mPosition);
              }
              indicatorDoListAdapter.notifyDataSetChanged();

              // The chips always follow the page at mPosition, so they match the indicator after a
              // reload.
              String data = doList.get(mPosition).recommendQuestion;
              recommendQuestionList.clear();
              if (!StringUtils.isEmpty(data)) {
                ArrayList<ItemFollowDoListModel> listDoWithMe = (ArrayList<ItemFollowDoListModel>) JSON.parseArray(data, ItemFollowDoListModel.class);
                if (EmptyUtils.isNotEmptyList(listDoWithMe)) {
                  recommendQuestionList.addAll(listDoWithMe);
                }
              }
              remindMeAdapter.notifyDataSetChanged();

            } else {
              mBinding.scDo.setVisibility(View.GONE);
              mBinding.tvDoEmpty.setVisibility(View.VISIBLE);
            }


            // Quick tools come from fastRegisterList. A missing or empty array falls back to the
            // built-in default list.
            JSONArray quickToolsArray = o.optJSONArray("fastRegisterList");
            List<ItemFollowDoListModel> fastRegisterList = null;
            if (quickToolsArray != null) {
              fastRegisterList = JSON.parseArray(quickToolsArray.toString(), ItemFollowDoListModel.class);
            }
            if (!EmptyUtils.isNotEmptyList(fastRegisterList)) {
              fastRegisterList = generateDefaultFastRegisterList();
            }

            if (EmptyUtils.isNotEmptyList(recommendQuestionList)) {
              remindMeAdapter.notifyDataSetChanged();
            }
            // Runs only for a non-empty response; a failed request uses the default list in
            // onFail.
            applyQuickToolsList(fastRegisterList);
            } else {
              detail = "ok";
            }
          }
          HomeDashboardTestTaskTrace.recordApiSuccess("loadDoWithMe", obj);
          HomeDashboardTestTaskTrace.recordUiDecision("loadDoWithMe", detail);
          TabPageTrace.stepEnd("首页", "loadDoWithMe", traceLoadDoWithMeAt, detail);
        } catch (JSONException e) {
          detail = "JSONException: " + e.getMessage();
          HomeDashboardTestTaskTrace.recordApiSuccess("loadDoWithMe", obj);
          HomeDashboardTestTaskTrace.recordUiDecision("loadDoWithMe", detail);
          TabPageTrace.stepEnd("首页", "loadDoWithMe", traceLoadDoWithMeAt, detail);
        }
      }

      @Override
      public void onFail(Throwable r) {
        // A null throwable is traced as "fail".
        String detail = r != null ? r.getMessage() : "fail";
        HomeDashboardTestTaskTrace.recordApiFail("loadDoWithMe", detail);
        TabPageTrace.stepEnd("首页", "loadDoWithMe", traceLoadDoWithMeAt, detail);
        LogUtil.e("跟我做列表-", "indexPageList fail: " + (r != null ? r.getMessage() : ""));
        // On failure the do section shows its empty state and the quick tools fall back to
        // defaults, so neither area stays blank.
        applyFollowDoEmptyState();
        applyQuickToolsList(generateDefaultFastRegisterList());
      }
    }));

  }

  /**
   * Skipped once the view is gone, since it writes straight to the binding.
   */
  private void applyFollowDoEmptyState() {
    if (!LifecycleJsonCallbacks.isViewAlive(this)) {
      return;
    }
    mBinding.scDo.setVisibility(View.GONE);
    mBinding.tvDoEmpty.setVisibility(View.VISIBLE);
    mBinding.tvFollowDoProgress.setVisibility(View.GONE);
  }

  /**
   * Always shows the RecyclerView row and hides llQuick. An empty or null list is swapped for the
   * defaults, so the row is never empty.
   */
  private void applyQuickToolsList(List<ItemFollowDoListModel> fastRegisterList) {
    if (!LifecycleJsonCallbacks.isViewAlive(this)) {
      return;
    }
    if (!EmptyUtils.isNotEmptyList(fastRegisterList)) {
      fastRegisterList = generateDefaultFastRegisterList();
    }
    mBinding.rvQuickTools.setVisibility(View.VISIBLE);
    mBinding.llQuick.setVisibility(View.GONE);
    mQuickToolsList.clear();
    mQuickToolsList.addAll(fastRegisterList);
    quickToolsAdapter.notifyDataSetChanged();
  }

  /**
   * Defaults depend on whether the stored service plan marks a low-GI user.
   */
  private List<ItemFollowDoListModel> generateDefaultFastRegisterList() {
    return generateDefaultFastRegisterListWithLowGiUser(isLowGiUserFromServPlan());
  }

  /**
   * Items come in this order: weight, diet, urine ketone (low-GI users only), feeling, exercise,
   * water. That gives 6 items for low-GI users and 5 for others. Each functionType goes into the
   * item's jump link, not into a type field.
   */
  private List<ItemFollowDoListModel> generateDefaultFastRegisterListWithLowGiUser(boolean isLowGiUser) {
    List<ItemFollowDoListModel> quickTools = new ArrayList<>();
    String dateParam = DateUtils.dateFormat(new Date(), "yyyy-MM-dd");

    quickTools.add(buildDefaultFastRegisterItem(1, "体重", 54,
        "https://oss.example/reg/2025/12/03/4c71e088-a34f-424c-a538-b304f490e8f9.png",
        dateParam));
    quickTools.add(buildDefaultFastRegisterItem(2, "饮食", 52,
        "https://oss.example/reg/2025/12/03/eaa50485-d7f1-4f3a-86f7-77320bca2d7d.png",
        dateParam));
    // Only this item depends on the plan flag.
    if (isLowGiUser) {
      quickTools.add(buildDefaultFastRegisterItem(5, "尿酮", 87,
          "https://oss.example/glp/2025/12/03/d624edae-85f9-45c8-b9e7-27c1efd3141f.png",
          dateParam));
    }
    quickTools.add(buildDefaultFastRegisterItem(8, "感受", 37,
        "https://oss.example/glp/2025/12/03/6c632957-05f7-4ba6-9727-864a80f17f5e.png",
        dateParam));
    quickTools.add(buildDefaultFastRegisterItem(3, "运动", 53,
        "https://oss.example/reg/2025/12/03/d1819884-e40f-4fe4-a304-1520352a6dad.png",
        dateParam));
    quickTools.add(buildDefaultFastRegisterItem(4, "饮水", 84,
        "https://oss.example/reg/2025/12/03/2d6f519e-7c16-42ab-9813-1cd80b4ec39e.png",
        dateParam));

    return quickTools;
  }

  /**
   * Only title, icon, link and id are set; the id is the first number passed in, as a string.
   */
  private ItemFollowDoListModel buildDefaultFastRegisterItem(
      int id,
      String title,
      int functionType,
      String iconUrl,
      String recordDate) {
    ItemFollowDoListModel item = new ItemFollowDoListModel();
    item.title = title;
    item.icon = iconUrl;
    item.linkUrl = buildDefaultFastRegisterLinkUrl(functionType, recordDate);
    item.id = String.valueOf(id);
    return item;
  }

  /**
   * Builds {"scene_type":1,"scene_info":{"type":T,"param":date,"url":""}}, Base64-encodes its
   * bytes and appends the result as the jparams query of the app's jump URI. A JSONException
   * yields an empty link.
   */
  private String buildDefaultFastRegisterLinkUrl(int functionType, String recordDate) {
    try {
      org.json.JSONObject sceneInfo = new org.json.JSONObject();
      sceneInfo.put("type", functionType);
      sceneInfo.put("param", recordDate);
      sceneInfo.put("url", "");

      org.json.JSONObject payload = new org.json.JSONObject();
      payload.put("scene_type", 1);
      payload.put("scene_info", sceneInfo);

      // String.getBytes() uses the platform default charset, which is UTF-8 on Android.
      String jparams = Base64.encode(payload.toString().getBytes());
      return "veltefen://jump?jparams=" + jparams;
    } catch (JSONException e) {
      return "";
    }
  }

  /**
   * Reads the plan from the "serverinfo.servPlan" preference string.
   */
  private boolean isLowGiUserFromServPlan() {
    return isLowGiValue(PreferenceHelper.getString("serverinfo.servPlan"));
  }

  /**
   * Null is false and a Number counts only when its int value is 1. Text is trimmed and must be
   * "1" or "true" in any case. For example, " TRUE " gives true and "2" gives false.
   */
  private boolean isLowGiValue(Object value) {
    if (value == null) {
      return false;
    }
    if (value instanceof Number) {
      return ((Number) value).intValue() == 1;
    }
    String text = String.valueOf(value).trim();
    return "1".equals(text) || "true".equalsIgnoreCase(text);
  }

  /**
   * Time of the last AI-feedback request, used for the one-second debounce.
   */
  private long lastXiaonuoMessageLoadTime = 0;

  /**
   * Debounced variant used on ordinary resumes.
   */
  private void loadAiFeedBack() {
    loadAiFeedBack(false);
  }

  /**
   * Without forceRefresh, a call within 1000 ms of the previous one is dropped. For example, a
   * call 600 ms after the last is skipped, while one 1500 ms after goes ahead and restarts the
   * window.
   */
  private void loadAiFeedBack(boolean forceRefresh) {
    long currentTime = System.currentTimeMillis();
    // 防抖：1秒内不重复请求
    if (!forceRefresh && currentTime - lastXiaonuoMessageLoadTime < 1000) {
      return;
    }
    // The timestamp is updated before sending, so a failed request still holds off repeats for a
    // second.
    lastXiaonuoMessageLoadTime = currentTime;

    // All three callbacks are empty, so the response changes nothing on this screen.
    CgmJsonTransport.getAiFeedBack(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {

      @Override
      public void onSuccess(JSONObject obj) {
      }

      @Override
      public void onFail(Throwable r) {
      }

      @Override
      public void onToast(String toast) {
      }
    }));
  }

  /**
   * Sends the completion for one follow-do id and clears its pending keys at once. A failure
   * restores them so the next resume retries. Success shows the score popup, through the pipeline
   * or a dialog, and reloads the list.
   */
  private void completeDoWithMe(String id, String toastTitle, String toastDetail) {
    // A missing source falls back to "home"; the value used is kept in from so a failure can store
    // it back.
    String doFrom = PreferenceHelper.getString("homeDoFrom");
    if (TextUtils.isEmpty(doFrom)) {
      doFrom = "home";
    }
    final String from = doFrom;
    // The request is sent before the three keys are cleared below, and its callbacks arrive later.
    // onFail therefore sees the keys already empty unless a newer completion has been saved
    // meanwhile.
    CgmJsonTransport.completeDoWithMe(id, doFrom, new LegacyJsonCallback() {
      @Override
      public void onToast(String toast) {
      }

      @Override
      public void onSuccess(JSONObject obj) {
        // The pipeline branch needs only a live owner, while the dialog branch also needs a live
        // view.
        if (!LifecycleJsonCallbacks.isOwnerAlive(HomeUserFragment.this)) {
          return;
        }
        // With the pipeline on, the score is offered to the coordinator and the post-home queue is
        // scheduled from this point; otherwise a local AnimationDialog shows it.
        if (MainTabPopupPipelineFlags.getUsePopupPipeline()) {
          MainTabPopupCoordinator.offerHealthScore(toastTitle, toastDetail);
          if (getActivity() instanceof MainTabActivity) {
            MainTabPopupCoordinator.schedulePostHomeQueue(
                (MainTabActivity) getActivity(), false, "completeDoWithMe", "completeDoWithMe");
          }
        } else if (LifecycleJsonCallbacks.isViewAlive(HomeUserFragment.this)) {
          // Dismissing the dialog asks the popup manager to continue with other popups.
          animationDialog = new AnimationDialog(mContext, toastTitle, toastDetail, () -> {
            animationDialog.dismiss();
            if (getActivity() != null) {
              HomePopupManager.getInstance()
                  .tryRequestAfterPrerequisites(getActivity());
            }
          });
          animationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          animationDialog.show();
        }
        // The list reload needs the view; it runs after the popup so the completed task shows as
        // done.
        if (!LifecycleJsonCallbacks.isViewAlive(HomeUserFragment.this)) {
          return;
        }
        loadDoWithMe();
      }

      @Override
      public void onFail(Throwable r) {
        // The failed id is stored back only when no other pending id exists, so a newer pending
        // completion is not overwritten.
        if (StringUtils.isEmpty(PreferenceHelper.getString("homeDoId"))) {
          PreferenceHelper.putString("homeDoId", id);
          PreferenceHelper.putString("homeDoScore", toastDetail);
          PreferenceHelper.putString("homeDoFrom", from);
        }
      }
    });

    // 清除跟我做的状态变化
    PreferenceHelper.putString("homeDoId", "");
    PreferenceHelper.putString("homeDoScore", "");
    PreferenceHelper.putString("homeDoFrom", "");

    // 强制触发 loadAiFeedBack 的回答（重置防抖时间）
    lastXiaonuoMessageLoadTime = 0;
    // Forced past the debounce so feedback for the completed task is fetched at once.
    loadAiFeedBack(true);

    // Refreshes the group message card after a completion.
    refreshHomeMessageBubble();
  }

  /**
   * Skipped when the gate's debounce is active. Each call that passes takes a new generation
   * number, and only the newest request may write the banner.
   */
  private void loadLearnWithMe() {
    // onRefreshFollowLearn resets this gate before calling, so event-driven reloads always pass.
    if (FollowLearnBannerLoadGate.shouldSkipDebounce()) {
      LogUtil.e("跟我学", "loadLearnWithMe 防抖跳过");
      return;
    }
    traceLoadLearnWithMeAt = TabPageTrace.stepStart("首页", "loadLearnWithMe");
    // For example, calls taking generations 4 and then 5: when 4's response arrives after 5
    // started, 4 != 5 and it is discarded.
    final int gen = ++learnListRequestGen;
    CgmJsonTransport.getLearnWithMeList(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
      @Override
      public void onToast(String toast) {
      }

      @Override
      public void onSuccess(JSONObject obj) {
        // Stale success responses return before tracing, so they leave no trace either.
        if (gen != learnListRequestGen) {
          LogUtil.e("跟我学", "丢弃过期 loadLearnWithMe gen=" + gen + " current=" + learnListRequestGen);
          return;
        }
        // The parse helper returns the banner items; a null banner UI still gets traced but not
        // bound.
        List<FollowLearnBannerItem> list = FollowLearnBannerUi.parseItemsFromResponse(obj);
        String detail = "list=" + list.size();
        HomeDashboardTestTaskTrace.recordApiSuccess("loadLearnWithMe", obj);
        HomeDashboardTestTaskTrace.recordUiDecision("loadLearnWithMe", detail);
        TabPageTrace.stepEnd("首页", "loadLearnWithMe", traceLoadLearnWithMeAt, detail);
        if (followLearnBannerUi != null) {
          followLearnBannerUi.bindList(list);
        }
      }

      @Override
      public void onFail(Throwable r) {
        if (gen != learnListRequestGen) {
          return;
        }
        String detail = r != null ? r.getMessage() : "fail";
        HomeDashboardTestTaskTrace.recordApiFail("loadLearnWithMe", detail);
        TabPageTrace.stepEnd("首页", "loadLearnWithMe", traceLoadLearnWithMeAt, detail);
      }
    }));
  }

  /**
   * Any count above 0 shows the dot; 0 or a negative count hides it.
   */
  private void updateLearnMoreDotByUndoneCount(int unDoneNum) {
    boolean hasUndone = unDoneNum > 0;
    mBinding.vStudyMoreDot.setVisibility(hasUndone ? View.VISIBLE : View.GONE);
    if (hasUndone) {
      // bringToFront draws the dot above its sibling views.
      mBinding.vStudyMoreDot.bringToFront();
    }
  }

  /**
   * Shows the "more" dot when the server reports undone learn tasks. Missing, unparseable or
   * failed responses all count as 0 and hide it.
   */
  private void loadLearnMoreBadge() {
    traceLoadLearnMoreBadgeAt = TabPageTrace.stepStart("首页", "loadLearnMoreBadge");
    CgmJsonTransport.getLearnWithMeNum(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
      @Override
      public void onSuccess(JSONObject obj) {
        int unDoneNum = 0;
        try {
          org.json.JSONObject o = CgmJsonHelper.toOrgJson(obj);
          if (o != null) {
            // unDoneNum may be a number or a string. For example, 3 gives 3, "3 " trims to 3, and
            // "abc" gives 0.
            Object raw = o.opt("unDoneNum");
            if (raw instanceof Number) {
              unDoneNum = ((Number) raw).intValue();
            } else if (raw instanceof String) {
              try {
                unDoneNum = Integer.parseInt(((String) raw).trim());
              } catch (Exception ignore) {
                unDoneNum = 0;
              }
            }
          }
        } catch (JSONException e) {
          unDoneNum = 0;
        }
        String detail = "unDoneNum=" + unDoneNum + " dot=" + (unDoneNum > 0 ? "VISIBLE" : "GONE");
        HomeDashboardTestTaskTrace.recordApiSuccess("loadLearnMoreBadge", obj);
        HomeDashboardTestTaskTrace.recordUiDecision("loadLearnMoreBadge", detail);
        TabPageTrace.stepEnd("首页", "loadLearnMoreBadge", traceLoadLearnMoreBadgeAt, detail);
        updateLearnMoreDotByUndoneCount(unDoneNum);
      }

      @Override
      public void onFail(Throwable r) {
        String detail = r != null ? r.getMessage() : "fail";
        HomeDashboardTestTaskTrace.recordApiFail("loadLearnMoreBadge", detail);
        TabPageTrace.stepEnd("首页", "loadLearnMoreBadge", traceLoadLearnMoreBadgeAt, detail);
        updateLearnMoreDotByUndoneCount(0);
      }

      @Override
      public void onToast(String toast) {
      }
    }));
  }

  // 跟我做配置：读取「更多」链接
  private void loadDoConfig() {
    // A null or empty response keeps the previous learnMoreUrl; only a non-empty object replaces
    // it.
    traceLoadDoConfigAt = TabPageTrace.stepStart("首页", "loadDoConfig");
    CgmJsonTransport.doConfig(LifecycleJsonCallbacks.bindOwner(this, new LegacyJsonCallback() {
      @Override
      public void onSuccess(JSONObject obj) {
        String detail;
        try {
          org.json.JSONObject o = CgmJsonHelper.toOrgJson(obj);
          if (o == null || !EmptyUtils.isNotEmptyJsonObject(o)) {
            detail = "obj 空";
          } else {
            // A missing key becomes an empty string, not null.
            learnMoreUrl = EmptyUtils.optStringSafely(o, "learnMoreUrl", "");
            detail = "learnMoreUrl=" + (StringUtils.isEmpty(learnMoreUrl) ? "空" : learnMoreUrl);
          }
        } catch (JSONException e) {
          detail = "JSONException: " + e.getMessage();
        }
        HomeDashboardTestTaskTrace.recordApiSuccess("loadDoConfig", obj);
        HomeDashboardTestTaskTrace.recordUiDecision("loadDoConfig", detail);
        TabPageTrace.stepEnd("首页", "loadDoConfig", traceLoadDoConfigAt, detail);
      }

      @Override
      public void onFail(Throwable r) {
        String detail = r != null ? r.getMessage() : "fail";
        HomeDashboardTestTaskTrace.recordApiFail("loadDoConfig", detail);
        TabPageTrace.stepEnd("首页", "loadDoConfig", traceLoadDoConfigAt, detail);
      }

      @Override
      public void onToast(String toast) {
      }
    }));
  }

  /**
   * Shows the urine ketone choices with item 0 preselected. The chosen row becomes signs[3]: 0
   * gives "-1", 2 to 5 give "1" to "4", and 1 or any other row gives "0". The whole array is then
   * sent.
   */
  public void toNiaoTong() {
    ArrayList<HashMap<String, Object>> listItems = NiaoTongUtil.initNiaoTong();
    NiaoTongListAdapter listItemAdapter = new NiaoTongListAdapter(mContext, listItems);
    // Stored in aDialog so the item listener can dismiss it.
    aDialog = new AlertDialog.Builder(getActivity())
        .setSingleChoiceItems(listItemAdapter, 0, (dialog, which) -> {
          switch (which) {
            case 0:
              aDialog.dismiss();
              signs[3] = "-1";
              break;
            case 2:
              aDialog.dismiss();
              signs[3] = "1";
              break;
            case 3:
              aDialog.dismiss();
              signs[3] = "2";
              break;
            case 4:
              aDialog.dismiss();
              signs[3] = "3";
              break;
            case 5:
              aDialog.dismiss();
              signs[3] = "4";
              break;
            default:
              aDialog.dismiss();
              signs[3] = "0";
              break;
          }
          // Unlike the waist, hip and water paths, signs[3] is not reset after sending; it keeps
          // the chosen value.
          System.out.println("尿酮是：" + signs[3]);
          // this inside the lambda is the fragment, since lambdas do not rebind this.
          HttpTasks.send(this, new SetInputSignsTask(day, signs));
          // The list reload starts right after the record is sent, without waiting for its result.
          loadDoWithMe(); // 刷新列表项
        })
        .create();
    aDialog.show();
    aDialog.setCanceledOnTouchOutside(true);
  }

  /**
   * Waist input. The typed text goes into signs[1], the whole array is sent, and slot 1 is reset
   * to the placeholder.
   */
  public void toYaoWei() {
    editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
      @Override
      public void ok(String text) {
        editeDialog.dismiss();
        // The text is sent as typed, with no parsing. For example, "80" is sent in slot 1 with the
        // other slots as they are.
        signs[1] = text;
        HttpTasks.send(HomeUserFragment.this, new SetInputSignsTask(day, signs));
        signs[1] = "未选择"; // 重置数据
      }

      @Override
      public void cancle() {
        editeDialog.dismiss();
      }
    });
    editeDialog.setTitle(getString(R.string.input_waist));
    // The prefill shows a previous value only while slot 1 holds something other than the
    // placeholder; since each send resets it, the box normally opens empty.
    editeDialog.setText(signs[1].equals("未选择") ? "" : signs[1]);
    editeDialog.setConfirm(getString(R.string.ok));
    editeDialog.setCancle(getString(R.string.cancel));
    editeDialog.show();
    editeDialog.setCanceledOnTouchOutside(true);
  }

  /**
   * Hip input; same flow as toYaoWei, using slot 2.
   */
  public void toTunWei() {
    editeDialog = new EditeDialog(mContext, new EditeDialog.DialogListener() {
      @Override
      public void ok(String text) {
        editeDialog.dismiss();
        signs[2] = text;
        HttpTasks.send(HomeUserFragment.this, new SetInputSignsTask(day, signs));
        signs[2] = "未选择"; // 重置数据
      }

      @Override
      public void cancle() {
        editeDialog.dismiss();
      }
    });
    editeDialog.setTitle(getString(R.string.input_hip));
    // Same placeholder check as the waist dialog, for slot 2.
    editeDialog.setText(signs[2].equals("未选择") ? "" : signs[2]);
    editeDialog.setConfirm(getString(R.string.ok));
    editeDialog.setCancle(getString(R.string.cancel));
    editeDialog.show();
    editeDialog.setCanceledOnTouchOutside(true);
  }

  /**
   * Cached last dietitian message used for local unread counts. updateDietitianData sets it and
   * index info may clear it.
   */
  MsgDAOImpl.LastMsg msg;

  /**
   * Time of the last group-card jump, used for the 700 ms tap guard.
   */
  private long lastHomeMsgJumpTs = 0L;

  /**
   * With the IM library installed, the legacy bubble views are hidden and the library's preview
   * view fills flHomeTimPreview. The preview's own visibility callback then decides whether the
   * card is shown.
   */
  private void setupTimHomeMessagePreview() {
    if (!ImRegistry.isInstalled() || mBinding == null) {
      return;
    }
    // A null preview leaves the legacy views in place, and refreshHomeMessageBubble renders local
    // messages instead.
    timHomeMessagePreview = TimHomeMessageSync.createPreview(mContext);
    if (timHomeMessagePreview == null) {
      return;
    }
    mBinding.ivHomeMessageAvatar.setVisibility(View.GONE);
    mBinding.tvHomeMessageSender.setVisibility(View.GONE);
    mBinding.flHomeMessageImContent.setVisibility(View.GONE);
    mBinding.slHomeMessageBubble.setVisibility(View.GONE);
    mBinding.flHomeTimPreview.setVisibility(View.VISIBLE);
    // Any earlier preview view is removed, so only one preview is hosted at a time.
    mBinding.flHomeTimPreview.removeAllViews();
    mBinding.flHomeTimPreview.addView(
        timHomeMessagePreview.getView(),
        new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // The callback may fire after detach or destroy, so it checks attachment and the binding
    // first.
    timHomeMessagePreview.setOnVisibilityChangedListener(visible -> {
      if (!isAdded() || mBinding == null) {
        return;
      }
      setHomeMessageCardVisible(visible ? View.VISIBLE : View.GONE);
    });
  }

  /**
   * The click mask follows the card. A VISIBLE card gets a VISIBLE mask; both GONE and INVISIBLE
   * set the mask to GONE, so taps only land on a visible card.
   */
  private void setHomeMessageCardVisible(int visibility) {
    if (mBinding == null) {
      return;
    }
    mBinding.flHomeMessageCard.setVisibility(visibility);
    // Any state other than VISIBLE sets the mask to GONE.
    mBinding.vHomeMessageJumpMask.setVisibility(
        visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
  }

  /**
   * Without a group id, the card is hidden. With the IM preview, it is bound to the group.
   * Otherwise the newest displayable unread local group message is rendered with chat layouts.
   */
  private void refreshHomeMessageBubble() {
    // 没有三师共管群时不展示首页群消息
    String imGroupId = ThreeManageGroupHelper.getGroupIdString();
    if (TextUtils.isEmpty(imGroupId)) {
      TimHomeMessageSync.detachPreview(timHomeMessagePreview);
      setHomeMessageCardVisible(View.GONE);
      return;
    }
    // The IM preview takes over whenever it exists; the local path below runs only without it.
    if (ImRegistry.isInstalled() && timHomeMessagePreview != null) {
      TimHomeMessageSync.bindPreview(timHomeMessagePreview, imGroupId);
      return;
    }
    // The legacy path needs a positive numeric group id; 0 or less hides the card.
    int groupId = ThreeManageGroupHelper.getLegacyGroupIdInt();
    if (groupId <= 0) {
      TimHomeMessageSync.detachPreview(timHomeMessagePreview);
      setHomeMessageCardVisible(View.GONE);
      return;
    }
    Group group = DAOFactory.getInstance().getGroupDAO().getGroup(groupId);
    // The local path shows the legacy bubble and hides the IM preview container.
    mBinding.flHomeTimPreview.setVisibility(View.GONE);
    mBinding.slHomeMessageBubble.setVisibility(View.VISIBLE);
    mBinding.ivHomeMessageAvatar.setVisibility(View.VISIBLE);

    ArrayList<MsgBase> unreadMsgList = msgDAO.getUnreadGroupMsgBySrcId(groupId);
    if (EmptyUtils.isList(unreadMsgList)) {
      setHomeMessageCardVisible(View.GONE);
      return;
    }

    // 取最近一条可展示的未读消息
    MsgBase latest = findLatestDisplayableUnread(unreadMsgList);
    if (latest == null) {
      setHomeMessageCardVisible(View.GONE);
      return;
    }

    msgDAO.getUnreadMsg(groupId, 2);

    // The avatar falls back to the default image when the sender is unknown or has no avatar URL.
    User user = DAOFactory.getInstance().getUserDAO().getUser(latest.createId);
    if (user != null && !TextUtils.isEmpty(user.avatar)) {
      GlideUtil.loadImageCircle(mContext, user.avatar, mBinding.ivHomeMessageAvatar);
    } else {
      mBinding.ivHomeMessageAvatar.setImageResource(R.drawable.ic_avatar);
    }

    // The sender name appears only when the group allows names and the sender is known.
    if (group != null && group.show_name && user != null) {
      mBinding.tvHomeMessageSender.setVisibility(View.VISIBLE);
      mBinding.tvHomeMessageSender.setText(buildGroupSenderName(user));
      mBinding.tvHomeMessageSender.setTextColor(0xff888888);
    } else {
      mBinding.tvHomeMessageSender.setVisibility(View.GONE);
    }

    // The card is then made visible at the end of refreshHomeMessageBubble.
    applyGroupMessageContentLikeIm(latest);
    setHomeMessageCardVisible(View.VISIBLE);
  }

  /**
   * Walks the list from its last element back to the first. Nulls, type 16, read confirmations and
   * revoke notices are skipped. For example, [text, readConfirm] returns the text, and a list
   * holding only skipped types returns null.
   */
  private MsgBase findLatestDisplayableUnread(ArrayList<MsgBase> unreadList) {
    if (EmptyUtils.isList(unreadList)) {
      return null;
    }
    for (int i = unreadList.size() - 1; i >= 0; i--) {
      MsgBase msg = unreadList.get(i);
      if (msg == null) {
        continue;
      }
      if (msg.msgType == 16
          || msg.msgType == MsgBase.MT_READ_CONFIRM
          || msg.msgType == MsgBase.MT_REVOKE_MSG) {
        continue;
      } else {
        return msg;
      }
    }
    return null;
  }

  /**
   * Delegates layout, then hides the card when rendering reports failure.
   */
  private void applyGroupMessageContentLikeIm(MsgBase latest) {
    boolean rendered = renderHomeMessageWithImLayout(latest);
    if (!rendered) {
      // 无法按 IM 布局渲染时隐藏卡片
      setHomeMessageCardVisible(View.GONE);
    }
  }

  /**
   * Inflates the left-side chat row layout for the message type, fills it with the per-type
   * binder, then lifts only its content block into the card. It returns false when a required view
   * is missing, and the caller then hides the card.
   */
  private boolean renderHomeMessageWithImLayout(MsgBase latest) {
    if (latest == null) {
      return false;
    }
    // Kept so content extraction uses the same type as the switch.
    int msgType = latest.msgType;
    View imItem = null;
    switch (latest.msgType) {
      case MsgBase.MT_TEXT:
        // Rows are inflated against the card container without attaching, so the card keeps just
        // the extracted content.
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left, mBinding.flHomeMessageImContent, false);
        if (!bindHomeTextLikeIm(imItem, latest)) {
          return false;
        }
        break;
      case MsgBase.MT_IMAGE:
      case MsgBase.MT_IMAGE_TEXT:
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left_img, mBinding.flHomeMessageImContent, false);
          bindHomeImageLikeIm(imItem, latest);
        break;
      case MsgBase.MT_AUDIO:
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left_audio, mBinding.flHomeMessageImContent, false);
        bindHomeAudioLikeIm(imItem, latest);
        break;
      case MsgBase.MT_VIDEO:
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left_video, mBinding.flHomeMessageImContent, false);
        bindHomeVideoLikeIm(imItem, latest);
        break;
      case MsgBase.MT_HTML:
      case MsgBase.MT_HTML_TEXT:
        {
          // HTML messages with a button use the second layout variant; without a button they use
          // the plain one.
          MsgHtml msgHtml = toParsedMsg(latest, MsgHtml.class);
          String btn = msgHtml == null ? "" : msgHtml.btn;
          int htmlResId = TextUtils.isEmpty(btn) ? R.layout.item_chat_left_web : R.layout.item_chat_left_web_2;
          imItem = LayoutInflater.from(mContext).inflate(htmlResId, mBinding.flHomeMessageImContent, false);
          bindHomeHtmlLikeIm(imItem, latest);
        }
        break;
      case MsgBase.MT_CALENDAR:
        {
          // The parsed calendar is passed on so the binder does not parse it again.
          MsgCalendar calendar = toParsedMsg(latest, MsgCalendar.class);
          boolean hasBtn = calendar != null && !TextUtils.isEmpty(calendar.btn);
          int calendarResId = hasBtn ? R.layout.item_chat_left_calendar_2 : R.layout.item_chat_left_calendar;
          imItem = LayoutInflater.from(mContext).inflate(calendarResId, mBinding.flHomeMessageImContent, false);
          bindHomeCalendarLikeIm(imItem, latest, calendar);
        }
        break;
      case MsgBase.MT_VCARD:
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left_cvf, mBinding.flHomeMessageImContent, false);
        bindHomeVcardLikeIm(imItem, latest);
        break;
      case MsgBase.MT_DIARY_REPLY:
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_diary_reply, mBinding.flHomeMessageImContent, false);
        bindHomeDiaryReplyLikeIm(imItem, latest);
        break;
      case MsgBase.MT_DOCTOR_ACCEPT:
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_doctor_accept, mBinding.flHomeMessageImContent, false);
        bindHomeDoctorAcceptLikeIm(imItem, latest);
        break;
      default:
        // 其它消息类型按左侧文本样式兜底
        imItem = LayoutInflater.from(mContext).inflate(R.layout.item_chat_left, mBinding.flHomeMessageImContent, false);
        if (!bindHomeFallbackTextLikeIm(imItem, latest)) {
          return false;
        }
        break;
    }

    // Audio keeps the whole row minus decorations, so the duration label stays next to the bubble.
    // Other types keep only their content container.
    View content = msgType == MsgBase.MT_AUDIO ? extractImAudioContentBlock(imItem) : extractImContentView(imItem, msgType);
    if (content == null) {
      return false;
    }

    // The card holds one message at a time, so old content is removed first.
    mBinding.flHomeMessageImContent.removeAllViews();
    // The content's params belong to its original parent type, so only the width and height are
    // copied into fresh FrameLayout params. Missing params become wrap-content.
    ViewGroup.LayoutParams srcLp = content.getLayoutParams();
    int width = srcLp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : srcLp.width;
    int height = srcLp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : srcLp.height;
    FrameLayout.LayoutParams flp =
        new FrameLayout.LayoutParams(width, height);
    content.setLayoutParams(flp);
    mBinding.flHomeMessageImContent.addView(content);
    mBinding.flHomeMessageImContent.setVisibility(View.VISIBLE);
    return true;
  }

  /**
   * Maps the type to its container id in the chat row. Types without a case use txtArea, matching
   * the fallback text layout.
   */
  private View extractImContentView(View itemView, int msgType) {
    int rootId;
    switch (msgType) {
      case MsgBase.MT_TEXT:
        rootId = R.id.txtArea;
        break;
      case MsgBase.MT_IMAGE:
      case MsgBase.MT_IMAGE_TEXT:
        rootId = R.id.imgArea;
        break;
      case MsgBase.MT_AUDIO:
        rootId = R.id.audioArea;
        break;
      case MsgBase.MT_VIDEO:
        rootId = R.id.videoArea;
        break;
      case MsgBase.MT_HTML:
      case MsgBase.MT_HTML_TEXT:
        rootId = R.id.body;
        break;
      case MsgBase.MT_CALENDAR:
        rootId = R.id.calendarArea;
        break;
      case MsgBase.MT_VCARD:
        rootId = R.id.cvfArea;
        break;
      case MsgBase.MT_DIARY_REPLY:
        rootId = R.id.body;
        break;
      case MsgBase.MT_DOCTOR_ACCEPT:
        rootId = R.id.body;
        break;
      default:
        rootId = R.id.txtArea;
        break;
    }
    // A layout without that id gives null, and the render fails.
    View content = itemView.findViewById(rootId);
    if (content == null) {
      return null;
    }
    // 清除原布局的外边距，避免首页卡片内错位
    clearViewMargins(content);
    // A view can have only one parent, so it is detached from the inflated row before addView;
    // otherwise addView throws IllegalStateException.
    ViewGroup parent = (ViewGroup) content.getParent();
    if (parent != null) {
      parent.removeView(content);
    }
    return content;
  }

  /**
   * Keeps the audio row's parent container but hides the avatar, name, checkbox, loading, failure
   * and read views. The audio area is moved to the start and the duration placed beside it.
   */
  private View extractImAudioContentBlock(View itemView) {
    View audioArea = itemView.findViewById(R.id.audioArea);
    if (audioArea == null) {
      return null;
    }
    View parent = (View) audioArea.getParent();
    // A parent that is not a ViewGroup cannot be trimmed, so extraction fails.
    if (!(parent instanceof ViewGroup)) {
      return null;
    }

    ViewGroup srcRoot = (ViewGroup) parent;

    // 隐藏头像、昵称、发送状态等，只保留音频区域与时长
    View chk = srcRoot.findViewById(R.id.chk);
    // Each decoration is hidden only when this layout contains it.
    if (chk != null) {
      chk.setVisibility(View.GONE);
    }
    View avatarWithSign = srcRoot.findViewById(R.id.avatarWithSign);
    if (avatarWithSign != null) {
      avatarWithSign.setVisibility(View.GONE);
    }
    View username = srcRoot.findViewById(R.id.username);
    if (username != null) {
      username.setVisibility(View.GONE);
    }
    View loading = srcRoot.findViewById(R.id.loading);
    if (loading != null) {
      loading.setVisibility(View.GONE);
    }
    View failedIcon = srcRoot.findViewById(R.id.failedIcon);
    if (failedIcon != null) {
      failedIcon.setVisibility(View.GONE);
    }
    View readState = srcRoot.findViewById(R.id.readState);
    if (readState != null) {
      readState.setVisibility(View.GONE);
    }

    // The audio area loses the rules that placed it below or beside the hidden avatar and name,
    // and is pinned to the start with no left or top margin.
    View audioAreaInGroupItem = srcRoot.findViewById(R.id.audioArea);
    if (audioAreaInGroupItem != null) {
      ViewGroup.LayoutParams lpObj = audioAreaInGroupItem.getLayoutParams();
      if (lpObj instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lpObj;
        lp.removeRule(RelativeLayout.BELOW);
        lp.removeRule(RelativeLayout.RIGHT_OF);
        lp.removeRule(RelativeLayout.END_OF);
        lp.addRule(RelativeLayout.ALIGN_PARENT_START);
        lp.leftMargin = 0;
        lp.topMargin = 0;
        audioAreaInGroupItem.setLayoutParams(lp);
      }
    }
    // The duration label's old alignment rules are replaced by rules tied to the audio area.
    View duration = srcRoot.findViewById(R.id.duration);
    if (duration != null) {
      ViewGroup.LayoutParams lpObj = duration.getLayoutParams();
      if (lpObj instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lpObj;
        lp.removeRule(RelativeLayout.ALIGN_BOTTOM);
        lp.removeRule(RelativeLayout.RIGHT_OF);
        lp.removeRule(RelativeLayout.END_OF);
        // The label sits bottom-aligned and right of the audio area, 5 dp apart.
        lp.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.audioArea);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.audioArea);
        lp.leftMargin = CommonUtils.dip2px(mContext, 5);
        duration.setLayoutParams(lp);
      }
    }

    // Detached from the inflated row so it can be added to the card.
    ViewGroup parentOfRoot = (ViewGroup) srcRoot.getParent();
    if (parentOfRoot != null) {
      parentOfRoot.removeView(srcRoot);
    }

    // 清除外边距，避免插入首页 FrameLayout 后错位
    clearViewMargins(srcRoot);
    return srcRoot;
  }

  /**
   * Zeroes all four margins when the view has margin params; other param types are left alone.
   */
  private void clearViewMargins(View view) {
    if (view == null) {
      return;
    }
    ViewGroup.LayoutParams lpObj = view.getLayoutParams();
    if (lpObj instanceof ViewGroup.MarginLayoutParams) {
      ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) lpObj;
      lp.leftMargin = 0;
      lp.topMargin = 0;
      lp.rightMargin = 0;
      lp.bottomMargin = 0;
      view.setLayoutParams(lp);
    }
  }

  /**
   * Text is preprocessed and checked for markdown. Markdown goes into a WebView sized from an
   * estimate that is corrected after rendering. Plain text uses the emoji text view, with width
   * capped at the maximum bubble width. Missing views or a non-EmojiTextView return false.
   */
  private boolean bindHomeTextLikeIm(View imItem, MsgBase latest) {
    String rawBody = latest.getBody();
    String markdownText = MarkWonManager.preprocessForDisplay(rawBody);
    boolean isMarkdown = MarkWonManager.isMarkdown(markdownText);
    View text = imItem.findViewById(R.id.text);
    WebView markdownView = imItem.findViewById(R.id.markdown_view);
    View txtArea = imItem.findViewById(R.id.txtArea);
    if (text == null || markdownView == null || txtArea == null || !(text instanceof EmojiTextView)) {
      return false;
    }
    EmojiTextView tv = (EmojiTextView) text;
    // This assumes txtArea sits in a RelativeLayout, since its params are cast to that type.
    int maxItemWidth = getHomeImMaxItemWidthPx();
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtArea.getLayoutParams();

    if (isMarkdown) {
      text.setVisibility(View.GONE);
      markdownView.setVisibility(View.VISIBLE);
      ViewGroup.LayoutParams webLp = markdownView.getLayoutParams();
      if (webLp != null) {
        // The WebView is 20 dp narrower than the bubble and at least 1 px wide.
        webLp.width = Math.max(1, maxItemWidth - CommonUtils.dip2px(mContext, 20));
        // The starting height is an estimate; requestRenderedMarkdownHeight later replaces it with
        // the rendered height.
        webLp.height = estimateHomeMarkdownHeight(markdownText, tv.getPaint(), maxItemWidth);
        markdownView.setLayoutParams(webLp);
      }
      bindMarkdownWebViewForHome(markdownView, markdownText);
      lp.width = maxItemWidth;
      txtArea.setLayoutParams(lp);
      return true;
    }

    markdownView.setVisibility(View.GONE);
    text.setVisibility(View.VISIBLE);
    tv.setMovementMethod(LinkMovementClickMethod.getInstance());
    tv.setText(markdownText);
    // A long text is fixed to the maximum width so it wraps. For example, with a maximum of 690
    // px, text measuring 900 px gets 690 and text measuring 300 px wraps its content.
    float textWidth = tv.getPaint().measureText(markdownText);
    if (textWidth > maxItemWidth) {
      lp.width = maxItemWidth;
    } else {
      lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    txtArea.setLayoutParams(lp);
    return true;
  }

  /**
   * Used for types without their own layout. It shows plain text only, never markdown.
   */
  private boolean bindHomeFallbackTextLikeIm(View imItem, MsgBase latest) {
    View text = imItem.findViewById(R.id.text);
    WebView markdownViewView = imItem.findViewById(R.id.markdown_view);
    View txtArea = imItem.findViewById(R.id.txtArea);
    if (text == null || markdownViewView == null || txtArea == null || !(text instanceof EmojiTextView)) {
      return false;
    }
    EmojiTextView tv = (EmojiTextView) text;
    markdownViewView.setVisibility(View.GONE);
    text.setVisibility(View.VISIBLE);
    tv.setMovementMethod(LinkMovementClickMethod.getInstance());
    // The text falls back from getText to the raw body, then to a fixed placeholder.
    String fallback = latest.getText();
    if (TextUtils.isEmpty(fallback)) {
      fallback = latest.getBody();
    }
    if (TextUtils.isEmpty(fallback)) {
      fallback = "[消息]";
    }
    // Old iOS emoji codes are converted before display.
    CharSequence showText = EmojiHandler.processOldIosEmoji(fallback);
    tv.setText(showText);

    int maxItemWidth = getHomeImMaxItemWidthPx();
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) txtArea.getLayoutParams();
    // The width check measures the raw fallback string, not the emoji-processed text.
    float textWidth = tv.getPaint().measureText(fallback);
    if (textWidth > maxItemWidth) {
      lp.width = maxItemWidth;
    } else {
      lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }
    txtArea.setLayoutParams(lp);
    return true;
  }

  /**
   * Shows the thumbnail, preferring thUrl, then url, then URLs found in the body JSON. The
   * long-image hint appears for a local file whose width-to-height ratio exceeds 2.5 either way.
   */
  private void bindHomeImageLikeIm(View imItem, MsgBase latest) {
    ImageView imgView = imItem.findViewById(R.id.imageView);
    View hint = imItem.findViewById(R.id.hint);
    MsgImage msgImage = toParsedMsg(latest, MsgImage.class);
    if (hint != null) {
      hint.setVisibility(View.GONE);
      // 本地图片宽高比超过 2.5 时显示提示
      if (!TextUtils.isEmpty(latest.filePath)) {
        try {
          // inJustDecodeBounds reads only the size header, so no bitmap is allocated.
          BitmapFactory.Options probeOpt = new BitmapFactory.Options();
          probeOpt.inJustDecodeBounds = true;
          BitmapFactory.decodeFile(latest.filePath, probeOpt);
          int iw = probeOpt.outWidth;
          int ih = probeOpt.outHeight;
          // For example, 3000 by 1000 gives 3000 > 2500 and shows the hint, while 1000 by 2000
          // gives 2500 < 2000, which is false, and hides it.
          if (iw > 0 && ih > 0 && (iw > ih * 2.5f || iw * 2.5f < ih)) {
            hint.setVisibility(View.VISIBLE);
          }
        } catch (Exception ignored) {
        }
      }
    }
    // A null parsed message leaves the URL empty, so the body JSON lookup below is used.
    String imageUrl = msgImage != null ? (TextUtils.isEmpty(msgImage.thUrl) ? msgImage.url : msgImage.thUrl) : "";
    if (TextUtils.isEmpty(imageUrl)) {
      imageUrl = resolveImagePreviewUrl(latest);
    }
    if (imgView != null && !TextUtils.isEmpty(imageUrl)) {
      GlideUtil.loadImage(mContext, imageUrl, imgView, R.drawable.ic_default_img);
    }
  }

  /**
   * Sizes the bubble by duration, fills the duration label, and shows the unplayed marker.
   */
  private void bindHomeAudioLikeIm(View imItem, MsgBase latest) {
    TextView duration = imItem.findViewById(R.id.duration);
    View isPlayed = imItem.findViewById(R.id.isPlayed);
    MsgAudio audio = toParsedMsg(latest, MsgAudio.class);
    // The duration comes from the parsed message, or from the body's "du" field when parsing
    // fails.
    int durationSec = audio == null ? resolveAudioDuration(latest) : audio.duration;
    // 按时长加宽音频区域，最宽为屏宽的 3/5
    View audioArea = imItem.findViewById(R.id.audioArea);
    if (audioArea != null) {
      // Width in px is 200 plus 10 per second. For example, 30 s gives 500.
      int w = 200 + durationSec * 10;
      // The cap is three fifths of the stored screen width. For example, 720 gives 432, so 500
      // becomes 432. A stored width of 0 means no cap.
      int maxW = PreferenceHelper.getInt("com.veltefen.width") * 3 / 5;
      if (maxW > 0 && w > maxW) {
        w = maxW;
      }
      ViewGroup.LayoutParams lpObj = audioArea.getLayoutParams();
      if (lpObj instanceof RelativeLayout.LayoutParams) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) lpObj;
        lp.width = w;
        audioArea.setLayoutParams(lp);
      }
    }
    if (duration != null) {
      // Shown as at least 1 second, so 0 displays 1".
      duration.setText(Math.max(1, durationSec) + "\"");
    }
    if (isPlayed != null) {
      // The unplayed marker is visible only when audioPlayState is 0.
      isPlayed.setVisibility(latest.audioPlayState == 0 ? View.VISIBLE : View.INVISIBLE);
    }
  }

  /**
   * Loads a cover from a local path or URL. With no cover, a frame is extracted on a background
   * thread and posted to the view. The duration label shows 0 when parsing fails.
   */
  private void bindHomeVideoLikeIm(View imItem, MsgBase latest) {
    ImageView videoCv = imItem.findViewById(R.id.videoCv);
    TextView videoTime = imItem.findViewById(R.id.videoTime);
    MsgVideo video = toParsedMsg(latest, MsgVideo.class);
    // Cover lookup order: parsed cv, then body "cv", then body "thumb".
    String cv = resolveVideoCoverUrl(latest, video);

    if (videoCv != null) {
      boolean loaded = false;
      if (!TextUtils.isEmpty(cv)) {
        File coverFile = new File(cv);
        if (coverFile.exists()) {
          GlideUtil.loadImage(mContext, "file://" + cv, videoCv, R.drawable.ic_default_img);
          loaded = true;
        } else {
          GlideUtil.loadImage(mContext, cv, videoCv, R.drawable.ic_default_img);
          loaded = true;
        }
      }
      // The default image shows at once, and the extracted frame replaces it when ready.
      if (!loaded) {
        videoCv.setImageResource(R.drawable.ic_default_img);
        // The thread is not tied to the fragment's lifecycle, and post() delivers the bitmap on
        // the main thread.
        new Thread(() -> {
          Bitmap bitmap = extractVideoFrameLikeIm(latest, video);
          if (bitmap != null) {
            videoCv.post(() -> videoCv.setImageBitmap(bitmap));
          }
        }).start();
      }
    }
    if (videoTime != null) {
      int du = video == null ? 0 : video.duration;
      videoTime.setText(CommonUtils.changeDuration(Math.max(0, du)));
    }
  }

  /**
   * Returns an empty string when neither the parsed message nor the body JSON has a cover.
   */
  private String resolveVideoCoverUrl(MsgBase latest, MsgVideo video) {
    if (video != null && !TextUtils.isEmpty(video.cv)) {
      return video.cv;
    }
    org.json.JSONObject jo = parseMessageBodyJson(latest);
    if (jo == null) {
      return "";
    }
    String cv = EmptyUtils.optStringSafely(jo, "cv", "");
    if (!TextUtils.isEmpty(cv)) {
      return cv;
    }
    return EmptyUtils.optStringSafely(jo, "thumb", "");
  }

  /**
   * A readable local file is preferred over the remote URL; with neither, it returns null. Any
   * exception gives null, and the retriever is always released.
   */
  private Bitmap extractVideoFrameLikeIm(MsgBase msg, MsgVideo video) {
    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    try {
      if (!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()) {
        retriever.setDataSource(msg.filePath);
      } else if (video != null && !TextUtils.isEmpty(video.url)) {
        // The remote source is opened with an empty header map.
        retriever.setDataSource(video.url, new HashMap<>());
      } else {
        return null;
      }
      // With no time argument, the retriever picks a frame of its own choosing; the bitmap is then
      // reduced by extractThumbBitmap.
      Bitmap bitmap = retriever.getFrameAtTime();
      if (bitmap != null) {
        return BitmapUtil.extractThumbBitmap(bitmap);
      }
    } catch (Exception ignore) {
      return null;
    } finally {
      // release can itself throw, so it is wrapped separately.
      try {
        retriever.release();
      } catch (Exception ignore2) {
      }
    }
    return null;
  }

  /**
   * With no button, empty title and description show default texts. With a button, empty ones are
   * hidden. A positive size treats the message as a file, which decides the icon.
   */
  private void bindHomeHtmlLikeIm(View imItem, MsgBase latest) {
    View body = imItem.findViewById(R.id.body);
    if (body == null) {
      return;
    }
    ImageView icon = body.findViewById(R.id.icon);
    TextView title = body.findViewById(R.id.title);
    TextView desc = body.findViewById(R.id.desc);
    MsgHtml html = toParsedMsg(latest, MsgHtml.class);
    String iconUrl = html == null ? "" : html.icon;
    String titleTxt = html == null ? "" : html.title;
    String descTxt = html == null ? "" : html.intro;
    String btn = html == null ? "" : html.btn;
    long size = html == null ? -1L : html.size;

    // The btn value decides which layout variant was inflated, so it also decides how empty fields
    // are handled.
    if (title != null) {
      if (TextUtils.isEmpty(btn)) {
        title.setText(TextUtils.isEmpty(titleTxt) ? "网页" : titleTxt);
      } else {
        title.setVisibility(TextUtils.isEmpty(titleTxt) ? View.GONE : View.VISIBLE);
        title.setText(titleTxt);
      }
    }
    if (desc != null) {
      if (TextUtils.isEmpty(btn)) {
        desc.setText(TextUtils.isEmpty(descTxt) ? "点击查看详情" : descTxt);
      } else {
        desc.setVisibility(TextUtils.isEmpty(descTxt) ? View.GONE : View.VISIBLE);
        desc.setText(descTxt);
      }
    }
    // Icon priority: for a file, an image-type title with a URL loads that URL, otherwise an icon
    // by extension. For a non-file, iconUrl is used, else the default html icon.
    if (icon != null) {
      if (size > 0) {
        if (isImageExtension(titleTxt) && html != null && !TextUtils.isEmpty(html.url)) {
          GlideUtil.loadImage(mContext, html.url, icon, R.drawable.ic_file_unknow);
        } else {
          icon.setImageResource(resolveHtmlFileIcon(titleTxt));
        }
      } else if (!TextUtils.isEmpty(iconUrl)) {
        GlideUtil.loadImage(mContext, iconUrl, icon, R.drawable.ic_file_html);
      } else {
        icon.setImageResource(R.drawable.ic_file_html);
      }
    }
    TextView btnView = body.findViewById(R.id.btn_check);
    if (btnView != null) {
      btnView.setText(btn);
      btnView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    }
    body.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
      }
    });
  }

  /**
   * Shows the card's name, or "名片" when empty, its user id, the photo or default avatar, and a
   * role badge.
   */
  private void bindHomeVcardLikeIm(View imItem, MsgBase latest) {
    View cvfArea = imItem.findViewById(R.id.cvfArea);
    if (cvfArea == null) {
      return;
    }
    ImageView cvfAvatar = cvfArea.findViewById(R.id.cvfAvatar);
    TextView name = cvfArea.findViewById(R.id.name);
    TextView desc = cvfArea.findViewById(R.id.roleName);
    ImageView roleSign = cvfArea.findViewById(R.id.cvfAvatarRoleSign);
    MsgVCard vCard = toParsedMsg(latest, MsgVCard.class);
    String realName = vCard == null ? "" : vCard.realName;
    String photo = vCard == null ? "" : vCard.photo;
    // A null card gives "" and shows "-". A parsed card's id is always turned into text, so it is
    // never empty.
    String userId = vCard == null ? "" : String.valueOf(vCard.userId);
    int roleId = vCard == null ? 0 : vCard.roleId;

    if (name != null) {
      name.setText(TextUtils.isEmpty(realName) ? "名片" : realName);
    }
    if (desc != null) {
      desc.setText("健康号：" + (TextUtils.isEmpty(userId) ? "-" : userId));
    }
    if (cvfAvatar != null) {
      if (!TextUtils.isEmpty(photo)) {
        GlideUtil.loadImage(mContext, photo, cvfAvatar, R.drawable.ic_avatar);
      } else {
        cvfAvatar.setImageResource(R.drawable.ic_avatar);
      }
    }
    if (roleSign != null) {
      // Role 5 shows the doctor badge, 4 the dietitian badge and 3 the VIP badge; any other role
      // clears the image.
      switch (roleId) {
        //医生
        case 5: {
          roleSign.setImageResource(R.drawable.ic_role_sing_doctor_small);
        }
        break;
        //营养师
        case 4: {
          roleSign.setImageResource(R.drawable.ic_role_sing_dietitian_small);
        }
        break;
        //VIP会员
        case 3: {
          roleSign.setImageResource(R.drawable.ic_role_sing_vip_small);
        }
        break;
        default: {
          roleSign.setImageDrawable(null);
        }
        break;
      }
    }
  }

  /**
   * Fills the title, content and icon only when parsing succeeds; the logo is used when no icon
   * URL is given.
   */
  private void bindHomeDoctorAcceptLikeIm(View imItem, MsgBase latest) {
    MsgDoctorAccept accept = toParsedMsg(latest, MsgDoctorAccept.class);
    View body = imItem.findViewById(R.id.body);
    ImageView icon = imItem.findViewById(R.id.icon);
    TextView title = imItem.findViewById(R.id.title);
    TextView content = imItem.findViewById(R.id.desc);
    if (accept != null) {
      if (title != null) {
        title.setText(accept.title);
      }
      if (content != null) {
        content.setText(accept.content);
      }
      if (icon != null) {
        if (!TextUtils.isEmpty(accept.icon)) {
          GlideUtil.loadImage(mContext, accept.icon, icon, R.drawable.logo64);
        } else {
          icon.setImageResource(R.drawable.logo64);
        }
      }
    }
    if (body != null) {
      body.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
      // Returning true consumes the long press, so it goes no further.
      body.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return true;
        }
      });
    }
  }

  /**
   * Uses the pre-parsed calendar when given, else parses it here; a null result leaves the layout
   * unfilled.
   */
  private void bindHomeCalendarLikeIm(View imItem, MsgBase latest, MsgCalendar calendar) {
    MsgCalendar msg = calendar == null ? toParsedMsg(latest, MsgCalendar.class) : calendar;
    if (msg == null) {
      return;
    }
    TextView title = imItem.findViewById(R.id.title);
    TextView time = imItem.findViewById(R.id.fa_item_time);
    TextView content = imItem.findViewById(R.id.text);
    ImageView image = imItem.findViewById(R.id.image);
    TextView checkBtn = imItem.findViewById(R.id.btn_check);

    if (title != null) {
      title.setText(msg.title);
      // A button view exists only in the second layout, and only there are empty title and content
      // hidden.
      if (checkBtn != null) {
        title.setVisibility(TextUtils.isEmpty(msg.title) ? View.GONE : View.VISIBLE);
      }
    }
    if (time != null && msg.date != null) {
      // The date is formatted with a two-digit year and 24-hour time in the default locale.
      time.setText(new SimpleDateFormat("yy/MM/dd HH:mm", Locale.getDefault()).format(msg.date));
    }
    if (content != null) {
      content.setText(msg.content);
      if (checkBtn != null) {
        content.setVisibility(TextUtils.isEmpty(msg.content) ? View.GONE : View.VISIBLE);
      }
    }
    if (image != null && !TextUtils.isEmpty(msg.img)) {
      GlideUtil.loadImage(mContext, msg.img, image);
    }
    if (checkBtn != null) {
      checkBtn.setText(msg.btn);
      checkBtn.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
    }
  }

  /**
   * Fills title, date and content from the parsed reply; a failed parse leaves the layout as
   * inflated.
   */
  private void bindHomeDiaryReplyLikeIm(View imItem, MsgBase latest) {
    MsgDiaryReply diaryReply = toParsedMsg(latest, MsgDiaryReply.class);
    if (diaryReply == null) {
      return;
    }
    TextView title = imItem.findViewById(R.id.title);
    TextView date = imItem.findViewById(R.id.date);
    TextView content = imItem.findViewById(R.id.content);

    if (title != null) {
      title.setText(diaryReply.title);
    }
    if (date != null) {
      date.setText(diaryReply.date);
    }
    if (content != null) {
      content.setText(diaryReply.content);
    }
    View body = imItem.findViewById(R.id.body);
    if (body != null) {
      body.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
      });
      body.setOnLongClickListener(new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
          return true;
        }
      });
    }
  }

  /**
   * Takes the text after the last dot, lower-cased. For example, "report.final.PDF" gives "pdf"
   * and the pdf icon. No dot, or an unknown suffix, gives the unknown icon, and so do image
   * suffixes.
   */
  private int resolveHtmlFileIcon(String titleTxt) {
    if (TextUtils.isEmpty(titleTxt) || !titleTxt.contains(".")) {
      return R.drawable.ic_file_unknow;
    }
    String suffix = titleTxt.substring(titleTxt.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
    switch (suffix) {
      case "doc":
      case "docx":
        return R.drawable.ic_file_word;
      case "xls":
      case "xlsx":
        return R.drawable.ic_file_excel;
      case "ppt":
      case "pptx":
        return R.drawable.ic_file_ppt;
      case "mp3":
        return R.drawable.ic_file_mp3;
      case "mp4":
        return R.drawable.ic_file_mp4;
      case "rar":
      case "zip":
        return R.drawable.ic_file_rar;
      case "html":
        return R.drawable.ic_file_html;
      case "pdf":
        return R.drawable.ic_file_pdf;
      case "txt":
        return R.drawable.ic_file_txt;
      case "png":
      case "jpg":
      case "jpeg":
      case "bmp":
        return R.drawable.ic_file_unknow;
      default:
        return R.drawable.ic_file_unknow;
    }
  }

  /**
   * True only for png, jpg, jpeg and bmp after the last dot, in any case.
   */
  private boolean isImageExtension(String titleTxt) {
    if (TextUtils.isEmpty(titleTxt) || !titleTxt.contains(".")) {
      return false;
    }
    String suffix = titleTxt.substring(titleTxt.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
    return "png".equals(suffix) || "jpg".equals(suffix) || "jpeg".equals(suffix) || "bmp".equals(suffix);
  }

  /**
   * Renders markdown as HTML in a transparent WebView with navigation blocked. JavaScript is
   * enabled because the page-finished script and the height query both run in the page.
   */
  private void bindMarkdownWebViewForHome(WebView webView, String markdownText) {
    // 0 is fully transparent, so the card background shows through.
    webView.setBackgroundColor(0);
    webView.setVerticalScrollBarEnabled(false);
    webView.setHorizontalScrollBarEnabled(false);
    WebSettings ws = webView.getSettings();
    ws.setJavaScriptEnabled(true);
    ws.setDomStorageEnabled(true);
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Once loaded, the html, body and "contents" backgrounds are made transparent too, then
        // the rendered height is requested.
        view.loadUrl("javascript:(function(){"
            + "document.documentElement.style.background='transparent';"
            + "document.body.style.background='transparent';"
            + "var c=document.getElementById('contents');"
            + "if(c){c.style.background='transparent';}"
            + "})();");
        requestRenderedMarkdownHeight(view);
      }

      // Both overloads return true, so link taps never load a page inside this small view.
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return true;
      }

      @Override
      @SuppressWarnings("deprecation")
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return true;
      }
    });
    // The fixed base URL gives the generated page an origin.
    webView.loadDataWithBaseURL("https://local.markdown/", ChatMarkdownRender.buildMarkdownHtml(markdownText), "text/html", "UTF-8", null);
  }

  /**
   * After 120 ms, reads the content's scroll height from the page, converts it to pixels and
   * resizes the WebView when it differs by more than 3 px.
   */
  private void requestRenderedMarkdownHeight(WebView webView) {
    webView.postDelayed(() -> webView.evaluateJavascript(
        "(function(){var c=document.getElementById('contents');return c?Math.ceil(c.scrollHeight):Math.ceil(document.body.scrollHeight||0);})();",
        value -> {
          try {
            // The JavaScript result arrives as a JSON-encoded string, so quotes are stripped.
            // Empty, "null" and "NaN" results are ignored.
            String raw = value == null ? "" : value.replace("\"", "").trim();
            if (TextUtils.isEmpty(raw) || "null".equals(raw) || "NaN".equalsIgnoreCase(raw)) {
              return;
            }
            // CSS pixels times screen density. For example, 150 at density 3 gives 450 px.
            int pxHeight = (int) Math.ceil((int) Math.ceil(Double.parseDouble(raw)) * webView.getResources().getDisplayMetrics().density);
            ViewGroup.LayoutParams lp = webView.getLayoutParams();
            // Differences of 3 px or less are ignored, so rounding does not cause another layout
            // pass.
            if (lp != null && pxHeight > 0 && Math.abs(lp.height - pxHeight) > 3) {
              lp.height = pxHeight;
              webView.setLayoutParams(lp);
            }
          } catch (Exception ignore) {
          }
        }), 120L);
  }

  /**
   * Reads the body JSON in the order thumb, cv, url. An empty body or invalid JSON gives an empty
   * string.
   */
  private String resolveImagePreviewUrl(MsgBase latest) {
    if (latest == null || TextUtils.isEmpty(latest.getBody())) {
      return "";
    }
    try {
      org.json.JSONObject jo = new org.json.JSONObject(latest.getBody());
      String thumb = EmptyUtils.optStringSafely(jo, "thumb", "");
      if (TextUtils.isEmpty(thumb)) {
        thumb = EmptyUtils.optStringSafely(jo, "cv", "");
      }
      if (!TextUtils.isEmpty(thumb)) {
        return thumb;
      }
      return EmptyUtils.optStringSafely(jo, "url", "");
    } catch (JSONException ignore) {
      return "";
    }
  }

  /**
   * Reads the "du" field of the body JSON, or 0 when the body is missing, invalid or has no such
   * field.
   */
  private int resolveAudioDuration(MsgBase latest) {
    org.json.JSONObject jo = parseMessageBodyJson(latest);
    if (jo == null) {
      return 0;
    }
    return jo.optInt("du", 0);
  }

  /**
   * Returns null for a null message, an empty body or invalid JSON, so callers only null-check.
   */
  private org.json.JSONObject parseMessageBodyJson(MsgBase latest) {
    if (latest == null || TextUtils.isEmpty(latest.getBody())) {
      return null;
    }
    try {
      return new org.json.JSONObject(latest.getBody());
    } catch (JSONException ignore) {
      return null;
    }
  }

  /**
   * Builds a fresh message of the same category and type from MsgFactory, copies the body into it
   * and parses it. The source object is left untouched.
   */
  private <T extends MsgBase> T toParsedMsg(MsgBase source, Class<T> type) {
    if (source == null) {
      return null;
    }
    MsgBase parsed = MsgFactory.newMsg(source.msgCategory, source.msgType);
    if (parsed == null) {
      return null;
    }
    // Only the body is copied; other fields of the source are not carried over.
    parsed.setBody(source.getBody());
    if (!parsed.parseMsgBody()) {
      return null;
    }
    // A successful parse into a different class still returns null.
    return type.isInstance(parsed) ? type.cast(parsed) : null;
  }

  /**
   * Uses the display name, then the real name, then the fixed group label when both are empty or
   * the sender is null.
   */
  private String buildGroupSenderName(User sender) {
    if (sender == null) {
      return "三师共管群";
    }
    String displayName = sender.getDisplayName();
    if (TextUtils.isEmpty(displayName)) {
      displayName = sender.realName;
    }
    if (TextUtils.isEmpty(displayName)) {
      return "三师共管群";
    }
    return displayName;
  }

  /**
   * Starts MainTabActivity, then posts the same sticky jump event as the chat button; being
   * sticky, it reaches the activity once it subscribes.
   */
  private void openThreeDoctorsGroup() {
    Intent intent = new Intent();
    intent.setClass(mContext, MainTabActivity.class);
    mContext.startActivity(intent);

    EventBusRegistry.sendSticky(new MainJumpEvent(1));
  }

  private void openThreeDoctorsGroupFromHome() {
    // Taps within 700 ms of the last accepted one are ignored. For example, a tap at 500 ms is
    // dropped and one at 800 ms goes through.
    long now = System.currentTimeMillis();
    // 700ms 内重复点击忽略
    if (now - lastHomeMsgJumpTs < 700L) {
      return;
    }
    lastHomeMsgJumpTs = now;
    openThreeDoctorsGroup();
  }

  /**
   * 在消息卡片上叠加的透明遮罩层负责点击跳转三师共管群
   */
  private void bindHomeMessageJumpTouch() {
    // Called from setListener; without a binding there is nothing to wire.
    if (mBinding == null) {
      return;
    }
    // The mask sits over the card and receives its taps.
    mBinding.vHomeMessageJumpMask.setOnClickListener(v -> openThreeDoctorsGroupFromHome());
  }

  /**
   * Screen width minus 130 dp. For example, 1080 px at density 3 gives 690 px.
   */
  private int getHomeImMaxItemWidthPx() {
    return CommonUtils.getWidth(mContext) - CommonUtils.dip2px(mContext, 130);
  }

  /**
   * Lays out the raw text with StaticLayout at the WebView's width, then adds margin, with a floor
   * of 20 dp. An empty string returns 20 dp directly.
   */
  private int estimateHomeMarkdownHeight(String markdown, TextPaint paint, int maxItemWidthPx) {
    if (TextUtils.isEmpty(markdown)) {
      return CommonUtils.dip2px(mContext, 20);
    }
    // Uses the same 20 dp inset as the WebView width set in bindHomeTextLikeIm, so the estimate
    // matches its column.
    int width = Math.max(1, maxItemWidthPx - CommonUtils.dip2px(mContext, 20));
    StaticLayout layout = new StaticLayout(markdown, paint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
    // For example, a 200 px layout at density 3 (floor 60 px) gives 200, and the final result is
    // 260.
    int height = Math.max(layout.getHeight(), CommonUtils.dip2px(mContext, 20));
    // 预留 30% 余量，避免 WebView 初始高度偏小导致内容被裁切
    return Math.max((int) (height * 1.30f), CommonUtils.dip2px(mContext, 20));
  }

}
