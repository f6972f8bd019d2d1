/*
 * Opens a fixed web page through an ACTION_VIEW intent started from the preference's context.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class FollowGoogleClick implements View.OnClickListener {
	final PreferenceFollow follow;
	FollowGoogleClick(PreferenceFollow follow){
		this.follow = follow;
	}
	@Override
	public void onClick(View arg0) {
		Uri marketUri = Uri.parse("https://plus.google.com/u/0/100000000000000000000");
		Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
		follow.context.startActivity(i);
	}

}
