package com.veltefen.xuser.message;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.common.core.im.nav.ImTimRouter;
import com.lib.im.ImTestSupport;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.R;
import com.veltefen.xuser.common.LocalJumpUtils;
import com.veltefen.xuser.message.activity.DocLibActivity;
import com.veltefen.xuser.message.activity.DocLibFromChatActivity;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/** The doc library, from a chat (an article picked is sent into it) and from its scene. */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // the chat kit keeps the first test's application: the chat test runs first
public class DocLibTest {

    @BeforeClass
    public static void server() {
        StubServer.start();
    }

    /** An article picked in the doc library opened from a chat is sent into that chat. */
    @Test
    public void aPickedArticleReachesThePatient() throws Exception {
        int me = ImTestSupport.signInToChat("13900000111", UserBase.ROLE_DIETICIAN);
        int patientId = StubServer.createAccount("13900000112", "pw", UserBase.ROLE_USER);
        V2TIMManager patient = ImTestSupport.peer(RuntimeEnvironment.getApplication(), patientId);
        JSONObject tag = StubServer.seed("cms_tag", 0, new JSONObject().fluentPut("name", "饮食").fluentPut("parent_tag_id", 0));
        StubServer.seed("my_cms_tag", me, new JSONObject().fluentPut("my_tag_list", tag.getString("id")));
        StubServer.seed("cms_content", 0, new JSONObject().fluentPut("tag_id", tag.getString("id")).fluentPut("title", "控糖饮食十问")
                .fluentPut("description", "少吃精米白面").fluentPut("url", "https://h5.example/cms/1"));
        Activity chat = ImTestSupport.openChat(patientId, "患者");

        ImTimRouter.openDocLib(chat, null, String.valueOf(patientId));
        DocLibFromChatActivity docs = ImTestSupport.start(shadowOf(chat).getNextStartedActivity());
        ListView list = docs.findViewById(R.id.docListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "控糖饮食十问"));
        assertTrue(ImTestSupport.shows(list, "控糖饮食十问"));
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(1), 1, 0);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.send).performClick();
        ImTestSupport.waitUntil(docs::isFinishing);

        V2TIMMessage got = ImTestSupport.lastMessage(patient, me);
        assertTrue(new String(got.getCustomElem().getData(), StandardCharsets.UTF_8).contains("控糖饮食十问"));
    }

    /** A dietitian with no tags of its own ticks one in the library's 编辑栏目 and sees its articles. */
    @Test
    public void tagTickedInTheLibraryShowsItsArticles() throws Exception {
        ImTestSupport.signIn("13900000114", UserBase.ROLE_DIETICIAN);
        JSONObject tag = StubServer.seed("cms_tag", 0, new JSONObject().fluentPut("name", "控糖").fluentPut("parent_tag_id", 0));
        StubServer.seed("cms_content", 0, new JSONObject().fluentPut("tag_id", tag.getString("id")).fluentPut("title", "主食怎么吃")
                .fluentPut("description", "粗细搭配").fluentPut("url", "https://h5.example/cms/3"));
        Activity chat = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        ImTimRouter.openDocLib(chat, null, "105999");
        DocLibFromChatActivity docs = ImTestSupport.start(shadowOf(chat).getNextStartedActivity());
        docs.findViewById(R.id.moreLabel).performClick();
        assertTrue(docs.findViewById(R.id.labelSetButton).performClick());
        ListView labels = docs.findViewById(R.id.labelList);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(labels, "控糖"));
        for (int i = 0; i < labels.getChildCount(); i++) {
            if (ImTestSupport.shows(labels.getChildAt(i), "控糖")) labels.performItemClick(labels.getChildAt(i), i, 0);
        }
        assertTrue(docs.findViewById(R.id.labelSetButton).performClick());
        android.view.View tags = docs.findViewById(R.id.taglRadioGroup);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(tags, "控糖"));
        ImTestSupport.click(tags, "控糖", false); // its radio button: checked, it loads the tag's articles

        ListView list = docs.findViewById(R.id.docListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "主食怎么吃"));
        assertTrue(ImTestSupport.shows(list, "主食怎么吃"));
    }

    /** The doc-library scene lists the articles of the tags under its root tag. */
    @Test
    public void theLibrarySceneListsItsArticles() throws Exception {
        ImTestSupport.signIn("13900000113", UserBase.ROLE_USER);
        JSONObject root = StubServer.seed("cms_tag", 0, new JSONObject().fluentPut("name", "科普").fluentPut("parent_tag_id", 0));
        JSONObject tag = StubServer.seed("cms_tag", 0, new JSONObject().fluentPut("name", "运动").fluentPut("parent_tag_id", root.getIntValue("id")));
        StubServer.seed("cms_content", 0, new JSONObject().fluentPut("tag_id", tag.getString("id")).fluentPut("title", "饭后散步的好处")
                .fluentPut("description", "餐后血糖更平稳").fluentPut("url", "https://h5.example/cms/2"));

        Application app = RuntimeEnvironment.getApplication();
        LocalJumpUtils.jumpView(app, new org.json.JSONObject().put("scene_type", 1)
                .put("scene_info", new org.json.JSONObject().put("type", 31).put("param", root.getString("id")).put("title", "科普")));
        DocLibActivity library = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        ListView list = library.findViewById(R.id.docListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "饭后散步的好处"));
        assertTrue(ImTestSupport.shows(list, "饭后散步的好处"));
    }

    /** The library's search (the keyboard's search key) finds an article of any tag by a part of its title. */
    @Test
    public void aSearchFindsAnArticleByItsTitle() throws Exception {
        ImTestSupport.signIn("13900000114", UserBase.ROLE_USER);
        JSONObject root = StubServer.seed("cms_tag", 0, new JSONObject().fluentPut("name", "资讯").fluentPut("parent_tag_id", 0));
        // the article is under another root: the library opens without it
        JSONObject tag = StubServer.seed("cms_tag", 0, new JSONObject().fluentPut("name", "睡眠").fluentPut("parent_tag_id", 0));
        StubServer.seed("cms_content", 0, new JSONObject().fluentPut("tag_id", tag.getString("id")).fluentPut("title", "睡个好觉的五个习惯")
                .fluentPut("description", "规律作息").fluentPut("url", "https://h5.example/cms/3"));

        Application app = RuntimeEnvironment.getApplication();
        LocalJumpUtils.jumpView(app, new org.json.JSONObject().put("scene_type", 1)
                .put("scene_info", new org.json.JSONObject().put("type", 31).put("param", root.getString("id")).put("title", "资讯")));
        DocLibActivity library = ImTestSupport.start(shadowOf(app).getNextStartedActivity());
        android.widget.EditText search = library.findViewById(R.id.searchEdit);
        search.setText("好觉");
        search.onEditorAction(search.getImeOptions() & android.view.inputmethod.EditorInfo.IME_MASK_ACTION); // the key the field names
        ListView list = library.findViewById(R.id.docListView);
        ImTestSupport.waitUntil(() -> ImTestSupport.shows(list, "睡个好觉的五个习惯"));
        assertTrue(ImTestSupport.shows(list, "睡个好觉的五个习惯"));
    }
}
