package com.solmevia.game.booster.fps.game.booster.pro.free.controller.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import java.util.Locale;

/**
 * Launch screen: plays the logo animation, then hands over to MainActivity.
 */
public class SplashScreen extends BaseActivity {

	private ImageView logoView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(2131361862);

		logoView = (ImageView) findViewById(2131230838);

		// Japanese locale gets its own logo
		if(Locale.getDefault().getLanguage().equals("ja"))
			logoView.setImageDrawable(getResources().getDrawable(2131165410));
		else
			logoView.setImageDrawable(getResources().getDrawable(2131165409));

		Animation logoAnimation = AnimationUtils.loadAnimation(this, 2130771992);
		logoAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				// The next screen opens only when the animation ends. finish() removes the splash
				// so Back from MainActivity does not return here.
				Intent i = new Intent(SplashScreen.this, MainActivity.class);
				startActivity(i);
				finish();
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

		});
		logoView.startAnimation(logoAnimation);
	}
}
