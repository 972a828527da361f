/*
 * Holds the table and column names of a database as string constants, so code that builds queries
 * or schemas can share one spelling. The top-level fields name the tables, and each nested
 * abstract class lists the column names of one table; three of those classes also carry a ready
 * ORDER_BY string. There are no methods, no state and no call order. Every field is a compile-time
 * constant. The same strings recur across classes, for example owner_id in most of them, but each
 * class declares its own copy, so changing a value in one class leaves the others unchanged.
 */
package com.veltefen.xuser.database;

/**
 * Declared final, so it cannot be subclassed. Members are reached statically, for example
 * Table.TABLE_USER or Table.UserTable.COLUMN_USER_ID. Since these are static final String
 * constants, Java copies their values into each class that uses them, and a changed value only
 * reaches those classes once they are recompiled.
 */
public final class Table {

	/** 单聊消息表 */
	public static final String TABLE_SINGLE_MSG = "single_msg";

	/** 说说消息表 */
	public static final String TABLE_CIRCLE_MSG = "circle_msg";

	/** 说说评论表 */
	public static final String TABLE_CIRCLE_COMMENT = "circle_comment";

	/** 消息草稿表 */
	public static final String TABLE_MESSAGE_DRAFT = "my_message_draft";

	/** 自己关注的的用户 */
	public static final String TABLE_FRIEND_CIRCLE_FOLLOW_USER = "my_follow_user";

	/** 自己跑步记录 */
	public static final String TABLE_RUNNING_RECORDS = "running_reocrds";
	/** 群聊消息表 */
	public static final String TABLE_GROUP_MSG = "group_msg";

	/**消息表*/
	public static final String TABLE_LAST_MSG = "last_message";
	/** 授权表 */
	public static final String TABLE_AUTH_MSG = "auth_msg";
	/**消息表*/
	public static final String TABLE_SYSTEM_MESSAGE = "system_message";

	/** 群用户表 */
	public static final String TABLE_GROUP_USER = "group_user";

	/**
	 * The user rows' columns are listed in UserTable below.
	 */
	public static final String TABLE_USER = "user";
	/**
	 * The value is groups, not the reserved SQL word GROUP, which could not appear unquoted as a
	 * table name; its columns are listed in GroupTable.
	 */
	public static final String TABLE_GROUP = "groups";

	/**快捷回复*/
	public static final String TABLE_QUICK_REPLY = "quick_reply";

	/**
	 * Columns for this table are listed in MeetingRoomTable, and those for the next one in
	 * MeetingForbidTable.
	 */
	public static final String TABLE_MEETING_ROOM = "meeting_room";
	public static final String TABLE_MEETING_Forbid = "meeting_forbid";
	/**
	 * Column names are in LabelTable.
	 */
	public static final String TABLE_LABEL = "label";
	/**
	 * Column names are in LabelUserTable, which holds only label_id and user_id, the same strings
	 * used by LabelTable and UserTable.
	 */
	public static final String TABLE_LABEL_USER = "label_user";

	/** 收藏表 */
	public static final String TABLE_FAVORITE = "favorite";

	/** 日历表 */
	public static final String TABLE_CALENDAR_EVENT = "calendar_event";

	/** 文件管理表*/
	public static final String TABLE_DOC_LIB ="doc_lib";
	/**文件分类管理表*/
	public static final String TABLE_DOC_LIB_TAG = "doc_lib_tag";

