/*
 * Builds each row of a friend-circle feed from a CircleMessage. A row holds the author's avatar
 * and name, text that can be collapsed, a relative timestamp, and either a link card or an image
 * grid. It also shows visibility markers, the list of likers and the reply thread. The host
 * activity passes messages through dataChanged, which refills msgList and triggers a redraw;
 * getView then inflates a fresh row for each position and wires its views. Taps on the comment,
 * like and delete buttons all reach the adapter's own onClick, which dispatches by view id and
 * calls back into the FriendCircleActivity held in fcActivity. State that must outlive a rebuilt
 * row, such as whether the text was expanded, is kept on the CircleMessage itself.
 */
package com.veltefen.xuser.discovery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLayoutChangeListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.ImagePreview.LoadStrategy;
import cc.shinichi.library.bean.ImageInfo;

import com.common.core.permission.ConfirmDialogListener;
import com.common.core.permission.IConfirmDialog;
import com.common.core.permission.PermissionUi;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.discovery.activity.CircleObjectMenu;
import com.veltefen.xuser.discovery.activity.FriendCircleActivity;
import com.veltefen.xuser.discovery.activity.FriendCircleOpenCommentActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.model.CircleComment;
import com.veltefen.xuser.model.CircleMessage;
import com.veltefen.xuser.model.CircleMessage.ImgInfo;
import com.veltefen.xuser.utils.ImageDisplay;
import com.veltefen.xuser.widget.EmojiTextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Acts as its own click listener for the comment, like and delete buttons of every row, so one
 * onClick serves all rows. Which message a tap belongs to travels in the tapped view's tag.
 */
public class FriendCircleAdapter extends BaseAdapter implements OnClickListener{

	/**
	 * Owned copy of the feed: only dataChanged replaces its contents, and getCount and getView
	 * read it by position.
	 */
	private ArrayList<CircleMessage> msgList = new ArrayList<CircleMessage>();
	/**
	 * Set only when the adapter is built by a FriendCircleActivity. The comment, like, delete,
	 * reply and image-preview handlers all call into it, so they depend on that context.
	 */
	private FriendCircleActivity fcActivity;
	private Context context;
	/**
	 * Holds the open delete confirmation so that its ok and cancel callbacks can dismiss it.
	 */
	private IConfirmDialog confirmDialog;
	
	public FriendCircleAdapter(Context context) {
		super();
		this.context = context;
		if(context instanceof FriendCircleActivity){
			this.fcActivity = (FriendCircleActivity) context;
		}
	}

	/**
	 * Clears msgList and refills it from the given list instead of keeping the caller's reference,
	 * then asks the list view to redraw. A null list makes addAll throw.
	 */
	public void dataChanged(ArrayList<CircleMessage> list) {
        msgList.clear();
        msgList.addAll(list);
        notifyDataSetChanged();
	}

