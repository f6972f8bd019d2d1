/*
 * On each run, holding activity.lock, this lowers every slot's timer by 0.1. When a timer runs
 * out, the task fills that slot with a random entry not shown in slots 0 to 2 and updates the
 * slot's icon and title.
 */
package com.norlano.lw.halloweenfly.flight;

class SlideshowTask implements Runnable {
	final MainActivity activity;
	
	SlideshowTask(MainActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void run() {
		synchronized (activity.lock) {
			for (int i = 0; i < activity.slotTimers.length; i++) {
				activity.slotTimers[i] -= 0.1f;
				if (activity.slotTimers[i] <= 0.0f) {
					// The new lifetime lies in [2, 4), which is 20 to 40 runs of this task.
					activity.slotTimers[i] = (float)(Math.random() * 2 + 2);
					int idx = (int)(activity.packageNames.length * Math.random());
					// pick the next entry not already shown
					if ((idx == activity.indices[0]) || (idx == activity.indices[1]) || (idx == activity.indices[2])) {
						// Walks forward cyclically for at most n steps. Example: with n = 5, shown
						// {1,2,3} and idx 2, the walk goes 2 → 3 (taken) → 4 (free).
						for (int j = 0; j < activity.packageNames.length; j++) {
							idx += 1;
							idx = idx % activity.packageNames.length;
							if ((idx == activity.indices[0]) || (idx == activity.indices[1]) || (idx == activity.indices[2])) continue;
							break;
						}
					}
					activity.indices[i] = idx;
					activity.icons[i].setImageResource(activity.iconIds[activity.indices[i]]);
					activity.labels[i].setText(activity.titles[activity.indices[i]]);
				}
			}
		}
	}
}