	/** 我的评论表*/
	public static final String TABLE_MY_COMMENT = "my_comment";
	/**
	 * Column names for the user table. Constant names and stored strings differ in places:
	 * COLUMN_NICK_NAME holds user_name and COLUMN_IS_VIP holds note_customer_type. SQL only ever
	 * sees the string value.
	 */
	public static abstract class UserTable {
		/** 所有者 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		/**
		 * Also used as user_id in GroupUserTable and LabelUserTable.
		 */
		public static final String COLUMN_USER_ID = "user_id";
		/** 用户昵称 */
		public static final String COLUMN_NICK_NAME = "user_name";
		/**
		 * GroupTable and MeetingRoomTable use the same avatar_url string.
		 */
		public static final String COLUMN_AVATAR_URL = "avatar_url";
		/** 姓名首拼音 */
		public static final String COLUMN_NAME_PY = "name_py";
		public static final String COLUMN_TEL = "tel";
		public static final String COLUMN_MOBILE = "mobile";
		public static final String COLUMN_SEX = "sex";
		public static final String COLUMN_BIRTHDAY = "birthday";
		public static final String COLUMN_ADDR = "addr";
		public static final String COLUMN_ROLE = "role";
		public static final String COLUMN_EMAIL = "email";
		/** 个人简介 */
		public static final String COLUMN_INTRO = "intro";
		/**个人标签*/
		public static final String COLUMN_USER_TAG = "user_tag";
		/*个人风格*/
		public static final String COLUMN_USER_STYLE = "user_style";
		/**用户性质：：1.个人，2.事业单位，3.企业*/
		public static final String COLUMN_USER_BELONG = "user_belong";
		/*血型*/
		public static final String COLUMN_BLOOD = "blood";
		/** 微信 */
		public static final String COLUMN_WEIXIN = "weixin";
		/** qq */
		public static final String COLUMN_QQ = "qq";
		/** 微博 */
		public static final String COLUMN_WEIBO = "weibo";
		/** 所属角色 */
		public static final String COLUMN_IS_VIP = "note_customer_type";
		/** 最后更新 */
		public static final String COLUMN_LAST_UPDATE = "last_update";
		/** 最后聊天 */
		public static final String COLUMN_LAST_CHAT = "last_chat";
		/** 省份代码 */
		public static final String COLUMN_PROVICE_CODE = "provice_code";
		/** 地市代码 */
		public static final String COLUMN_CITY_COEE = "city_code";
		/** 区县代码 */
		public static final String COLUMN_AREA_CODE = "area_code";
		/** 真实姓名 */
		public static final String COLUMN_REAL_NAME = "real_name";
		/** 邮编 */
		public static final String COLUMN_PROMO_CODE = "promo_code";
		/** 身份证号 */
		public static final String COLUMN_ID_NO = "id_no";
		/**用户热量单位*/
		public static final String COLUMN_USER_HEAT_UNIT = "user_heat_unit";
		/**是否是赞*/
		public static final String COLUMN_IS_LIKE = "is_like";
		/**用户别名**/
		public static final String COLUMN_REMARK = "remark";
		/**是否是好友*/
		public static final String COLUMN_IS_FRIEND = "is_friend";
		/** 是否消息免打扰**/
		public static final String COLUMN_IS_DND = "is_dnd";
		/** 在黑名单中**/
		public static final String COLUMN_IN_BLACK = "in_black";
		/**是否是营养师管理友圈发布友圈消息**/
		public static final String COLUMN_IS_FOR_FRIEND_SIGNS = "is_for_friend_signs";

		/**
		 * Unlike every other field in this class, it has no Javadoc line above it. Its value is
		 * app_install.
		 */
		public static final String COLUMN_APP_INSTALL="app_install";
	}

	/**
	 * Column names for the groups table. It shares fourteen column strings with MeetingRoomTable
	 * (owner_id through params). Only co_management and is_open are found here alone.
	 */
	public static abstract class GroupTable {
		/** 所有者 */
		public static final String COLUMN_OWNER_ID = "owner_id";

		/**
		 * Matches group_id in GroupUserTable, MeetingRoomTable, MeetingForbidTable and
		 * AuthMsgTable.
		 */
		public static final String COLUMN_GROUP_ID = "group_id";
		/**
		 * The value is spelled creater_id, and MeetingRoomTable uses the same spelling. Use the
		 * constant rather than retyping the string.
		 */
		public static final String COLUMN_CREATER_ID = "creater_id";
		/**
		 * This value and is_open are the two columns that GroupTable has and MeetingRoomTable
		 * lacks.
		 */
		public static final String COLUMN_CO_MANAGEMENT = "co_management";
		/**
		 * The same dieter_userid string is declared again in MeetingRoomTable.
		 */
		public static final String COLUMN_DIETER_USERID = "dieter_userid";
		public static final String COLUMN_GROUP_NAME = "group_name";
		public static final String COLUMN_ANNOUNCEMENT = "group_announcement";
		public static final String COLUMN_INTRO = "group_intro";
		public static final String COLUMN_AVATAR_URL = "avatar_url";
		/**时间**/
		public static final String COLUMN_CREATE_TIME = "create_time";
		public static final String COLUMN_KEYWORDS = "keywords";
		/**type*/
		public static final String COLUMN_LEVEL = "group_level";
		/**通知*/
		public static final String COLUMN_NOTICE = "notice";

