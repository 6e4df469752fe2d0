/*
 * Builds property animators for views. The holder factories make alpha and rotation
 * PropertyValuesHolders, and holdersAnimator wraps any number of them in one ObjectAnimator.
 * floatAnimator and fadeAnimator narrow that to alpha, interpolatedAnimator adds an interpolator,
 * and playTogether groups finished animators into an AnimatorSet. Callers set durations and start
 * the results themselves.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;
import android.view.animation.Interpolator;

public class AnimatorUtils {
    /**
     * Animates alpha from fully transparent to opaque; no duration is set here.
     */
    public static Animator fadeAnimator(View v) {
        return floatAnimator(v, 0.f, 1.f);
    }
    /**
     * All the holders run in one ObjectAnimator, so they share this interpolator and one duration.
     */
    public static Animator interpolatedAnimator(View v, Interpolator i, PropertyValuesHolder... vals) {
        Animator a = holdersAnimator(v, vals);
        a.setInterpolator(i);
        return a;
    }

    public static Animator floatAnimator(View v, float... floats) {
        return holdersAnimator(v, alphaHolder(floats));
    }

    public static Animator holdersAnimator(View v, PropertyValuesHolder... holders) {
        return ObjectAnimator.ofPropertyValuesHolder(v, holders);
    }

    public static Animator playTogether(Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        return set;
    }

    // PropertyValuesHolder
    public static PropertyValuesHolder alphaHolder(float... floats) {
        return PropertyValuesHolder.ofFloat("alpha", floats);
    }

    public static PropertyValuesHolder rotationHolder(float... floats) {
        return PropertyValuesHolder.ofFloat("rotation", floats);
    }
}
