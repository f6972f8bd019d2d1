/*
 * Click handler that commits nosomore = true to the private preferences file and then calls the
 * OneActivity's openMarket. The flag is saved before that call, whatever it then does.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

class DontShowAgainContinueListener implements View.OnClickListener {
	final OneActivity activity;
	
	DontShowAgainContinueListener(OneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View view) {
		SharedPreferences.Editor editor = activity.getSharedPreferences("com.norlano.lw.halloweenfly.gle", Context.MODE_PRIVATE).edit();
		editor.putBoolean("nosomore", true);
		editor.commit();
		activity.openMarket();
	}
}
