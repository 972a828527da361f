package com.veltefen.xuser.discovery.HealthMeetingRoom;

import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import androidx.core.content.FileProvider;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.bean.ImageInfo;
import com.veltefen.xuser.activity.BaseActivity;
import com.veltefen.xuser.activity.PDFReaderActivity;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.common.Const;
import com.veltefen.xuser.common.FileResManager;
import com.veltefen.xuser.common.PreferenceHelper;
import com.veltefen.xuser.common.UserDataContainer;
import com.veltefen.xuser.contact.activity.DietitianInfoActivity;
import com.veltefen.xuser.contact.activity.DoctorInfo3Activity;
import com.veltefen.xuser.contact.activity.UserInfoActivity;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.message.activity.DoctorAcceptActivity;
import com.veltefen.xuser.model.MeetingRoom;
import com.veltefen.xuser.model.MsgBase;
import com.veltefen.xuser.model.MsgCalendar;
import com.veltefen.xuser.model.MsgDiaryReply;
import com.veltefen.xuser.model.MsgHtml;
import com.veltefen.xuser.model.MsgImage;
import com.veltefen.xuser.model.MsgVCard;
import com.veltefen.xuser.model.MsgVideo;
import com.veltefen.xuser.model.User;
import com.veltefen.xuser.utils.ConfirmDialog;
import com.veltefen.xuser.widget.SoundRecordArea;
import com.daltenex.utils.net.NetAccess;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Chat screen for the health meeting room. The listeners below handle
 * clicks and long presses on chat messages: opening calendar, diary, document,
 * video, contact and image items, and showing the context menus for them.
 */
public class HealthMeetingRoomChatActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, SoundRecordArea.RecordListener, View.OnTouchListener, SensorEventListener {
    private MsgDAOImpl.LastMsg msg;
    private User user;
    private ConfirmDialog confirmDialog;
    private MeetingRoom room;
    private ArrayList<MsgBase> msgList = new ArrayList<MsgBase>();
	boolean isLongClick = false;
	
    private class OnMsgClickListener implements View.OnClickListener {
        private MsgBase msg;

        public OnMsgClickListener(MsgBase msg) {
            this.msg = msg;
        }
        @Override
        public void onClick(View v) {
            switch (msg.msgType) {
	            case 2:
	                MsgImage msgImg = (MsgImage) msg;
	                ImageInfo imageInfo;
	                int index = 0; 
	            	List<ImageInfo> infoList = new ArrayList<ImageInfo>();
	            	int i = 0;
	            	
	            	// The preview gets every image in msgList, in list order, so the user can
	            	// swipe through all of them starting at the clicked one.
	            	for(MsgBase msgBase : msgList){
	            		if(msgBase.msgType == 2){
	            			MsgImage images = (MsgImage) msgBase;
	            			imageInfo = new ImageInfo();
	            			// An image with no url is shown from its local file, which serves as
	            			// both the original and the thumbnail.
	            			if(TextUtils.isEmpty(images.url)){
	    	                	imageInfo.setOriginUrl("file://" + images.filePath);
	    	                	imageInfo.setThumbnailUrl("file://" + images.filePath);
	    	                }
	    	                else{
	    	                	imageInfo.setOriginUrl(images.url);
	    	                	imageInfo.setThumbnailUrl(images.thUrl);
	    	                }
	            			infoList.add(imageInfo);
	            			// the counter is not advanced for the clicked image
	            			if(msgImg.msgId == msgBase.msgId){
	            				index = i;
	            			} else {
	            				i++;
	            			}
	            		}
	            	}
	            	
	            	ImagePreview
	                .getInstance()
	                .setContext(HealthMeetingRoomChatActivity.this)
	                .setIndex(index)
	                .setImageInfoList(infoList)
	                .setShowDownButton(true)
	                .setFolderName("体重管家")
	                .setZoomTransitionDuration(300)
	                .setEnableClickClose(false)
	                .setEnableDragClose(true)
	                .setEnableClickClose(true)
	                .setLoadStrategy(ImagePreview.LoadStrategy.AlwaysOrigin)
	                .start();
	                
	                break;
	            case 4:
	            	// A video that is already on disk is played at once and no download starts.
	            	if(!TextUtils.isEmpty(msg.filePath) && new File(msg.filePath).exists()){
		                Intent intent = new Intent(Intent.ACTION_VIEW);
		                File file = new File(msg.filePath);
		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		                    Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
		                    intent.setDataAndType(contentUri, "video/*");
		                } else {
		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		                    intent.setDataAndType(Uri.fromFile(file), "video/*");
		                }
		                startActivity(intent);
		                return;
	            	}
	            	
	                int netType2 = NetAccess.getNetMode(getBaseContext());
	                
	                // 1: wifi, download right away
	                if (netType2 == 1) {
	                	// Status 3 marks the video as downloading; the callback sets 2 on success
	                	// or 7 on failure.
	                	msg.status = 3;

	                	FileResManager.getInstance().get(((MsgVideo)msg).url,
	                			new FileResManager.DownloadListener() {
	                				@Override
	                				public void onDownloadEnd(int code, String filePath) {
	                					if (code == 0) {
	                						// The path is stored before playing, so a later click
	                						// finds the file and takes the early-return branch
	                						// instead of downloading again.
	                						msg.filePath = filePath;
	                						msg.status = 2;

	                						Intent intent = new Intent(Intent.ACTION_VIEW);
	                		                File file = new File(msg.filePath);
	                		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	                		                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	                		                    Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
	                		                    intent.setDataAndType(contentUri, "video/*");
	                		                } else {
	                		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	                		                    intent.setDataAndType(Uri.fromFile(file), "video/*");
	                		                }
	                		                startActivity(intent);
		                				} else {
		                					msg.status = 7;
		                					toast("视频下载失败");
		                				}
		                			}
		                		});
	                } else{
	                	// 0: no network; otherwise ask before using mobile data
	                	if (netType2 == 0) {
	                		toast("当前无网络");
	                	} else {
	                		// The dialog only appears on a connection that is neither none nor
	                		// wifi; nothing downloads unless the user confirms.
	                		confirmDialog = new ConfirmDialog(HealthMeetingRoomChatActivity.this, new ConfirmDialog.DialogListener() {
	            				
	            				@Override
	            				public void ok() {
	            					confirmDialog.dismiss();
	            					
	            					msg.status = 3;

	    	                		FileResManager.getInstance().get(((MsgVideo)msg).url,
	    	                    			new FileResManager.DownloadListener() {
	    	                    				@Override
	    	                    				public void onDownloadEnd(int code, String filePath) {
	    	                    					if (code == 0) {
	    	                    						msg.filePath = filePath;
	    	                    						msg.status = 2;

	    	                    						Intent intent = new Intent(Intent.ACTION_VIEW);
	    	                    		                File file = new File(msg.filePath);
	    	                    		                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
	    	                    		                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	    	                    		                    Uri contentUri = FileProvider.getUriForFile(getBaseContext(), "com.veltefen.xuser.provider", file);
	    	                    		                    intent.setDataAndType(contentUri, "video/*");
	    	                    		                } else {
	    	                    		                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	                    		                    intent.setDataAndType(Uri.fromFile(file), "video/*");
	    	                    		                }
	    	                    		                startActivity(intent);
	    	                    					} else {
	    	                    						msg.status = 7;
	    	                    						toast("视频下载失败");
	    	                    					}
	    	                    				}
	    	                    			});
	            				}
	            				
	            				@Override
	            				public void cancle() {
	            					confirmDialog.dismiss();
	            				}
	            			});
	                		confirmDialog.setMessage("确定使用流量下载观看此视频吗？");
	                		confirmDialog.setConfirm("确定");
	                		confirmDialog.setCancle("取消");
	                		confirmDialog.setCanceledOnTouchOutside(false);
	                		confirmDialog.show();
	                	}
	                }
	                break;
	            case 7:
	            	MsgVCard cardMsg = (MsgVCard) msg;
	            	