		public static final String COLUMN_LAST_CHAT = "last_chat";
		/**公开模式*/
		public static final String COLUMN_IS_OPEN = "is_open";
		/*图片和视频的url*/
		public static final String COLUMN_PARAMS = "params";
	}
	/**
	 * Column names for the group_user table: only the two ids, with no owner_id. The values equal
	 * the group_id and user_id strings in GroupTable and UserTable.
	 */
	public static abstract class GroupUserTable {
		public static final String COLUMN_GROUP_ID = "group_id";
		public static final String COLUMN_USER_ID = "user_id";
	}
	/**
	 * Column names for the meeting_room table. It repeats most GroupTable columns and adds the
	 * guest, user-count, state, auth and update_time columns below.
	 */
	public static abstract class MeetingRoomTable {
		/** 所有者 */
		public static final String COLUMN_OWNER_ID = "owner_id";

		public static final String COLUMN_GROUP_ID = "group_id";
		public static final String COLUMN_CREATER_ID = "creater_id";
		public static final String COLUMN_DIETER_USERID = "dieter_userid";
		public static final String COLUMN_GROUP_NAME = "group_name";
		/**
		 * Holds the guest_ids name. The type and format of the stored ids are not set here.
		 */
		public static final String COLUMN_GUEST_IDS = "guest_ids";
		/**
		 * Guest and user counts have three separate columns here: guest_count, user_count and
		 * user_size.
		 */
		public static final String COLUMN_GUEST_COUNT = "guest_count";
		public static final String COLUMN_ANNOUNCEMENT = "group_announcement";
		public static final String COLUMN_INTRO = "group_intro";
		public static final String COLUMN_AVATAR_URL = "avatar_url";
		/**时间**/
		public static final String COLUMN_CREATE_TIME = "create_time";
		public static final String COLUMN_KEYWORDS = "keywords";
		/**type*/
		public static final String COLUMN_LEVEL = "group_level";
		/**通知*/
		public static final String COLUMN_NOTICE = "notice";

		public static final String COLUMN_LAST_CHAT = "last_chat";
		/*图片和视频的url*/
		public static final String COLUMN_PARAMS = "params";
		/**用户数量**/
		public static final String COLUMN_USER_COUNT = "user_count";
		public static final String COLUMN_USER_SIZE = "user_size";

		/**
		 * The room_* constants below keep short stored names. Only room_forbid, room_state and
		 * room_auth carry the room prefix in the string itself.
		 */
		public static final String COLUMN_ROOM_SHARE_STATE = "share_state";
		public static final String COLUMN_ROOM_FORBID = "room_forbid";
		public static final String COLUMN_ROOM_ADD_STATE = "add_state";
		public static final String COLUMN_ROOM_UPLOAD_STATE = "upload_state";
		public static final String COLUMN_ROOM_STATE = "room_state";
		public static final String COLUMN_ROOM_AUTH = "room_auth";
		/**
		 * GroupTable has no update_time column, but FavoriteTable declares the same string.
		 */
		public static final String COLUMN_UPDATE_TIME = "update_time";

	}

	/**
	 * Column names for the meeting_forbid table: owner_id, forbid_id, group_id and to_time.
	 */
	public static abstract class MeetingForbidTable {
		public static final String COLUMN_OWNER_ID = "owner_id";
		/**
		 * forbid_id appears only in this class.
		 */
		public static final String COLUMN_FORBID_ID = "forbid_id";
		//禁言自己得群
		public static final String COLUMN_GROUP_ID = "group_id";
		//禁言到
		public static final String COLUMN_TO_TIME = "to_time";

	}

	/**
	 * Column names for the label table. label_id is shared with LabelUserTable.
	 */
	public static abstract class LabelTable {
		//创建自己得总号
		public static final String COLUMN_OWNER_ID = "owner_id";
		//标签id
		public static final String COLUMN_LABEL_ID = "label_id";
		//标签名称
		public static final String COLUMN_LABEL_NAME = "label_name";
		//用户数量
		public static final String COLUMN_LABEL_USER_CNT = "label_user_cnt";

	}

	/**
	 * Column names for label_user, with no owner_id column.
	 */
	public static abstract class LabelUserTable {
		//标签id
		public static final String COLUMN_LABEL_ID = "label_id";
		//标签用户id
		public static final String COLUMN_USER_ID = "user_id";

	}

