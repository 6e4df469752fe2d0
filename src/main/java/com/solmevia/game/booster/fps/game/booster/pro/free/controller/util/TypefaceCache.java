/*
 * Loads the app's custom fonts once per process and shares them. The first getInstance call builds
 * the single instance, which reads font asset paths from string resources and builds two
 * TypefaceCollections. It installs one of them as TypefaceHelper's default. Later calls return
 * that same instance and ignore their Context, and getTypefaces hands the default set to views
 * that apply fonts explicitly.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.util;

import android.content.Context;
import android.graphics.Typeface;

import com.norbsoft.typefacehelper.TypefaceCollection;
import com.norbsoft.typefacehelper.TypefaceHelper;
import com.solmevia.game.booster.fps.game.booster.pro.free.R;

public class TypefaceCache {

    /**
     * Static, so it lives as long as the class and is shared by every screen that asks for fonts.
     */
    private static TypefaceCache instance;

    private TypefaceCollection titleTypefaces, typefaces;

    private TypefaceCache(Context context) {
        loadTypefaces(context);
    }

    /**
     * The first call builds the cache from the application context, which is used only while
     * loading and is not stored. Every later call returns that instance whatever Context it is
     * given.
     */
    public static TypefaceCache getInstance(Context context) {
        if (instance == null) {
            instance = new TypefaceCache(context.getApplicationContext());
        }

        return instance;
    }

    /**
     * Both collections are fully built before TypefaceHelper.init runs, so the default is
     * installed only after every font in it has been created.
     */
    private void loadTypefaces(Context context) {
        titleTypefaces = new TypefaceCollection.Builder()
                .set(Typeface.NORMAL, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_bold)))
                .set(Typeface.BOLD, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_italic)))
                .set(Typeface.ITALIC, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_regularitalic)))
                .create();

        typefaces = new TypefaceCollection.Builder()
                .set(Typeface.BOLD, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_regular)))
                .set(Typeface.NORMAL, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_bold_roboto)))
                .set(Typeface.ITALIC, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_light)))
                .set(Typeface.BOLD_ITALIC, Typeface.createFromAsset(context.getAssets(), ResourceUtils.getResourceString(context, R.string.f_thin)))
                .create();

        // Set default font
        TypefaceHelper.init(typefaces);

    }

    /**
     * Returns the set also passed to TypefaceHelper.init in loadTypefaces.
     */
    public TypefaceCollection getTypefaces() {
        return typefaces;
    }
}
