/*
 * Shows the user's favorites in two tabs, one for personal items and one for system items, and
 * lets them be viewed, deleted, forwarded, added or picked for a chat. All favorites live in
 * favoriteList, and updateList filters it by the checked tab into shownList, which the adapter and
 * item clicks index into. Every HTTP result comes back through update(): loading fills
 * favoriteList page by page, 50 per page, and adding or deleting changes the list and refreshes
 * the view. When opened from a chat page, a tap confirms the item and sends it or returns it as
 * the result, and edit mode is unavailable. New image and voice favorites are uploaded first and
 * then saved through AddFavoriteTask.
 */
package com.veltefen.xuser.mine.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.eventbus.EventBusRegistry;
import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.common.core.picture.MediaPickerCallback;
import com.common.core.picture.PickedMedia;
import com.common.core.picture.PicturePicker;
import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.audio.AudioPlaybackManager;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.LocalImageUploadBytes;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.eventbus.AudioEntity;
import com.veltefen.xuser.eventbus.EventBusConfig;
import com.veltefen.xuser.eventbus.MainThreadEvent;
import com.veltefen.xuser.message.forward.CollectionTimSnapshotBuilder;
import com.veltefen.xuser.message.forward.TimChatToolSendDispatcher;
import com.veltefen.xuser.message.legacy.LegacyChatContext;
import com.veltefen.xuser.mine.adapter.FavoriteAdapter;
import com.veltefen.xuser.model.Favorite;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgFactory;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.DelFavoriteTask;
import com.veltefen.xuser.network.http.GetFavoritesTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.UploadTask;
import com.veltefen.xuser.utils.ActivityJumpUtil;
import com.veltefen.xuser.utils.EmptyUtils;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.utils.LogUtil;
import com.daltenex.widgets.xlistview.XListView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavoriteActivity extends FragmentActivity implements HttpObserver,
        XListView.IXListViewListener, View.OnClickListener, AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {
    /**
     * Sets the static expiry to 0, so the next loadInitialFavorites in any instance sees the cache
     * as expired (current time > 0) and fetches page 1 from the server.
     */
    public static void forceSync() {
        sync_time = 0;
    }

    protected Context mContext;
    private XListView xListView;
    /**
     * The 1-based page number of the last page requested or loaded; onLoadMore raises it, and a
     * failed load-more lowers it again.
     */
    private int page = 1;
    /**
     * Static, so it is shared by every instance in the process. It holds the time in milliseconds
     * after which the cached list counts as stale. A successful load sets it to now plus 24 hours,
     * and it starts at 0, so the first load in a process always goes to the network.
     */
    private static long sync_time = 0;
    private FavoriteAdapter favoriteAdapter;
    /**
     * Every loaded favorite from both tabs; shownList is derived from it.
     */
    private ArrayList<Favorite> favoriteList = new ArrayList<Favorite>();
    /**
     * The same list object is given to the adapter in onCreate, so the adapter sees selection
     * changes made here. It is cleared by toReadMode and after a successful delete.
     */
    private ArrayList<Favorite> selectedList = new ArrayList<Favorite>();
    /**
     * Replaced, not mutated, by updateList. Item click positions minus the header count index into
     * it.
     */
    private ArrayList<Favorite> shownList = new ArrayList<Favorite>();
    private View btnForward;
    private View btnDel;
    private View searchBar;
    private View headerView;
    private EditText searchEdit;
    private TextView editText;
    private View optArea;
    private boolean isEditMode = false;
    /**
     * Reused by forward(); it is cleared before each use.
     */
    ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
    /**
     * Kept as a field so the dialog's own ok and cancel callbacks can dismiss it.
     */
    public IConfirmDialog confirmDialog;
    private RadioGroup tabGroup;
    private TagRadioButton rBtnMine;
    private TagRadioButton rBtnSys;
    private View noFavoriteBar;
    private SoundRecordArea soundRecordView;
    private UploadTask uploadTask;
    private String fromPage;
    /**
     * Read from the intent and passed to toMsg when a picked favorite is sent to a chat; it is -1
     * when the extra is missing.
     */
    private int category;
    private int sessionId;
    private int role;

    /**
     * Request code for the search screen, checked in onActivityResult.
     */
    private static final int REQUEST_SEARCH_FAVORITE = 1001;

    AlertDialog alertDialog;
    /**
     * Rows of the add dialog, each a map under DIALOG_ICON and DIALOG_TITLE. Their order sets
     * which index rightBtnClick2 receives.
     */
    private ArrayList<HashMap<String, Object>> mList;
    private static final String DIALOG_ICON = "icon";
    private static final String DIALOG_TITLE = "title";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent so that update() receives the results; onDestroy
        // removes it.
        HttpTaskObserver.add(this);
        mContext = this;
        role = PreferenceHelper.getInt("com.veltefen.xuser.role");
        favoriteAdapter = new FavoriteAdapter(this);
        // Gives the adapter the shared selection list before any rows are drawn.
        favoriteAdapter.setSelected(selectedList);

        setContentView(R.layout.activity_favorite);

        // Delivers recorded-audio events to onEventMainThread on the main thread; unregistered in
        // onDestroy.
        EventBusRegistry.register(this,
                MainThreadEvent.class,
                null,
                EventBusRegistry.ThreadMode.MAIN,
                this::onEventMainThread);

        // Builds the add-dialog rows.
        initData();

        final Intent intent = getIntent();
        final String fromPageEx = intent.getStringExtra("com.nu.extra.from.page");
        this.fromPage = fromPageEx;
        category = intent.getIntExtra("com.nu.extra.msgcategory", -1);
        sessionId = intent.getIntExtra("com.nu.extra.sessionid", 0);
        // In chat-picker mode the screen slides in from the bottom and has no add button.
        // Otherwise the right header button shows the add icon.
        if (LegacyChatContext.isTimChatFromPage(fromPageEx)) {
            getWindow().setWindowAnimations(R.style.SlideBottomAnimation);
        } else {
            AppHeaderUi.setRightBtnImg(this, R.drawable.ic_add);
        }
        AppHeaderUi.setTitle(this, R.string.label_favorite);

        optArea = findViewById(R.id.optArea);
        btnForward = findViewById(R.id.btnForward);
        btnDel = findViewById(R.id.btnDel);
        btnForward.setOnClickListener(this);
        btnDel.setOnClickListener(this);

        xListView = (XListView) findViewById(R.id.xListView);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        // The pull-to-refresh height is a quarter of the height stored in preferences.
        xListView.setPullRefreshHeight(PreferenceHelper.getInt("com.veltefen.height") / 4);
        xListView.setAdapter(favoriteAdapter);
        // Load-more stays pending until the first page shows whether more exists.
        xListView.setPullLoadPending();

        xListView.setOnItemClickListener(this);

        noFavoriteBar = findViewById(R.id.noFavoriteBar);

        soundRecordView = (SoundRecordArea) findViewById(R.id.soundRecordArea);

        tabGroup = (RadioGroup) findViewById(R.id.tabGroup);
        rBtnMine = (TagRadioButton) tabGroup.findViewById(R.id.rBtnMine);
        rBtnSys = (TagRadioButton) tabGroup.findViewById(R.id.rBtnSys);

        // Splits the tab group's width evenly between the two buttons on each layout pass. For
        // example, 721 px gives each button 360. Params are set only when the width differs,
        // because setLayoutParams triggers another layout and another callback, and the check ends
        // that loop.
        tabGroup.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int w = tabGroup.getWidth();
            int width = w / 2;
            if (width > 0) {
                RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rBtnMine.getLayoutParams();
                if (width != params.width) {
                    params.width = width;
                    rBtnMine.setLayoutParams(params);
                }
            }

            width = w / 2;
            if (width > 0) {
                RadioGroup.LayoutParams params = (RadioGroup.LayoutParams) rBtnSys.getLayoutParams();
                if (width != params.width) {
                    params.width = width;
                    rBtnSys.setLayoutParams(params);
                }
            }
        });
        tabGroup.setOnCheckedChangeListener(this);

        // Must run before loadInitialFavorites, because updateList changes searchBar, which is
        // only found here.
        initHeaderView();

        // Called last, since updateList needs rBtnMine, rBtnSys, noFavoriteBar and searchBar to be
        // set.
        loadInitialFavorites();
    }

    /** 先用本地库填充列表，缓存为空、已过期或来自聊天页时再请求网络。 */
    private void loadInitialFavorites() {
        // The cached page count is the ceiling of size over 50. For example, 120 cached rows give
        // (120+49)/50 = 3, so a later onLoadMore asks for page 4. The count is never below 1.
        List<Favorite> dbFavorites = DAOFactory.getInstance().getFavoriteDao().getFavorites();
        favoriteList.clear();
        if (dbFavorites != null && !dbFavorites.isEmpty()) {
            favoriteList.addAll(dbFavorites);
        }
        boolean timChat = LegacyChatContext.isTimChatFromPage(fromPage);
        boolean expired = System.currentTimeMillis() > sync_time;
        boolean shouldRefreshFromNetwork = favoriteList.isEmpty() || expired || timChat;
        if (!favoriteList.isEmpty()) {
            page = Math.max(1, (favoriteList.size() + 50 - 1) / 50);
            applyHasMoreFromCache(favoriteList.size());
            updateList();
        } else {
            xListView.setPullLoadPending();
            updateList();
        }
        if (shouldRefreshFromNetwork) {
            requestFavorites(true);
        }
    }

    /**
     * -1 means no page has been fetched by this instance yet, so reapplyHasMoreAfterKeepCache
     * falls back to the cache size.
     */
    private int lastFetchedBatchSize = -1;

    /**
     * A full page means more may exist on the server. For example, 50 rows enable load-more, while
     * 37 or 0 disable it.
     */
    private void applyHasMoreFromLastPage(int lastPageCount) {
        lastFetchedBatchSize = lastPageCount;
        xListView.setPullLoadEnable(lastPageCount >= 50);
    }

    /**
     * Guesses from the cache size alone. 30 rows disable load-more, 100 enable it because they end
     * on a full page, and 120 disable it because the last page was partial.
     */
    private void applyHasMoreFromCache(int cacheSize) {
        if (cacheSize < 50) {
            xListView.setPullLoadEnable(false);
        } else {
            xListView.setPullLoadEnable(cacheSize % 50 == 0);
        }
    }

    /**
     * Restores the load-more state when a response leaves the list unchanged. The last fetched
     * page size is preferred over the cache-size guess.
     */
    private void reapplyHasMoreAfterKeepCache() {
        if (lastFetchedBatchSize >= 0) {
            applyHasMoreFromLastPage(lastFetchedBatchSize);
        } else {
            applyHasMoreFromCache(favoriteList.size());
        }
    }

    /**
     * With resetPage, page 1 is requested. Otherwise the current page is used, which onLoadMore
     * has already raised.
     */
    private void requestFavorites(boolean resetPage) {
        if (resetPage) {
            page = 1;
        }
        GetFavoritesTask task = new GetFavoritesTask(0);
        task.setPage(page);
        HttpTasks.send(this, task);
    }

    /**
     * Finds the search bar and the edit toggle. The toggle is hidden in chat-picker mode, so edit
     * mode cannot be entered there.
     */
    private void initHeaderView() {

        searchEdit = (EditText) findViewById(R.id.searchEdit);
        editText = (TextView) findViewById(R.id.editText);

        searchEdit.setOnClickListener(this);
        editText.setOnClickListener(this);

        searchBar = findViewById(R.id.searchBar);
        LogUtil.e("来源-", fromPage);
        if (LegacyChatContext.isTimChatFromPage(fromPage)) {
            editText.setVisibility(View.GONE);
        } else {
            editText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the list first, so nothing stale shows while page 1 loads. Load-more stays pending
     * until the response arrives.
     */
    @Override
    public void onRefresh() {
        favoriteList.clear();
        updateList();
        xListView.setPullLoadPending();
        requestFavorites(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd(FavoriteActivity.class.getSimpleName());
    }

    /**
     * Outside chat-picker mode, every return to this screen, for example from a detail or add-text
     * screen, reloads page 1.
     */
    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart(FavoriteActivity.class.getSimpleName());
        if (!LegacyChatContext.isTimChatFromPage(fromPage)) {
            onRefresh();
        }
    }

    /**
     * The page is raised before the request. If the request fails, update() lowers it by one so
     * the same page is asked for again.
     */
    @Override
    public void onLoadMore() {
        page++;
        requestFavorites(false);
    }

    @Override
    public void update(HttpTask task) {
        ActivityProgressUi.cancel(this);
        if (task instanceof GetFavoritesTask && task.getCaller() == this) {
            GetFavoritesTask getFavoritesTask = (GetFavoritesTask) task;
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // 24 * 60 * 60 * 1000 = 86,400,000 ms. A successful load keeps the cache fresh for
                // one day.
                sync_time = System.currentTimeMillis() + 24 * 60 * 60 * 1000;
                // For page 1, a non-empty result replaces the list. An empty result on an empty
                // list disables load-more. An empty result while rows are already shown keeps
                // those rows and restores the earlier load-more state.
                if (getFavoritesTask.page <= 1) {
                    if (!getFavoritesTask.favoriteList.isEmpty()) {
                        favoriteList.clear();
                        favoriteList.addAll(getFavoritesTask.favoriteList);
                        applyHasMoreFromLastPage(getFavoritesTask.favoriteList.size());
                    } else if (favoriteList.isEmpty()) {
                        applyHasMoreFromLastPage(0);
                    } else {
                        reapplyHasMoreAfterKeepCache();
                    }
                } else {
                    // Later pages are appended, and only this page's size decides whether
                    // load-more stays on.
                    favoriteList.addAll(getFavoritesTask.favoriteList);
                    applyHasMoreFromLastPage(getFavoritesTask.favoriteList.size());
                }
                page = Math.max(1, getFavoritesTask.page);
                updateList();
            } else {
                // A failed later page rolls the counter back. For example, a failure on page 3
                // sets page to 2, so the next load-more asks for 3 again.
                if (getFavoritesTask.page > 1) {
                    page = Math.max(1, getFavoritesTask.page - 1);
                    reapplyHasMoreAfterKeepCache();
                } else {
                    // A failed first page with nothing shown leaves load-more pending. Otherwise
                    // the existing rows and their load-more state stay.
                    if (favoriteList.isEmpty()) {
                        xListView.setPullLoadPending();
                    } else {
                        reapplyHasMoreAfterKeepCache();
                    }
                }
                updateList();
            }
            // Both spinners are stopped whichever request kind or outcome applied.
            xListView.stopLoadMore();
            xListView.stopRefresh();
        } else if (task instanceof DelFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // 后续过程中favoriteList发生变化，需要小心
                for (Favorite fr : selectedList) {
                    for (Favorite f : favoriteList) {
                        if (fr.favoriteId == f.favoriteId) {
                            favoriteList.remove(f);
                            break;
                        }
                    }
                }

                updateList();

                // The selection is cleared only after the rows are removed, since the removal loop
                // reads it.
                ToastUtils.show(mContext, "删除成功");
                selectedList.clear();
                toReadMode();
            } else {
                ToastUtils.show(mContext, "删除失败");
            }
        } else if (task instanceof UploadTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // The uploaded image becomes an image message with the returned full and thumbnail
                // URLs, and it is saved as a new favorite.
                UploadTask uploadTask = (UploadTask) task;
                MsgImage msg = (MsgImage) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_IMAGE);
                msg.url = uploadTask.url;
                msg.thUrl = uploadTask.thUrl;
                favorite(msg);
            }
        } else if (task instanceof AddFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                // After a favorite is added, page 1 is reloaded so the new item appears.
                requestFavorites(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.searchEdit) {
            // Copies this screen's extras, such as the from-page and session, to the search
            // screen. Its result is handled in onActivityResult.
            Intent freeIntent = new Intent(mContext, SearchFavoriteActivity.class);
            freeIntent.putExtras(getIntent());
            startActivityForResult(freeIntent, REQUEST_SEARCH_FAVORITE);
        } else if (id == R.id.editText) {
            if (isEditMode) {
                toReadMode();
            } else {
                toEditMode();
            }
        } else if (id == R.id.btnDel) {
            // The toast asks the user to pick an item first, so the delete request goes out only
            // when isList returns false.
            if (EmptyUtils.isList(selectedList)) {
                ToastUtils.show(mContext, "请选择删除项");
            } else {
                delFavorite();
            }
        } else if (id == R.id.btnForward) {
            if (EmptyUtils.isList(selectedList)) {
                ToastUtils.show(mContext, "请选择分享项");
            } else {
                forward();
            }
        }
    }

    /**
     * Turns each selected favorite into a message with toMsg(1, 0), the same arguments the detail
     * view uses, and hands them to the contact picker to forward. Returning to read mode then
     * clears the selection.
     */
    private void forward() {
        msgList.clear();
        for (Favorite favorite : selectedList) {
            MsgBase msg = favorite.toMsg(1, 0);
            msgList.add(msg);
        }
        ContactActivityHelper.forward(this, msgList, 1);
        toReadMode();
    }

    /**
     * The task gets the selection list itself. update() later reads the same list to drop the
     * deleted rows locally. The progress dialog is cancelled in update().
     */
    private void delFavorite() {
        ActivityProgressUi.show(this, "正在删除");
        DelFavoriteTask task = new DelFavoriteTask(selectedList);
        HttpTasks.send(this, task);
    }

    /**
     * Restores the normal header, hides the forward and delete bar, and drops any selection. The
     * search bar depends on favoriteList as a whole, not on the current tab.
     */
    private void toReadMode() {
        if (favoriteList.size() == 0) {
            searchBar.setVisibility(View.GONE);
        } else {
            searchBar.setVisibility(View.VISIBLE);
        }
        AppHeaderUi.hideLeftTxt(this);
        AppHeaderUi.showLeftBtn(this);
        AppHeaderUi.showRightBtn(this);
        editText.setText("编辑");
        isEditMode = false;
        favoriteAdapter.setEditMode(false);
        selectedList.clear();
        optArea.setVisibility(View.GONE);

    }

    /**
     * Forward and delete stay disabled until onItemClick selects something.
     */
    private void toEditMode() {
        searchBar.setVisibility(View.GONE);
        AppHeaderUi.setLeftBtnTxt(this, "取消");
        AppHeaderUi.hideRightBtn(this);
        editText.setText("取消");
        enableMoreMenu(false);
        isEditMode = true;
        favoriteAdapter.setEditMode(true);
        optArea.setVisibility(View.VISIBLE);
    }

    /**
     * In edit mode, Back leaves edit mode instead of closing the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && isEditMode) {
            toReadMode();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A message picked in search is passed on as this screen's own result. On RESULT_OK the
        // screen closes even when no message came back.
        if (requestCode == REQUEST_SEARCH_FAVORITE && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("com.veltefen.extra.msg")) {
                setResult(Activity.RESULT_OK, data);
            }
            finish();
        }
    }



    /**
     * Handles three cases: in chat-picker mode a tap asks for confirmation and then sends; in edit
     * mode it toggles selection; otherwise it opens a detail view.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 群聊天插件选择收藏，返回Msg对象
        if (LegacyChatContext.isTimChatFromPage(fromPage)) {

            confirmDialog = PermissionUi.createConfirmDialog(mContext, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    // The list position includes header rows, so the header count is subtracted.
                    // Positions past the end of the shown list show an error toast instead of
                    // sending.
                    if (position - xListView.getHeaderViewsCount() < shownList.size()) {
                        // For example, with one header row, position 3 maps to shownList index 2.
                        Favorite favorite = shownList.get(position - xListView.getHeaderViewsCount());
                        MsgBase msg;
                        // Snapshot favorites, whether marked by msgtype or detected from their
                        // content, are wrapped by CollectionTimSnapshotBuilder. Others are
                        // converted with the chat's category and session.
                        if (favorite.msgtype != MsgBase.MT_TIM_SNAPSHOT
                                && !CollectionTimSnapshotBuilder.isTimSnapshot(favorite.msgtype, favorite.content)) {
                            msg = favorite.toMsg(category, sessionId);
                        } else {
                            msg = CollectionTimSnapshotBuilder.wrapSnapshotForSend(favorite, category, sessionId);
                        }
                        // If the dispatcher sends the message itself, the screen just closes.
                        // Otherwise the message goes back to the caller under
                        // "com.veltefen.extra.msg".
                        if (TimChatToolSendDispatcher.trySendFavorite(FavoriteActivity.this, getIntent(), msg)) {
                            finish();
                            return;
                        }
                        Intent intent = new Intent();
                        intent.putExtra("com.veltefen.extra.msg", msg);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtils.show(mContext, "收藏数据错误");
                    }
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });
            confirmDialog.setMessage("确认发送吗？");
            confirmDialog.setConfirm("发送");
            confirmDialog.setCancle("取消");
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();

        } else {
            if (isEditMode) {
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.fa_item_check);

                // A size above 9 means 10 are already chosen. New checks are refused, but
                // unchecking is still allowed.
                if (!checkBox.isChecked() && selectedList.size() > 9) {
                    ToastUtils.show(mContext, "一次最多选10个");
                } else {
                    checkBox.setChecked(!checkBox.isChecked());
                    if (checkBox.isChecked()) {
                        // Position minus the header count is used as the index into the shown
                        // list when a row is checked or unchecked.
                        selectedList.add(shownList.get(position - xListView.getHeaderViewsCount()));
                    } else {
                        // Removes the first entry equal to the tapped favorite, using Favorite's
                        // equals.
                        selectedList.remove(shownList.get(position - xListView.getHeaderViewsCount()));
                    }

                    // Forward is enabled whenever something is selected. Delete is then disabled
                    // if any selected item is a system favorite, so such a selection can be
                    // forwarded but not deleted.
                    enableMoreMenu(!selectedList.isEmpty());
                    btnDel.setEnabled(true);
                    for (Favorite f : selectedList) {
                        if (f.sys) {
                            btnDel.setEnabled(false);
                        }
                    }
                }
            } else {

                // The display type picks the detail screen: 1 to 4 each start their own detail
                // activity with the favorite and its message. Type 5 opens a web view only when
                // the message is a MsgHtml. Any other value does nothing.
                Favorite favorite = shownList.get(position - xListView.getHeaderViewsCount());
                MsgBase msg = favorite.toMsg(1, 0);
                Intent intent;
                switch (favorite.getDisplayMsgtype()) {
                    case 1:
                        intent = new Intent(mContext, FavoriteDetailTextActivity.class);
                        intent.putExtra("com.nu.extra.favorite", favorite);
                        intent.putExtra("com.veltefen.extra.msg", msg);
                        mContext.startActivity(intent);
                        break;
                    case 2:
                        intent = new Intent(mContext, FavoriteDetailImageActivity.class);
                        intent.putExtra("com.nu.extra.favorite", favorite);
                        intent.putExtra("com.veltefen.extra.msg", msg);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        intent = new Intent(mContext, FavoriteDetailAudioActivity.class);
                        intent.putExtra("com.nu.extra.favorite", favorite);
                        intent.putExtra("com.veltefen.extra.msg", msg);
                        mContext.startActivity(intent);
                        break;
                    case 4:
                        intent = new Intent(mContext, FavoriteDetailVideoActivity.class);
                        intent.putExtra("com.nu.extra.favorite", favorite);
                        intent.putExtra("com.veltefen.extra.msg", msg);
                        mContext.startActivity(intent);
                        break;
                    case 5:
                        if (msg instanceof MsgHtml) {
                            MsgHtml msgHtml = (MsgHtml) msg;
                            msgHtml.parseMsgBody();
                            intent = new Intent(mContext, WebViewActivity.class);
                            WebViewActivity.putLinkShareIntentExtras(intent, msgHtml);
                            mContext.startActivity(intent);
                        }
                        break;
                }
            }
        }
    }

    private void enableMoreMenu(boolean enabled) {
        btnForward.setEnabled(enabled);
        btnDel.setEnabled(enabled);
    }

    /**
     * Switching tabs re-filters the already loaded list; no request is made.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        updateList();
    }



    /**
     * Filters favoriteList by the sys flag of the checked tab. If neither tab is checked, the list
     * stays empty. The adapter and shownList get the same new list, so click positions match the
     * drawn rows.
     */
    private void updateList() {
        ArrayList<Favorite> list = new ArrayList<Favorite>();
        if (rBtnMine.isChecked()) {
            for (Favorite favorite : favoriteList) {
                if (favorite.sys == false) {
                    list.add(favorite);
                }
            }
        } else if (rBtnSys.isChecked()) {
            for (Favorite favorite : favoriteList) {
                if (favorite.sys == true) {
                    list.add(favorite);
                }
            }
        }
        favoriteAdapter.dataChanged(list);
        shownList = list;
        if (list.size() == 0) {
            noFavoriteBar.setVisibility(View.VISIBLE);
            // 列表为空时也隐藏搜索框
            searchBar.setVisibility(View.INVISIBLE);
        } else {
            noFavoriteBar.setVisibility(View.GONE);
            searchBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebuilds the three add-dialog rows. Their order, image, voice and text, must match the
     * indices 0, 1 and 2 handled in rightBtnClick2.
     */
    private void initData() {
        if (mList == null) {
            mList = new ArrayList<HashMap<String, Object>>();
        }else{
            mList.clear();
        }


        HashMap<String, Object> item_this = new HashMap<>();
        item_this.put(DIALOG_ICON, R.drawable.ic_favorite_image);
        item_this.put(DIALOG_TITLE, "图片");
        mList.add(item_this);

        HashMap<String, Object> item_this1 = new HashMap<>();
        item_this1.put(DIALOG_ICON, R.drawable.ic_favorite_voice);
        item_this1.put(DIALOG_TITLE, "语音");
        mList.add(item_this1);

        HashMap<String, Object> item_this2 = new HashMap<>();
        item_this2.put(DIALOG_ICON, R.drawable.ic_favorite_text);
        item_this2.put(DIALOG_TITLE, "文字");
        mList.add(item_this2);

    }

    /**
     * Caches the row's views in the view tag so reused rows skip findViewById.
     */
    class ListViewItemHolder {
        ImageView imageView;
        TextView textView;
    }


    /**
     * Adapter for the add dialog; it reads its rows straight from mList.
     */
    class DialogListViewAdapter extends BaseAdapter {
        public DialogListViewAdapter() {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListViewItemHolder holder = null;
            // Recycled rows reuse their holder. A new row is inflated without a parent and gets a
            // new holder.
            if (convertView == null) {
                // inflate holder from xml
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.item_favorite_activity_list, null);
                // load resource
                holder = new ListViewItemHolder();
                holder.imageView = (ImageView) convertView.findViewById(R.id.image);
                holder.textView = (TextView) convertView.findViewById(R.id.title);
                convertView.setTag(holder);
            } else {
                holder = (ListViewItemHolder) convertView.getTag();
            }

            // set view data in holder
            HashMap<String, Object> item = mList.get(position);
            // The icon was stored as a boxed resource id, so it is unboxed from Integer.
            int iconId = (Integer) item.get(DIALOG_ICON);
            String titleStr = (String) item.get(DIALOG_TITLE);

            holder.imageView.setImageResource(iconId);
            holder.textView.setText(titleStr);
            return convertView;
        }
    }




    /**
     * Shows the add dialog with row 0 pre-checked. Index 0 opens the image source chooser, 1
     * starts audio recording tagged "CollectAudio", and 2 opens the add-text screen. alertDialog
     * is assigned before show(), so the lambda can dismiss it when a row is tapped.
     */
    public void rightBtnClick2(View view) {
        DialogListViewAdapter adapter = new DialogListViewAdapter();
        alertDialog = new AlertDialog.Builder(mContext)
                .setSingleChoiceItems(adapter, 0, (dialog, which) -> {
                    switch (which) {
                        case 0:
                            alertDialog.dismiss();
                            getImage(view);
                            break;
                        case 1:
                            alertDialog.dismiss();
                            ActivityJumpUtil.startRecordAudio(mContext,"CollectAudio");
                            break;
                        case 2:
                            alertDialog.dismiss();
                            Intent mIntent = new Intent();
                            mIntent.setClass(getApplicationContext(),com.veltefen.xuser.mine.activity.FavoriteAddTxtActivity.class);
                            startActivity(mIntent);
                            break;

                    }

                })
                .create();

        alertDialog.show();
    }

    /**
     * The header's left text shows the cancel label in edit mode; tapping it returns to read mode.
     */
    public void leftTxtBtnClick(View view) {
        toReadMode();
    }

    /**
     * Handles a finished recording. The path is measured, and recordings with a positive duration
     * are uploaded as MP3 and then saved as an audio favorite. Too short recordings are deleted
     * with a toast.
     */
    public void onEventMainThread(MainThreadEvent event) {
        switch (event.getWhat()) {
            case EventBusConfig.SOUND_FINISH_COLLECT:
                Object obj = event.getObj();
                if (obj != null && obj instanceof String) {
                    String audioPath = (String) obj;
                    AudioEntity audioEntity = new AudioEntity();
                    audioEntity.setUrl(audioPath);
                    int duration = AudioPlaybackManager.getDuration(audioPath);
                    if (duration > 0) {
                        // Milliseconds to whole seconds by integer division. For example, 4500
                        // gives 4, and 800 gives 0 but still passes the check above.
                        int second = duration / 1000;
                        audioEntity.setDuration(second);

                        long fileLength = new File(audioEntity.getUrl()).length();
                        Log.e("录音完成11", audioEntity.getUrl() + "--" + second + "--" + fileLength);
                        MsgAudio msg = (MsgAudio) MsgFactory.newMsg(MsgBase.CATEGORY_SINGLE, MsgBase.MT_AUDIO);
                        msg.duration = second;
                        msg.filePath = audioEntity.getUrl();
                        msg.createTime = System.currentTimeMillis();
                        msg.createId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
                        // The file length in bytes is narrowed to int.
                        msg.filesize = (int) fileLength;

                        FileResManager.getInstance().put(audioEntity.getUrl(),
                                FileResManager.FileType.FT_MP3,
                                (fileType, url, fileName, magic) -> {
                                    // Runs once the file upload reports its URL. Only then does
                                    // the audio message have a URL and can be saved.
                                    msg.url = url;
                                    soundRecordView.setVisibility(View.GONE);
                                    favorite(msg);
                                });
                    } else {
                        LogUtil.d("录音duration-", "duration <= 0");
                        ToastUtils.show(mContext, "录音时间太短");
                        File oldFile = new File(audioPath);
                        if (oldFile.exists()) {
                            oldFile.delete();
                            return;
                        }

                    }
                }

                // Clears the stored sticky MainThreadEvent once it has been handled.
                EventBusRegistry.clearSticky(MainThreadEvent.class);

                break;

        }
    }



    private void uploadImage(String path) {
        // Reads the picked image as JPEG bytes bounded by 720×1280. A null or empty result means
        // the image could not be read, so a toast is shown and nothing is uploaded.
        byte[] imageData = LocalImageUploadBytes.readJpegBytes(path, 720, 1280);
        if (imageData != null && imageData.length != 0) {
            ActivityProgressUi.show(this, "正在处理");
            // The task is kept in a field; its result returns through update() and becomes an
            // image favorite.
            uploadTask = new UploadTask(imageData);
            uploadTask.setFrom("108");
            uploadTask.mimeType = "image/jpeg";
            HttpTasks.send(this, uploadTask);
        } else {
            ToastUtils.show(mContext, "图片读取失败，请重新选择");
        }
    }

    /**
     * Sends the message with the user's own info as a new favorite. On success, update() reloads
     * page 1; a null message only shows a failure toast.
     */
    private void favorite(MsgBase msg) {
        if (msg != null) {
            User user = CommonUtils.getSelfInfo();
            AddFavoriteTask addFavoriteTask = new AddFavoriteTask(msg, user);
            HttpTasks.send(this, addFavoriteTask);

        } else {
            ToastUtils.showLong(mContext, "收藏失败");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both HTTP results and events, matching the registrations in onCreate.
        HttpTaskObserver.remove(this);
        EventBusRegistry.unregister(this);
        super.onDestroy();
    }


    /**
     * Offers the entries of R.array.getImage; index 0 opens the gallery and index 1 the camera.
     */
    public void getImage(View view) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置一个下拉的列表选择项
        builder.setItems(R.array.getImage, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // 打开相册
                        openGallery();
                        break;

                    case 1:
                        // 打开相机
                        openCamera();
                        break;
                }
            }
        });
        builder.show();

    }

    /**
     * 从相册选择图片
     */
    protected void openGallery() {
        // Each returned item with a non-empty path is resolved to a real path and uploaded as its
        // own favorite.
        PicturePicker.openGalleryImageWithStorageRationale(this, 1, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> items) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                for (PickedMedia item : items) {
                    if (TextUtils.isEmpty(item.getPath())) {
                        continue;
                    }
                    String path = CommonUtils.getRealPath(getBaseContext(), item);
                    uploadImage(path);
                }
            }

            @Override
            public void onPermissionDenied(boolean permanentlyDenied) {
                if (permanentlyDenied) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

    protected void openCamera() {
        // Only the first returned item is used.
        PicturePicker.openCameraImageWithRationale(this, new MediaPickerCallback() {
            @Override
            public void onResult(List<PickedMedia> items) {
                if (items == null || items.isEmpty()) {
                    return;
                }
                String path = CommonUtils.getRealPath(getBaseContext(), items.get(0));
                uploadImage(path);
            }

            @Override
            public void onPermissionDenied(boolean permanentlyDenied) {
                if (permanentlyDenied) {
                    ToastUtils.show(mContext, "被永久拒绝授权，请手动授权");
                } else {
                    ToastUtils.show(mContext, "获取权限失败");
                }
            }
        });
    }

}
