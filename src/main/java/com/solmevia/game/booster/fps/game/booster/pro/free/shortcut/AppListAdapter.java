/*
 * Builds the rows of a list of AppInfo items, each with a title in the shared title font, the app
 * icon, an optional mode badge and a checkbox. In selectable mode the checkbox is shown, and
 * ticking it writes the item's checked flag and moves the shared GameBoosterShortcut.listMode
 * counter. Otherwise the checkbox is hidden, and rows built within one second of the adapter's
 * creation enter with a fade and scale animation staggered by position.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.shortcut;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;
import com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity.MainActivity;
import com.solmevia.game.booster.fps.game.booster.pro.free.data.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Wall-clock time at construction, which getView compares against so that only rows built
	 * within the first 1000 ms animate.
	 */
	private Long creationTime;
	private ArrayList<AppInfo> items;
	private Boolean selectable;
	public Boolean animateEntries = true;
	public AppListAdapter(ArrayList<AppInfo> items, Boolean selectable, Context context,Boolean animateEntries) {
		super();
		this.context = context;
		this.selectable = selectable;
		this.items = items;
		this.animateEntries = animateEntries;
		this.creationTime = System.currentTimeMillis();
	}
	@Override
	public int getCount() {
		// In selectable mode one row fewer than the list holds is reported, so the last item of
		// the list gets no row.
		if(selectable){
			return items.size()-1;
		}
		return items.size();
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is never reused, so no view state
		// from another position carries over into this row.
		View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item_checkbox,null);
		TextView text = (TextView)itemView.findViewById(R.id.title);
		text.setTypeface(MainActivity.titleFont);
		text.setTextColor(Color.BLACK);
		ImageView img = (ImageView) itemView.findViewById(R.id.image);

		if(selectable){

			CheckBox cb = (CheckBox) itemView.findViewById(R.id.check);
			cb.setVisibility(View.VISIBLE);
			// A rebuilt row shows the stored tick, set before the listener is attached.
			cb.setChecked(items.get(position).checked);
			cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					// Each tick adds one and each untick subtracts one, so listMode works as a
					// running count: ticking two rows and unticking one leaves it one above its
					// starting value.
					items.get(position).checked = isChecked;
					//set this list mode, if user checks something
					GameBoosterShortcut.listMode = isChecked ? GameBoosterShortcut.listMode+1: GameBoosterShortcut.listMode-1;
				}
			});
			// Highlights the whole row while the checkbox is pressed and clears the highlight on
			// release or cancel.
			cb.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					switch (event.getAction()) {
						case MotionEvent.ACTION_DOWN: {
							itemView.setBackgroundColor(Color.parseColor("#92d5e8"));

							break;
						}
						case MotionEvent.ACTION_UP:
						case MotionEvent.ACTION_CANCEL: {
							itemView.setBackgroundColor(Color.TRANSPARENT);
							break;
						}
					}
					// Returning false leaves the event unconsumed, so the checkbox still receives
					// it and toggles as usual.
					return false;
				}
			});
		}else{
			CheckBox cb = (CheckBox) itemView.findViewById(R.id.check);
			cb.setVisibility(View.INVISIBLE);
		}

		// The badge image is set only when the item has a mode, so items without one keep the
		// badge view as the layout defines it.
		if(items.get(position).mode != null){
			ImageView img2 = (ImageView) itemView.findViewById(R.id.badge);
			img2.setImageDrawable(context.getResources().getDrawable(items.get(position).mode.logoId));	
		}

		text.setText(items.get(position).appName);
		img.setImageDrawable(items.get(position).icon);
		// Because creationTime is fixed for the adapter's lifetime, rows scrolled into view after
		// that first second appear without animation.
		if((creationTime + 1000) >= System.currentTimeMillis() && animateEntries && !selectable){
			// animate entries only during the first second, and not in select mode
			AlphaAnimation fadeInAnimation = new AlphaAnimation( 0.0f, 1.0f );
			// Grows the row from nothing to 5% oversize around its centre, and
			// popUpBounceAnimation then settles it from 1.05 back to 1.0.
			ScaleAnimation bounceAnimation = new ScaleAnimation( 0.0f, 1.05f, 0.0f, 1.05f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f );
			final ScaleAnimation popUpBounceAnimation = new ScaleAnimation( 1.05f, 1.0f, 1.05f, 1.0f, ScaleAnimation.RELATIVE_TO_SELF, .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f );

			// Lower rows animate longer to give a cascade: position 0 takes 300 ms, and position 5
			// takes 300 + 5*40 = 500 ms.
			long animationTime = 300+(position*40);
			// set animation specs
			fadeInAnimation.setDuration(animationTime);
			bounceAnimation.setDuration(animationTime);
			popUpBounceAnimation.setDuration(200);
			popUpBounceAnimation.setInterpolator(new AccelerateInterpolator());

			// Passing true makes the set's decelerate interpolator drive both the fade and the
			// scale, and fill-after holds the faded-in 1.05 state until the settle animation
			// replaces it.
			AnimationSet set = new AnimationSet(true);
			set.addAnimation(fadeInAnimation);
			set.addAnimation(bounceAnimation);
			set.setFillAfter(true);
			set.setInterpolator(new DecelerateInterpolator());
			set.setAnimationListener( new Animation.AnimationListener() {
				@Override
				public void onAnimationEnd(Animation animation) {
					// Chained on the end callback, so the 200 ms settle starts only after the
					// staggered entry has finished.
					itemView.startAnimation( popUpBounceAnimation );
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationStart(Animation animation) {}
			});
			itemView.startAnimation( set );
		}
		return itemView;
	}

}