    @Override
    public int getCount() {
        return msgList.size();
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
        final CircleMessage cm = msgList.get(position);

		// A new row is inflated on every call and convertView is not reused. Image rows, reply
		// lines and liker names added below therefore always start from the layout's initial
		// state.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.item_friend_circle, null);
        View commentEt = convertView.findViewById(R.id.comment);
        TextView praiseEt = (TextView) convertView.findViewById(R.id.praise);
        View delEt = convertView.findViewById(R.id.delete);
        View praise = convertView.findViewById(R.id.praise_layout);
        // The int stored under the userid preference key. Only a message whose userid matches it
        // gets the delete button, which is tagged with the message so onClick can find it.
        int userid = PreferenceHelper.getInt("com.veltefen.xuser.userid");
        if(cm.userid == userid){
        	delEt.setVisibility(View.VISIBLE);
        	delEt.setTag(cm);
        	delEt.setOnClickListener(this);
        } else {
        	delEt.setVisibility(View.GONE);
        }
		// These tags let the shared onClick recover which message a button belongs to.
		commentEt.setTag(cm);
        praise.setTag(cm);
		commentEt.setOnClickListener(this);
        praise.setOnClickListener(this);

		LinearLayout allCommentLayout = (LinearLayout) convertView
				.findViewById(R.id.item_friend_circle_all_comment_layout);

        if (cm != null) {
            ImageView userImage = (ImageView) convertView.findViewById(R.id.avatar);
            // Tapping the avatar opens the author's personal feed, with the author's id passed as
            // USERID.
            userImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(context, PersonalFriendCircleActivity.class);
					intent.putExtra("USERID", cm.userid);
					context.startActivity(intent);
				}
			});
            // Without an avatar URL the inflated image view is left unchanged.
            if (!TextUtils.isEmpty(cm.avatar)) {
                ImageDisplay.display(userImage, cm.avatar);
            }

			TextView name = (TextView) convertView.findViewById(R.id.name);
			name.setText(cm.name);

            final TextView content = (TextView) convertView.findViewById(R.id.text);
            final TextView showAll = (TextView) convertView.findViewById(R.id.show_all_text);
            // A message with null text hides the text view, and no show-all toggle is set up for
            // it.
            if (cm.text != null) {
                content.setText(cm.text);
                content.setTag(R.id.view_tag_msgid, cm.msgId);
				content.setTag(R.id.view_tag_userid, cm.userid);
				// Both ids are tagged on the text before it is handed to CircleObjectMenu. The
				// context must be a FragmentActivity, or this cast throws ClassCastException.
				new CircleObjectMenu((FragmentActivity) context, content);
				// The line count is only known after layout, so the show-all toggle is decided
				// inside a layout listener. Until the text has a Layout, nothing happens.
				content.addOnLayoutChangeListener(new OnLayoutChangeListener() {
					@Override
					public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
						Layout layout = content.getLayout();
						if(layout == null){
							return;
						}
						int lines = layout.getLineCount();
						boolean more = lines > 6;
						if(!more && lines > 0){
							more = layout.getEllipsisCount(lines - 1) > 0;
						}
						if(more){
							showAll.setVisibility(View.VISIBLE);
							// userdata is non-null only after the reader expanded this message.
							// Because every getView builds a new row, this flag is what restores
							// the expanded state.
							if(cm.userdata != null){ // 已经展开一次
								showAll.setText("\u6536\u8d77");
								content.setEllipsize(null);
								content.setSingleLine(false);
							} else {
								showAll.setText("\u67e5\u770b\u5168\u6587");
							}
							showAll.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The toggle's current label doubles as its state. If it shows
									// the first label, the text expands and the message is marked
									// expanded. Otherwise the text goes back to six ellipsized
									// lines and the mark is cleared.
									if(((TextView)v).getText().toString().equals("\u67e5\u770b\u5168\u6587")){
										showAll.setText("\u6536\u8d77");
										content.setEllipsize(null);
										content.setSingleLine(false);
										cm.userdata = true;
									}else {
										showAll.setText("\u67e5\u770b\u5168\u6587");
										content.setEllipsize(TextUtils.TruncateAt.END);
										content.setLines(6);
										cm.userdata = null;
									}
								}
							});
						}
					}
				});
            } else {
                content.setVisibility(View.GONE);
            }

			if (cm.time != 0) {
				TextView timeView = (TextView) convertView.findViewById(R.id.time);
				// Age in whole minutes; cm.time is in seconds, since it is multiplied by 1000 for
				// the Date below. A post 150 seconds old gives 2, which takes the minutes branch.
				// One 90 minutes old gives hours = 1. Zero or less, meaning the timestamp is at or
				// ahead of the clock, takes the first fixed label.
				long timediff = ((System.currentTimeMillis() / 1000) - cm.time) / 60;

				if (timediff <= 0) {
					timeView.setText("\u521a\u521a");
				}
				else if (timediff > 0 && timediff < 60) {
					timeView.setText(timediff + "\u5206\u949f\u524d");
				}
				else if (timediff >= 60 && timediff < 1440) {
					long hours = timediff / 60;
					timeView.setText(hours + "\u5c0f\u65f6\u524d");
				}
				else if (timediff >= 1440) {
					// From one day old on, the age is compared with the minutes elapsed since
					// today's midnight. At 10:00 that is 600, so ages up to 2040 minutes (anything
					// since yesterday's midnight) get the fixed label, and older posts get a
					// yy/MM/dd date.
					Calendar calendar = Calendar.getInstance();
					int minites = calendar.get(Calendar.HOUR_OF_DAY) * 60
							+ calendar.get(Calendar.MINUTE);

					if (timediff <= minites + 1440) {
						timeView.setText("\u6628\u5929");
					}
					else {
						SimpleDateFormat formatter = new SimpleDateFormat(
                                "yy/MM/dd", Locale.getDefault());
						timeView.setText(formatter
								.format(new Date(cm.time * 1000L)));
					}
				}
			}

            // Message types 5 and 13 render as a link card, and 2 and 12 as images. Every other
            // type hides the image area.
            if (cm.msgType == 5 || cm.msgType == 13) {
                layoutLink(convertView, cm);
            } else if (cm.msgType == 2 || cm.msgType == 12) {
                layoutImages(convertView, cm);
            } else {
                LinearLayout images = (LinearLayout) convertView.findViewById(R.id.images);
                images.setVisibility(View.GONE);
            }
        }

		TextView item_friend_circle_tv_hearName = (TextView) convertView.findViewById(R.id.praise_name_text_list);
		LinearLayout item_friend_circle_ll_replys_phone = (LinearLayout) convertView.findViewById(R.id.circle_item_reply_layout);
		View item_friend_circle_hear_all_text = convertView.findViewById(R.id.comment_layout);
        TextView item_personal_circle_cat_private = (TextView) convertView.findViewById(R.id.opentype_friend);
        LinearLayout item_personal_circle_cat_private_mine = (LinearLayout) convertView.findViewById(R.id.opentype_mine);
        TextView item_friend_circle_praise_allpraise = (TextView) convertView.findViewById(R.id.allPraise);
        TextView item_friend_circle_praise_allcomment = (TextView) convertView.findViewById(R.id.allComment);

        // 展示赞全部
        item_friend_circle_praise_allpraise.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both "all" buttons open the same activity, told apart by type 2 for likes and 1
                // for comments, with the message id passed as a string.
                Intent intent = new Intent();
                intent.setClass(context, FriendCircleOpenCommentActivity.class);
                intent.putExtra("type",2);
                intent.putExtra("msgid",""+cm.msgId);
                context.startActivity(intent);
            }
        });
        // 展示评论全部
        item_friend_circle_praise_allcomment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(context, FriendCircleOpenCommentActivity.class);
                intent.putExtra("type",1);
                intent.putExtra("msgid",""+cm.msgId);
                context.startActivity(intent);
            }
        });
        // When isOpen is 1, exactly one of two markers shows: the "mine" one on the current user's
        // own message, and the friend one otherwise. Any other value hides both.
        if(cm.isOpen==1){
            //说明此条已经是权限的好友朋友圈，判断朋友圈是否是自己的，给出标记
            if(cm.userid==PreferenceHelper.getInt("com.veltefen.xuser.userid")){ //已是自己的朋友圈，隐藏“好友可见”
                item_personal_circle_cat_private.setVisibility(View.GONE);
                item_personal_circle_cat_private_mine.setVisibility(View.VISIBLE);
            }else{
                item_personal_circle_cat_private.setVisibility(View.VISIBLE);
                item_personal_circle_cat_private_mine.setVisibility(View.GONE);
            }
        }else{
            item_personal_circle_cat_private_mine.setVisibility(View.GONE);
            item_personal_circle_cat_private.setVisibility(View.GONE);
        }

		// commentList mixes likes (type 2) and replies (type 1). One pass routes each entry into
		// the liker names or the reply thread, and counts both kinds to decide visibility
		// afterwards. Entries of any other type add nothing.
		int size = cm.commentList.size();
		ArrayList<CircleComment> lists = cm.commentList;
		if(size > 0){
			int nameCount = 0;
			int replyCount = 0;
			for (int i = 0; i < size; i++) {
				CircleComment comment = lists.get(i);
				if (comment.type == 2) {
					//赞
                    ++nameCount;
					// A like by the current user switches the like button to its liked look and
					// removes its tag and listener, so the button stops responding. onClick also
					// ignores a null tag.
					if(comment.comm_userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
						ImageView img = (ImageView) convertView.findViewById(R.id.ic_praise);
						img.setImageResource(R.drawable.ic_praise2);
						praiseEt.setText("\u5df2\u8d5e");
						praise.setTag(null);
						praise.setOnClickListener(null);
					}

					// All liker names go into one TextView: the first after a space, the rest
					// after a comma, giving " Ann, Bob, Cy" for three likes. Each name carries its
					// own ClickableSpan that opens that liker's personal feed.
					String appendName = comment.cname;
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_VERTICAL;

					//点击名字跳转至其个人朋友圈
					if(nameCount == 1){
						item_friend_circle_tv_hearName.append(" ");
					}else{
						item_friend_circle_tv_hearName.append(", ");
					}
					SpannableString string = new SpannableString(appendName);
					// Name spans are drawn in the link color without an underline.
					ClickableSpan span = new ClickableSpan() {
						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(0xff7290a5);
							ds.setUnderlineText(false);
						}

						@Override
						public void onClick(View widget) {
							Intent intent = new Intent();
							intent.setClass(context, PersonalFriendCircleActivity.class);
							// 朋友Id
							intent.putExtra("USERID", comment.comm_userid);
							context.startActivity(intent);
						}
					};
					string.setSpan(span, 0, appendName.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					item_friend_circle_tv_hearName.append(string);
				} else if (comment.type == 1) {
					//评论
					++replyCount;

					// Each reply becomes its own EmojiTextView in the reply layout. It is built
					// from the author name span, then optionally the fixed reply word and the
					// replied-to name span, then ": " and the reply text.
					EmojiTextView commentText = new EmojiTextView(context);
					commentText.setTextSize(13);
					commentText.setTextColor(0xff666666);
					commentText.setGravity(Gravity.CENTER_VERTICAL);
					String cname = comment.cname;
					String rname = comment.rname;
					SpannableString string = new SpannableString(cname);
					ClickableSpan span = new ClickableSpan() {
						@Override
						public void updateDrawState(TextPaint ds) {
							super.updateDrawState(ds);
							ds.setColor(0xff7290a5);
							ds.setUnderlineText(false);
						}

						@Override
						public void onClick(View widget) {
							// isSpannable is one field shared by all rows. It is raised while a
							// name span handles a tap and dropped 100 ms later through a Handler
							// on this thread, so the whole-reply click listener skips a tap that
							// landed on a name.
							isSpannable = true;
							Intent intent = new Intent();
							intent.setClass(context, PersonalFriendCircleActivity.class);
							// 朋友Id
							intent.putExtra("USERID", comment.comm_userid);
							context.startActivity(intent);
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									isSpannable = false;
								}
							},100);

						}
					};
					string.setSpan(span, 0, cname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
					commentText.append(string);
					// The second name is shown only when rname is non-null and a replied-to user
					// id is set.
					if (rname != null && comment.reply_userid != 0) {
						SpannableString string1 = new SpannableString(rname);
						ClickableSpan span1 = new ClickableSpan() {
							@Override
							public void updateDrawState(TextPaint ds) {
								super.updateDrawState(ds);
								ds.setColor(0xff7290a5);
								ds.setUnderlineText(false);
							}

							@Override
							public void onClick(View widget) {
								isSpannable = true;
								Intent intent = new Intent();
								intent.setClass(context, PersonalFriendCircleActivity.class);
								// 朋友Id
								intent.putExtra("USERID", comment.reply_userid);
								context.startActivity(intent);
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										isSpannable = false;
									}
								},100);
							}
						};
						string1.setSpan(span1, 0, rname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
						commentText.append("\u56de\u590d");
						commentText.append(string1);
					}
					commentText.append(": ");
					commentText.append(comment.text);
					// LinkMovementMethod is what lets the name spans inside this view receive
					// taps.
					commentText.setMovementMethod(LinkMovementMethod.getInstance());
					commentText.setTag(R.id.view_tag_msgid, cm.msgId);
					commentText.setTag(R.id.view_tag_userid, cm.userid);
					new CircleObjectMenu((FragmentActivity) context, commentText);

					LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT ,ViewGroup.LayoutParams.WRAP_CONTENT);
					params1.gravity = Gravity.CENTER_VERTICAL;

					item_friend_circle_ll_replys_phone.addView(commentText, params1);
					final CircleComment cc = comment;
					commentText.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							// 点击名字时不响应整条评论的点击
							if(!isSpannable){
								// Tapping one's own reply shows a two-item dialog whose first item
								// calls fcActivity.unPraise with that comment. Tapping someone
								// else's reply opens the comment input aimed at that author,
								// prefilled with the fixed reply word plus their name.
								if (cc.comm_userid == PreferenceHelper.getInt("com.veltefen.xuser.userid")) {
									AlertDialog.Builder builder = new AlertDialog.Builder(fcActivity);
									builder.setItems(new String[] { "\u5220\u9664", "\u53d6\u6d88" }, new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											if (which == 0) {
												fcActivity.unPraise(cc);
											}
										}
									});
									builder.show();
								} else {
									String reply = "\u56de\u590d" + cc.cname;
									fcActivity.showCommentInput(cm, cc.comm_userid, reply);
								}
							}
						}
					});
				}
			}

			// The liker line becomes visible, and gets LinkMovementMethod for its name spans, only
			// when at least one like was found.
			if (nameCount != 0) {
				item_friend_circle_tv_hearName.setVisibility(View.VISIBLE);
                item_friend_circle_tv_hearName.setMovementMethod(LinkMovementMethod.getInstance());
			}
			else {
				item_friend_circle_tv_hearName.setVisibility(View.GONE);
			}

			if (replyCount != 0) {
                item_friend_circle_hear_all_text.setVisibility(View.VISIBLE);
			}
			else {
                item_friend_circle_hear_all_text.setVisibility(View.GONE);
			}
		}else{
			// 没有赞和评论
			allCommentLayout.setVisibility(View.GONE);
		}

		return convertView;
	}

    /**
     * Places the message's images in the row's image area. A single image is drawn alone in image1
     * at a fixed 500 by 500 px, aligned top-start. Four images form a two by two grid, and any
     * other count fills rows of three. A null or empty list returns without touching the image
     * area.
     */
    private void layoutImages(View convertView, CircleMessage cm) {
        ArrayList<ImgInfo> imgs = cm.images;
        if (imgs == null || imgs.size() == 0)
            return;

        int offset = 0;
        int size = imgs.size();
        LinearLayout images = (LinearLayout) convertView.findViewById(R.id.images);
        images.setVisibility(View.VISIBLE);

        ImageView image = (ImageView) convertView.findViewById(R.id.image1);
        if (size == 1) {
            ViewGroup.LayoutParams params = image.getLayoutParams();
            params.width = 500;
            params.height = 500;
            image.setLayoutParams(params);
            image.setScaleType(ScaleType.FIT_START);
            ImgInfo info0 = imgs.get(0);
            ImageDisplay.display(image, info0.thumb);
            setImageViewClick(image, info0.url, imgs, offset);
			new CircleObjectMenu((FragmentActivity) context, image);
			image.setTag(R.id.view_tag_image, info0.url);
			image.setTag(R.id.view_tag_thumb, info0.thumb);
			image.setTag(R.id.view_tag_msgid, cm.msgId);
			image.setTag(R.id.view_tag_userid, cm.userid);
            return;
        }

        LinearLayout rows[];
        if (size == 4) {
            // 四张图排成两行两列
            rows = new LinearLayout[2];
            // rows[0] is the inflated row that already holds image1, so offset 0 reuses image1 and
            // only the other images get new ImageViews. The extra row copies rows[0]'s layout
            // params and is added below it.
            rows[0] = (LinearLayout) convertView.findViewById(R.id.images1);
            Context context = rows[0].getContext();
            rows[1] = new LinearLayout(context);
            rows[1].setLayoutParams(rows[0].getLayoutParams());
            images.addView(rows[1]);
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    offset = i * 2 + j;
                    if (offset >= size)
                        break;

                    ImgInfo info = imgs.get(offset);
                    ImageView iv;
                    if (offset == 0) {
                        iv = image;
                        ImageDisplay.display(iv, info.thumb);
                        setImageViewClick(iv, info.url, imgs, offset);
						iv.setTag(R.id.view_tag_image, info.url);
						iv.setTag(R.id.view_tag_thumb, info.thumb);
						iv.setTag(R.id.view_tag_msgid, cm.msgId);
						iv.setTag(R.id.view_tag_userid, cm.userid);
						new CircleObjectMenu((FragmentActivity) this.context, iv);
                        continue;
                    }
                    // New cells share image1's LayoutParams object and scale type, so every cell
                    // gets the same size.
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    iv = new ImageView(context);
                    iv.setScaleType(image.getScaleType());
                    iv.setLayoutParams(params);
                    rows[i].addView(iv);
                    ImageDisplay.display(iv, info.thumb);
                    setImageViewClick(iv, info.url, imgs, offset);
					new CircleObjectMenu((FragmentActivity) this.context, iv);
					iv.setTag(R.id.view_tag_image, info.url);
					iv.setTag(R.id.view_tag_thumb, info.thumb);
					iv.setTag(R.id.view_tag_msgid, cm.msgId);
					iv.setTag(R.id.view_tag_userid, cm.userid);
                }
            }
        } else {
            // 每行三张，最多三行
            int rowTotal = (size - 1) / 3 + 1;
            // Rows needed at three per row, rounded up: 5 images give (5-1)/3+1 = 2 rows, and 9
            // give 3. With the cap at three rows, the loops reach only offsets 0 to 8, so images
            // from the tenth on are not drawn.
            if (rowTotal > 3)
                rowTotal = 3;
            rows = new LinearLayout[rowTotal];
            rows[0] = (LinearLayout) convertView.findViewById(R.id.images1);
            Context context = rows[0].getContext();
            for (int i = 1; i < rowTotal; i++) {
                rows[i] = new LinearLayout(context);
                rows[i].setLayoutParams(rows[0].getLayoutParams());
                images.addView(rows[i]);
            }
            for (int i = 0; i < rowTotal; i++) {
                for (int j = 0; j < 3; j++) {
                    offset = i * 3 + j;
                    if (offset >= size)
                        break;

                    ImgInfo info = imgs.get(offset);
                    ImageView iv;
                    if (offset == 0) {
                        iv = image;
                        ImageDisplay.display(iv, info.thumb);
                        setImageViewClick(iv, info.url, imgs, offset);
						iv.setTag(R.id.view_tag_image, info.url);
						iv.setTag(R.id.view_tag_thumb, info.thumb);
						iv.setTag(R.id.view_tag_msgid, cm.msgId);
						iv.setTag(R.id.view_tag_userid, cm.userid);
						new CircleObjectMenu((FragmentActivity) this.context, iv);
                        continue;
                    }
                    ViewGroup.LayoutParams params = image.getLayoutParams();
                    iv = new ImageView(context);
                    iv.setScaleType(image.getScaleType());
                    iv.setLayoutParams(params);
                    rows[i].addView(iv);
                    ImageDisplay.display(iv, info.thumb);
                    setImageViewClick(iv, info.url, imgs, offset);
					new CircleObjectMenu((FragmentActivity) this.context, iv);
					iv.setTag(R.id.view_tag_image, info.url);
					iv.setTag(R.id.view_tag_thumb, info.thumb);
					iv.setTag(R.id.view_tag_msgid, cm.msgId);
					iv.setTag(R.id.view_tag_userid, cm.userid);
                }
            }
        }
    }

    /**
     * Turns the first image row into a link card. It gets a grey background, the message icon (or
     * a built-in link drawable) with 20 px margins, the title filling the remaining width through
     * weight 1, and a fixed label at the right. The card is clickable only when href is non-empty.
     */
    private void layoutLink(View convertView, CircleMessage cm) {
        LinearLayout image_title = (LinearLayout) convertView.findViewById(R.id.images1);
        image_title.setBackgroundColor(0xfff1f1f1);
        image_title.setVisibility(View.VISIBLE);
        ImageView image = (ImageView) convertView.findViewById(R.id.image1);

        if (!TextUtils.isEmpty(cm.icon))
            ImageDisplay.display(image, cm.icon);
        else
            image.setImageResource(R.drawable.ic_link);

        // The cast relies on image1 sitting inside images1, which is a LinearLayout.
        LinearLayout.LayoutParams params = (LayoutParams) image.getLayoutParams();
        params.setMargins(20, 20, 20, 20);
        image.setLayoutParams(params);
        TextView textView = new TextView(context);
        LayoutParams params1 = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        params1.weight = 1;
        textView.setText(cm.title);
        textView.setTextColor(0xff666666);
        textView.setLayoutParams(params1);
        textView.setGravity(Gravity.CENTER_VERTICAL);
        image_title.addView(textView);

        TextView textView1 = new TextView(context);
        LayoutParams params2 = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        params2.setMargins(0, 10, 10, 0);
        textView1.setText("\u5206\u4eab\u94fe\u63a5");
        textView1.setTextColor(0xffc1c1c1);
        textView1.setLayoutParams(params2);
        textView1.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        image_title.addView(textView1);

        if (!TextUtils.isEmpty(cm.href)) {
            final String href = cm.href;
            image_title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, WebViewActivity.class);
                    // The link is URL-encoded as UTF-8 before it is passed to WebViewActivity. If
                    // encoding failed, only the url extra would be missing; the title, icon,
                    // text-as-description and share flag are still set.
                    try {
                        intent.putExtra("com.nu.extra.url",
                                URLEncoder.encode(href, "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
					intent.putExtra("com.nu.extra.title",cm.title);
					intent.putExtra("com.nu.extra.icon", cm.icon);
					intent.putExtra("com.nu.extra.desc", cm.text);
                    intent.putExtra("com.veltefen.extra.share", true);
                    context.startActivity(intent);
                }
            });
        }
    }

    /**
     * Tags the view with its full-size URL and builds a preview list from every image of the
     * message. A tap opens ImagePreview at this image's offset within that list, loading originals
     * and allowing download, drag-to-close and tap-to-close. The list is rebuilt for each image
     * view.
     */
    private void setImageViewClick(ImageView image, String url,
                                   ArrayList<ImgInfo> imgs, final int offset) {
        image.setTag(R.id.view_tag_url, url);
        final List<ImageInfo> imageInfoList = new ArrayList<>();
        for(ImgInfo imgInfo : imgs){
			ImageInfo item = new ImageInfo();
            item.setOriginUrl(imgInfo.url);
            item.setThumbnailUrl(imgInfo.thumb);
            imageInfoList.add(item);
        }
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ImagePreview.getInstance()
                        .setContext(fcActivity)
                        .setIndex(offset)
                        .setImageInfoList(imageInfoList)
                        .setShowDownButton(true)
                        .setFolderName("\u4f53\u91cd\u7ba1\u5bb6")
                        .setZoomTransitionDuration(300)
                        .setEnableDragClose(true)
                        .setEnableClickClose(true)
						.setLoadStrategy(LoadStrategy.AlwaysOrigin)
                        .start();
            }
        });
    }

	/**
	 * Shared by every row; the name-span click handlers in getView set it for 100 ms.
	 */
	boolean isSpannable = false;
	@Override
	public void onClick(View v) {
		// Dispatches by the id of the tapped view, taking the message from the tag set in getView.
		// A new top-level comment opens the input with reply target 0 and a fixed prompt.
		if (v.getId() == R.id.comment) {	//发表评论
			CircleMessage msg = (CircleMessage) v.getTag();
			fcActivity.showCommentInput(msg, 0, "\u8bc4\u8bba");
		} else if (v.getId() == R.id.praise_layout) {
			// A null tag means the current user already liked this message and getView cleared the
			// tag, so the tap does nothing.
			Object o = v.getTag();
			if (o != null && o instanceof CircleMessage) {
				CircleMessage msg = (CircleMessage) o;
				fcActivity.praise(msg);
			}
		} else if(v.getId() == R.id.delete){
			// Deleting asks for confirmation first. The message is read from the view's tag only
			// when ok is chosen, and both buttons dismiss the dialog through the confirmDialog
			// field.
			confirmDialog = PermissionUi.createConfirmDialog(fcActivity, new ConfirmDialogListener() {
				@Override
				public void ok() {
					confirmDialog.dismiss();
					CircleMessage msg = (CircleMessage) v.getTag();
					fcActivity.delete(msg);
				}
				@Override
				public void cancle() {
					confirmDialog.dismiss();
				}
			});
			confirmDialog.setMessage("\u786e\u8ba4\u5220\u9664\u5417\uff1f");
			confirmDialog.setConfirm("\u786e\u5b9a");
			confirmDialog.setCancle("\u53d6\u6d88");
			confirmDialog.setCanceledOnTouchOutside(false);
			confirmDialog.show();
		}
	}

    /**
     * Counts occurrences of tarStr in str, overlapping ones included, because each search starts
     * one past the previous match. For example, "aaa" with "aa" gives 2.
     */
    public int getOccur(String str, String tarStr) {
        int pos = -1;
        int count = 0;
        while ((pos = str.indexOf(tarStr, pos + 1)) > -1) {
            ++count;
        }
        return count;
    }
}
