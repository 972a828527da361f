/*
 * Binds circle messages into RecyclerView cards for a banner: avatar, name, optional topic label,
 * text, praise and comment counts, and up to three thumbnails. Tapping the avatar or the topic
 * label starts another activity directly. Taps on the card, text, counts or thumbnails are all
 * forwarded to one ViewPagerOnItemClickListener with the item position. Thumbnails are laid out by
 * layoutImages, which reuses the first ImageView and adds views for the second and third images.
 * Before adding, it removes views added by an earlier binding, because holders are recycled.
 */
package com.veltefen.xuser.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.veltefen.xuser.R;
import com.veltefen.xuser.discovery.activity.CircleObjectMenu;
import com.veltefen.xuser.discovery.activity.HealthCircleTopicActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.widget.EmojiTextView;
import com.daltenex.widgets.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.List;

public class CircleBannerAdapter extends RecyclerView.Adapter<CircleBannerAdapter.ViewHolder> {
    private Context mContext;
    private int pos;
    private List<CircleMessage> mList;
    /**
     * May stay null. Each click handler checks it at click time, so it can be set before or after
     * binding.
     */
    private ViewPagerOnItemClickListener viewPagerOnItemClickListener;
    void setViewPagerOnItemClickListener(ViewPagerOnItemClickListener viewPagerOnItemClickListener) {
        this.viewPagerOnItemClickListener = viewPagerOnItemClickListener;
    }


    /**
     * Receives the adapter position of the card whose area was tapped.
     */
    public interface ViewPagerOnItemClickListener{
        public void onBannerItemClick(int position);
    }

