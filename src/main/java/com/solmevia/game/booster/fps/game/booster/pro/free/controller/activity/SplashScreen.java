/*
 * Shows a splash logo, a separate image for Japanese, and plays splash_logo_anim on it; when the
 * animation ends it starts MainActivity and finishes itself. The animation resource alone sets how
 * long the splash lasts, since no timer is used.
 */
package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.solmevia.game.booster.fps.game.booster.pro.free.R;

import java.util.Locale;

public class SplashScreen extends BaseActivity {

	private ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		logoView = (ImageView) findViewById(R.id.logo);

		// Japanese locale gets its own logo
		if(Locale.getDefault().getLanguage().equals("ja"))
			logoView.setImageDrawable(getResources().getDrawable(R.drawable.splash_logo_ja));
		else
			logoView.setImageDrawable(getResources().getDrawable(R.drawable.splash_logo));

		// The listener is attached before startAnimation so onAnimationEnd is in place when the
		// animation completes.
		Animation logoAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_logo_anim);
		logoAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				Intent i = new Intent(SplashScreen.this, MainActivity.class);
				startActivity(i);
				// finish() takes the splash off the back stack, so pressing back in MainActivity
				// does not return here.
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
		logoView.startAnimation(logoAnimation);
	}
}
