package com.veltefen.xuser.database.dao;

import android.content.Context;

import com.veltefen.xuser.database.DbHelper;
import com.veltefen.xuser.database.dao.impl.AuthMsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.CalendarEventDAOImpl;
import com.veltefen.xuser.database.dao.impl.DocLibDaoImpl;
import com.veltefen.xuser.database.dao.impl.DocLibTagDaoImpl;
import com.veltefen.xuser.database.dao.impl.FavoriteDaoImpl;
import com.veltefen.xuser.database.dao.impl.FriendCircleDaoImpl;
import com.veltefen.xuser.database.dao.impl.FriendcircleFollowUserDAOImpl;
import com.veltefen.xuser.database.dao.impl.GroupDAOImpl;
import com.veltefen.xuser.database.dao.impl.LabelDaoImpl;
import com.veltefen.xuser.database.dao.impl.MeetingRoomDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDAOImpl;
import com.veltefen.xuser.database.dao.impl.MsgDraftDAOImpl;
import com.veltefen.xuser.database.dao.impl.RunningRecordsDaoImpl;
import com.veltefen.xuser.database.dao.impl.SystemMessageDaoImpl;
import com.veltefen.xuser.database.dao.impl.UserDAOImpl;

/**
 * One DAO of each kind over the app's database (DbHelper, ntwm_user.db). init runs once at start,
 * before any getter is used.
 */
public class DAOFactory {
    private static final DAOFactory instance = new DAOFactory();

    private UserDAOImpl userDAO;
    private MsgDAOImpl msgDAO;
    private GroupDAOImpl groupDAO;
    private MeetingRoomDAOImpl meetingRoomDAO;
    private LabelDaoImpl labelDAO;
    private AuthMsgDAOImpl authMsgDAO;
    private CalendarEventDAOImpl calendarEventDAO;
    private MsgDraftDAOImpl msgDraftDao;
    private SystemMessageDaoImpl systemMessageDao;
    private FriendCircleDaoImpl friendCircleDao;
    private FriendcircleFollowUserDAOImpl friendCircleFollowUserDao;
    private FavoriteDaoImpl favoriteDao;
    private DocLibTagDaoImpl docTagDao;
    private DocLibDaoImpl docLibDao;
    private RunningRecordsDaoImpl runningRecordsDao;

    public static DAOFactory getInstance() {
        return instance;
    }

    public static void init(Context context) {
        DbHelper db = new DbHelper(context.getApplicationContext());
        DAOFactory f = instance;
        f.userDAO = new UserDAOImpl(db);
        f.msgDAO = new MsgDAOImpl(db);
        f.groupDAO = new GroupDAOImpl(db);
        f.meetingRoomDAO = new MeetingRoomDAOImpl(db);
        f.labelDAO = new LabelDaoImpl(db);
        f.authMsgDAO = new AuthMsgDAOImpl(db);
        f.calendarEventDAO = new CalendarEventDAOImpl(db);
        f.msgDraftDao = new MsgDraftDAOImpl(db);
        f.systemMessageDao = new SystemMessageDaoImpl(db);
        f.friendCircleDao = new FriendCircleDaoImpl(db);
        f.friendCircleFollowUserDao = new FriendcircleFollowUserDAOImpl(db);
        f.favoriteDao = new FavoriteDaoImpl(db);
        f.docTagDao = new DocLibTagDaoImpl(db);
        f.docLibDao = new DocLibDaoImpl(db);
        f.runningRecordsDao = new RunningRecordsDaoImpl(db);
    }

    public UserDAOImpl getUserDAO() {
        return userDAO;
    }

    public MsgDAOImpl getMsgDAO() {
        return msgDAO;
    }

    public GroupDAOImpl getGroupDAO() {
        return groupDAO;
    }

    public MeetingRoomDAOImpl getMeetingRoomDAO() {
        return meetingRoomDAO;
    }

    public LabelDaoImpl getLabelDAO() {
        return labelDAO;
    }

    public AuthMsgDAOImpl getAuthMsgDAO() {
        return authMsgDAO;
    }

    public CalendarEventDAOImpl getCalendarEventDAO() {
        return calendarEventDAO;
    }

    public MsgDraftDAOImpl getMsgDraftDao() {
        return msgDraftDao;
    }

    public SystemMessageDaoImpl getSystemMessageDao() {
        return systemMessageDao;
    }

    public FriendCircleDaoImpl getFriendCircleDao() {
        return friendCircleDao;
    }

    public FriendcircleFollowUserDAOImpl getFriendCircleFollowUserDao() {
        return friendCircleFollowUserDao;
    }

    public FavoriteDaoImpl getFavoriteDao() {
        return favoriteDao;
    }

    public DocLibTagDaoImpl getDocTagDao() {
        return docTagDao;
    }

    public DocLibDaoImpl getDocLibDao() {
        return docLibDao;
    }

    public RunningRecordsDaoImpl getRunningRecordsDao() {
        return runningRecordsDao;
    }
}
