package com.solmevia.game.booster.fps.game.booster.pro.free.controller.fragment;

import android.support.v4.app.DialogFragment;

/**
 * Common base class for the app's dialog fragments.
 */
public abstract class BaseFragment extends DialogFragment {
}