	/**
	 * Column names for single_msg. They match GroupMsgTable string for string, except that this
	 * class has dst_id and other_read where that one has gid and at_list.
	 */
	public static abstract class SingleMsgTable {

		/** 本地消息id */
		public static final String COLUMN_SRC_ID = "src_id";
		/** 服务器消息id */
		public static final String COLUMN_SERVER_MSG_ID = "msg_id";
		/**
		 * The value is the mixed-case filePath, unlike the snake_case values around it, and
		 * GroupMsgTable repeats it. Refer to it through this constant.
		 */
		public static final String COLUMN_FILE_PATH = "filePath";
		/** 消息所有者 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		public static final String COLUMN_MSG_TYPE = "msg_type";
		/**
		 * This is the recipient-side id column of single_msg. GroupMsgTable uses gid in its place.
		 */
		public static final String COLUMN_DST_ID = "dst_id";
		public static final String COLUMN_MSG_BODY = "msg_body";
		/**
		 * The value is read, and GroupMsgTable's COLUMN_READ_STATUS has the same string.
		 * CircleCommentTable and MyCommentTable use read_status instead.
		 */
		public static final String COLUMN_READ_STATUS = "read";
		public static final String COLUMN_STATUS = "status";
		public static final String COLUMN_FLAGS = "flags";
		public static final String COLUMN_AUDIO_READ_STATE = "audio_read";
		/**
		 * other_read exists only in single_msg and has no counterpart in GroupMsgTable.
		 */
		public static final String COLUMN_OTHER_SIDE_READ_STATUS = "other_read";
		public static final String COLUMN_CREATE_TIME = "create_time";
		public static final String COLUMN_OPEN_STATUS = "open";
		/**
		 * Evaluates to "create_time DESC", which is still a compile-time constant. Passed as an
		 * ORDER BY clause, it sorts rows with the largest create_time first.
		 */
		public static final String ORDER_BY = COLUMN_CREATE_TIME + " DESC";
	}

	/**
	 * Column names for group_msg. They mirror SingleMsgTable, with gid and at_list in place of
	 * dst_id and other_read.
	 */
	public static abstract class GroupMsgTable {

		/** 本地消息id */
		public static final String COLUMN_SRC_ID = "src_id";
		/** 服务器消息id */
		public static final String COLUMN_SERVER_MSG_ID = "msg_id";
		public static final String COLUMN_FILE_PATH = "filePath";
		/** 消息所有者 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		public static final String COLUMN_MSG_TYPE = "msg_type";
		/**
		 * gid is the group column here. Other group tables name it group_id.
		 */
		public static final String COLUMN_GID = "gid";
		public static final String COLUMN_MSG_BODY = "msg_body";
		public static final String COLUMN_READ_STATUS = "read";
		public static final String COLUMN_STATUS = "status";
		public static final String COLUMN_FLAGS = "flags";
		public static final String COLUMN_AUDIO_READ_STATE = "audio_read";
		public static final String COLUMN_CREATE_TIME = "create_time";
		public static final String COLUMN_OPEN_STATUS = "open";
		/**
		 * at_list appears only in group_msg.
		 */
		public static final String COLUMN_AT_LIST = "at_list";
		/**
		 * Same construction and result as SingleMsgTable.ORDER_BY: create_time DESC.
		 */
		public static final String ORDER_BY = COLUMN_CREATE_TIME + " DESC";
	}

	/**
	 * Column names for quick_reply. The uses string recurs in DocLibTable and DocLibTagTable.
	 */
	public static abstract class QuickReplyTable{
		/**
		 * 服务器id
		 */
		public static final String COLUMN_SERVER_ID = "server_id";
		/**
		 * 所属用户id
		 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		/**
		 * 类型
		 */
		public static final String COLUMN_TYPE = "type";
		/**
		 * 内容
		 */
		public static final String COLUMN_CONTENT = "content";
		/**
		 * 使用次数
		 */
		public static final String COLUMN_USES = "uses";
		/**
		 * 最后使用时间
		 */
		public static final String COLUMN_LAST_USE_TIME = "last_use_time";
	}


