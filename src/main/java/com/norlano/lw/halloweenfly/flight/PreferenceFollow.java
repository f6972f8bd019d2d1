/*
 * A preference row that, each time its view is bound, wires its Google, Facebook and Twitter
 * images to click listeners, each handed this preference.
 */
package com.norlano.lw.halloweenfly.flight;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class PreferenceFollow extends Preference{
	 int iconResId;
	 Context context;
	 public PreferenceFollow(Context context, AttributeSet attrs) {
	      super(context,attrs);
	      // Reads the android:src resource id from the XML attributes, or 0 if the attribute is
	      // absent.
	      iconResId = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", 0);
	      this.context = context;
	  }
	@Override 
	 protected void onBindView(View view) {
	    super.onBindView(view); 	    
	    // The bound layout must contain all three image ids, because each result is used without a
	    // null check.
	    ImageView googleImageView = view.findViewById(R.id.imageViewGoogle); 	    
	    googleImageView.setOnClickListener(new FollowGoogleClick(this));
	    ImageView facebookImageView = view.findViewById(R.id.imageViewFacebook); 	    
	    facebookImageView.setOnClickListener(new OpenFacebookListener(this));  
	    
	    ImageView twitterImageView = view.findViewById(R.id.imageViewTwitter); 	    
	    twitterImageView.setOnClickListener(new OpenTwitterListener(this));
	    
	    
	 } 
}
