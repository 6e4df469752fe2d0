package com.solmevia.game.booster.fps.game.booster.pro.free.data.market;

import android.content.Context;
import android.content.pm.PackageManager;

public class MarketLink {

    /**
     * Builds a store link for this package. The lookup throws NameNotFoundException if the package
     * cannot be resolved.
     */
    public static String getMarketUrl(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        return "market://details?id=" + context.getPackageManager().getPackageInfo(packageName, 0).packageName;
    }

}
