package com.veltefen.xuser.guide;

import androidx.fragment.app.Fragment;

/**
 * Empty page behind the main tab bar's "+" tab: tapping that tab opens AddUserNormalDataActivity instead of
 * showing a page.
 */
public class BlankFragment extends Fragment {
}