	            	Intent intentUserInfo = null;
	            	
	            	// The contact is looked up in the local database only. A missing user, or any
	            	// role other than 4 or 5, opens the plain user page without SHOWDELBTN.
	            	User tmpUser = DAOFactory.getInstance().getUserDAO().getUser(cardMsg.getUserId());
	            	// role 4: dietitian, role 5: doctor
	            	if (tmpUser != null && tmpUser.userRole == 4) {
	            		intentUserInfo = new Intent(getBaseContext(), DietitianInfoActivity.class);
	            		// SHOWDELBTN is true only when the signed-in user created this room.
	            		if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
	            			intentUserInfo.putExtra("SHOWDELBTN", true);
	            		}
	            		else
	            			intentUserInfo.putExtra("SHOWDELBTN", false);
	                }
	            	else if(tmpUser != null && tmpUser.userRole == 5){
	        			intentUserInfo = new Intent(getBaseContext(), DoctorInfo3Activity.class);
	        			if(room != null && room.createUserId == PreferenceHelper.getInt("com.veltefen.xuser.userid")){
	            			intentUserInfo.putExtra("SHOWDELBTN", true);
	            		}
	            		else
	            			intentUserInfo.putExtra("SHOWDELBTN", false);
	        		}
	        		else{
	            		intentUserInfo = new Intent(getBaseContext(), UserInfoActivity.class);
	            	}
	            	intentUserInfo.putExtra("com.nu.extra.from.page", "HealthMeetingRoomChatActivity");
	            	intentUserInfo.putExtra("ISFROMROOM", true);
	            	intentUserInfo.putExtra("com.nu.extra.userid", cardMsg.getUserId());
	            	intentUserInfo.putExtra("com.nu.extra.groupid", room.groupId);
	            	
	            	// The User object is attached only when the local lookup found one.
	            	if(tmpUser != null)
	                	intentUserInfo.putExtra("com.nu.extra.user", tmpUser);
	                startActivity(intentUserInfo);
	            	break;
	                
	            case 5:
	            	MsgHtml msgHtml = (MsgHtml) msg;
	            	Intent intentWeb = new Intent();
	            	// Documents with a positive size are routed by file type; a size of 0 or less
	            	// always opens the generic web view.
	            	if (msgHtml.size > 0) {
	            		if(!TextUtils.isEmpty(msgHtml.title)){
	            			// The type is everything after the first dot, e.g. "plan.pdf" gives
	            			// "pdf" but "plan.v2.pdf" gives "v2.pdf", which falls through to the
	            			// web view. A title with no dot yields the whole title.
	            			String endFix = msgHtml.title.substring(msgHtml.title.indexOf(".") + 1);
	            			// PDFs open in the reader, Office formats in the meeting-room web view
	            			// with their type and size, and anything else in the generic web view.
	            			if(endFix.equals("pdf")){
	            				intentWeb.setClass(getBaseContext(), PDFReaderActivity.class);
			            		intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
			            		intentWeb.putExtra("TITLE", "文件");
			            		intentWeb.putExtra("ID", msgHtml.title);
				    		}
				    		else if(endFix.equals("doc") || endFix.equals("docx") || endFix.equals("xls") 
				    				|| endFix.equals("xlsx") || endFix.equals("ppt") || endFix.equals("pptx")){
				    			intentWeb.setClass(getBaseContext(), HealthMeetingRoomWebViewActivity.class);
			            		intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
			            		intentWeb.putExtra("com.nu.extra.title", msgHtml.title);
			            		intentWeb.putExtra("FILETYPE", endFix);
			            		intentWeb.putExtra("SIZE", msgHtml.size);
				    		} else{
				    			intentWeb.setClass(getBaseContext(), WebViewActivity.class);
				                intentWeb.putExtra("SIZE", msgHtml.size);
				                intentWeb.putExtra("TITLE", msgHtml.title);
				    			intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
				    		} 
	            		}
	            	}
	            	else{
	            		intentWeb.setClass(getBaseContext(), WebViewActivity.class);
	                    intentWeb.putExtra("SIZE", msgHtml.size);
	                    intentWeb.putExtra("TITLE", msgHtml.title);
	            		intentWeb.putExtra("com.nu.extra.url", msgHtml.url);
	            	} 
	            	
	            	startActivity(intentWeb);
	            	
	            	break;
	            case 10:
	            	MsgDiaryReply diaryMsg = (MsgDiaryReply) msg;
	            	
	            	Intent intentDR = new Intent(getBaseContext(), WebViewActivity.class);
	            	intentDR.putExtra("com.nu.extra.title", diaryMsg.title);
	            	intentDR.putExtra("com.nu.extra.url", diaryMsg.href);
	                startActivity(intentDR);
	                 
	            	break;
	            case 9:
	            	MsgCalendar calendarMsg = (MsgCalendar) msg;

	            	Intent intentCd = new Intent(getBaseContext(), WebViewActivity.class);
	            	intentCd.putExtra("com.nu.extra.title", "日程提醒内容");
	            	// The detail page is fetched by calendar_id alone, appended as a query
	            	// parameter.
	            	intentCd.putExtra("com.nu.extra.url", Const.CALENDAR_DETAIL_URL + "?calendar_id=" + calendarMsg.calendar_id);
	                startActivity(intentCd);
	                 
	            	break;
	            case 11:
	            	Intent intentAccept = new Intent(getBaseContext(), DoctorAcceptActivity.class);
	            	// The whole message body is passed, so the accept screen rebuilds the message
	            	// from it rather than from an id.
	            	intentAccept.putExtra("com.veltefen.extra.msg", msg.genMsgBody());
	            	startActivity(intentAccept);
	            	break;
	            default:
	            	break;
            }
        }

    } //OnMsgClickListener end

    private class OnMsgLongClickListener implements View.OnLongClickListener {
        private MsgBase msg;

        public OnMsgLongClickListener(MsgBase msg) {
            this.msg = msg;
        }

		@Override
		public boolean onLongClick(View v) {
			// Set before any menu is built so the rest of the activity can tell that a long press
			// took place.
			isLongClick = true;
			
			// status 2: sent, so revoking may be offered
			switch (msg.msgType) {
            // Text and calendar messages get their own menus; every other type shares the
            // multimedia menu.
            case 1:
                if(msg.status != 2)
                	createTxtMsgMenu(msg, false);
                else
                	createTxtMsgMenu(msg, isShowRevoke(msg));
                break;
            case 9:
            	if(msg.status != 2)
                	createCalMsgMenu(msg, false);
                else
                	createCalMsgMenu(msg, isShowRevoke(msg));
                break;
            default:
            	if(msg.status != 2)
                	createMultiMediaMenu(msg, false);
                else{
                	createMultiMediaMenu(msg, isShowRevoke(msg));
                }
                break;
            }
            // Returning true consumes the long press, so Android does not also deliver a click and
            // open the item.
            return true;
		}
		
    } //OnMsgLongClickListener end
    
    private class GetUserListener implements UserDataContainer.UserObserver {
        @Override
        public void getFinish(User byUser) {
        	
        }
    } //GetUserListener end
    
}
