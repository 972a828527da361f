package com.veltefen.xuser.utils;

import android.content.Context;
import android.content.Intent;

import com.veltefen.xuser.audio.SoundFeedActivity;

/**
 * Opens shared screens for the screens that need them.
 */
public class ActivityJumpUtil {

    /** Opens the voice recording screen; "from" (ChatAudio, CollectAudio) tells it whom the clip goes to. */
    public static void startRecordAudio(Context context, String from) {
        context.startActivity(new Intent(context, SoundFeedActivity.class).putExtra(SoundFeedActivity.EXTRA_FROM, from));
    }
}
