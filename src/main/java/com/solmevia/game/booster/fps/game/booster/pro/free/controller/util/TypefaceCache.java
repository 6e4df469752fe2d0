package com.solmevia.game.booster.fps.game.booster.pro.free.controller.util;

import android.content.Context;
import android.graphics.Typeface;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;

public class TypefaceCache {

    private static TypefaceCache instance;

    private com.b.a.a titleTypefaces, typefaces;

    private TypefaceCache(Context context) {
        loadTypefaces(context);
    }

    /**
     * Only the first call's context is used; later calls get the same instance whatever context
     * they pass.
     */
    public static TypefaceCache getInstance(Context context) {
        if (instance == null) {
            // Application context, so the static instance keeps no activity alive.
            instance = new TypefaceCache(context.getApplicationContext());
        }

        return instance;
    }

    private void loadTypefaces(Context context) {
        // Each font is read from the asset path held in a string resource, once per process.
        titleTypefaces = new com.b.a.a.a_2()
                .a(0, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_bold)))
                .a(1, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_italic)))
                .a(2, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_regularitalic)))
                .a();

        typefaces = new com.b.a.a.a_2()
                .a(1, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_regular)))
                .a(0, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_bold_roboto)))
                .a(2, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_light)))
                .a(3, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_thin)))
                .a();

        // Set default font
        com.b.a.b.a(typefaces);

    }

    /**
     * Returns the set also passed to com.b.a.b.a in loadTypefaces.
     */
    public com.b.a.a getTypefaces() {
        return typefaces;
    }
}
