package com.solmevia.game.booster.fps.game.booster.pro.free.controller.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * An extension of {@link BaseFragment}, this class provides the boilerplate necessary for
 * referencing an {@link Interface} that is implemented by a parent {@link Activity} or a target
 * fragment.
 * <p>Sub classes should attach themselves to the parent Activity or Fragment using the
 * {@link #setListener(Object)} method. The listener type is kept in the arguments so that an
 * Activity or Fragment listener is restored when the fragment is attached again.</p>
 * @param <Interface> The type explaining the interface you wish to implement.
 */
public abstract class ListenerFragment<Interface> extends BaseFragment {
    /**
     * Enumeration of possible listener types
     */
    private enum ListenerType {
        /**
         * Enum values are Serializable, which lets the type be stored in a Bundle under
         * "listenerType".
         */
        ACTIVITY, FRAGMENT, OTHER
    }

    /**
     * The listener that will be called with events from this fragment
     */
    private Interface listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Restore last known listener

        Object listenerTarget;
        // A missing key or a null value falls through to the final branch and leaves the listener
        // as it is.
        ListenerType listenerType = (ListenerType) getArguments().getSerializable("listenerType");

        if (listenerType == ListenerType.ACTIVITY) {
            listenerTarget = activity;
        } else if (listenerType == ListenerType.FRAGMENT) {
            // A fragment listener is looked up again on attach rather than kept from before, so it
            // follows the current instance.
            listenerTarget = getTargetFragment();
        } else {
            // OTHER listeners are plain references and cannot be rebuilt after recreation; the
            // field keeps whatever it already holds.
            return;
        }

        // Unchecked cast because of erasure: a target of the wrong type fails only when a listener
        // method is called.
        listener = (Interface) listenerTarget;
    }

    /**
     * Set the given listener as the callback for this Fragment. The listener can be null.
     * <p>If the given listener is an Activity, it is saved as a reference.</p>
     * <p>If the listener is a Fragment, the given listener is set as the target fragment using
     * {@link #setTargetFragment(Fragment, int)} for a lifetime-persisted reference.</p>
     * <p>Any other listener class is simply saved as a standard reference and is not restored
     * on attach.</p>
     * @param listener A listener for this Fragment to call for callbacks
     */
    @SuppressWarnings("unchecked")
    public void setListener(Interface listener) {
        this.listener = listener;

        ListenerType listenerType = null;

        // Each branch calls setTargetFragment() with either null or the listener, so an earlier fragment target
        // never survives a new setListener call.
        if (listener == null) {
            setTargetFragment(null, 0);
        } else if (listener instanceof Activity) {
            listenerType = ListenerType.ACTIVITY;
            setTargetFragment(null, 0);
        } else if (listener instanceof Fragment) {
            listenerType = ListenerType.FRAGMENT;
            setTargetFragment((Fragment) listener, 0);
        } else {
            listenerType = ListenerType.OTHER;
            setTargetFragment(null, 0);
        }

        Bundle listenerBundle = getArguments();
        // A null listener stores a null type, so the next attach restores nothing.
        listenerBundle.putSerializable("listenerType", listenerType);
        setArguments(listenerBundle);
    }

    /**
     * Retrieve the currently set Listener object.
     * @return The listener object for this fragment.
     */
    public Interface getListener() {
        return listener;
    }
}
