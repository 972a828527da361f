package com.veltefen.xuser.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.lib.im.ImTestSupport;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.ScreenTestSupport;
import com.veltefen.xuser.discovery.activity.HealthCircleSendActivity;
import com.veltefen.xuser.discovery.activity.HealthCircleTopicActivity;
import com.veltefen.xuser.discovery.activity.MyCircleCommentActivity;
import com.veltefen.xuser.discovery.activity.PersonalFriendCircleActivity;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The health circle: posting, the feed and its likes, comments and follows, a topic's posts, a person's circle, and the comments on my posts. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the feed test likes the newest open post: it runs before the others publish theirs
public class HealthCircleTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** DIS-01/02: a post published from the send screen shows in another user's feed, who likes it, comments on it and follows its author. */
    @Test
    public void aPublishedPostIsLikedCommentedAndItsAuthorFollowed() throws Exception {
        int author = StubServer.createAccount("13900000051", "pw", 3);
        ScreenTestSupport.logIn("13900000051", author, 3);
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("今天走了一万步");
        send.rightTxtBtnClick(null);
        ImTestSupport.waitUntil(send::isFinishing);
        assertTrue(send.isFinishing());

        ScreenTestSupport.logIn("13900000052", StubServer.createAccount("13900000052", "pw", 3), 3);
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
        List<JSONObject> comments = StubServer.records("circle_comment");
        assertEquals(2, comments.get(before).getIntValue("type"));
        assertEquals("厉害，继续加油", comments.get(before + 1).getString("content"));

        ImTestSupport.click(feed, "加关注", false);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(feed, "已关注"));
        assertTrue(ImTestSupport.shows(feed, "已关注"));
    }

    /** DIS-04: a comment that another user left on my post is listed among my circle's messages. */
    @Test
    public void aCommentOnMyPostIsListedForMe() throws Exception {
        int author = StubServer.createAccount("13900000053", "pw", 3);
        int friend = StubServer.createAccount("13900000054", "pw", 3);
        JSONObject post = StubServer.seed("circle", author, new JSONObject().fluentPut("content", new JSONObject()));
        StubServer.seed("circle_comment", friend, new JSONObject().fluentPut("msg_id", post.getIntValue("id")).fluentPut("msg_userid", author)
                .fluentPut("type", 1).fluentPut("content", "看起来很有效").fluentPut("time", System.currentTimeMillis() / 1000));
        ScreenTestSupport.logIn("13900000053", author, 3);

        MyCircleCommentActivity mine = Robolectric.buildActivity(MyCircleCommentActivity.class).setup().get();
        View list = mine.findViewById(R.id.comments);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "看起来很有效"));
        assertTrue(ImTestSupport.shows(list, "看起来很有效"));
    }

    /** DIS-03: a post published in a topic shows on that topic's page (opened with the extras that the feed's topic tag passes). */
    @Test
    public void aTopicsPageShowsItsPosts() throws Exception {
        JSONObject topic = StubServer.seed("circle_topic", 0, new JSONObject().fluentPut("topic_name", "控糖打卡").fluentPut("subtitle", "").fluentPut("image", ""));
        ScreenTestSupport.logIn("13900000055", StubServer.createAccount("13900000055", "pw", 3), 3);
        Intent inTopic = new Intent(RuntimeEnvironment.getApplication(), HealthCircleSendActivity.class)
                .putExtra("TOPIC_ID", topic.getIntValue("id")).putExtra("TOPIC_NAME", "控糖打卡");
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class, inTopic).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("第一周打卡完成");
        send.rightTxtBtnClick(null);
        ImTestSupport.waitUntil(send::isFinishing);

        Intent open = new Intent(RuntimeEnvironment.getApplication(), HealthCircleTopicActivity.class)
                .putExtra("TOPIC_ID", topic.getIntValue("id")).putExtra("TOPIC_NAME", "控糖打卡");
        HealthCircleTopicActivity page = Robolectric.buildActivity(HealthCircleTopicActivity.class, open).setup().get();
        View posts = page.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(posts, "第一周打卡完成"));
        assertTrue(ImTestSupport.shows(posts, "第一周打卡完成"));
    }

    /** DIS-05: one person's circle, opened from that person, shows what the person posted. */
    @Test
    public void theCircleOfAPersonShowsTheirPosts() throws Exception {
        int author = StubServer.createAccount("13900000056", "pw", 3);
        ScreenTestSupport.logIn("13900000056", author, 3);
        HealthCircleSendActivity send = Robolectric.buildActivity(HealthCircleSendActivity.class).setup().get();
        ((EditText) send.findViewById(R.id.editText)).setText("晚饭后快走半小时");
        send.rightTxtBtnClick(null);
        ImTestSupport.waitUntil(send::isFinishing);

        ScreenTestSupport.logIn("13900000057", StubServer.createAccount("13900000057", "pw", 3), 3);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PersonalFriendCircleActivity.class).putExtra("USERID", author);
        PersonalFriendCircleActivity circle = Robolectric.buildActivity(PersonalFriendCircleActivity.class, open).setup().get();
        View posts = circle.getWindow().getDecorView();
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(posts, "晚饭后快走半小时"));
        assertTrue(ImTestSupport.shows(posts, "晚饭后快走半小时"));
    }
}
