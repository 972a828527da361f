/*
 * Shows a document library: a row of tag radio buttons over a pull-to-refresh list of documents
 * for the selected tag. Tags and documents are read from the local DAO cache, or requested over
 * HTTP when the cache is empty or older than a day. HTTP results come back through update(),
 * because the activity registers itself as an HttpObserver in onCreate and unregisters in
 * onDestroy. Tapping a row opens its URL in WebViewActivity. A long press offers favorite or
 * forward unless the screen was opened from chat. The search box sends paged title searches that
 * onLoadMore continues.
 */
package com.veltefen.xuser.message.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import com.common.core.umeng.UmengRegistry;
import com.veltefen.xuser.MainTabActivity;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.adapter.DocLibAdapter;
import com.veltefen.xuser.message.legacy.LegacyChatContext;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.DocLibFlipper;
import com.veltefen.xuser.model.DocLibTag;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.GetDocLibTagTask;
import com.veltefen.xuser.network.http.GetDocLibTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.widgets.xlistview.XListView;

import java.util.ArrayList;
import java.util.HashMap;

public class DocLibActivity extends FragmentActivity implements HttpObserver, AdapterView.OnItemClickListener,
        View.OnClickListener, XListView.IXListViewListener, AdapterView.OnItemLongClickListener, RadioGroup.OnCheckedChangeListener {

    private View searchView;
    private EditText searchEdit;
    private TextView searchText;
    private XListView docList;
    private DocLibAdapter docLibAdapter;
    private RadioGroup radioGroup;
    private TagRadioButton sample;
    /**
     * Static, so one timestamp is shared by every tag and every instance for the life of the
     * process; zero makes the first fillList call go to the server.
     */
    private static long lastDocSyncTime = 0;
    /**
     * Keyed by root tag id and static, so a second instance with the same root tag reuses the same
     * timestamp.
     */
    public static HashMap<Integer, Long> lastTagSyncTime = new HashMap<Integer, Long>();
    protected Context mContext;
    /**
     * Overwritten in onCreate from the launching page; the adapter and the long-press menu both
     * depend on it.
     */
    boolean fromChat = true;
    private int root_tag_id = -1;
    /**
     * Starts at -1 so that fillList's equality check lets the first selected tag through, unless
     * that tag's id is also -1.
     */
    private int last_tag_id = -1;
    /**
     * Set by onItemLongClick and read by the touch listener so that the finger-up after a long
     * press is swallowed.
     */
    private boolean isLongClick = false;
    private MsgHtml msgHtml;
    private String fromPage;
    GetDocLibTask getDocLibTask;
    /**
     * Search page counter: performSearch resets it to 1 and onLoadMore pre-increments it, so the
     * first load-more asks for page 2.
     */
    private int page = 1;
    /**
     * Count of buttons built by the last updateTag call, used to bound the redraw loop in
     * onCheckedChanged.
     */
    private int tagsNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any HttpTasks.send below, so results of the first tag request reach
        // update().
        HttpTaskObserver.add(this);
        mContext = this;
        setContentView(R.layout.activity_doc_lib);
        // This local shadows the field set on the next lines; both read the same extra, and the
        // local is what decides fromChat.
        String fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        root_tag_id = getIntent().getIntExtra("com.nu.extra.root_tagid", -1);
        String rootTagname = getIntent().getStringExtra("com.nu.extra.root_tagname");
        this.fromPage = getIntent().getStringExtra("com.nu.extra.from.page");
        // A missing or empty root tag name falls back to the generic title.
        if (rootTagname != null && rootTagname.length() > 0) {
            AppHeaderUi.setTitle(this, rootTagname);
        } else {
            AppHeaderUi.setTitle(this, "资料");
        }
        fromChat = LegacyChatContext.isTimChatFromPage(fromPage);
        docLibAdapter = new DocLibAdapter(this, fromChat);
        docList = (XListView) findViewById(R.id.docListView);
        docList.setPullLoadEnable(false);
        docList.setAdapter(docLibAdapter);
        radioGroup = (RadioGroup) findViewById(R.id.taglRadioGroup);
        sample = (TagRadioButton) findViewById(R.id.sampleTagRadio);
        searchView = findViewById(R.id.searchView);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        searchText = (TextView) findViewById(R.id.searchTxt);

        // The search button shows only while the edit box has focus; performSearch clears focus,
        // so the button hides again after each search.
        searchEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                searchText.setVisibility(View.VISIBLE);
            } else {
                searchText.setVisibility(View.GONE);
            }
        });

        searchText.setOnClickListener(this);
        // Only the keyboard's search action triggers a search; returning false for other actions
        // leaves them to default handling.
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                return false;
            }
            performSearch();
            return true;
        });

        // Runs before the radio listener is attached. With cached tags, updateTag checks the first
        // button with no listener yet and loads its list directly. With a network fetch, the
        // listener fires later and fillList returns early because last_tag_id already matches.
        fillTagList(root_tag_id);
        docList.setXListViewListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        int height = PreferenceHelper.getInt("com.veltefen.height");
        // Pull distance is a quarter of the stored height, e.g. 1920 gives 480.
        docList.setPullRefreshHeight(height / 4);
        docList.setOnItemClickListener(this);
        docList.setOnItemLongClickListener(this);
        // When isLongClick is set, the finger-up is consumed so the list never turns it into a
        // click. A fresh finger-down clears the flag in case a previous long press ended without
        // an up reaching here.
        docList.setOnTouchListener((v, event) -> {
            if (isLongClick && event.getAction() == MotionEvent.ACTION_UP) {
                // 长按事件之后的抬起事件 需要中断事件分发逻辑
                isLongClick = false;
                return true;
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 按下发生时改变状态为 false
                isLongClick = false;
            }
            // 执行原逻辑
            return v.onTouchEvent(event);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengRegistry.analytics().onPageStart("DocLibActivity");
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengRegistry.analytics().onPageEnd("DocLibActivity");
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Null is returned when the group is cleared (checkedId is -1), so nothing reloads then.
        TagRadioButton radioButton = (TagRadioButton) group.findViewById(checkedId);
        if (radioButton == null) {
            return;
        }
        // Only the first tagsNum children are redrawn so each custom button repaints its checked
        // state.
        for (int i = 0; i < tagsNum; i++) {
            final TagRadioButton radioButton1 = (TagRadioButton) group.getChildAt(i);
            radioButton1.invalidate();
        }


        // Each button carries the DocLibTag attached in updateTag.
        DocLibTag t = (DocLibTag) radioButton.getTag();

        fillList(t);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View basicView, int idx, long id) {
        // Shifts by one, treating index 0 as the list's header row.
        final int position = idx - 1;
        docLibAdapter.getItem(position);
        // A row with a flipper takes its data from the slide currently shown; a plain row carries
        // the tags itself.
        ViewFlipper viewFlipper = (ViewFlipper) basicView.findViewById(R.id.viewFlipper);

        View currentView = basicView;
        if (viewFlipper != null) {
            currentView = viewFlipper.getCurrentView();
            if (currentView == null) {
                return;
            }
        }
        String url = (String) currentView.getTag(R.id.view_tag_url);
        String title = (String) currentView.getTag(R.id.view_tag_title);
        String desc = (String) currentView.getTag(R.id.view_tag_desc);
        String icon = (String) currentView.getTag(R.id.view_tag_icon);
        // Rows whose current view carries no URL ignore the tap.
        if (url == null || url.length() == 0) {
            return;
        }
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("com.nu.extra.url", url);
        intent.putExtra("com.nu.extra.title", title);
        intent.putExtra("com.nu.extra.desc", desc);
        intent.putExtra("com.nu.extra.icon", icon);
        intent.putExtra("com.veltefen.extra.share", true);//设置分享
        startActivity(intent);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int idx, long id) {
        final int position = idx - 1;
        // Set before any early return, so even when this method declines the long press, the next
        // finger-up is still swallowed.
        isLongClick = true;
        final Object msg = docLibAdapter.getItem(position);
        if (!(msg instanceof DocLibDoc)) {
            return false;
        }
        final DocLibDoc doc = (DocLibDoc) msg;
        if (doc == null) {
            return false;
        } else if (doc.url == null || doc.url.length() == 0) {
            return false;
        } else if (fromChat) {
            return false;
        } else {
            String[] options = new String[]{"收藏", "转发"};
            AlertDialog alertDialog = new AlertDialog.Builder(this)
                    .setTitle("操作")
                    .setItems(options, (dialog, which) -> {
                        // The message is built only once the user picks an option; any index other
                        // than the two handled clears it again.
                        msgHtml = doc.toMsg(0, 1);
                        switch (which) {
                            case 0:
                                //收藏
                                favorite(msgHtml);
                                break;
                            case 1:
                                //转发
                                forward(msgHtml);
                                break;
                            default:
                                msgHtml = null;
                                break;
                        }
                    })
                    .create();
            alertDialog.show();
            return true;
        }
    }

    /**
     * 转发
     */
    private void forward(MsgHtml msgHtml) {
        // The single message is wrapped in a list because the helper forwards a batch.
        ArrayList<MsgBase> msgs = new ArrayList<>();
        msgs.add(msgHtml);
        ContactActivityHelper.forward(this, msgs, 1);
    }


    /**
     * 收藏
     */
    private void favorite(MsgHtml msgHtml) {
        // A null message fails at once with a toast and sends no request.
        if (msgHtml != null) {
            User user = CommonUtils.getSelfInfo();
            // The outcome is reported asynchronously in update()'s AddFavoriteTask branch.
            HttpTasks.send(this, new AddFavoriteTask(msgHtml, user));
        } else {
            ToastUtils.showLong(mContext, "收藏失败");
        }
    }

    /**
     * Flipper rows decline and return false. Other rows show a preview dialog built from the
     * document's icon, title and description. Send returns the document to the caller as the
     * result extra and finishes; cancel only closes the dialog.
     */
    private boolean longClickFromChat(View view, final DocLibDoc msg) {
        if (view.findViewById(R.id.viewFlipper) != null) {
            return false;
        } else {
            LayoutInflater inflater = LayoutInflater.from(this);
            View layout = inflater.inflate(R.layout.dialog_doc_send, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(layout);
            final AlertDialog dlg = builder.create();
            dlg.show();
            ImageView icon = (ImageView) layout.findViewById(R.id.icon);
            TextView title = (TextView) layout.findViewById(R.id.title);
            TextView desc = (TextView) layout.findViewById(R.id.desc);
            ImageDisplay.display(icon, msg.icon);
            title.setText(msg.title);
            desc.setText(msg.desc);
            Button cancel = (Button) layout.findViewById(R.id.cancel);
            Button send = (Button) layout.findViewById(R.id.send);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
            send.setOnClickListener(v -> {
                Intent data = new Intent();
                data.putExtra("com.veltefen.extra.msg", msg);
                setResult(RESULT_OK, data);
                finish();
            });
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads the currently selected tag with the same request fillList uses,
        // but does not reset lastDocSyncTime.
        HttpTasks.send(this, new GetDocLibTask(last_tag_id, 0, 1000, "", ""));
    }

    @Override
    public void onLoadMore() {
        // Same request as performSearch apart from the page number. The counter advances before
        // the response arrives, so a failed page is not retried.
        getDocLibTask = new GetDocLibTask(0, ++page, 20, "", "");
        getDocLibTask.setIsFocus(0);
        getDocLibTask.setTitle(searchEdit.getText().toString());
        HttpTasks.send(this, getDocLibTask);

    }

    private void fillTagList(int root_tag_id) {
        long now = System.currentTimeMillis();
        // Tag cache per root tag: refetch when there is no timestamp or it is more than 86400000
        // ms (24 hours) old. The time is stored when the request is sent, not when it succeeds, so
        // a failed fetch leaves the DAO as the source until a day has passed.
        Long lastTimeSync = lastTagSyncTime.get(root_tag_id);
        // 标签缓存超过一天则重新从服务器获取
        if (lastTimeSync == null || (now - lastTimeSync) > 86400000L) {
            HttpTasks.send(this, new GetDocLibTagTask(root_tag_id));
            lastTagSyncTime.put(root_tag_id, now);
        } else {
            ArrayList<DocLibTag> tags = DAOFactory.getInstance().getDocTagDao().get(root_tag_id);
            // An empty local cache forces a network fetch even inside the 24-hour window.
            if (tags.size() == 0) {
                HttpTasks.send(this, new GetDocLibTagTask(root_tag_id));
                lastTagSyncTime.put(root_tag_id, now);
            } else {
                updateTag(tags);
            }
        }
    }

    private void fillList(DocLibTag t) {
        // Reselecting the current tag does nothing; this also absorbs the checked-change event
        // raised by updateTag.
        if (last_tag_id == t.tagid) {
            return;
        }
        last_tag_id = t.tagid;
        long now = System.currentTimeMillis();
        // One timestamp serves all tags. For example, tag A fetched at time t makes tag B selected
        // an hour later read the DAO first, going to the network only if B has no cached
        // documents.
        if ((now - lastDocSyncTime) > 86400000L) {
            HttpTasks.send(this, new GetDocLibTask(t.tagid, 0, 1000, "", ""));
            lastDocSyncTime = now;
        } else {
            ArrayList<DocLibDoc> docs = DAOFactory.getInstance().getDocLibDao().get(t.tagid);

            if (docs.size() == 0) {
                HttpTasks.send(this, new GetDocLibTask(t.tagid, 0, 1000, "", ""));
                lastDocSyncTime = now;
            } else {
                // Copies the tag id into the tag's flipper before handing both to the adapter.
                t.flipper.tagid = t.tagid;
                updateDocLib(docs, t.flipper);
            }
        }
    }

    public void leftBtnClick(View view) {
        // When opened from the web view, the user goes to the main tab screen instead of simply
        // closing.
        if (fromPage != null && fromPage.equals("WebViewActivity")) {
            Intent intent = new Intent(mContext, MainTabActivity.class);
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

    private void updateTag(ArrayList<DocLibTag> tags) {
        tagsNum = tags.size();
        TagRadioButton first = null;
        // The hidden sample button in the layout is the template for each new button's layout
        // params and padding.
        ViewGroup.LayoutParams lp = sample.getLayoutParams();
        int left = sample.getPaddingLeft();
        int right = sample.getPaddingRight();
        int top = sample.getPaddingTop();
        int bottom = sample.getPaddingBottom();
        // Old buttons are removed so that a network result replaces cached tags instead of
        // appending to them.
        radioGroup.removeAllViews();
        for (DocLibTag t : tags) {
            TagRadioButton radio = new TagRadioButton(this);
            if (first == null) {
                first = radio;
            }
            radio.setText(t.name);
            radio.setVisibility(View.VISIBLE);
            radioGroup.addView(radio, lp);
            radio.setPadding(left, top, right, bottom);
            radio.setTag(t);
        }
        // Loading the list before checking the button sets last_tag_id first, so the listener's
        // own fillList call returns early. An empty tag list leaves the document list unchanged.
        if (first != null) {
            fillList((DocLibTag) first.getTag());
            first.setChecked(true);
        }
    }

    private void updateDocLib(ArrayList<DocLibDoc> docs, DocLibFlipper doclibFlipper) {
        // Ends any pull-to-refresh animation before the new data is shown.
        docList.stopRefresh();
        docLibAdapter.dataChanged(docs, doclibFlipper);
    }

    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDocLibTagTask) {
            // A failed tag fetch changes nothing on screen.
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetDocLibTagTask dlt = (GetDocLibTagTask) task;
                updateTag(dlt.tags);
            }
        } else if (task instanceof GetDocLibTask) {
            // Cancels the progress UI for every document result, including refreshes that never
            // showed it.
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                GetDocLibTask dlt = (GetDocLibTask) task;
                // Results of tag loads, refreshes, searches and load-more pages all go through the
                // same adapter call.
                updateDocLib(dlt.docs, dlt.flipper);
            } else {
                // On failure only the refresh animation stops; the old list stays.
                docList.stopRefresh();
            }
        } else if (task instanceof AddFavoriteTask) {
            if (task.getResultCode() == HttpTask.ResultCode.OK) {
                ToastUtils.showLong(mContext, "收藏成功");
            } else {
                ToastUtils.showLong(mContext, "收藏失败");
            }
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_doc_lib, menu);
        // Returning false keeps the inflated menu from being displayed.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        // Only the search button is handled here; the list and radio group have their own
        // listeners.
        if (v == searchText) {
            performSearch();

        }
    }

    private void performSearch() {
        ActivityProgressUi.show(this, "加载中");
        // Resets paging so that the next load-more continues from page 2 of this search.
        page = 1;
        getDocLibTask = new GetDocLibTask(0, page, 20, "", "");
        getDocLibTask.setIsFocus(0);
        getDocLibTask.setTitle(searchEdit.getText().toString());
        HttpTasks.send(this, getDocLibTask);
        // Clearing focus also hides the search button through the focus listener.
        searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The service may be null, so the keyboard is hidden only when it is available.
        if (imm != null) {
            imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super so that task results arriving after this point are no longer
        // delivered to this activity.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }


}