    CircleBannerAdapter(Context context, List<CircleMessage> data) {
        mContext = context;
        mList = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner_circle, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CircleMessage cm = mList.get(position);

        // A topicId of "0" or the string "null" means there is no topic, so the label is hidden.
        if(cm.topicId.equals("0") || cm.topicId.equals("null")) {
            holder.title.setVisibility(View.GONE);
        } else {
            holder.title.setVisibility(View.VISIBLE);  //如果该消息有标签就显示
            holder.title.setText(cm.topicName);
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, HealthCircleTopicActivity.class);
                    // The topic id is passed as an Integer, so topicId must be numeric here;
                    // Integer.valueOf throws NumberFormatException otherwise.
                    // FLAG_ACTIVITY_NEW_TASK lets the start succeed even when mContext is not an
                    // Activity.
                    intent.putExtra("TOPIC_ID", Integer.valueOf(cm.topicId));
                    intent.putExtra("TOPIC_NAME", cm.topicName);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mContext.startActivity(intent);
                }
            });
        }

        if(cm!=null){
            holder.avator.setCornerRadius(80);

            holder.avator.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // 查看对方朋友圈
                    Intent intent = new Intent();
                    intent.setClass(mContext, PersonalFriendCircleActivity.class);
                    intent.putExtra("USERID", cm.userid);
                    mContext.startActivity(intent);
                }
            });
            if (!TextUtils.isEmpty(cm.avatar)) {
                Glide.with(mContext).load(cm.avatar).into(holder.avator);
            }

            holder.name.setText(cm.name);

            if(cm.text!=null){
                holder.content.setVisibility(View.VISIBLE);
                holder.content.setText(cm.text);
                // The message and user ids are stored as view tags before CircleObjectMenu is
                // attached to the text view.
                holder.content.setTag(R.id.view_tag_msgid, cm.msgId);
                holder.content.setTag(R.id.view_tag_userid, cm.userid);
                // Casts mContext to FragmentActivity, so this adapter must be built with a
                // FragmentActivity context whenever a message has text or images.
                new CircleObjectMenu((FragmentActivity) mContext, holder.content);
            }else{
                holder.content.setVisibility(View.GONE);
            }

            // The time field is always hidden in this card.
            holder.time.setVisibility(View.GONE);


            // 包含图片
            if (cm.msgType == 12 || cm.msgType == 2) {
                layoutImages(holder.itemView, cm, position);
            } else {
                holder.imageLayout.setVisibility(View.GONE);
            }
        }

        holder.raiseNum.setText(cm.praiseNum);
        // The count views, image row, text and whole card all report the same bound position to
        // the listener.
        holder.raiseNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerOnItemClickListener != null) {
                    viewPagerOnItemClickListener.onBannerItemClick(position);
                }

            }
        });

        holder.commentNum.setText(cm.commentNum);
        holder.commentNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerOnItemClickListener != null) {
                    viewPagerOnItemClickListener.onBannerItemClick(position);
                }

            }
        });

        holder.imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerOnItemClickListener != null) {
                    viewPagerOnItemClickListener.onBannerItemClick(position);
                }
            }
        });

        holder.content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerOnItemClickListener != null) {
                    viewPagerOnItemClickListener.onBannerItemClick(position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (viewPagerOnItemClickListener != null) {
                    viewPagerOnItemClickListener.onBannerItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Looks up the card's views once per holder; onBindViewHolder then only fills and wires them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        RoundedImageView avator;
        TextView name, time, title, commentNum, raiseNum;
        EmojiTextView content;
        LinearLayout imageLayout;
        ImageView image1, image2, image3;
        ViewHolder(View view){
            super(view);
            avator = (RoundedImageView) view.findViewById(R.id.avatar);
            name = view.findViewById(R.id.name);
            time = view.findViewById(R.id.time);
            content = view.findViewById(R.id.text);
            imageLayout = view.findViewById(R.id.images);
            title = view.findViewById(R.id.topic_name);
            commentNum = view.findViewById(R.id.comment);
            raiseNum = view.findViewById(R.id.praise);
        }



    }


    /**
     * Shows at most three images of msg in the images row. The first goes into the existing image1
     * view. The second and third get new ImageViews that copy image1's layout params and scale
     * type, so all three match in size. For example, a message with five images shows the first
     * three, and one with two fills image1, adds one view and returns when index reaches 2.
     */
    private void layoutImages(View v, CircleMessage msg, int pos) {
        ArrayList<CircleMessage.ImgInfo> imgs = msg.images;
        // With no images the method returns before touching the layout.
        if (imgs == null || imgs.size() == 0)
            return;
        final int size = imgs.size();
        // Offset into the image list; it is fixed at 0, so index always equals i.
        final int id = 0;

        LinearLayout layout = (LinearLayout) v.findViewById(R.id.images);
        layout.setVisibility(View.VISIBLE);
        ImageView tmp = (ImageView) v.findViewById(R.id.image1);

        LinearLayout[] linears = new LinearLayout[1];
        linears[0] = (LinearLayout) v.findViewById(R.id.images1);
        // Removes ImageViews added by an earlier binding of this recycled view, found by their
        // message-id tag. image1 carries that tag too, so it is skipped explicitly. Walking from
        // the last child down keeps the remaining indexes valid while removing.
        for (int j = linears[0].getChildCount() - 1; j >= 0; j--) {
            View child = linears[0].getChildAt(j);
            if (child != tmp && child.getTag(R.id.view_tag_msgid) != null) {
                linears[0].removeViewAt(j);
            }
        }

        Context c = linears[0].getContext();
        for (int i = 0; i < 3; i++) {
            int index = i + id;
            // Stops once the images run out, so fewer than three images leave fewer views.
            if (index >= size)
                return;

            final CircleMessage.ImgInfo img = imgs.get(index);
            if (index == 0) {
                //第一张
                RequestOptions options = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(20));
                Glide.with(mContext).load(img.thumb).apply(options).into(tmp);
                // The full image address and the thumbnail address are stored as tags alongside
                // the message and user ids; only the thumbnail is loaded here.
                tmp.setTag(R.id.view_tag_image, img.url);
                tmp.setTag(R.id.view_tag_thumb, img.thumb);
                tmp.setTag(R.id.view_tag_msgid, msg.msgId);
                tmp.setTag(R.id.view_tag_userid, msg.userid);

                new CircleObjectMenu((FragmentActivity) mContext, tmp);
                tmp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (viewPagerOnItemClickListener != null) {
                            // pos is the adapter position passed in from onBindViewHolder, so any
                            // image tap reports the card, not the image index.
                            viewPagerOnItemClickListener.onBannerItemClick(pos);
                        }
                    }
                });
            } else {
                ViewGroup.LayoutParams param = tmp.getLayoutParams();
                ImageView image = new ImageView(c);
                image.setScaleType(tmp.getScaleType());
                image.setLayoutParams(param);
                // Added after image1 in the images1 row, in image order.
                linears[0].addView(image);


                //第二第三张
                RequestOptions options = new RequestOptions()
                        .transform(new CenterCrop(), new RoundedCorners(20));
                Glide.with(mContext).load(img.thumb).apply(options).into(image);
                new CircleObjectMenu((FragmentActivity) mContext, image);

                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        if (viewPagerOnItemClickListener != null) {
                            viewPagerOnItemClickListener.onBannerItemClick(pos);
                        }
                    }
                });

                image.setTag(R.id.view_tag_image, img.url);
                image.setTag(R.id.view_tag_thumb, img.thumb);
                // This message-id tag is what marks the view for removal on the next binding.
                image.setTag(R.id.view_tag_msgid, msg.msgId);
                image.setTag(R.id.view_tag_userid, msg.userid);
            }
        }
    }
}