	/** 授权表 */
	public static abstract class AuthMsgTable {
		/**
		 * 服务器id
		 */
		public static final String COLUMN_SERVER_ID = "server_id";
		/**
		 * 所属用户id
		 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		/**
		 * 发送者用户id
		 */
		public static final String COLUMN_SENDER_ID = "sender_id";
		/**
		 * 群id
		 */
		public static final String COLUMN_GROUP_ID = "group_id";
		/**
		 * 消息体
		 */
		public static final String COLUMN_MSG = "msg";
		/**
		 * 授权状态
		 */
		public static final String COLUMN_STATUS = "status";
		/**
		 * 种类
		 */
		public static final String COLUMN_TYPE = "type";
		/** 创建时间 */
		public static final String COLUMN_CREATE_TIME = "create_time";

		/**
		 * Gives "create_time DESC", the third ORDER_BY here. The other tables declare none.
		 */
		public static final String ORDER_BY = COLUMN_CREATE_TIME + " DESC";
	}

	/**
	 * Column names for last_message. The holder name has no Table suffix, unlike its neighbours.
	 */
	public static abstract class LastMessage {
		public static final String COLUMN_UID = "uid";
		public static final String COLUMN_OWNER_ID = "owner_id";
		/**
		 * sid and uid are two separate id columns in this table.
		 */
		public static final String COLUMN_SID = "sid";
		public static final String COLUMN_TYPE = "type";
		public static final String COLUMN_LIST = "list";
		public static final String COLUMN_TEXT = "text";
		/**
		 * The stick column appears only in last_message.
		 */
		public static final String COLUMN_STICK = "stick";
		/**
		 * Unlike the other create-time constants, this one holds ctime, not create_time. Any
		 * ORDER_BY text for this table has to use ctime.
		 */
		public static final String COLUMN_CREATE_TIME = "ctime";
	}

	/**
	 * 系统消息表
	 */
	public static abstract class SystemMessageTable {
		/**
		 * Column names for system_message. The owner constant here is named COLUMN_OWNERID,
		 * without the underscore that other classes use, and it holds the same owner_id string.
		 */
		public static final String COLUMN_OWNERID = "owner_id";//所属用户id
		public static final String COLUMN_MESSAGE_ID = "message_id";
		/**
		 * The identifier is spelled COLUNM, so code must refer to it by that exact name.
		 * RunningRecordsTable.COLUNM_SERVERID is spelled the same way.
		 */
		public static final String COLUNM_MESSAGE_TITLE = "message_title";
		public static final String COLUMN_MESSAGE_TIME = "message_time";
		public static final String COLUMN_JUMP_URL = "jump_url";
		public static final String COLUMN_MESSAGE_READ_STATE = "message_read";
		public static final String COLUMN_MESSAGE_URL = "message_url";
		public static final String COLUMN_MESSAGE_DETAIL = "message_detail";
		public static final String COLUMN_MESSAGE_DESC = "message_desc";//通知内容
	}

	/**
	 * 跑步记录
	 */
	public static abstract class RunningRecordsTable {
		/**
		 * The constant name says server id, but the stored column is record_id.
		 */
		public static final String COLUNM_SERVERID = "record_id";//服务器id
		public static final String COLUMN_OWNERID = "owner_id";//所属用户id
		public static final String COLUMN_HEATS = "heats";//消耗的热量
		public static final String COLUMN_USE_TIME = "use_time";//时长s
		public static final String COLUMN_STEPS = "steps";//总步数
		public static final String COLUMN_DISTANCE = "distance";//距离m
		public static final String COLUMN_POINTS = "points_string";//轨迹点
		public static final String COLUMN_RUN_TYPE = "run_type";//类型类型
		/**
		 * This is the only column whose meaning is tied to fixed numeric values (0 and 1) in the
		 * comment beside it.
		 */
		public static final String COLUMN_RUN_STATE = "run_state";//完成状态.0.不完整，1.完整
		public static final String COLUMN_RUN_STARS = "run_stars";//星星数目
		public static final String COLUMN_FINSH_TIME = "end_time";//完成时间
	}

