/*
 * Shows a full-screen, non-cancelable rate-this-app dialog and decides when to show it from a
 * launch counter kept in ReviewDialogPrefs. A caller builds it with newInstance, then calls
 * showIfNeeded once per launch. The dialog shows when the next launch count is a multiple of
 * frequency and showing is still allowed, and the count is then saved. Each button notifies the
 * optional RateDialogListener kept by ListenerFragment and dismisses the dialog. Never and rate
 * also turn off future showing, and rate then opens the store page.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.market.MarketLink;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.prefs.ReviewDialogPrefs;

public class RateDialog extends ListenerFragment<RateDialog.RateDialogListener> {


    public interface RateDialogListener {

        void onRateClick();

        void onNeverClick();

        void onLaterClick();
    }

    /**
     * These fields are lost when the fragment is recreated, so onCreateDialog fills them again
     * from the arguments or the saved state.
     */
    private String appName;
    private int frequency;



    public static RateDialog newInstance(String appName, int frequency) {

        RateDialog rateDialog = new RateDialog();

        rateDialog.appName = appName;
        rateDialog.frequency = frequency;

        Bundle args = new Bundle();
        args.putString("key_app_name", appName);
        args.putInt("key_frequency", frequency);

        rateDialog.setArguments(args);

        return rateDialog;
    }

    public static RateDialog newInstanceWithDefaultFrequency(String appName){
        // A frequency of 4 makes the dialog eligible on every fourth counted launch.
        return newInstance(appName, 4);
    }

    /**
     * Tests the launch about to be counted. With a stored count of 3 and frequency 4, 3+1=4 and
     * 4%4==0, so it returns true if showing is allowed. With a stored count of 4, 5%4==1, so it
     * returns false. A frequency of 0 makes the modulo throw ArithmeticException.
     */
    private boolean shouldShowRateDialog(Context context) {
        SharedPreferences prefs = ReviewDialogPrefs.getPreferences(context);
        int launchCount = ReviewDialogPrefs.getLaunchCount(prefs) + 1;
        boolean allowShow = ReviewDialogPrefs.isAllowShowReviewDialog(prefs);
        if (launchCount % frequency == 0 && allowShow) {
            return true;
        }
        return false;
    }

    /**
     * Recomputes the stored count plus one and saves it with apply(), which writes asynchronously;
     * showIfNeeded calls this after the check, so the tested value and the saved value are the
     * same number.
     */
    private void incrementLaunchCount(Context context) {
        SharedPreferences prefs = ReviewDialogPrefs.getPreferences(context);
        int launchCount = ReviewDialogPrefs.getLaunchCount(prefs) + 1;
        SharedPreferences.Editor editor = prefs.edit();
        ReviewDialogPrefs.putLaunchCount(editor, launchCount);
        editor.apply();
    }

    /**
     * If MarketLink.getMarketUrl throws NameNotFoundException, the trace is only printed and no
     * store page opens.
     */
    private void openStore(Context context) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(MarketLink.getMarketUrl(context)));
            startActivity(intent);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Storing false makes shouldShowRateDialog return false from then on, while the launch counter
     * keeps growing.
     */
    public void setAllowShow(Context context, boolean allowShow) {
        SharedPreferences prefs = ReviewDialogPrefs.getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        ReviewDialogPrefs.putAllowShowReviewDialog(editor, allowShow);
        editor.apply();
    }

    /**
     * Counts every call, whether or not the dialog shows, and returns whether show was called.
     */
    public boolean showIfNeeded(Context context, FragmentManager manager, String tag) {
        boolean needed = shouldShowRateDialog(context);
        if (needed) {
            show(manager, tag);
        }
        incrementLaunchCount(context);
        return needed;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // With no saved state, the values come from the bundle returned by getArguments(), under the same
        // keys newInstance writes.
        if (savedInstanceState == null){
            appName = getArguments().getString("key_app_name");
            savedInstanceState = getArguments();
        }
        else
            appName = savedInstanceState.getString("key_app_name");

        // By here savedInstanceState is either the saved state or the arguments, so one read
        // covers both cases.
        frequency = savedInstanceState.getInt("key_frequency");

        final Dialog dialog = new Dialog(getActivity());
        // requestFeature must come before setContentView, which is why the window is set up first.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The transparent window background leaves only what the dialog_rate layout draws visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.dialog_rate);
        // With back and outside touches both disabled, the dialog closes only through its three
        // buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        AppCompatTextView title = (AppCompatTextView) dialog.findViewById(R.id.rate_text);
        // The rate_dialog_text string is formatted with appName as its argument.
        String text = getString(R.string.rate_dialog_text, appName);
        title.setText(text);

        AppCompatButton never = (AppCompatButton)dialog.findViewById(R.id.dialog_never);
        never.setOnClickListener(new NeverClickListener());

        AppCompatButton rate = (AppCompatButton)dialog.findViewById(R.id.dialog_rate);
        rate.setOnClickListener(new RateClickListener());

        AppCompatButton later = (AppCompatButton)dialog.findViewById(R.id.dialog_later);
        later.setOnClickListener(new LaterClickListener());

        return dialog;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read in onCreateDialog(), so a recreated dialog keeps its name and
        // frequency.
        outState.putString("key_app_name", appName);
        outState.putInt("key_frequency", frequency);
    }

    /**
     * Notifies the listener before dismissing, then stores allowShow as false so the dialog never
     * shows again.
     */
    class NeverClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(getListener() != null){
                getListener().onNeverClick();
            }
            dismiss();
            setAllowShow(getActivity(), false);
        }

    }

    /**
     * Leaves allowShow unchanged, so the dialog returns on the next launch count that is a
     * multiple of frequency.
     */
    class LaterClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(getListener() != null){
                getListener().onLaterClick();
            }
            dismiss();
        }

    }

    /**
     * Runs in order: notify the listener, dismiss, disable future showing, then open the store
     * page.
     */
    class RateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if(getListener() != null){
                getListener().onRateClick();
            }
            dismiss();
            setAllowShow(getActivity(), false);
            openStore(getActivity());
        }

    }

}
