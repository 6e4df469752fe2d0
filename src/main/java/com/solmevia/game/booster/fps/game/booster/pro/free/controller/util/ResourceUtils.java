/*
 * Resolves a string resource id through whatever Context is passed in.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.util;

import android.content.Context;

public final class ResourceUtils {
    public static String getResourceString(Context c, int resId) {
        return c.getString(resId);
    }
}
