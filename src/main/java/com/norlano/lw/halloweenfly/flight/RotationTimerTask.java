/*
 * TimerTask that calls MainActivity.refreshUi on each run, which happens on the Timer's own
 * thread.
 */
package com.norlano.lw.halloweenfly.flight;

import java.util.TimerTask;

class RotationTimerTask extends TimerTask {
	final MainActivity activity;
	
	RotationTimerTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		activity.refreshUi();
	}
}
