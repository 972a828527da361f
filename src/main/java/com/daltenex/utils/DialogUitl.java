package com.daltenex.utils;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUitl {

    /**
     * A list dialog of string resources. A tap closes it and reports the item's text and its
     * string resource id.
     */
    public static void showStringArrayDialog(Context context, final Integer[] array, final StringArrayDialogCallback callback) {
        final String[] items = new String[array.length];
        for (int i = 0; i < array.length; i++) {
            items[i] = context.getString(array[i]);
        }
        new AlertDialog.Builder(context)
                .setItems(items, (dialog, which) -> {
                    dialog.dismiss();
                    if (callback != null) {
                        callback.onItemClick(items[which], array[which]);
                    }
                })
                .show();
    }

    public interface StringArrayDialogCallback {
        void onItemClick(String text, int tag);
    }
}
