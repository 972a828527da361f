/*
 * Builds an empty message or notification object from a category number and a type number, then
 * stamps it with the fields that every created object shares. Categories 1 and 2 map type numbers
 * to chat content classes. Category 0 maps type numbers to notification classes and sets their
 * status to 2. Any other pair yields null. The caller gets a bare object whose body still has to
 * be filled in and parsed by the subclass.
 */
package com.veltefen.xuser.model;

import com.veltefen.xuser.common.PreferenceHelper;

import java.util.Random;

public class MsgFactory {
	/**
	 * Returns null for any unlisted pair, such as category 1 type 8 or category 3 with any type,
	 * so the caller must check the result.
	 */
	public static MsgBase newMsg(int cat, int type){
		MsgBase b = null;
		if(cat == 2 || cat == 1){
			switch(type){
			case 1:
				b = new MsgText();
				break;
			case 2:
				b = new MsgImage();
				break;
			case 3:
				b = new MsgAudio();
				break;
			case 4:
				b = new MsgVideo();
				break;
			case 5:
				b = new MsgHtml();
				break;
			case 6:
				b = new MsgLocation();
				break;
			case 7:
				b = new MsgVCard();
				break;
			case 9:
				b = new MsgCalendar();
				break;
			case 10:
				b = new MsgDiaryReply();
				break;
			case 11:
				b = new MsgDoctorAccept();
				break;			
			case 14:
				b = new MsgRevoke();
				break;
			case 15:
				b = new MsgReadConfirm();
				break;
			case 16:
				b = new MsgReadState();
				break;
			}
		}else if(cat == 0){
			switch(type){
			case 0:
				b = new NotifyMakeFriend();
				break;
			case 1:
				b = new NotifyMakeFriendResult();
				break;
			case 2:
				b = new NotifyJoinGroup();
				break;
			case 3:
				b = new NotifyJoinGroupResult();
				break;
			case 4:
				b = new NotifyCircleUpdate();
				break;
			case 5:
				b = new NotifyCalendarUpdate();
				break;
			case 6:
				b = new NotifyGroupInvite();
				break;		
			case 7:
				b = new NotifyAcceptGroupInvite();
				// From this case on, each notification starts out already marked read and opened;
				// the category 0 cases above keep the base class values.
				b.read_status = 1;
        b.open_status = 1;
				break;
			case 8:
				b = new NotifyLeaveGroup();
				b.read_status = 1;
        b.open_status = 1;
				break;
			case 9:
				b = new NotifyDoctorOnline();
				b.read_status = 1;
        b.open_status = 1;
				break;			
			case 11:
				b = new NotifyMeetingRoomForbid();
				b.read_status = 1;
        b.open_status = 1;
				break;
			case 12:
				b = new NotifyVIPUserConfirm();
				b.read_status = 1;
        b.open_status = 1;
				break;
			case 14:
				b = new NotifyNewAd();
				b.read_status = 1;
        b.open_status = 1;
				break;			
			case 15:
				b = new NotifyNewLeaveMsg();
				b.read_status = 1;
        b.open_status = 1;
				break;
			case 16:
				b = new NotifySystemMsg();
				b.read_status = 1;
        b.open_status = 1;
				break;			
			}
			// Every category 0 notification gets status 2, whether or not it starts out read.
			if(b != null)
				b.status = 2;
		}
		
		if(b != null){
			b.msgCategory = cat;
      // srcType takes the same value as the category.
      b.srcType = cat;
			// The owner is the user id stored in preferences under a fixed key, read each time an
			// object is created.
			b.ownerId = PreferenceHelper.getInt("com.veltefen.xuser.userid");
			// The id is the current time in milliseconds plus a random long; the sum can wrap past
			// Long.MAX_VALUE and come out negative.
			b.msgId = System.currentTimeMillis() + new Random().nextLong();
		}
		return b;
	}
}
