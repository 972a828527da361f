/*
 * Declares a FragmentActivity that adds no behaviour of its own.
 */
package com.veltefen.xuser.activity;

import androidx.fragment.app.FragmentActivity;

public class ChooseImageByPictureSelectorActivity extends FragmentActivity {

}
