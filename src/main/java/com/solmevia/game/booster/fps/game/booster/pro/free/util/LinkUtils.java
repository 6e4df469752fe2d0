/*
 * Opens a URL in another app through an ACTION_VIEW intent.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class LinkUtils {

    /**
     * Opens the URL with whatever app handles ACTION_VIEW for it.
     */
    public static void openUrl(Context context, String url) {
        // startActivity throws ActivityNotFoundException when no app handles the URI.
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
