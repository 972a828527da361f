package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.device.MediaStoreStandIn;
import com.veltefen.stub.server.StubServer;
import com.tencent.smtt.sdk.WebView;
import com.veltefen.xuser.MyService;
import com.veltefen.xuser.R;
import com.veltefen.xuser.activity.WebViewActivity;
import com.veltefen.xuser.mine.health.WeightChartActivity;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.database.dao.DAOFactory;
import com.veltefen.xuser.common.ui.HttpTasks;
import com.veltefen.xuser.discovery.activity.FriendCircleActivity;
import com.veltefen.xuser.discovery.activity.FriendCircleMessageFromOpenSquareActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleSendActivity;
import com.veltefen.xuser.discovery.activity.SendCircleImgMsgActivity;
import com.veltefen.xuser.discovery.activity.SendCircleLinkerMsgActivity;
import com.veltefen.xuser.discovery.activity.MyFriendCircleFollowUser2Activity;
import com.veltefen.xuser.discovery.activity.NtMallActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleTopicActivity;
import com.veltefen.xuser.discovery.activity.MyCircleCommentActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;
import com.veltefen.xuser.discovery.activity.PhotoDetailActivity;
import com.veltefen.xuser.model.UserBase;
import com.veltefen.xuser.network.http.CommentOpenSquareMsgTask;
import com.veltefen.xuser.network.http.FriendCircleFollowCancleTask;
import com.veltefen.xuser.network.http.GetCircleMsgTask;
import com.veltefen.xuser.network.http.GetFriendCircleFollowUserTask;
import com.veltefen.xuser.network.http.HttpObserver;
import com.veltefen.xuser.network.http.HttpTaskObserver;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.List;

