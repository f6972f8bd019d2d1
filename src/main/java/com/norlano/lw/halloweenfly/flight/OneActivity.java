/*
 * A title-less rating prompt with a +1 button and three click targets (rate, maybe, never), each
 * wired to a listener class that is handed this activity. openMarket opens the app's store page
 * and ignores any failure.
 */
package com.norlano.lw.halloweenfly.flight;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Window;

import com.google.android.gms.plus.PlusOneButton;

public class OneActivity extends Activity {
    PlusOneButton plusOneButton;
    String storeUrl = "https://play.google.com/store/apps/details?id=com.norlano.lw.halloweenfly.gle";
    
	/**
	 * With no handler for market: links the exception is swallowed and nothing opens; unlike
	 * MainActivity, there is no web fallback here.
	 */
	final void openMarket(){
		try {
			Intent i = new Intent(Intent.ACTION_VIEW);
			i.setData(Uri.parse("market://details?id=com.norlano.lw.halloweenfly.gle"));
			startActivity(i);
		} catch (Exception e) { 
			
		}
	}
	
	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState); 
        // Must come before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_dialog);
        plusOneButton = findViewById(R.id.plus_one_button);
        findViewById(R.id.rate).setOnClickListener(new DontShowAgainContinueListener(this));
        findViewById(R.id.linearLayoutMaybe).setOnClickListener(new CloseListener(this));
        findViewById(R.id.linearLayoutNever).setOnClickListener(new DontShowAgainCloseListener(this));
    }
    
    
    
    @Override
	public void onResume(){
    	super.onResume();
    	// Initialized on every resume with request code 0.
    	plusOneButton.initialize(storeUrl, 0);
    }
    
    
    @Override
    protected void onStart() {
        super.onStart(); 
    }
    
    
 
    @Override
    protected void onStop() {
        super.onStop(); 
    }
}
