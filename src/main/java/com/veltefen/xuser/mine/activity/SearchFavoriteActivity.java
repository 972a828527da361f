/*
 * Searches the user's saved favorites, either by typed keyword or by one of four type buttons. A
 * picked favorite either opens its detail screen or, when launched from a TIM chat page, is sent
 * back to that chat after confirmation. All favorites are loaded once from the DAO into favorites.
 * Each search clears and refills matchfas, which is handed to the adapter, so positions in
 * onItemClick index matchfas. The from-page, category and session-id extras matter only on the
 * send path: they choose whether a confirmation is shown and are passed into toMsg or the snapshot
 * wrapper.
 */
package com.veltefen.xuser.mine.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.forward.CollectionTimSnapshotBuilder;
import com.veltefen.xuser.message.forward.TimChatToolSendDispatcher;
import com.veltefen.xuser.message.legacy.LegacyChatContext;
import com.veltefen.xuser.mine.adapter.FavoriteAdapter;
import com.veltefen.xuser.model.Favorite;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgText;
import com.veltefen.xuser.utils.ToastUtils;

import java.util.ArrayList;

public class SearchFavoriteActivity extends FragmentActivity implements View.OnClickListener, TextWatcher,
        AdapterView.OnItemClickListener {

    private ListView listView;
    private TextView editTxt, noData;
    private EditText searchEdit;
    private View imgBtn, audioBtn, linkBtn, txtBtn, typeArea;
    private IConfirmDialog confirmDialog;

    private ArrayList<Favorite> favorites;// 全部收藏，搜索时在此列表中查找
    private ArrayList<Favorite> matchfas = new ArrayList<Favorite>(); // 临时数据，每次查询后符合结果的就放进去
    private FavoriteAdapter favoriteAdapter;
    private String fromPage;
    private int category;
    private int sessionId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        // Falls back to category 1 and session 0 when the caller passes no extras.
        category = getIntent().getIntExtra("com.nu.extra.msgcategory", 1);
        sessionId = getIntent().getIntExtra("com.nu.extra.sessionid", 0);
        favoriteAdapter = new FavoriteAdapter(this);
        setContentView(R.layout.activity_search_favorite);

        AppHeaderUi.setTitle(this, R.string.label_favorite);
        noData = (TextView) findViewById(R.id.noData);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchEdit.setEnabled(true);
        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit. An empty keyword matches nothing, because every matcher
                // returns false for it, so the lines below re-show the type buttons and hide the
                // no-data label. The list stays hidden from that empty search.
                search();
                if (s.length() == 0) {
                    typeArea.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                }
            }
        });
        editTxt = (TextView) findViewById(R.id.editText);
        editTxt.setText("搜索");
        // The search text button is hidden, so searching is driven by the watcher above; the
        // editText branch in onClick only runs if the button is shown again.
        editTxt.setVisibility(View.GONE);
        editTxt.setOnClickListener(this);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(favoriteAdapter);
        listView.setOnItemClickListener(this);
        imgBtn = findViewById(R.id.txtImg);
        audioBtn = findViewById(R.id.txtAudio);
        linkBtn = findViewById(R.id.txtLink);
        txtBtn = findViewById(R.id.txtText);
        imgBtn.setOnClickListener(this);
        audioBtn.setOnClickListener(this);
        linkBtn.setOnClickListener(this);
        txtBtn.setOnClickListener(this);
        typeArea = findViewById(R.id.typeArea);

        // Loaded once; later changes to stored favorites are not seen until the screen is
        // reopened.
        favorites = DAOFactory.getInstance().getFavoriteDao().getFavorites();

        AppHeaderUi.setLeftBtnTxt(this, "取消");
    }

    public void leftTxtBtnClick(View view) {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Type codes used across this class and by getDisplayMsgtype: 1 text, 2 image, 3 audio, 5
        // link (HTML).
        int id = view.getId();
        if (id == R.id.txtImg) {
            searchByType(2);

        } else if (id == R.id.txtAudio) {
            searchByType(3);

        } else if (id == R.id.txtLink) {
            searchByType(5);

        } else if (id == R.id.txtText) {
            searchByType(1);

        } else if (id == R.id.editText) {
            search();
        }
    }

    /**
     * Keeps favorites whose display type equals the code, in stored order. Unlike keyword search,
     * it also hides the soft keyboard.
     */
    private void searchByType(int type) {
        typeArea.setVisibility(View.GONE);
        matchfas.clear();
        for (int i = 0; i < favorites.size(); i++) {
            Favorite f = favorites.get(i);
            int ftype = f.getDisplayMsgtype();
            if (ftype != type) {
                continue;
            }
            matchfas.add(f);
        }

        // 隐藏键盘
        CommonUtils.hideSoftInput(this);

        // 显示搜索结果
        if (matchfas.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            favoriteAdapter.dataChanged(matchfas);
        }
    }

    private void search() {
        typeArea.setVisibility(View.GONE);
        String keyword = searchEdit.getText().toString();
        matchfas.clear();
        for (int i = 0; i < favorites.size(); i++) {
            Favorite f = favorites.get(i);
            int ftype = f.getDisplayMsgtype();
            boolean match = false;
            // Text and link favorites are matched on their content. Image and audio favorites
            // match only on fixed words, and any other display type never matches.
            switch (ftype) {
                case 1:
                    match = matchText(f, keyword);
                    break;
                case 2:
                    match = matchImage(keyword);
                    break;
                case 3:
                    match = matchAudio(keyword);
                    break;
                case 5:
                    match = matchHtml(f, keyword);
                    break;
                default:
                    break;
            }

            if (!match) {
                continue;
            }
            matchfas.add(f);
        }

        // 显示搜索结果
        if (matchfas.isEmpty()) {
            noData.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            noData.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
            favoriteAdapter.dataChanged(matchfas);
        }
    }

    private boolean matchAudio(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        // Whole-keyword equality, not a substring test: only these four exact words match an audio
        // favorite.
        if (keyword.equals("语")) {
            return true;
        } else if (keyword.equals("音")) {
            return true;
        } else if (keyword.equals("语音")) {
            return true;
        } else if (keyword.equals("音频")) {
            return true;
        }
        return false;
    }

    private boolean matchImage(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            return false;
        }
        // Only these two exact words match an image favorite.
        if (keyword.equals("图")) {
            return true;
        } else if (keyword.equals("图片")) {
            return true;
        }
        return false;
    }

    private boolean matchHtml(Favorite f, String restr) {
        if (TextUtils.isEmpty(restr)) {
            return false;
        }

        // Uses the cached f.mMsg when present, otherwise builds one with category 1 and session 0.
        // Display type 5 is expected to yield a MsgHtml, since the cast throws ClassCastException
        // for any other message class.
        MsgHtml m = null;
        if (f.mMsg != null) {
            m = (MsgHtml) f.mMsg;
        } else {
            m = (MsgHtml) f.toMsg(1, 0);
        }

        if (m == null) {
            return false;
        }
        // Case-sensitive substring test on title or intro, e.g. keyword "news" matches the title
        // "Daily news".
        if (m.title.indexOf(restr) >= 0 || m.intro.indexOf(restr) >= 0) {
            return true;
        }

        return false;
    }

    private boolean matchText(Favorite f, String restr) {
        if (TextUtils.isEmpty(restr)) {
            return false;
        }
        MsgText msg = null;
        if (f.mMsg != null) {
            msg = (MsgText) f.mMsg;
        } else {
            msg = (MsgText) f.toMsg(1, 0);
        }

        if (msg == null) {
            return false;
        }
        // Same rule for text favorites: the keyword must appear as a case-sensitive substring of
        // the message text.
        return msg.getText().indexOf(restr) >= 0;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // The adapter was fed matchfas, so the clicked position indexes that list.
        final Favorite fa = matchfas.get(position);
        // When opened from a TIM chat page, a tap asks for confirmation and then sends; otherwise
        // it opens the favorite's detail screen.
        if (LegacyChatContext.isTimChatFromPage(fromPage)) {
            // 来自 TIM 会话：确认后发送所选收藏
            confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
                @Override
                public void ok() {
                    confirmDialog.dismiss();
                    sendPickedFavorite(fa);
                }

                @Override
                public void cancle() {
                    confirmDialog.dismiss();
                }
            });

            confirmDialog.setMessage("确认发送吗？");
            confirmDialog.setConfirm("发送");
            confirmDialog.setCancle("取消");
            // Touching outside does not dismiss, so the user must pick send or cancel.
            confirmDialog.setCanceledOnTouchOutside(false);
            confirmDialog.show();
            return;
        }
        openFavoriteDetail(fa);
    }

    private void sendPickedFavorite(Favorite selectedFavorite) {
        MsgBase msg;
        // TIM snapshots, recognised by type or by a check on their content, are wrapped specially.
        // Other favorites become a message for the caller's category and session.
        if (selectedFavorite.msgtype == MsgBase.MT_TIM_SNAPSHOT
                || CollectionTimSnapshotBuilder.isTimSnapshot(selectedFavorite.msgtype, selectedFavorite.content)) {
            msg = CollectionTimSnapshotBuilder.wrapSnapshotForSend(selectedFavorite, category, sessionId);
        } else {
            msg = selectedFavorite.toMsg(category, sessionId);
        }
        if (msg == null) {
            ToastUtils.show(this, "收藏数据错误");
            return;
        }
        // If the dispatcher sends the message itself, the result is OK with no data. Otherwise the
        // message goes back in the result intent under "com.veltefen.extra.msg" for the caller to
        // handle.
        if (TimChatToolSendDispatcher.trySendFavorite(this, getIntent(), msg)) {
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        Intent i = new Intent();
        i.putExtra("com.veltefen.extra.msg", msg);
        setResult(Activity.RESULT_OK, i);
        finish();
    }

    private void openFavoriteDetail(Favorite favorite) {
        // Detail screens get a message built with category 1 and session 0, independent of the
        // caller's extras.
        MsgBase msg = favorite.toMsg(1, 0);

        Intent intent = null;
        switch (favorite.getDisplayMsgtype()) {
            case 1:
                intent = new Intent(this, FavoriteDetailTextActivity.class);
                intent.putExtra("com.nu.extra.favorite", favorite);
                intent.putExtra("com.veltefen.extra.msg", msg);
                break;
            case 2:
                intent = new Intent(this, FavoriteDetailImageActivity.class);
                intent.putExtra("com.nu.extra.favorite", favorite);
                intent.putExtra("com.veltefen.extra.msg", msg);
                break;
            case 3:
                intent = new Intent(this, FavoriteDetailAudioActivity.class);
                intent.putExtra("com.nu.extra.favorite", favorite);
                intent.putExtra("com.veltefen.extra.msg", msg);
                break;
            case 5:
                // A link favorite opens only if conversion yields a MsgHtml. Its body is parsed
                // before the share extras are filled; otherwise intent stays null and nothing
                // opens.
                if (msg instanceof MsgHtml) {
                    MsgHtml m = (MsgHtml) msg;
                    m.parseMsgBody();
                    intent = new Intent(this, WebViewActivity.class);
                    WebViewActivity.putLinkShareIntentExtras(intent, m);
                }
                break;
            default:
                break;
        }

        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * These activity-level TextWatcher methods are empty; keyword searching is done by the
     * anonymous watcher on searchEdit.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
