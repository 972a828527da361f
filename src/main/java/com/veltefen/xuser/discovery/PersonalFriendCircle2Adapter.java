/*
 * Shows one user's circle messages in a RecyclerView with four row layouts. getItemViewType picks
 * a layout from msgType and image count, onCreateViewHolder inflates the matching holder, and
 * onBindViewHolder passes the message to that holder's bindData. Every holder formats its date in
 * the same way, and tapping a row opens FriendCircleMessageActivity with the message and user ids.
 * dataChanged replaces the held list as a whole.
 */
package com.veltefen.xuser.discovery;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltefen.xuser.R;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.discovery.activity.FriendCircleMessageActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.utils.ImageDisplay;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PersonalFriendCircle2Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Row for messages that are neither image nor link types (view type 3).
     */
    class TextViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private ImageView imageView;
        private TextView date;

        public TextViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.msg);
            imageView = (ImageView) itemView.findViewById(R.id.item_friend_circle_personal_eye);
            date = (TextView) itemView.findViewById(R.id.date);
        }

        /**
         * time is in seconds and is turned into milliseconds. Both dates are formatted as
         * yyyy/MM/dd in the device's default locale and time zone and compared as strings. On the
         * same day the label is empty when userID equals the stored logged-in id, and otherwise
         * reads as today; on other days substring(5) drops the "yyyy/" part and leaves MM/dd.
         */
        void bindData(CircleMessage data) {
            text.setText(data.text);
            SimpleDateFormat splitFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            // The L suffix keeps the product in long arithmetic.
            String time = splitFormat.format(new Date(data.time * 1000L));
            String timeNow = splitFormat.format(new Date());
            if (time.equals(timeNow)) {
                if (userID == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    date.setText("");
                } else {
                    date.setText("今天");
                }
            } else {
                date.setText(time.substring(5));
            }
        }
    }

    /**
     * Row for link messages, msgType 5 or 13 (view type 2).
     */
    class LinkViewHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private ImageView icon;
        private TextView title;
        private ImageView imageView;
        private TextView date;

        public LinkViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.msg);
            icon = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            imageView = (ImageView) itemView.findViewById(R.id.item_friend_circle_personal_eye);
            date = (TextView) itemView.findViewById(R.id.date);
        }

        void bindData(CircleMessage data) {
            // Visibility is set both ways because a recycled holder may have been hidden by an
            // earlier message.
            if (TextUtils.isEmpty(data.text)) {
                text.setVisibility(View.GONE);
            } else {
                text.setVisibility(View.VISIBLE);
                text.setText(data.text);
            }
            // Falls back to the built-in link icon when the message has no icon address.
            if (!TextUtils.isEmpty(data.icon)) {
                ImageDisplay.display(icon, data.icon);
            } else {
                icon.setImageResource(R.drawable.ic_link);
            }
            title.setText(data.title);
            SimpleDateFormat splitFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String time = splitFormat.format(new Date(data.time * 1000L));
            String timeNow = splitFormat.format(new Date());
            if (time.equals(timeNow)) {
                if (userID == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    date.setText("");
                } else {
                    date.setText("今天");
                }
            } else {
                date.setText(time.substring(5));
            }
        }
    }

    /**
     * Row for image messages with at most one image (view type 1).
     */
    class ImageOneHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private TextView title;
        private ImageView image;
        private ImageView imageView;
        private TextView date;

        public ImageOneHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.msg);
            title = (TextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            imageView = (ImageView) itemView.findViewById(R.id.item_friend_circle_personal_eye);
            date = (TextView) itemView.findViewById(R.id.date);
        }

        void bindData(CircleMessage data) {
            text.setText(data.text);
            // A null or empty image list passes null instead of reading a first image that does
            // not exist.
            if (data.images != null && data.images.size() > 0) {
                ImageDisplay.display(image,
                        data.images.get(0).thumb);
            } else {
                ImageDisplay.display(image, null);
            }
            SimpleDateFormat splitFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String time = splitFormat.format(new Date(data.time * 1000L));
            String timeNow = splitFormat.format(new Date());
            if (time.equals(timeNow)) {
                if (userID == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    date.setText("");
                } else {
                    date.setText("今天");
                }
            } else {
                date.setText(time.substring(5));
            }
        }
    }

    /**
     * Row for image messages with two or more images (view type 0), showing up to four thumbnails.
     */
    class ImageMoreHolder extends RecyclerView.ViewHolder {

        private TextView text;
        private ImageView image1, image2, image3, image4;
        private ImageView imageView;
        private TextView date;

        public ImageMoreHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.msg);
            image1 = (ImageView) itemView.findViewById(R.id.image1);
            image2 = (ImageView) itemView.findViewById(R.id.image2);
            image3 = (ImageView) itemView.findViewById(R.id.image3);
            image4 = (ImageView) itemView.findViewById(R.id.image4);
            imageView = (ImageView) itemView.findViewById(R.id.item_friend_circle_personal_eye);
            date = (TextView) itemView.findViewById(R.id.date);
        }

        void bindData(CircleMessage data) {
            text.setText(data.text);
            // Relies on getItemViewType sending only messages with more than one image here. The
            // third and fourth images are shown only when they exist, and cleared otherwise.
            int size = data.images.size();
            ImageDisplay.display(image1,
                    data.images.get(0).thumb);
            ImageDisplay.display(image2,
                    data.images.get(1).thumb);
            if (size > 2) {
                ImageDisplay.display(image3,
                        data.images.get(2).thumb);
            } else {
                ImageDisplay.display(image3, null);
            }
            if (size > 3) {
                ImageDisplay.display(image4,
                        data.images.get(3).thumb);
            } else {
                ImageDisplay.display(image4, null);
            }
            SimpleDateFormat splitFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
            String time = splitFormat.format(new Date(data.time * 1000L));
            String timeNow = splitFormat.format(new Date());
            if (time.equals(timeNow)) {
                if (userID == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
                    date.setText("");
                } else {
                    date.setText("今天");
                }
            } else {
                date.setText(time.substring(5));
            }
        }
    }

    private Context context; // 上下文
    /**
     * Owner of the listed messages; compared with the stored logged-in id to choose the date
     * label.
     */
    private int userID; // 用户id
    private ArrayList<CircleMessage> msgList = new ArrayList<>(); // 事件消息集合
    /**
     * Set only when the context is a PersonalFriendCircleActivity, otherwise null.
     */
    private PersonalFriendCircleActivity pfcActivity;

    public PersonalFriendCircle2Adapter(Context context, int userID) {
        this.context = context;
        this.userID = userID;
        if (context instanceof PersonalFriendCircleActivity) {
            pfcActivity = (PersonalFriendCircleActivity) context;
        }
    }

    /**
     * Elements are copied into the adapter's own list, so later changes to the caller's list do
     * not show until the next call.
     */
    public void dataChanged(ArrayList<CircleMessage> msgList) {
        this.msgList.clear();
        this.msgList.addAll(msgList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // View types from getItemViewType: 0 many images, 1 one image, 2 link, and anything else
        // text.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_image4, parent, false);
            return new ImageMoreHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_image1, parent, false);
            return new ImageOneHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_link, parent, false);
            return new LinkViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_personal_circle_text, parent, false);
            return new TextViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The listener is set again on every bind and reads the message at the bound position when
        // tapped.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                CircleMessage cm = msgList.get(position);
                Intent intent = new Intent();
                intent.setClass(context, FriendCircleMessageActivity.class);
                intent.putExtra("MSGID", cm.msgId);
                intent.putExtra("USERID", cm.userid);
                context.startActivity(intent);
            }
        });
        if (holder instanceof ImageOneHolder) {
            ((ImageOneHolder) holder).bindData(msgList.get(position));
        } else if (holder instanceof ImageMoreHolder) {
            ((ImageMoreHolder) holder).bindData(msgList.get(position));
        } else if (holder instanceof TextViewHolder) {
            ((TextViewHolder) holder).bindData(msgList.get(position));
        } else if (holder instanceof LinkViewHolder) {
            ((LinkViewHolder) holder).bindData(msgList.get(position));
        }
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: msgType 2 with 3 images gives 0, msgType 12 with 1 image gives 1, msgType 13
        // gives 2, and msgType 1 gives 3.
        CircleMessage cm = msgList.get(position);
        // 图片类消息：多图为0，单图为1
        if (cm.msgType == 2 || cm.msgType == 12) {
            if (cm.images.size() > 1) {
                return 0;
            }
            return 1;
        }
        // 链接类消息
        if (cm.msgType == 5 || cm.msgType == 13) {
            return 2;
        }
        return 3;
    }

    @Override
    public int getItemCount() {
        return msgList.size();
    }
}
