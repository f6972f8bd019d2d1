/*
 * The app's home screen: onCreate wires every clickable area to a small listener class that is
 * handed this activity, and builds index-aligned tables for nine promoted apps plus per-slot
 * arrays for three display slots. onStart creates a Timer that runs a RotationTimerTask at once
 * and then every 100 ms, and onStop cancels it, so the task only runs while the screen is visible.
 * refreshUi moves SlideshowTask onto the UI thread. onResume shows the install dialog only on the
 * first launch, using a stored flag. The remaining methods launch intents for the wallpaper
 * picker, support email, sharing and store pages, and they catch most failures.
 */
package com.norlano.lw.halloweenfly.flight;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.plus.PlusOneButton;

import java.util.List;
import java.util.Timer;

public class MainActivity extends Activity {
	/**
	 * Nine entries filled in onCreate; index i here matches iconIds[i] and titles[i].
	 */
	String[] packageNames; 
	/**
	 * Holds, for each of the three slots, an index into the nine-app tables; the slots start at
	 * apps 0, 1 and 2.
	 */
	int[] indices;
	String[] titles; 	
    int[] iconIds;											
    /**
     * One value per slot, parallel to indices, icons and labels.
     */
    float[] slotTimers;
    /**
     * Slot i shows icons[i] with labels[i]; both arrays map slot 0 to the second view in the
     * layout, slot 1 to the third and slot 2 to the first.
     */
    ImageView[] icons; 
    TextView[] labels;
    /**
     * Assigned in onCreate and read in onResume, which runs after it in the lifecycle.
     */
    SharedPreferences prefs;
    String storeUrl = "https://play.google.com/store/apps/details?id=com.norlano.lw.halloweenfly.gle";
    PlusOneButton plusOneButton;
    /**
     * Package-private and overwritten by each createInstallDialog call, so it holds the most
     * recently built install dialog.
     */
    AlertDialog dialog;
 	Object lock = new Object();
	/**
	 * One instance is built with the activity and reused by every refreshUi call.
	 */
	private Runnable uiUpdater = new SlideshowTask(this);
 	
 	
	
	/**
	 * Builds the first-run dialog from install_view, with the open button wired to
	 * OpenPickerAndCloseListener and the welcome button to CloseDialogListener; the id argument is
	 * not used.
	 */
	private Dialog createInstallDialog(int id) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(getString(R.string.app_name)).setIcon(R.drawable.ic_launcher).setCancelable(true);
		LayoutInflater factory = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		ViewGroup root = findViewById(R.id.layout_root);
		View dialoglayout = factory.inflate(R.layout.install_view, root);
		Button  open = dialoglayout.findViewById(R.id.buttonOpen);
		open.setOnClickListener(new OpenPickerAndCloseListener(this)); 
		
