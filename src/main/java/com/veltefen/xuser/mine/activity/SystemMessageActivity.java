/*
 * Shows the locally stored system messages in a list, where a tap opens a message in a web view, a
 * long press offers to delete it, and a header button marks every message read. The adapter reads
 * the messageList field directly. For that reason each reload (in onResume, after mark-all-read
 * and after a delete) assigns a fresh query result to the field and then calls
 * notifyDataSetChanged. The hint text is shown only while the list is empty.
 */
package com.veltefen.xuser.mine.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.ui.AppHeaderUi;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.SystemMessageDaoImpl;
import com.veltefen.xuser.model.SystemMessage;
import com.daltenex.utils.DateUtils;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageActivity extends FragmentActivity {
    private TextView hintTxt;
    private ListView messageListView;
    /**
     * Fetched once in the constructor; onResume asks the factory again only for the unread count.
     */
    private SystemMessageDaoImpl systemMessageDao;
    private SysMessageAdapter sysMessageAdapter;
    /**
     * Starts as an empty list so getCount returns 0 if the list is drawn before the first query in
     * onResume.
     */
    private List<SystemMessage> messageList;
    /**
     * Kept in a field because the listener passed to createConfirmDialog is built before the
     * dialog exists, and its callbacks must dismiss it.
     */
    private IConfirmDialog confirmDialog;
    public SystemMessageActivity() {
        super();
        systemMessageDao = DAOFactory.getInstance().getSystemMessageDao();
        messageList = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_system_message);
        AppHeaderUi.setTitle(this, "系统通知");
        hintTxt = findViewById(R.id.hintTxt);
        messageListView = findViewById(R.id.listview);
        sysMessageAdapter = new SysMessageAdapter();
        messageListView.setAdapter(sysMessageAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The right header button is shown only while at least one unread message exists; its taps
        // reach rightTxtBtnClick.
        long unReadCount = DAOFactory.getInstance().getSystemMessageDao().unReadCount();
        if (unReadCount > 0) {
            AppHeaderUi.setRightBtnTxt(this, "全部已读");
        } else {
            AppHeaderUi.hideRightTxtBtn(this);
        }
        // Reloaded on every resume, so a message marked read by a tap shows its new state after
        // returning from the web view.
        messageList = systemMessageDao.query(null);
        sysMessageAdapter.notifyDataSetChanged();
        if (messageList.size() > 0) hintTxt.setVisibility(View.GONE);
        else hintTxt.setVisibility(View.VISIBLE);
    }

    /**
     * Handler for the header's right text button; it marks messages read only after the user
     * confirms.
     */
    public void rightTxtBtnClick(View v) {
        confirmDialog = PermissionUi.createConfirmDialog(this, new ConfirmDialogListener() {
            @Override
            public void ok() {
                confirmDialog.dismiss();
                // All messages are marked read in storage first, so the query that follows returns
                // them with their red dots hidden.
                systemMessageDao.setAllMsgRead();
                messageList = systemMessageDao.query(null);
                sysMessageAdapter.notifyDataSetChanged();
            }

            @Override
            public void cancle() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.setMessage("确认将全部未读消息置为已读吗？");
        confirmDialog.setConfirm("确定");
        confirmDialog.setCancle("取消");
        // Touching outside does not close the dialog; only the two buttons do.
        confirmDialog.setCanceledOnTouchOutside(false);
        confirmDialog.show();
    }

    /**
     * Each row shows the title, the formatted time and the description of messageList at that
     * position, plus a red dot for unread messages.
     */
    class SysMessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messageList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row position serves as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getApplicationContext())
                    .inflate(R.layout.item_system_message, null);
            TextView titleTxt = view.findViewById(R.id.title);
            TextView timeTxt = view.findViewById(R.id.time);
            TextView descTxt = view.findViewById(R.id.desc);
            RoundedImageView readImg = view.findViewById(R.id.read);
            // The red rounded image is the unread marker; it stays VISIBLE only while m_isRead is
            // false and is INVISIBLE otherwise, so the row keeps its space.
            readImg.setCornerRadius(8.0F);
            readImg.setImageResource(R.drawable.shape_diet_red);
            SystemMessage systemMessage = messageList.get(position);
            titleTxt.setText(systemMessage.m_title);
            // m_time is turned into its decimal string before DateUtils.dateToDate formats it.
            timeTxt.setText(DateUtils.dateToDate(String.valueOf(systemMessage.m_time)));
            descTxt.setText(systemMessage.m_desc);
            if (systemMessage.m_isRead) {
                readImg.setVisibility(View.INVISIBLE);
            } else readImg.setVisibility(View.VISIBLE);
            // The message is marked read and saved before WebViewActivity starts with the title
            // under "TITLE" and m_jump_url under "com.nu.extra.url"; the row redraws on the next
            // onResume.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    systemMessage.m_isRead = true;
                    systemMessageDao.update(systemMessage);
                    Intent intent = new Intent(SystemMessageActivity.this, WebViewActivity.class);
                    intent.putExtra("TITLE", systemMessage.m_title);
                    intent.putExtra("com.nu.extra.url", systemMessage.m_jump_url);
                    startActivity(intent);
                }
            });
            // Returning true consumes the long press, so the click listener that opens the web
            // view does not also fire.
            view.setOnLongClickListener(v -> {
                String[] items = new String[]{"删除"};
                // The one-item menu acts on the systemMessage captured for this row, not on a
                // later lookup by position. Choosing index 0 deletes that message, reloads the
                // list and resets the empty hint.
                new AlertDialog.Builder(SystemMessageActivity.this).setItems(items, (dialog, position2) -> {
                    if (position2 == 0) {
                        systemMessageDao.delete(systemMessage);
                        messageList = systemMessageDao.query(null);
                        sysMessageAdapter.notifyDataSetChanged();
                        if (messageList.size() > 0) hintTxt.setVisibility(View.GONE);
                        else hintTxt.setVisibility(View.VISIBLE);
                    }
                }).show();
                return true;
            });
            return view;
        }
    }
}
