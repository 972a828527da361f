/*
 * Lets the user browse document-library entries grouped by tag, then open one, favorite it,
 * forward it or send it into a chat. On create it requests the tag list for the root tag id taken
 * from the intent. The update() callback, registered through HttpTaskObserver and removed in
 * onDestroy, turns that result into radio buttons and loads docs for the first tag. Those docs
 * come from the local DAO cache, or from a GetDocLibTask when the shared daily window has passed
 * or the cache is empty. Title search, paging and pull-to-refresh use the same GetDocLibTask path,
 * and a tag-editing panel saves the tag order with SetMyTagTask, after which the tag list is
 * fetched again.
 */
package com.veltefen.xuser.message.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.fragment.app.FragmentActivity;

import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.CommonUtils;
import com.veltefen.xuser.common.ContactActivityHelper;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.ui.ActivityProgressUi;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.message.adapter.DocLibFromChatAdapter;
import com.veltefen.xuser.message.adapter.DragListAdapter;
import com.veltefen.xuser.message.forward.TimChatToolSendDispatcher;
import com.veltefen.xuser.message.legacy.LegacyChatContext;
import com.veltefen.xuser.model.DocLibDoc;
import com.veltefen.xuser.model.DocLibFlipper;
import com.veltefen.xuser.model.DocLibTag;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.network.http.AddFavoriteTask;
import com.veltefen.xuser.network.http.GetDocLibTag2Task;
import com.veltefen.xuser.network.http.GetDocLibTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTask;
import com.veltefen.xuser.network.http.HttpTask.ResultCode;
import com.veltefen.xuser.network.http.HttpTaskObserver;
import com.veltefen.xuser.network.http.SetMyTagTask;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.utils.ToastUtils;
import com.veltefen.xuser.widget.TagRadioButton;
import com.daltenex.widgets.xlistview.XListView;
import com.daltenex.widgets.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

