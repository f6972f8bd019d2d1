/*
 * Click handler that opens a fixed Twitter page with an ACTION_VIEW intent, started from the
 * context held by the PreferenceFollow it was built with.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenTwitterListener implements View.OnClickListener {
	final PreferenceFollow follow;
	OpenTwitterListener(PreferenceFollow follow){
		this.follow = follow;
	}
	@Override
	public void onClick(View arg0) {
		Uri marketUri = Uri.parse("http://twitter.com/#!/examplepage");
		Intent i = new Intent(Intent.ACTION_VIEW, marketUri);
		follow.context.startActivity(i);

	}

}
