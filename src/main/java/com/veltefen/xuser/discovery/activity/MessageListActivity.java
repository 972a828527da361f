/*
 * An Activity that extends BaseActivity with no members of its own.
 */
package com.veltefen.xuser.discovery.activity;

import com.veltefen.xuser.activity.BaseActivity;

public class MessageListActivity extends BaseActivity {

}
