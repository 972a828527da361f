/*
 * Renders a list of Favorite records as rows, each showing the sender's name and avatar, a date, a
 * body laid out by display type, and a checkbox while editing. dataChanged fills the adapter's own
 * list, and getView builds a fresh row for each position from that list. getView converts each
 * Favorite to a MsgBase and fills the row according to getDisplayMsgtype. setEditMode and
 * setSelected control the checkboxes; only setEditMode refreshes the list itself.
 */
package com.veltefen.xuser.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.veltefen.xuser.R;
import com.veltefen.xuser.model.Favorite;
import com.veltefen.xuser.model.MsgAudio;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.utils.ImageDisplay;
import com.daltenex.utils.imageloader.core.DisplayImageOptions;
import com.daltenex.utils.imageloader.core.display.RoundedBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class FavoriteAdapter extends BaseAdapter {
    private final LifecycleOwner lifecycleOwner;
    private final Context context;
    private ArrayList<Favorite> favoriteList = new ArrayList<>();
    private ArrayList<Favorite> selectedList = new ArrayList<>();
    private boolean isEdit = false;

    public FavoriteAdapter(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
        // The context comes from the owner only when the owner is itself a Context; otherwise the
        // field stays null. It is later passed to LayoutInflater and the video thumbnail loader.
        this.context = lifecycleOwner instanceof Context ? (Context) lifecycleOwner : null;
    }

    protected static DisplayImageOptions imgOpts = null;

    static {
        // Built once when the class loads and shared by every instance: disc and memory caching,
        // with corners rounded at radius 10.
        imgOpts = new DisplayImageOptions.Builder()
                .cacheOnDisc(true)
                .cacheInMemory(true)
                .displayer(new RoundedBitmapDisplayer(10))
                .build();
    }

    /**
     * Copies the elements into the adapter's own list, so later adds or removes on the caller's
     * list do not reach the rows until this is called again.
     */
    public void dataChanged(ArrayList<Favorite> list) {
        this.favoriteList.clear();
        this.favoriteList.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list itself, not a copy, and does not refresh, so new ticks appear only
     * when rows are rebuilt, for example by setEditMode or dataChanged.
     */
    public void setSelected(ArrayList<Favorite> list) {
        selectedList = list;
    }

    /**
     * A refresh is needed because checkbox visibility is decided only inside getView.
     */
    public void setEditMode(boolean isEdit) {
        this.isEdit = isEdit;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return favoriteList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Favorite item = favoriteList.get(position);
        // A new row is inflated on every call and convertView is ignored, so visibility changes
        // made by one message type never carry over to another row.
        convertView = LayoutInflater.from(context).inflate(R.layout.item_favorite, null);

        UserBase user = item.getUser();
        TextView userName = (TextView) convertView.findViewById(R.id.fa_item_userName);
        String name1 = user.nickName;
        String name2 = user.realName;
        // The nickname wins if it is non-empty and does not start with '@', then the real name
        // under the same test, else the name is blank. For example, nickName "@abc" and realName
        // "Li" show "Li".
        if (name1 != null && name1.length() > 0 && name1.charAt(0) != '@') {
            userName.setText(name1);
        } else if (name2 != null && name2.length() > 0 && name2.charAt(0) != '@') {
            userName.setText(name2);
        } else {
            userName.setText("");
        }

        ImageView avatar = (ImageView) convertView.findViewById(R.id.fa_item_avatar);
        // With no avatar URL, the layout's default image stays.
        if (!TextUtils.isEmpty(user.avatar)) {
            ImageDisplay.display(avatar, user.avatar);
        }
        TextView title = (TextView) convertView.findViewById(R.id.fa_item_title);
        TextView desc = (TextView) convertView.findViewById(R.id.fa_item_desc);
        ImageView icon = (ImageView) convertView.findViewById(R.id.fa_item_icon);
        ImageView videoplay = (ImageView) convertView.findViewById(R.id.videoplay);
        TextView text = (TextView) convertView.findViewById(R.id.fa_item_text);
        TextView time = (TextView) convertView.findViewById(R.id.fa_item_time);
        // updatetime is read as epoch milliseconds and shown as a two-digit year, month and day
        // separated by slashes.
        time.setText(new SimpleDateFormat("yy/MM/dd", Locale.getDefault()).format(new Date(item.updatetime)));

        MsgBase msg = item.toMsg(1, 0);
        // With no message, the row keeps only name, avatar and time, and the checkbox step below
        // is skipped too.
        if (msg == null)
            return convertView;
        convertView.setTag(msg);

        // Each branch casts msg to the subclass that matches the display type, so a type and
        // message class that disagree would throw ClassCastException.
        switch (item.getDisplayMsgtype()) {
            case 1: {
                // INVISIBLE keeps the icon, title and description space in the layout while only
                // the body text shows.
                icon.setVisibility(View.INVISIBLE);
                desc.setVisibility(View.INVISIBLE);
                title.setVisibility(View.INVISIBLE);
                text.setVisibility(View.VISIBLE);
                text.setText(msg.getBody());
                break;
            }
            case 3: {
                icon.setImageResource(R.drawable.ic_audio);
                text.setVisibility(View.GONE);
                // The title uses the keywords when set, else a fixed label. The description is the
                // duration plus a seconds suffix, so 12 becomes "12" followed by the suffix.
                if (TextUtils.isEmpty(item.keywords)) {
                    title.setText("语音");
                } else {
                    title.setText(item.keywords);
                }
                desc.setText(((MsgAudio) msg).duration + "秒");
                break;
            }
            case 2: {
                text.setVisibility(View.GONE);
                title.setVisibility(View.GONE);
                desc.setVisibility(View.GONE);

                MsgImage image = (MsgImage) msg;
                // The image is loaded only for a non-empty url; the url must not be null.
                if (image.url.length() > 0) {
                    ImageDisplay.display(icon, image.url);
                }
                break;
            }
            case 4: {
                text.setVisibility(View.GONE);
                MsgVideo video = (MsgVideo) msg;
                videoplay.setVisibility(View.VISIBLE);
                title.setText("");
                desc.setText(video.duration + "秒");
                // Thumbnail loading is handed to the loader with the owner, the target view, the
                // message and the favorite id.
                FavoriteVideoThumbnailLoader.bind(lifecycleOwner, icon, video, item.favoriteId, context);
                break;
            }
            case 5: {
                text.setVisibility(View.GONE);
                MsgHtml html = (MsgHtml) msg;
                // The message body is parsed before its icon, title, url, size and intro fields
                // are read.
                html.parseMsgBody();
                if (html.icon.length() > 0) {
                    ImageDisplay.display(icon, html.icon);
                }
                title.setText(resolveHtmlListTitle(html));
                desc.setText(html.intro);
                break;
            }
            case 7: {
                text.setVisibility(View.GONE);
                title.setText("名片");
                break;
            }
            // Types 6 and 9 only hide the body text; other views keep their layout defaults.
            case 6: {
                text.setVisibility(View.GONE);
                break;
            }
            case 9: {
                text.setVisibility(View.GONE);
                break;
            }
            default: {
                break;
            }
        }
        CheckBox cb = (CheckBox) convertView.findViewById(R.id.fa_item_check);
        if (isEdit) {
            cb.setVisibility(View.VISIBLE);
            cb.setChecked(false);
            // Rows are matched by favoriteId rather than object identity, so a separate copy of
            // the same favorite still ticks the box. The selected list is scanned once per row.
            for (Favorite item2 : selectedList) {
                if (item2.favoriteId == item.favoriteId) {
                    cb.setChecked(true);
                    break;
                }
            }
        } else
            cb.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Priority is a non-empty title, then the file label when size is 0 or more, then a non-empty
     * url, then the link label. For example, an empty title, size -1 and a non-empty url returns
     * the url.
     */
    private static String resolveHtmlListTitle(MsgHtml html) {
        if (!TextUtils.isEmpty(html.title))
            return html.title;

        if (html.size >= 0)
            return "文件";
        else if (!TextUtils.isEmpty(html.url))
            return html.url;
        else
            return "链接";
    }
}