/** The health circle: posting, the feed and its likes, comments and follows, a topic's posts, a person's circle, the comments on my posts,
 * the public square, the people I follow, sharing into the circle from elsewhere; and the health mall page. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the feed test likes the newest open post: it runs before the others publish theirs
public class HealthCircleTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** A post published from the send screen shows in another user's feed, who likes it, comments on it and follows its author. */
    @Test
    public void aPublishedPostIsLikedCommentedAndItsAuthorFollowed() throws Exception {
        int author = StubServer.createAccount("13900000051", "pw", UserBase.ROLE_USER);
        ScreenTestSupport.logIn("13900000051", author, UserBase.ROLE_USER);
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class).setup().visible().get();
        ((EditText) send.findViewById(R.id.editText)).setText("今天走了一万步");
        assertTrue(ImTestSupport.click(send.getWindow().getDecorView(), "发布", false));
        ImTestSupport.waitUntil(send::isFinishing);
        assertTrue(send.isFinishing());

        ScreenTestSupport.logIn("13900000052", StubServer.createAccount("13900000052", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HealthCircleOneFragment()).commitNow();
        View feed = host.findViewById(R.id.listview);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(feed, "今天走了一万步"));
        assertTrue(ImTestSupport.shows(feed, "今天走了一万步"));

        int before = StubServer.records("circle_comment").size();
        feed.findViewById(R.id.praise).performClick();
        feed.findViewById(R.id.comment).performClick();
        ((EditText) host.findViewById(R.id.commentEdit)).setText("厉害，继续加油");
        host.findViewById(R.id.comment).performClick();
        ImTestSupport.waitUntil(() -> StubServer.records("circle_comment").size() == before + 2);
        // the like and the comment go out on two of the queue's workers, so either may arrive first
        List<JSONObject> comments = StubServer.records("circle_comment").subList(before, before + 2);
        assertTrue(comments.stream().anyMatch(c -> c.getIntValue("type") == 2));
        assertTrue(comments.stream().anyMatch(c -> "厉害，继续加油".equals(c.getString("content"))));

        ImTestSupport.click(feed, "加关注", false);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(feed, "已关注"));
        assertTrue(ImTestSupport.shows(feed, "已关注"));
    }

    /** The circle's page (the Support tab's, here its own screen) shows the feed's posts, one liked from its row. */
    @Test
    public void theCirclesPageShowsTheFeedsPostsAndOneIsLiked() throws Exception {
        int author = StubServer.createAccount("13900000061", "pw", UserBase.ROLE_USER);
        JSONObject liked = null;
        for (String text : new String[]{"早餐一个鸡蛋", "午饭七分饱", "晚上散步"}) {
            liked = openPost(author, new JSONObject().fluentPut("type", 1).fluentPut("message", new JSONObject().fluentPut("msg", text)));
        }
        int me = StubServer.createAccount("13900000062", "pw", UserBase.ROLE_USER);
        ScreenTestSupport.logIn("13900000062", me, UserBase.ROLE_USER);
        Activity circle = Robolectric.buildActivity(HealthCircleActivity.class).setup().get();
        android.widget.ListView feed = circle.findViewById(R.id.listview);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(feed, "晚上散步"));
        assertTrue(ImTestSupport.shows(feed, "晚上散步"));
        feed.findViewById(R.id.praise).performClick(); // the newest post's row comes first
        int post = liked.getIntValue("id");
        ImTestSupport.waitUntil(() -> StubServer.records("circle_comment").stream()
                .anyMatch(c -> c.getIntValue("msg_id") == post && c.getIntValue("userid") == me && c.getIntValue("type") == 2));
        assertTrue(StubServer.records("circle_comment").stream()
                .anyMatch(c -> c.getIntValue("msg_id") == post && c.getIntValue("userid") == me && c.getIntValue("type") == 2));

        // a row is as high as its post, so the older two show with it, unscrolled
        for (String older : new String[]{"午饭七分饱", "早餐一个鸡蛋"}) assertTrue(older, ImTestSupport.shows(feed, older));
    }

    /** A comment that another user left on my post is listed among my circle's messages. */
    @Test
    public void aCommentOnMyPostIsListedForMe() throws Exception {
        int author = StubServer.createAccount("13900000053", "pw", UserBase.ROLE_USER);
        int friend = StubServer.createAccount("13900000054", "pw", UserBase.ROLE_USER);
        JSONObject post = StubServer.seed("circle", author, new JSONObject().fluentPut("content", new JSONObject()));
        StubServer.seed("circle_comment", friend, new JSONObject().fluentPut("msg_id", post.getIntValue("id")).fluentPut("msg_userid", author)
                .fluentPut("type", 1).fluentPut("content", "看起来很有效").fluentPut("time", System.currentTimeMillis() / 1000));
        ScreenTestSupport.logIn("13900000053", author, UserBase.ROLE_USER);

        MyCircleCommentActivity mine = Robolectric.buildActivity(MyCircleCommentActivity.class).setup().get();
        View list = mine.findViewById(R.id.comments);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "看起来很有效"));
        assertTrue(ImTestSupport.shows(list, "看起来很有效"));
    }

    /** The circle's page, recreated with its saved state (a rotation), shows its tabs again. */
    @Test
    public void theCirclesTabsOutliveARotation() throws Exception {
        ScreenTestSupport.logIn("13900000066", StubServer.createAccount("13900000066", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        Activity circle = Robolectric.buildActivity(HealthCircleActivity.class).setup().recreate().visible().get();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(circle.getWindow().getDecorView(), "我的关注"));
        assertTrue(ImTestSupport.shows(circle.getWindow().getDecorView(), "我的关注"));
    }

    /** A photo deleted in the post's photo view, which the back key leaves, goes back to the post as deleted. */
    @Test
    public void aPhotoDeletedThenBackIsGoneFromThePost() throws Exception {
        java.util.ArrayList<String> photos = new java.util.ArrayList<>(java.util.Arrays.asList("https://img-host.example/p/a.jpg", "https://img-host.example/p/b.jpg"));
        PhotoDetailActivity photo = Robolectric.buildActivity(PhotoDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                PhotoDetailActivity.class).putExtra("ARL", photos).putExtra("NUM", 0)).setup().visible().get();
        assertTrue(photo.findViewById(R.id.rightTxtBtn).performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        long down = android.os.SystemClock.uptimeMillis();
        photo.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
        photo.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(down, down, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
        assertTrue(photo.isFinishing());
        assertEquals(103, shadowOf(photo).getResultCode());
        assertEquals(List.of("https://img-host.example/p/b.jpg"), shadowOf(photo).getResultIntent().getStringArrayListExtra("ARL"));
    }

    /** A post published in a topic shows on that topic's page (opened with the extras that the feed's topic tag passes), and the feed names its topic. */
    @Test
    public void aTopicsPageShowsItsPosts() throws Exception {
        JSONObject topic = StubServer.seed("circle_topic", 0, new JSONObject().fluentPut("topic_name", "控糖打卡").fluentPut("subtitle", "").fluentPut("image", ""));
        ScreenTestSupport.logIn("13900000055", StubServer.createAccount("13900000055", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        Intent inTopic = new Intent(RuntimeEnvironment.getApplication(), HealthCircleSendActivity.class)
                .putExtra("TOPIC_ID", topic.getIntValue("id")).putExtra("TOPIC_NAME", "控糖打卡");
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class, inTopic).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("第一周打卡完成");
        assertTrue(send.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(send::isFinishing);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthCircleTopicActivity.class)
                .putExtra("TOPIC_ID", topic.getIntValue("id")).putExtra("TOPIC_NAME", "控糖打卡");
        HealthCircleTopicActivity page = Robolectric.buildActivity(HealthCircleTopicActivity.class, open).setup().get();
        View posts = page.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(posts, "第一周打卡完成"));
        assertTrue(ImTestSupport.shows(posts, "第一周打卡完成"));

        // the feed's row of the post names its topic
        android.widget.ListView feed = Robolectric.buildActivity(HealthCircleActivity.class).setup().get().findViewById(R.id.listview);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(feed, "第一周打卡完成"));
        assertEquals("控糖打卡", ((android.widget.TextView) feed.findViewById(R.id.topic_name)).getText().toString()); // the newest row first
    }

    /** One person's circle, opened from that person, shows what the person posted. */
    @Test
    public void theCircleOfAPersonShowsTheirPosts() throws Exception {
        int author = StubServer.createAccount("13900000056", "pw", UserBase.ROLE_USER);
        StubServer.account(author).put("realname", "快走的人");
        ScreenTestSupport.logIn("13900000056", author, UserBase.ROLE_USER);
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("晚饭后快走半小时");
        assertTrue(send.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(send::isFinishing);

        ScreenTestSupport.logIn("13900000057", StubServer.createAccount("13900000057", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalFriendCircleActivity.class).putExtra("USERID", author);
        PersonalFriendCircleActivity circle = Robolectric.buildActivity(PersonalFriendCircleActivity.class, open).setup().get();
        View posts = circle.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(posts, "晚饭后快走半小时") && ImTestSupport.shows(posts, "快走的人记录的瞬间"));
        assertTrue(ImTestSupport.shows(posts, "晚饭后快走半小时"));
        assertTrue(ImTestSupport.shows(posts, "快走的人记录的瞬间")); // the author's profile has come back, not later than the test
    }

    /** The public square (scene 9) opens an open post's page, which offers its reader no Delete; the reader follows the author, who is then among the people they follow; the author's Delete, confirmed, deletes the post. */
    @Test
    public void theSquaresPostLeadsToFollowingItsAuthor() throws Exception {
        int author = StubServer.createAccount("13900000058", "pw", UserBase.ROLE_USER);
        StubServer.account(author).put("realname", "广场作者");
        ScreenTestSupport.logIn("13900000058", author, UserBase.ROLE_USER);
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("广场上的第一条");
        assertTrue(send.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(send::isFinishing);

        ScreenTestSupport.logIn("13900000059", StubServer.createAccount("13900000059", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        FriendCircleMessageFromOpenSquareActivity post = openOnTheSquare("广场上的第一条");
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(post.getWindow().getDecorView(), "广场作者"));
        assertEquals(View.GONE, post.findViewById(R.id.delete).getVisibility());
        assertTrue(post.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(() -> DAOFactory.getInstance().getFriendCircleFollowUserDao().isExist(author));

        MyFriendCircleFollowUser2Activity follows = Robolectric.buildActivity(MyFriendCircleFollowUser2Activity.class).setup().get();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(follows.getWindow().getDecorView(), "广场作者"));
        assertTrue(ImTestSupport.shows(follows.getWindow().getDecorView(), "广场作者"));

        ScreenTestSupport.logIn("13900000058", author, UserBase.ROLE_USER);
        View mine = openOnTheSquare("广场上的第一条").findViewById(R.id.delete);
        ImTestSupport.waitUntil(mine::isShown);
        assertTrue(mine.performClick());
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        ImTestSupport.waitUntil(() -> StubServer.records("circle").stream().noneMatch(p -> p.getIntValue("userid") == author));
        assertTrue(StubServer.records("circle").stream().noneMatch(p -> p.getIntValue("userid") == author));
    }

    /** The people I follow, more than the screen holds, keep their own names in the list scrolled to its end, and a row's avatar opens that person's circle. */
    @Test
    public void theFollowedPeopleKeepTheirOwnRowsWhenTheListIsScrolled() throws Exception {
        int me = StubServer.createAccount("13900000090", "pw", UserBase.ROLE_USER);
        for (int i = 1; i <= 9; i++) {
            int followed = StubServer.createAccount("1390000009" + i, "pw", UserBase.ROLE_USER);
            StubServer.account(followed).put("realname", "关注的人" + i);
            StubServer.seed("circle_follow", me, new JSONObject().fluentPut("follow_userid", followed));
        }
        ScreenTestSupport.logIn("13900000090", me, UserBase.ROLE_USER);
        HttpTasks.send(null, new GetFriendCircleFollowUserTask(0)); // as the circle's pages fetch whom the user follows
        ImTestSupport.waitUntil(() -> DAOFactory.getInstance().getFriendCircleFollowUserDao().getAllFollowUsers().size() == 9);

        MyFriendCircleFollowUser2Activity follows = Robolectric.buildActivity(MyFriendCircleFollowUser2Activity.class).setup().visible().get();
        android.widget.ListView list = follows.findViewById(R.id.my_follow_user_list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.setSelection(list.getCount() - 1); // scrolled to the end: the rows that left the screen come back for the last people
        shadowOf(android.os.Looper.getMainLooper()).idle();
        GetFriendCircleFollowUserTask.FriendCircleFollowUser last = (GetFriendCircleFollowUserTask.FriendCircleFollowUser) list.getItemAtPosition(list.getCount() - 1);
        View row = list.getChildAt(list.getCount() - 1 - list.getFirstVisiblePosition());
        assertEquals(last.getRealname(), ((android.widget.TextView) row.findViewById(R.id.fa_item_userName)).getText().toString());
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        assertTrue(row.findViewById(R.id.avatar).performClick());
        assertEquals(Integer.parseInt(last.getUserid()), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("USERID", 0));
    }

    /** Two of the people I follow, unfollowed one right after the other before the server answers, leave the list; the third stays. */
    @Test
    public void unfollowingTwoPeopleAtOnceKeepsTheThird() throws Exception {
        int me = StubServer.createAccount("13900000070", "pw", UserBase.ROLE_USER);
        for (int i = 1; i <= 3; i++) followed(me, "1390000007" + i, "取关的人" + i);
        ScreenTestSupport.logIn("13900000070", me, UserBase.ROLE_USER);
        fetchFollows(3);
        android.widget.ListView list = Robolectric.buildActivity(MyFriendCircleFollowUser2Activity.class).setup().visible().get().findViewById(R.id.my_follow_user_list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        String third = ((GetFriendCircleFollowUserTask.FriendCircleFollowUser) list.getItemAtPosition(2)).getRealname();
        int[] answers = new int[1];
        HttpObserver observer = task -> answers[0] += task instanceof FriendCircleFollowCancleTask ? 1 : 0;
        HttpTaskObserver.add(observer);
        list.getChildAt(0).findViewById(R.id.delBtn).performClick();
        list.getChildAt(1).findViewById(R.id.delBtn).performClick(); // the second row's, before the server answers
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        HttpTaskObserver.remove(observer);
        assertEquals(1, list.getCount());
        assertTrue(ImTestSupport.shows(list, third));
    }

    /** A person, the only one the user follows, unfollowed while the list of the people I follow waits behind another screen, is gone from that list when the user comes back to it. */
    @Test
    public void unfollowedElsewhereIsGoneWhenTheUserComesBack() throws Exception {
        int me = StubServer.createAccount("13900000076", "pw", UserBase.ROLE_USER);
        followed(me, "13900000077", "只关注的人");
        ScreenTestSupport.logIn("13900000076", me, UserBase.ROLE_USER);
        fetchFollows(1);
        ActivityController<MyFriendCircleFollowUser2Activity> follows = Robolectric.buildActivity(MyFriendCircleFollowUser2Activity.class).setup();
        View list = follows.get().findViewById(R.id.my_follow_user_list);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "只关注的人"));
        follows.pause().stop(); // another screen over it, here the same list, where the person is unfollowed
        android.widget.ListView other = Robolectric.buildActivity(MyFriendCircleFollowUser2Activity.class).setup().visible().get().findViewById(R.id.my_follow_user_list);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        other.getChildAt(0).findViewById(R.id.delBtn).performClick();
        ImTestSupport.waitUntil(() -> DAOFactory.getInstance().getFriendCircleFollowUserDao().getAllFollowUsers().isEmpty());
        follows.restart().start().resume();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(ImTestSupport.shows(list, "只关注的人"));
    }

    /** A person whom the user follows, seeded on the server. */
    private static int followed(int me, String account, String name) {
        int person = StubServer.createAccount(account, "pw", UserBase.ROLE_USER);
        StubServer.account(person).put("realname", name);
        StubServer.seed("circle_follow", me, new JSONObject().fluentPut("follow_userid", person));
        return person;
    }

    /** The people whom the user follows, fetched as the circle's pages fetch them. */
    private static void fetchFollows(int count) throws Exception {
        HttpTasks.send(null, new GetFriendCircleFollowUserTask(0));
        ImTestSupport.waitUntil(() -> DAOFactory.getInstance().getFriendCircleFollowUserDao().getAllFollowUsers().size() == count);
    }

    /** A post praised on the square (scene 9) turns praised there, its count one up, and takes no second praise; a comment on its page leaves the count as it is. */
    @Test
    public void theSquaresPraiseMarksThePostPraised() throws Exception {
        openPost(StubServer.createAccount("13900000078", "pw", UserBase.ROLE_USER), new JSONObject().fluentPut("type", 1)
                .fluentPut("message", new JSONObject().fluentPut("msg", "广场上的早饭")));
        int me = StubServer.createAccount("13900000079", "pw", UserBase.ROLE_USER);
        ScreenTestSupport.logIn("13900000079", me, UserBase.ROLE_USER);
        LocalJumpUtils.jumpView(RuntimeEnvironment.getApplication(), new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":9}}"));
        Activity square = ImTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        android.widget.ListView list = square.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "广场上的早饭"));
        praiseOf(list, "广场上的早饭").performClick();
        ImTestSupport.waitUntil(() -> "1".contentEquals(praiseOf(list, "广场上的早饭").getText()));
        assertEquals("1", praiseOf(list, "广场上的早饭").getText().toString());
        assertFalse(praiseOf(list, "广场上的早饭").isClickable());

        int[] answers = new int[1];
        HttpObserver observer = task -> answers[0] += task instanceof CommentOpenSquareMsgTask ? 1 : 0;
        HttpTaskObserver.add(observer);
        assertTrue(ImTestSupport.click(list, "广场上的早饭", false)); // the post's page, where the reader comments
        Activity page = ImTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page.getWindow().getDecorView(), "已赞"));
        page.findViewById(R.id.fcmcomment).performClick();
        ((EditText) page.findViewById(R.id.commentEdit)).setText("看着就香");
        assertTrue(ImTestSupport.click(page.getWindow().getDecorView(), "评论", false));
        ImTestSupport.waitUntil(() -> answers[0] == 1);
        HttpTaskObserver.remove(observer);
        assertEquals("1", praiseOf(list, "广场上的早饭").getText().toString());
    }

    /** The praise label of the square's row that reads text. */
    private static android.widget.TextView praiseOf(android.widget.ListView square, String text) {
        for (int i = 0; i < square.getChildCount(); i++) {
            if (ImTestSupport.shows(square.getChildAt(i), text)) return square.getChildAt(i).findViewById(R.id.praiseTxt);
        }
        return null;
    }

    /** My circle with its second page loaded shows each post once when the user comes back to it from another screen. */
    @Test
    public void myCircleShowsEachPostOnceWhenTheUserComesBack() throws Exception {
        int me = StubServer.createAccount("13900000085", "pw", UserBase.ROLE_USER);
        for (int i = 1; i <= 25; i++) {
            StubServer.seed("circle", me, new JSONObject().fluentPut("open", "0").fluentPut("topic_id", "").fluentPut("time", System.currentTimeMillis() / 1000)
                    .fluentPut("status", 0).fluentPut("is_good", "0").fluentPut("content", new JSONObject().fluentPut("type", 1)
                            .fluentPut("message", new JSONObject().fluentPut("msg", "第" + i + "天打卡"))));
        }
        ScreenTestSupport.logIn("13900000085", me, UserBase.ROLE_USER);
        int[] answers = new int[1];
        HttpObserver observer = task -> answers[0] += task instanceof GetCircleMsgTask ? 1 : 0;
        HttpTaskObserver.add(observer);
        ActivityController<FriendCircleActivity> screen = Robolectric.buildActivity(FriendCircleActivity.class).setup();
        FriendCircleActivity circle = screen.get();
        android.widget.ListAdapter posts = ((android.widget.HeaderViewListAdapter) ((android.widget.ListView) circle.findViewById(R.id.xListView)).getAdapter()).getWrappedAdapter();
        ImTestSupport.waitUntil(() -> answers[0] == 2); // the first page, asked for at the start and again as the screen shows
        assertEquals(20, posts.getCount()); // listed once, though both requests ran at the same time
        circle.onLoadMore(); // the list pulled up at its end
        ImTestSupport.waitUntil(() -> answers[0] == 3);

        screen.pause().stop().restart().start().resume(); // another screen over it, then back
        ImTestSupport.waitUntil(() -> answers[0] == 4);
        HttpTaskObserver.remove(observer);
        assertEquals(20, posts.getCount()); // the first page again, not the second page added once more
    }

    /** My circle read to its end, pulled to refresh after new posts, loads its next page again when its footer is tapped. */
    @Test
    public void myCircleLoadsMoreAgainAfterARefreshAtItsEnd() throws Exception {
        int me = StubServer.createAccount("13900000086", "pw", UserBase.ROLE_USER);
        checkIns(me, 1, 25);
        ScreenTestSupport.logIn("13900000086", me, UserBase.ROLE_USER);
        int[] answers = new int[1];
        HttpObserver observer = task -> answers[0] += task instanceof GetCircleMsgTask ? 1 : 0;
        HttpTaskObserver.add(observer);
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        android.widget.ListView list = circle.findViewById(R.id.xListView);
        ImTestSupport.waitUntil(() -> answers[0] == 2);
        circle.onLoadMore();
        ImTestSupport.waitUntil(() -> answers[0] == 3);
        circle.onLoadMore(); // the third page is empty: the end of the list
        ImTestSupport.waitUntil(() -> answers[0] == 4);

        checkIns(me, 26, 45); // twenty new posts
        circle.onRefresh(); // the list pulled down
        ImTestSupport.waitUntil(() -> answers[0] == 5);
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).performClick(); // the footer tapped
        ImTestSupport.waitUntil(() -> answers[0] == 6);
        HttpTaskObserver.remove(observer);
        assertEquals(40, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
    }

    /** A person's circle with its second page loaded shows each post once when the user comes back to it from another screen. */
    @Test
    public void aPersonsCircleShowsEachPostOnceWhenTheUserComesBack() throws Exception {
        int author = StubServer.createAccount("13900000087", "pw", UserBase.ROLE_USER);
        checkIns(author, 1, 25);
        ScreenTestSupport.logIn("13900000088", StubServer.createAccount("13900000088", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        int[] answers = new int[1];
        HttpObserver observer = task -> answers[0] += task instanceof GetCircleMsgTask ? 1 : 0;
        HttpTaskObserver.add(observer);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalFriendCircleActivity.class).putExtra("USERID", author);
        ActivityController<PersonalFriendCircleActivity> screen = Robolectric.buildActivity(PersonalFriendCircleActivity.class, open).setup();
        android.widget.ListView list = screen.get().findViewById(R.id.xListView_personal);
        ImTestSupport.waitUntil(() -> answers[0] == 1);
        screen.get().onLoadMore(); // the list pulled up at its end
        ImTestSupport.waitUntil(() -> answers[0] == 2);

        screen.pause().stop().restart().start().resume(); // another screen over it, then back
        ImTestSupport.waitUntil(() -> answers[0] == 3);
        HttpTaskObserver.remove(observer);
        assertEquals(20, ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount()); // the first page again
    }

    /** The user's check-in posts, not open on the square, for days from to to. */
    private static void checkIns(int user, int from, int to) {
        for (int i = from; i <= to; i++) {
            StubServer.seed("circle", user, new JSONObject().fluentPut("open", "0").fluentPut("topic_id", "").fluentPut("time", System.currentTimeMillis() / 1000)
                    .fluentPut("status", 0).fluentPut("is_good", "0").fluentPut("content", new JSONObject().fluentPut("type", 1)
                            .fluentPut("message", new JSONObject().fluentPut("msg", "第" + i + "天打卡"))));
        }
    }

    /** The public square (scene 9) opens the page of its post that reads text. */
    private static FriendCircleMessageFromOpenSquareActivity openOnTheSquare(String text) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        LocalJumpUtils.jumpView(RuntimeEnvironment.getApplication(), new org.json.JSONObject("{\"scene_type\":1,\"scene_info\":{\"type\":9}}"));
        Activity square = ImTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(square.getWindow().getDecorView(), text));
        assertTrue(ImTestSupport.click(square.getWindow().getDecorView(), text, false));
        return ImTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** An open post that the reader liked and commented on opens from the square as liked (已赞), with the comment and no time under it (it is less than a minute old). */
    @Test
    public void aLikedPostOpensOnTheSquareWithItsComments() throws Exception {
        JSONObject post = openPost(StubServer.createAccount("13900000081", "pw", UserBase.ROLE_USER), new JSONObject().fluentPut("type", 1)
                .fluentPut("message", new JSONObject().fluentPut("msg", "广场上的晚饭")));
        int me = StubServer.createAccount("13900000082", "pw", UserBase.ROLE_USER);
        for (int type = 2; type > 0; type--) {
            StubServer.seed("circle_comment", me, new JSONObject().fluentPut("msg_id", post.getIntValue("id")).fluentPut("msg_userid", post.getIntValue("userid"))
                    .fluentPut("type", type).fluentPut("content", type == 1 ? "坚持就好" : "").fluentPut("time", System.currentTimeMillis() / 1000));
        }
        ScreenTestSupport.logIn("13900000082", me, UserBase.ROLE_USER);
        View page = openOnTheSquare("广场上的晚饭").getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "坚持就好"));
        assertTrue(ImTestSupport.shows(page, "坚持就好"));
        assertTrue(ImTestSupport.shows(page, "已赞"));
        assertEquals("", ((android.widget.TextView) page.findViewById(R.id.commentTime)).getText().toString());
    }

    /** A link shared into the circle (type 13) shows in the feed, and on the square's page, as its card: the link's icon and title. */
    @Test
    public void aSharedLinkShowsItsCardInTheFeed() throws Exception {
        openPost(StubServer.createAccount("13900000083", "pw", UserBase.ROLE_USER), new JSONObject().fluentPut("type", 13).fluentPut("message", new JSONObject()
                .fluentPut("msg", "推荐阅读").fluentPut("link", new JSONObject().fluentPut("href", "https://h5.example/sugar").fluentPut("title", "控糖食谱").fluentPut("icon", ""))));
        ScreenTestSupport.logIn("13900000084", StubServer.createAccount("13900000084", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        android.widget.ListView feed = Robolectric.buildActivity(HealthCircleActivity.class).setup().get().findViewById(R.id.listview);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(feed, "推荐阅读"));
        assertTrue(ImTestSupport.shows(feed, "控糖食谱"));
        assertTrue(feed.findViewById(R.id.image1).isShown()); // the newest post's row comes first
        View page = openOnTheSquare("推荐阅读").getWindow().getDecorView(); // the square's page of the post shows the card too
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(page, "控糖食谱"));
        assertTrue(ImTestSupport.shows(page, "控糖食谱"));
        assertTrue(page.findViewById(R.id.image1).isShown());
    }

    /** An open post of the author, with the content given, as the server keeps it. */
    private static JSONObject openPost(int author, JSONObject content) {
        return StubServer.seed("circle", author, new JSONObject().fluentPut("open", "1").fluentPut("topic_id", "")
                .fluentPut("time", System.currentTimeMillis() / 1000).fluentPut("status", 0).fluentPut("is_good", "0").fluentPut("content", content));
    }

    /** The weight chart's "分享到健康圈" posts the chart's picture, uploaded, with the user's words. */
    @Test
    public void theWeightChartIsSharedIntoTheCircle() throws Exception {
        ScreenTestSupport.logIn("13900000060", StubServer.createAccount("13900000060", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        WeightChartActivity chart = Robolectric.buildActivity(WeightChartActivity.class).setup().visible().get();
        View screen = chart.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        assertTrue(chart.findViewById(R.id.rightTxtBtn).performClick());
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        SendCircleImgMsgActivity send = ImTestSupport.start(shadowOf(chart).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.msgContent)).setText("这个月的体重");
        assertTrue(send.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(send::isFinishing);
        List<JSONObject> posts = StubServer.records("circle");
        JSONObject message = posts.get(posts.size() - 1).getJSONObject("content").getJSONObject("message");
        assertEquals("这个月的体重", message.getString("msg"));
        assertTrue(message.getJSONArray("img").getJSONObject(0).getString("url").startsWith("http"));
    }

    /** A web page's share command, sent to the circle, posts the page's link with the user's words. */
    @Test
    public void aWebPagesLinkIsSharedIntoTheCircle() throws Exception {
        ScreenTestSupport.logIn("13900000061", StubServer.createAccount("13900000061", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("com.nu.extra.url", StubServer.baseUrl() + "tool/privacy")).setup().get();
        WebView view = page.findViewById(R.id.webview);
        String share = "{\"dst\":[3],\"link\":{\"url\":\"https://h5.example/sugar\",\"title\":\"控糖食谱\",\"icon\":\"\",\"description\":\"一周食谱\"}}";
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        view.getWebViewClient().shouldOverrideUrlLoading(view, "ntwm://priv.service.app/shareto?jparams="
                + Base64.encodeToString(share.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        ImTestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.item_circle).performClick();
        ImTestSupport.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        SendCircleLinkerMsgActivity send = ImTestSupport.start(shadowOf(page).getNextStartedActivity());
        ((EditText) send.findViewById(R.id.msgContent)).setText("推荐阅读");
        assertTrue(send.findViewById(R.id.rightTxtBtn).performClick());
        ImTestSupport.waitUntil(send::isFinishing);
        List<JSONObject> posts = StubServer.records("circle");
        JSONObject message = posts.get(posts.size() - 1).getJSONObject("content").getJSONObject("message");
        assertEquals("推荐阅读", message.getString("msg"));
        assertEquals("https://h5.example/sugar", message.getJSONObject("link").getString("href"));
    }

    /** A post with a photo picked from the gallery (the send screen's add-image icon) shows its picture in the feed. */
    @Test
    public void thePhotoOfAPostShowsInTheFeed() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES, android.Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(320, 240, java.awt.image.BufferedImage.TYPE_INT_RGB);
        image.createGraphics().fillOval(80, 60, 160, 120);
        Robolectric.setupContentProvider(MediaStoreStandIn.class, android.provider.MediaStore.AUTHORITY);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(app.getContentResolver().insert(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, photo()))) {
            javax.imageio.ImageIO.write(image, "jpg", out);
        }
        ScreenTestSupport.logIn("13900000063", StubServer.createAccount("13900000063", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class).setup().visible().get();
        ((EditText) send.findViewById(R.id.editText)).setText("午餐的一盘青菜");
        // past the picker's guard against a second tap within 600 ms, which an earlier tap (of any test) set on the clock
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        ((android.view.ViewGroup) send.findViewById(R.id.imageList)).getChildAt(0).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity picker = ImTestSupport.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ImTestSupport.waitUntil(() -> picker.findViewById(R.id.btnCheck) != null);
        picker.findViewById(R.id.btnCheck).performClick();
        picker.findViewById(R.id.ps_complete_select).performClick();
        assertTrue(ImTestSupport.click(send.getWindow().getDecorView(), "发布", false));
        ImTestSupport.waitUntil(send::isFinishing);

        Activity circle = Robolectric.buildActivity(HealthCircleActivity.class).setup().get();
        android.widget.ListView feed = circle.findViewById(R.id.listview);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(feed, "午餐的一盘青菜"));
        assertEquals(View.VISIBLE, feed.findViewById(R.id.image1).getVisibility()); // the newest post's row comes first
    }

    /** The gallery's entry of a camera's photo. */
    private static android.content.ContentValues photo() {
        android.content.ContentValues photo = new android.content.ContentValues();
        photo.put(android.provider.MediaStore.MediaColumns.DISPLAY_NAME, "lunch.jpg");
        photo.put(android.provider.MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
        return photo;
    }

    /** The health mall page (as "my" page opens it) runs the page's app commands: its service number goes to the dialer. */
    @Test
    public void theMallsServiceNumberGoesToTheDialer() throws Exception {
        ScreenTestSupport.logIn("13900000062", StubServer.createAccount("13900000062", "pw", UserBase.ROLE_USER), UserBase.ROLE_USER);
        NtMallActivity mall = Robolectric.buildActivity(NtMallActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                NtMallActivity.class).putExtra("com.nu.extra.url", StubServer.baseUrl() + "tool/privacy")).setup().get();
        assertTrue(ImTestSupport.shows(mall.getWindow().getDecorView(), "健康商城"));
        WebView view = mall.findViewById(R.id.nt_mall_webview);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        assertTrue(view.getWebViewClient().shouldOverrideUrlLoading(view, "ntwm://priv.service.app/dial?jparams="
                + Base64.encodeToString("{\"phone\":\"4008005678\"}".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP)));
        Robolectric.buildService(MyService.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 1);
        assertEquals("tel:4008005678", shadowOf(mall).getNextStartedActivity().getDataString());
    }
}