	//消息草稿表
	public static abstract class MessageDraftTable {
		/**
		 * The owner column is owner_user_id here, not owner_id as in most other tables.
		 */
		public static final String COLUMN_OWNER_USER_ID = "owner_user_id";//所属用户id
		public static final String COLUMN_DST_USER_ID = "dst_user_id";//收信人用户id
		/**
		 * message_or_diary and single_or_group are two separate columns.
		 */
		public static final String COLUMN_MESSAGE_OR_DIARY = "message_or_diary";//消息还是评论
		/**
		 * single_or_group has no comment beside it. The constants in this class give its name
		 * only.
		 */
		public static final String COLUMN_SINGLE_OR_GROUP = "single_or_group";
		public static final String COLUMN_DRAFT_TIME = "draft_time";
		public static final String COLUMN_DRAFT_MESSAGE = "draft_message";//草稿消息
	}


	/** 关注用户列表表 */
	public static abstract class FriendCircleFollowUserTable {
		/**
		 * Column names for my_follow_user. There is no owner column, unlike most holders here.
		 */
		public static final String COLUMN_USER_ID = "user_id";//用户id
		public static final String COLUMN_USER_NAME = "user_name";
		public static final String COLUMN_USER_PHOTO = "user_photo";
		public static final String COLUMN_USER_UPDATE_TIME = "user_update_time";
		/**
		 * user_update_time and user_update_status are both stored beside the user's name and
		 * photo.
		 */
		public static final String COLUMN_USER_UPDATE_STATUS = "user_update_status";
	}

	/** 说说表 */
	public static abstract class CircleMsgTable {
		/**
		 * 本地消息id
		 */
		public static final String COLUMN_MSGID = "msgid";
		/**
		 * 消息所有者
		 */
		public static final String COLUMN_OWNERID = "owner_id";
		/**
		 * 说说类型类型
		 */
		public static final String COLUMN_TYPE = "mt";
		/**
		 * 发布者
		 */
		public static final String COLUMN_CREATORID = "creator_id";
		/**
		 * 说说内容
		 */
		public static final String COLUMN_MSG = "text";
		/**
		 * 是否更新过
		 */
		public static final String COLUMN_HASUPDATE = "hasupdate";
		/**
		 * 是否公开
		 */
		public static final String COLUMN_OPEN = "open";
		/**
		 * 时间
		 */
		public static final String COLUMN_TIME = "time";
		/**
		 * 所属用户状态
		 */
		public static final String COLUMN_POS = "pos";
	}

	/** 说说评论表*/
	public static abstract class CircleCommentTable {
		/**
		 * 所属用户id
		 */
		public static final String COLUMN_OWNERID = "owner_id";
		/**
		 * 说说id
		 */
		public static final String COLUMN_MSGID = "msgid";
		/**
		 * 评论id
		 */
		public static final String COLUMN_COMMID = "commid";
		/**
		 * 评论人id
		 */
		public static final String COLUMN_COMM_USERID = "cuserid";
		/**
		 * 评论内容
		 */
		public static final String COLUMN_TEXT = "text";
		/**
		 * 是否有回复
		 */
		public static final String COLUMN_CTYPE = "ctype";
		/**
		 * 时间
		 */
		public static final String COLUMN_TIME = "time";
		/**
		 * 被回复人id
		 */
		public static final String COLUMN_REPLY_USERID = "ruserid";
		/**
		 * 点赞人id
		 */
		public static final String COLUMN_USERID = "userid";
		/**
		 * 是否已读
		 */
		public static final String COLUMN_READ_STATUS = "read_status";
	}

	/**
	 * Column names for my_comment. All ten values are the same strings as in CircleCommentTable,
	 * but they are separate constants, so editing one class does not change the other.
	 */
	public static abstract class MyCommentTable {
		/**
		 * 所属用户id
		 */
		public static final String COLUMN_OWNERID = "owner_id";
		/**
		 * 说说id
		 */
		public static final String COLUMN_MSGID = "msgid";
		/**
		 * 评论id
		 */
		public static final String COLUMN_COMMID = "commid";
		/**
		 * 评论人id
		 */
		public static final String COLUMN_COMM_USERID = "cuserid";
		/**
		 * 评论内容
		 */
		public static final String COLUMN_TEXT = "text";
		/**
		 * 是否有回复
		 */
		public static final String COLUMN_CTYPE = "ctype";
		/**
		 * 时间
		 */
		public static final String COLUMN_TIME = "time";
		/**
		 * 被回复人id
		 */
		public static final String COLUMN_REPLY_USERID = "ruserid";
		/**
		 * 点赞人id
		 */
		public static final String COLUMN_USERID = "userid";
		/**
		 * 是否已读
		 */
		public static final String COLUMN_READ_STATUS = "read_status";
	}