		Button  welcome = dialoglayout.findViewById(R.id.buttonWelcome); 
		welcome.setOnClickListener(new CloseDialogListener(this)); 
		dialogBuilder.setView(dialoglayout); 
		dialog = dialogBuilder.create();
		return dialog;
	}  
	
	 
	
	/**
	 * On API 16 and later, opens the change-live-wallpaper screen with this app's HalloweenFlyWS
	 * component already selected. Older versions get the generic chooser plus a toast telling the
	 * user which entry to pick. Any exception, such as no activity handling the intent, is
	 * swallowed, so the call then does nothing.
	 */
	final void openLiveWallpaperPicker(){
    	try{
    		Intent intent = new Intent();
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
    			final String pkg = getPackageName();
    			// The service's own class name: its package differs from the app's package name.
    			final String cls = HalloweenFlyWS.class.getName();
    			final ComponentName component = new ComponentName(pkg, cls);
    			intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
    			intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,component);
    		} else {
    			 intent.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
    			 Toast.makeText(this, "Please, choose \""+getString(R.string.app_name)+"\" from the list and tap \"Set Wallpaper\".", Toast.LENGTH_LONG).show();
    		}
    		startActivityForResult(intent, 105); 
    	} catch (Exception e){
    		
    	}
	}
	
	/**
	 * Sends a plain-text email to the support address through a chooser. If building or launching
	 * the pinned intent throws, it retries once with a fresh intent, and a second failure is
	 * ignored.
	 */
	private void sendSupportEmail(){
		Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("plain/text");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{"livewallpapersupport@studio.example"});
        i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" support");
        i.putExtra(Intent.EXTRA_TEXT,"Write your question\n");
        
        try{
        	  // prefer a Gmail client when one is installed
        	  List<ResolveInfo> emailApps = getPackageManager().queryIntentActivities(i, 0);
              ResolveInfo gmail = null;
              // If several apps match, the last one in the list wins.
              for (ResolveInfo app : emailApps){
                if (app.activityInfo.packageName.endsWith(".gm")||(app.activityInfo.name.toLowerCase().contains("gmail"))) {
                	gmail = app;
                }
              }
              // Pinning the package narrows the chooser to that client; with no match, every
              // handler is offered.
              if (gmail!=null) i.setPackage(gmail.activityInfo.packageName);
              startActivity(Intent.createChooser(i, "Send support email")); 
        } catch (Exception e){
        	try{
        		// A new intent is built so the fallback drops any package pinned by the first
        		// attempt.
        		i = new Intent(Intent.ACTION_SEND);
            	i.setType("plain/text");
            	i.putExtra(Intent.EXTRA_EMAIL, new String[]{"livewallpapersupport@studio.example"});
            	i.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name)+" support");
            	i.putExtra(Intent.EXTRA_TEXT,"Write your question\n");
            	startActivity(Intent.createChooser(i, "Send support email"));
        	} catch (Exception e2){
        		
        	}
        }
    	
		
	}
    
    /**
     * Shares a promotional text through a chooser titled with msg_share_choose; if no app can take
     * it, the exception is caught and nothing happens.
     */
    final void shareApp(){
		try {
			Intent sendIntent = new Intent(Intent.ACTION_SEND);
			sendIntent.setType("text/plain");
			sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Halloween App for Android");
			sendIntent.putExtra(Intent.EXTRA_TEXT,"Look at this App for android, with Halloween countdown and awesome zoom effects! https://market.android.com/details?id=com.norlano.lw.halloweenfly.gle");
			startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.msg_share_choose)));  
			
		} catch (Exception e) {
			
		}
    }

	/**
	 * Safe to call from any thread: runOnUiThread runs the task at once when already on the UI
	 * thread and otherwise posts it there.
	 */
	final void refreshUi(){
		runOnUiThread(uiUpdater);
	}
    
	/**
	 * Tries the store's market: scheme first, and if that throws, for example when no store app
	 * handles it, opens the web page instead. An exception from the fallback is not caught here.
	 */
	void openDeveloperPage() {
		try {
	        Uri uri = Uri.parse("market://search?q=pub:Sample Developer");
	        startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    } catch (Exception e) {
	        Uri uri = Uri.parse("https://play.google.com/store/apps/developer?id=Sample+Developer");
	        startActivity(new Intent(Intent.ACTION_VIEW, uri)); 
	    }		
	}	
	
	void openAppPage(String app) {
		try {
	        Uri uri = Uri.parse("market://details?id="+app);
	        startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    } catch (Exception e) {  
	        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id="+app+"&feature=search_result");
	        startActivity(new Intent(Intent.ACTION_VIEW, uri));
	    } 
	}	
    
	
       
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup returns null.
        setContentView(R.layout.activity_main); 
        prefs =  this.getSharedPreferences("com.norlano.lw.halloweenfly.gle", Context.MODE_PRIVATE);
        findViewById(R.id.linearLayoutSetUs).setOnClickListener(new OpenPickerListener(this)); 
        
        findViewById(R.id.linearLayoutSettings).setOnClickListener(new OpenSettingsThirdListener(this));        
        findViewById(R.id.linearLayoutRate).setOnClickListener(new DontShowAgainOpenAppListener(this));        
                
        findViewById(R.id.imageViewShare).setOnClickListener(new ShareListener(this)); 
        findViewById(R.id.imageViewFeatured).setOnClickListener(new OpenSantamiListener(this)); 
        findViewById(R.id.linearLayoutFeatured).setOnClickListener(new OpenSantamiAltListener(this)); 
        findViewById(R.id.textViewShowLW1).setOnClickListener(new PickOption2Listener(this)); 
        findViewById(R.id.textViewShowLW2).setOnClickListener(new PickOption0Listener(this)); 
        findViewById(R.id.textViewShowLW3).setOnClickListener(new PickOption1Listener(this)); 
        findViewById(R.id.linearLayoutMore).setOnClickListener(new OpenDeveloperPageListener(this));  
        
        findViewById(R.id.linearLayoutAction1).setOnClickListener(new OpenSettingsListener(this));  
        findViewById(R.id.linearLayoutAction2).setOnClickListener(new OpenSettingsAltListener(this));      
        findViewById(R.id.linearLayoutAction3).setOnClickListener(new OpenSettingsSecondListener(this));         
        
        // The three arrays below are index-aligned, so entry 5 is the santami package, the
        // lw_icon_santami drawable and the title "Christmas Santa HD LW"; growing one table means
        // growing all three.
        packageNames = new String[9];
        packageNames[0] = "com.norlano.lw.halloweenfly.gle";
        packageNames[1] = "com.norlano.lw.flowers";
        packageNames[2] = "com.norlano.lw.valentines.gle";
        packageNames[3] = "com.norlano.livewallpaper.halloweenworldii";
        packageNames[4] = "com.norlano.livewallpaper.halloweenworlds";
        packageNames[5] = "com.norlano.lw.santami.hd.gle";
        packageNames[6] = "com.norlano.lw.clockdown.gle";
        packageNames[7] = "com.norlano.lw.nexus4dots";
        packageNames[8] = "com.norlano.ecards.halloweenworlds";
        iconIds = new int[9];
        iconIds[0] = R.drawable.lw_icon_bewitched;
        iconIds[1] = R.drawable.lw_icon_flowers;
        iconIds[2] = R.drawable.lw_icon_hearts;
        iconIds[3] = R.drawable.lw_icon_hwlights;
        iconIds[4] = R.drawable.lw_icon_hwworld;
        iconIds[5] = R.drawable.lw_icon_santami;
        iconIds[6] = R.drawable.lw_icon_weather;
        iconIds[7] = R.drawable.lw_icon_nexus4dots;
        iconIds[8] = R.drawable.lw_icon_ecards;
        titles = new String[9];
        titles[0] = "Halloween Planet LW";
        titles[1] = "Flowers LW";
        titles[2] = "Hearts 3D LW";
        titles[3] = "Halloween Lights LW";
        titles[4] = "Halloween World LW";
        titles[5] = "Christmas Santa HD LW";
        titles[6] = "3D Weather LW";
        titles[7] = "Nexus 4 Dots LW";
        titles[8] = "Halloween eCards LW";
        // Each timer is random in [2.0, 4.0): for example, random 0.25 gives 0.5 + 2.0 = 2.5.
        slotTimers = new float[3];
        slotTimers[0] = (float)(Math.random()*2.0+2.0);
        slotTimers[1] = (float)(Math.random()*2.0+2.0);
        slotTimers[2] = (float)(Math.random()*2.0+2.0);
        indices = new int[3];
        indices[0] = 0;
        indices[1] = 1;
        indices[2] = 2;
        icons = new ImageView[3];
        icons[0] = findViewById(R.id.imageViewLWIcon2);
        icons[1] = findViewById(R.id.imageViewLWIcon3);
        icons[2] = findViewById(R.id.imageViewLWIcon1);
        labels = new TextView[3];
        labels[0] = findViewById(R.id.textViewLWText2);
        labels[1] = findViewById(R.id.textViewLWText3);
        labels[2] = findViewById(R.id.textViewLWText1);
        // Only looked up here; it is initialized in onResume.
        plusOneButton = findViewById(R.id.plus_one_button);
    }
    
    
    
    /**
     * Every id builds the same install dialog. With showDialog, the framework creates a dialog
     * once per id and reuses it on later shows.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
		switch (id){
			case 0: return createInstallDialog(id);
			default:
				return createInstallDialog(id);
		}
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }
    

	/**
	 * Only the help item is handled here, by opening the support email; every other item goes to
	 * the superclass.
	 */
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case R.id.menu_help:
	        	sendSupportEmail();
	            return true; 
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
    @Override
	protected void onPrepareDialog (int id, Dialog dialog, Bundle args) {
    	super.onPrepareDialog(id, dialog, args); 
	}	
    
	@Override
    public void onResume(){
		super.onResume();
    	// The flag defaults to true, so a fresh install shows the dialog once. It is set to false
    	// and committed synchronously before the dialog shows, so later resumes skip it even if
    	// the user dismisses the dialog.
    	if (prefs.getBoolean("launchinstalldialog", true)) {
    		SharedPreferences.Editor pEdit = prefs.edit();
    		pEdit.putBoolean("launchinstalldialog", false);
			pEdit.commit(); 
    		showDialog(0);
        }  
    	// Re-initialized on every resume with request code 0.
    	plusOneButton.initialize(storeUrl, 0);
		// Redraws the slots each time the screen comes back.
		refreshUi();
    }
	
	
	/**
	 * A fresh Timer is created in each onStart because a cancelled Timer cannot schedule again.
	 */
	private Timer timer;
	
	@Override
    protected void onStart() {
        super.onStart();
        timer = new Timer(); 
        // The task runs on the Timer's own background thread, not the UI thread; refreshUi is how
        // work gets onto the UI thread.
        timer.schedule(new RotationTimerTask(this), 0, 100);  
    } 
    
	@Override
    protected void onStop() {
        super.onStop(); 
        // cancel stops future runs, and purge then drops cancelled tasks from the timer's queue.
        timer.cancel();
        timer.purge();
    } 
}
