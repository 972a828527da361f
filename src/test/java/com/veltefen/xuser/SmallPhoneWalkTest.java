package com.veltefen.xuser;

import com.veltefen.stub.server.StubServer;
import com.veltefen.xuser.model.UserBase;

import org.junit.BeforeClass;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The walk from the start on a phone of 360 x 740 dp, drawn as the phone draws it, each tap a finger's touch (the
 * property "touch" of ProgramHost): the agreement, the login, and the main screen's tabs. It fails on a control that
 * is 0 px, off the screen, covered, or not on the screen. With -Dclicks (and -Daccounts) it walks those steps instead;
 * with -Dshots=folder it keeps a picture of each screen and its views' places.
 */
@Config(qualifiers = "w360dp-h740dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SmallPhoneWalkTest extends ProgramHost {

    @BeforeClass
    public static void walk() {
        System.setProperty("touch", "true");
        if (System.getProperty("clicks") != null) return; // another walk, with its own accounts (see README.md)
        int userId = StubServer.createAccount("13800000001", "abc123", UserBase.ROLE_USER);
        StubServer.account(userId).fluentPut("realname", "Zhang").fluentPut("birthday", "1980-01-01")
                .fluentPut("height", "170").fluentPut("weight", 65).fluentPut("sex", 1);
        System.setProperty("clicks", "agree,check,type:account=13800000001,type:password=abc123,btnLogin,back,"
                + "tabItem#2,tabItem#4,tabItem#5,tabItem#1,tabItem#3");
    }
}