	/**
	 * 日历
	 */
	public static abstract class TCalendarEvent {

		/**
		 * 事件ID
		 */
		public static final String COLUMN_EVENT_ID = "event_id";
		/** 消息所有者 */
		public static final String COLUMN_OWNER_ID = "owner_id";

		/**
		 * 日程表标题
		 */
		public static final String COLUMN_TITLE = "event_title";

		/**
		 * 日程时间
		 */
		public static final String COLUMN_TIME = "event_time";
		/**
		 * This column sits beside event_time as a separate column, event_time_long.
		 */
		public static final String COLUMN_TIME_LONG = "event_time_long";
		/**
		 * event_date is a third time-related column of calendar_event.
		 */
		public static final String COLUMN_DATE = "event_date";
		public static final String COLUMN_CONTENT = "event_content";
		public static final String COLUMN_IMG_TXT = "img_txt";
		public static final String COLUMN_PICS = "event_pics";
		/**
		 * The constant is COLUMN_USERS, but the stored column name is event_user_ids.
		 */
		public static final String COLUMN_USERS = "event_user_ids";
		public static final String COLUMN_CREATE_UID = "create_user_id";
		/**
		 * 日程状态
		 */
		public static final String COLUMN_EVENT_STATUS = "event_status";
		/**
		 * 提醒状态
		 */
		public static final String COLUMN_WARM_STATUS = "event_warm_status";
	}

	/**
	 * 收藏
	 */
	public static abstract class FavoriteTable {

		/**
		 * 收藏ID
		 */
		public static final String COLUMN_FAVORITE_ID = "fa_id";

		/** 所有者 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		/**
		 * 消息类型
		 */
		public static final String COLUMN_MSG_TYPE = "msg_type";

		/**
		 * 关键词
		 */
		public static final String COLUMN_KEYWORDS = "keywords";
		/**
		 * 消息体
		 */
		public static final String COLUMN_MSG_BODY = "msg_body";
		/**
		 * 消息来源
		 */
		public static final String COLUMN_FROM_USER = "from_user";

		/**
		 * 是否系统
		 */
		public static final String COLUMN_IS_SYSTEM = "is_system";
		/**
		 * 创建时间
		 */
		public static final String COLUMN_CREATE_TIME = "create_time";
		/**
		 * FavoriteTable keeps both create_time and update_time.
		 */
		public static final String COLUMN_UPDATE_TIME = "update_time";

	}

	/** 文件管理表*/
	public static abstract class DocLibTable {
		/**
		 * Column names for doc_lib. tag_id, owner_id, icon, uses and last_use are also declared in
		 * DocLibTagTable.
		 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		/**子类的id**/
		public static final String COLUMN_DOC_ID = "doc_id";
		/**分类id*/
		public static final String COLUMN_TAG_ID = "tag_id";
		/**标题*/
		public static final String COLUMN_TITLE = "title";
		/**
		 * The same icon string appears in DocLibTagTable.
		 */
		public static final String COLUMN_ICON = "icon";
		public static final String COLUMN_USES = "uses";
		public static final String COLUMN_URL = "url";
		/**
		 * The constant holds date. Any ordering by this column must name it through this value.
		 */
		public static final String COLUMN_DATE = "date";
		public static final String COLUMN_DESC = "desc";
		public static final String COLUMN_LAST_USE = "last_use";

	}
	/**文件分类管理表*/
	public static abstract class DocLibTagTable {
		/**标签的id**/
		public static final String COLUMN_TAG_ID = "tag_id";
		/**
		 * Column names for doc_lib_tag. Their shared strings with DocLibTable are declared again
		 * here, not referenced.
		 */
		public static final String COLUMN_OWNER_ID = "owner_id";
		public static final String COLUMN_NAME = "name";
		public static final String COLUMN_ICON = "icon";
		public static final String COLUMN_IMAGES = "images";
		/**
		 * class_id appears only in doc_lib_tag.
		 */
		public static final String COLUMN_CLASS_ID = "class_id";
		public static final String COLUMN_USES = "uses";
		/**
		 * list_order appears only in doc_lib_tag.
		 */
		public static final String COLUMN_LIST_ORDER = "list_order";
		public static final String COLUMN_LAST_USE = "last_use";
	}


}
