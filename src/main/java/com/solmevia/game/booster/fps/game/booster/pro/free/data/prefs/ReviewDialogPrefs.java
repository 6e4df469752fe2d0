/*
 * Static helpers around a private SharedPreferences file that stores a launch count and whether
 * the review dialog may still be shown.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ReviewDialogPrefs {

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("pref_name_review_dialog", Context.MODE_PRIVATE);
    }

    public static int getLaunchCount(SharedPreferences sharedPreferences) {
        // Reads 0 until a count has been saved.
        return sharedPreferences.getInt("launch_count", 0);
    }

    /**
     * Returns the editor for chaining; nothing is stored until the caller commits or applies it.
     */
    public static SharedPreferences.Editor putLaunchCount(SharedPreferences.Editor editor, int launch_count) {
        return editor.putInt("launch_count", launch_count);
    }

    public static boolean isAllowShowReviewDialog(SharedPreferences sharedPreferences) {
        // Defaults to true, so the dialog is allowed until false is saved.
        return sharedPreferences.getBoolean("is_allow_show_review_dialog", true);
    }

    public static SharedPreferences.Editor putAllowShowReviewDialog(SharedPreferences.Editor editor,
                                                                    boolean is_allow_show_review_dialog) {
        return editor.putBoolean("is_allow_show_review_dialog", is_allow_show_review_dialog);
    }

}
