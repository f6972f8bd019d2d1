/*
 * Runnable that SceneRenderer posts to its Handler; each run asks the renderer's engine to draw
 * one frame.
 */
package com.norlano.lw.halloweenfly.flight;

class FrameTask implements Runnable {
	final SceneRenderer renderer;
	
	FrameTask(SceneRenderer renderer) {
		this.renderer = renderer;
	}
	
	@Override
	public void run() {
		renderer.engine.drawFrame();
	}
}