public class DocLibFromChatActivity extends FragmentActivity
        implements HttpObserver, OnItemClickListener, OnClickListener,
        IXListViewListener, OnItemLongClickListener, OnCheckedChangeListener {
    /**
     * Static, so one map is shared by every instance of this activity for the life of the process.
     */
    public static HashMap<Integer, Long> lastTagSyncTime = new HashMap<Integer, Long>();

    private XListView docList;

    private DocLibFromChatAdapter docLibFromChatAdapter;
    private TagRadioButton sample;
    private RadioGroup radioGroup;
    private View searchView;
    private TextView searchText;
    private EditText searchEdit;
    /**
     * Static, so fillList's 24-hour window is shared by every instance of this screen. It starts
     * at zero, so the first fillList in a process always goes to the network.
     */
    private static long lastDocSyncTime;
    /**
     * Derived from the caller's page name in onCreate. When true, a long click offers to send the
     * doc instead of showing the favorite/forward menu.
     */
    boolean fromChat = true;
    private String channel;
    private String id_2;
    /**
     * Stays -1 when the intent has no root tag, and is passed as-is to GetDocLibTag2Task.
     */
    private int root_tag_id = -1;
    /**
     * Tag whose docs were last requested or shown. fillList ignores a tag equal to it, and
     * pull-to-refresh reloads it; -1 at start lets the first tag always load.
     */
    private int last_tag_id = -1;
    private MsgHtml msgHtml;
    /**
     * Set in onItemLongClick and cleared by the list's touch listener.
     */
    private boolean isLongClick = false;

    private LinearLayout labelSetLayout;
    private DragListAdapter dragListAdapter = null;
    private DragListView dragListView;
    private Button labelEditButton;
    private ImageView hintImg;
    /**
     * Switches the tag panel between picking a tag and toggling or reordering tags.
     */
    private Boolean isEdit = false;

    /**
     * Copy of the last tag result, used by the panel to rebuild the radio group on a chosen
     * position.
     */
    public ArrayList<DocLibTag> tags = new ArrayList<>();
    /**
     * Rows backing the drag list. Element 2 holds "yes" or "no" and is toggled in edit mode;
     * element 1 of each row is what editLabel sends.
     */
    private ArrayList<String[]> tagsString = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request is sent so that update() receives the tag result.
        HttpTaskObserver.add(this);
        setContentView(R.layout.activity_doc_lib_from_chat);

        labelSetLayout = findViewById(R.id.labelSetLayout);
        dragListView = findViewById(R.id.labelList);
        labelEditButton = findViewById(R.id.labelSetButton);

        String pageName = getIntent()
                .getStringExtra("com.nu.extra.from.page");
        root_tag_id = getIntent().getIntExtra(
                "com.nu.extra.root_tagid", -1);
        hintImg = findViewById(R.id.hintImg);
        channel = getIntent().getStringExtra("channel");
        id_2 = getIntent().getStringExtra("id");
        AppHeaderUi.setTitle(this, "资料");
        fromChat = LegacyChatContext.isTimChatFromPage(pageName);

        docLibFromChatAdapter = new DocLibFromChatAdapter(this, fromChat);
        docList = findViewById(R.id.docListView);
        // Only pull-to-refresh is active here; the onLoadMore path is not triggered by the list.
        docList.setPullLoadEnable(false);
        docList.setAdapter(docLibFromChatAdapter);
        radioGroup = findViewById(R.id.taglRadioGroup);
        sample = findViewById(R.id.sampleTagRadio);

        searchView = findViewById(R.id.searchView);
        searchEdit = findViewById(R.id.searchEdit);
        searchText = findViewById(R.id.searchTxt);
        searchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchText.setVisibility(View.VISIBLE);
                } else {
                    searchText.setVisibility(View.GONE);
                }
            }
        });
        searchText.setOnClickListener(this);
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        });

        // Starts the load chain: the tag result arrives in update(), which builds the buttons and
        // loads the first tag's docs.
        fillTagList(root_tag_id);
        docList.setXListViewListener(this);
        radioGroup.setOnCheckedChangeListener(this);
        // The refresh trigger height is a quarter of the stored int, e.g. a stored 1920 gives 480.
        docList.setPullRefreshHeight(PreferenceHelper
                .getInt("com.veltefen.height") / 4);
        docList.setOnItemClickListener(this);
        docList.setOnItemLongClickListener(this);
        // Swallow the touch-up that ends a long click so it doesn't also trigger a click
        docList.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent ev) {
                if (isLongClick && ev.getAction() == MotionEvent.ACTION_UP) {
                    isLongClick = false;
                    return true;
                }
                // ACTION_DOWN resets the flag, so a leftover value cannot swallow the release of a
                // later ordinary tap.
                if (ev.getAction() == MotionEvent.ACTION_DOWN) {
                    isLongClick = false;
                }
                // All other events go to the list's own onTouchEvent, which drives clicks, long
                // clicks and pull-to-refresh.
                return v.onTouchEvent(ev);
            }
        });
    }

    /**
     * Also fires for the setChecked calls in updateTag. Each button's view tag is the DocLibTag it
     * was built from.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final TagRadioButton rb = (TagRadioButton) group
                .findViewById(checkedId);
        // No button is found for an id that matches nothing, such as when the check is cleared.
        if (rb == null) {
            return;
        }
        // Every button is redrawn so its look follows the new checked state.
        for (int index = 0; index < group.getChildCount(); index++) {
            TagRadioButton btn = (TagRadioButton) group.getChildAt(index);
            btn.invalidate();
        }
        this.fillList((DocLibTag) rb.getTag());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        docLibFromChatAdapter.getItem(position - 1);
        // For rows with a flipper, the link data is read from the page currently shown, so each
        // page opens its own link.
        ViewFlipper flipper = (ViewFlipper) view
                .findViewById(R.id.viewFlipper);
        if (flipper != null) {
            view = flipper.getCurrentView();

            if (view == null) {
                return;
            }
        }

        // The adapter stores link data as view tags. A missing or empty url makes the tap do
        // nothing.
        String url = (String) view.getTag(R.id.view_tag_url);
        String title = (String) view.getTag(R.id.view_tag_title);
        String desc = (String) view.getTag(R.id.view_tag_desc);
        String icon = (String) view.getTag(R.id.view_tag_icon);

        if (url != null && url.length() != 0) {
            Intent it = new Intent(getBaseContext(), WebViewActivity.class);
            it.putExtra("com.nu.extra.url", url);
            it.putExtra("com.nu.extra.title", title);
            it.putExtra("com.nu.extra.desc", desc);
            it.putExtra("com.nu.extra.icon", icon);
            it.putExtra("com.veltefen.extra.share", true);
            startActivity(it);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
                                   int position, long id) {
        // Set before any check, so even when this returns false the touch listener swallows the
        // next ACTION_UP.
        isLongClick = true;
        // Offset by one for the list's header row.
        Object obj = docLibFromChatAdapter.getItem(position - 1);
        // Rows whose item is not a DocLibDoc, and docs without a url, get no menu; returning false
        // leaves the event unconsumed.
        if (!(obj instanceof DocLibDoc)) {
            return false;
        }
        DocLibDoc doc = (DocLibDoc) obj;
        if (doc == null) {
            return false;
        }
        if (doc.url == null || doc.url.length() == 0) {
            return false;
        }
        // Inside a chat no favorite or forward menu is offered: the doc is offered for sending.
        if (fromChat) {
            return longClickFromChat(view, doc);
        }
        String[] items = new String[]{"收藏", "转发"};
        new AlertDialog.Builder(this).setTitle("操作")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The message is built only once an item is chosen: index 0 favorites it
                        // and index 1 forwards it.
                        msgHtml = doc.toMsg(0, 1);
                        switch (which) {
                            case 0:
                                favorite(msgHtml);
                                break;
                            case 1:
                                forward(msgHtml);
                                break;
                            default:
                                msgHtml = null;
                                break;
                        }
                    }
                }).create().show();

        return true;
    }

    /**
     * The single message is wrapped in a list because the helper forwards a list of messages.
     */
    private void forward(MsgHtml msg) {
        ArrayList<MsgBase> msgs = new ArrayList<MsgBase>();
        msgs.add(msg);
        ContactActivityHelper.forward(this, msgs, 1);
    }

    /**
     * The result toast for a sent request comes later from update(); a null message shows the
     * failure toast at once.
     */
    private void favorite(MsgHtml msg) {
        if (msg != null) {
            User user = CommonUtils.getSelfInfo();
            HttpTasks.send(this, new AddFavoriteTask(msg, user));
        } else {
            ToastUtils.showLong(this, "收藏失败");
        }
    }

    /**
     * Shows a confirm dialog for sending one doc. Rows that have a flipper are declined with
     * false. On send, if the dispatcher takes the doc the screen just closes; otherwise the doc
     * goes back to the caller under "com.veltefen.extra.msg" with RESULT_OK.
     */
    private boolean longClickFromChat(View itemView, DocLibDoc doc) {
        ViewFlipper flipper = (ViewFlipper) itemView
                .findViewById(R.id.viewFlipper);
        if (flipper != null) {
            return false;
        }
        // Inflated with no parent because the builder owns the view. The fields are filled after
        // show(), and the layout references stay valid either way.
        View layout = LayoutInflater.from(this).inflate(
                R.layout.dialog_doc_send, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(DocLibFromChatActivity.this);
        builder.setView(layout);

        AlertDialog dialog = builder.create();
        dialog.show();
        ImageView img = layout.findViewById(R.id.icon);

        TextView title = layout.findViewById(R.id.title);
        TextView desc = layout.findViewById(R.id.desc);
        ImageDisplay.display(img, doc.icon);
        title.setText(doc.title);
        desc.setText(doc.desc);

        Button cancel = layout.findViewById(R.id.cancel);
        Button send = layout.findViewById(R.id.send);

        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }

        });
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dispatcher gets this screen's launching intent to decide whether it handles
                // the send itself.
                if (TimChatToolSendDispatcher.trySendDocLib(DocLibFromChatActivity.this, getIntent(), doc)) {
                    finish();
                } else {
                    Intent it = new Intent();
                    it.putExtra("com.veltefen.extra.msg", doc);
                    setResult(Activity.RESULT_OK, it);
                    finish();
                }
            }

        });
        return true;
    }

    /**
     * Reloads the last tag's docs from the network with the same fixed arguments as fillList,
     * bypassing the cache, and does not touch lastDocSyncTime.
     */
    @Override
    public void onRefresh() {
        GetDocLibTask getDocLibTask = new GetDocLibTask(last_tag_id, 0, 1000,
                channel, id_2);
        HttpTasks.send(this, getDocLibTask);
    }

    /**
     * Advances page and repeats performSearch's title query for the next page, using tag 0 and 20
     * per request. Each new search resets page to 1.
     */
    @Override
    public void onLoadMore() {
        page++;
        getDocLibTask = new GetDocLibTask(0, this.page, 20,
                channel, id_2);
        getDocLibTask.setIsFocus(0);
        getDocLibTask.setTitle(searchEdit.getText().toString());
        HttpTasks.send(this, getDocLibTask);
    }

    /**
     * Clears the search box, then requests the tags under tagid. The buttons are built when
     * update() receives the result.
     */
    private void fillTagList(int tagid) {
        searchEdit.setText("");
        searchEdit.setHint("搜索");
        GetDocLibTag2Task getTagTask = new GetDocLibTag2Task(tagid);
        HttpTasks.send(this, getTagTask);
    }

    /**
     * Chooses between the network and the DAO cache. Example: if the last network load was 10
     * hours ago and the cache holds 5 docs for the tag, those 5 are shown with no request; after
     * 25 hours, or with an empty cache, a GetDocLibTask is sent and the window restarts.
     */
    private void fillList(DocLibTag tag) {
        searchEdit.setText("");
        searchEdit.setHint("搜索");
        // Re-choosing the tag already shown does nothing more, although the search box has still
        // been cleared.
        if (last_tag_id == tag.tagid) {
            return;
        }
        last_tag_id = tag.tagid;
        long now = System.currentTimeMillis();
        // 24 * 3600 * 1000 = 86,400,000 ms, which fits in an int.
        if (now - lastDocSyncTime > 24 * 3600 * 1000) {
            GetDocLibTask getDocLibTask = new GetDocLibTask(tag.tagid, 0, 1000,
                    channel, id_2);
            HttpTasks.send(this, getDocLibTask);
            lastDocSyncTime = now;
        } else {
            ArrayList<DocLibDoc> docs = DAOFactory.getInstance().getDocLibDao().get(tag.tagid);
            if (docs.size() == 0) {
                GetDocLibTask getDocLibTask = new GetDocLibTask(tag.tagid, 0,
                        1000, channel, id_2);
                HttpTasks.send(this, getDocLibTask);
                lastDocSyncTime = now;
            } else {
                // The cached path copies the tag id into the tag's flipper before handing it to
                // the adapter along with the docs.
                tag.flipper.tagid = tag.tagid;
                updateDocLib(docs, tag.flipper);
            }
        }
    }

    /**
     * Builds one button per tag, copying the sample button's layout params and padding. The first
     * button is then selected; with an empty list the group stays empty and no docs load.
     */
    private void updateTag(ArrayList<DocLibTag> tags) {
        ViewGroup.LayoutParams p = sample.getLayoutParams();
        int l = sample.getPaddingLeft();
        int r = sample.getPaddingRight();
        int t = sample.getPaddingTop();
        int b = sample.getPaddingBottom();
        DocLibTag tag;
        radioGroup.removeAllViews();
        TagRadioButton sb = null;
        for (int index = 0; index < tags.size(); index++) {
            tag = tags.get(index);
            final TagRadioButton rb = new TagRadioButton(this);
            if (sb == null) {
                sb = rb;
            }
            rb.setText(tag.name);
            rb.setVisibility(View.VISIBLE);
            radioGroup.addView(rb, p);
            rb.setPadding(l, t, r, b);
            rb.setTag(tag);
        }
        if (sb != null) {
            // fillList runs before setChecked. When onCheckedChanged then calls fillList for the
            // same tag, last_tag_id already matches, so no second request goes out.
            fillList((DocLibTag) sb.getTag());
            sb.setChecked(true);
        }
    }

    /**
     * position is 1-based because index is incremented before the comparison, so 1 selects the
     * first tag. A position outside 1..size leaves no button checked and loads nothing.
     */
    private void updateTag(ArrayList<DocLibTag> tags, int position) {
        ViewGroup.LayoutParams p = sample.getLayoutParams();
        int l = sample.getPaddingLeft();
        int r = sample.getPaddingRight();
        int t = sample.getPaddingTop();
        int b = sample.getPaddingBottom();
        DocLibTag tag;
        radioGroup.removeAllViews();
        TagRadioButton sb = null;
        int index = 0;
        for (DocLibTag tag1 : tags) {
            index++;
            tag = tag1;
            final TagRadioButton rb = new TagRadioButton(this);
            if (sb == null) {
                sb = rb;
            }
            rb.setText(tag.name);
            rb.setVisibility(View.VISIBLE);
            radioGroup.addView(rb, p);
            rb.setPadding(l, t, r, b);
            rb.setTag(tag);
            if (index == position) {
                // Same order as the other overload: load first, then check, so the checked-change
                // callback adds no extra request.
                fillList((DocLibTag) rb.getTag());
                rb.setChecked(true);
            }
        }

    }

    /**
     * Shared end point of the cached and network paths. It stops the refresh indicator and hands
     * the docs and flipper to the adapter.
     */
    private void updateDocLib(ArrayList<DocLibDoc> docs, DocLibFlipper flipper) {
        docList.stopRefresh();
        docLibFromChatAdapter.dataChanged(docs, flipper);
    }

    /**
     * Dispatches each finished task by its type. Failed tag and favorite-free results are simply
     * ignored apart from the cases handled below.
     */
    @Override
    public void update(HttpTask task) {
        if (task instanceof GetDocLibTag2Task) {
            if (task.getResultCode() == ResultCode.OK) {
                // Both lists are copied into this activity's own lists: tagsString backs the drag
                // panel, and tags lets the panel re-select by position.
                tagsString.clear();
                for (int i = 0; i < ((GetDocLibTag2Task) task).tagsString
                        .size(); i++) {
                    tagsString.add(((GetDocLibTag2Task) task).tagsString.get(i));
                }
                tags.clear();
                for (int i = 0; i < ((GetDocLibTag2Task) task).tags.size(); i++) {
                    tags.add(((GetDocLibTag2Task) task).tags.get(i));
                }
                updateTag(((GetDocLibTag2Task) task).tags);
            }
        } else if (task instanceof GetDocLibTask) {
            // Cancelled for every doc result, which also covers the progress that performSearch
            // shows.
            ActivityProgressUi.cancel(this);
            if (task.getResultCode() == ResultCode.OK) {
                updateDocLib(((GetDocLibTask) task).docs,
                        ((GetDocLibTask) task).flipper);
            } else {
                // On failure the refresh indicator is still stopped and the current list is left
                // as it was.
                docList.stopRefresh();
            }
        } else if (task instanceof AddFavoriteTask) {
            if (task.getResultCode() == ResultCode.OK) {
                ToastUtils.showLong(this, "收藏成功");
            } else {
                ToastUtils.showLong(this, "收藏失败");
            }
        } else if (task instanceof SetMyTagTask) {
            // After the tag order is saved, the panel closes and tags are refetched from the root,
            // which rebuilds the buttons and selects the first one.
            if (task.getResultCode() == ResultCode.OK) {
                labelSetLayout.setVisibility(View.GONE);
                fillTagList(root_tag_id);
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
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens the tag panel with a new adapter over tagsString, in non-edit mode with dragging
     * locked.
     */
    public void moreLabelClick(View view) {
        labelSetLayout.setVisibility(View.VISIBLE);
        dragListAdapter = new DragListAdapter(this, tagsString, 0);
        dragListAdapter.isEdit = false;
        dragListView.setLock(true);
        dragListView.setAdapter(dragListAdapter);
        dragListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isEdit) {
                    // In edit mode a tap flips element 2 between "yes" and "no"; any other value
                    // is left unchanged.
                    if (tagsString.get(position)[2].equals("yes")) {
                        tagsString.get(position)[2] = "no";
                    } else if (tagsString.get(position)[2].equals("no")) {
                        tagsString.get(position)[2] = "yes";
                    }
                    dragListAdapter.notifyDataSetChanged();
                } else {
                    labelSetLayout.setVisibility(View.GONE);
                    // Outside edit mode, a tap closes the panel and selects the tag at that row.
                    // The +1 matches updateTag's 1-based position.
                    updateTag(tags, position + 1);
                }
            }
        });
    }

    public void lessLabelClick(View view) {
        labelSetLayout.setVisibility(View.GONE);
    }

    /**
     * Toggles between editing and saving. Saving locks dragging and sends element 1 of each row,
     * in the adapter's mCopyList order, as a JSON array.
     */
    public void editLabel(View view) {
        if (isEdit) {
            isEdit = false;
            labelEditButton.setText("编辑栏目");
            hintImg.setVisibility(View.INVISIBLE);
            dragListView.setLock(true);
            dragListAdapter.isEdit = false;
            dragListAdapter.notifyDataSetChanged();
            JSONArray tagArray = new JSONArray();
            for (int i = 0; i < dragListAdapter.mCopyList.size(); i++) {
                tagArray.put(dragListAdapter.mCopyList.get(i)[1]);
            }
            HttpTasks.send(this, new SetMyTagTask(tagArray));
        } else {
            isEdit = true;
            labelEditButton.setText("保存");
            hintImg.setVisibility(View.VISIBLE);
            dragListView.setLock(false);
            dragListAdapter.isEdit = true;
            dragListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 1-based search page: performSearch resets it and onLoadMore advances it.
     */
    private int page = 1;
    /**
     * Last search or paging task that was built.
     */
    GetDocLibTask getDocLibTask;

    @Override
    public void onClick(View v) {
        if (v == searchText) {
            performSearch();
        }
    }

    /**
     * Searches titles under tag 0 rather than the checked tag. The progress is dismissed in
     * update() when the doc result arrives.
     */
    private void performSearch() {
        ActivityProgressUi.show(this, "加载中");
        page = 1;
        getDocLibTask = new GetDocLibTask(0, page, 20, channel, id_2);
        getDocLibTask.setIsFocus(0);
        getDocLibTask.setTitle(searchEdit.getText().toString());
        HttpTasks.send(this, getDocLibTask);
        // Clearing focus also hides the search link through the focus listener set in onCreate.
        searchEdit.clearFocus();
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered so that no task callbacks reach this activity after it is destroyed.
        HttpTaskObserver.remove(this);
        super.onDestroy();
    }

    /**
     * 将String数组数组重新排列
     */
    private ArrayList<String[]> rangeString(ArrayList<String[]> obj) {
        ArrayList<String[]> result;
        if (obj.get(0).length != 3) {
            return null;
        }
        result = new ArrayList<>();
        for (int i = 0; i < obj.size(); i++) {
            if (obj.get(i)[2].equals("yes"))
                result.add(obj.get(i));
        }
        for (int i = 0; i < obj.size(); i++) {
            if (obj.get(i)[2].equals("no"))
                result.add(obj.get(i));
        }
        return result;
    }
}
