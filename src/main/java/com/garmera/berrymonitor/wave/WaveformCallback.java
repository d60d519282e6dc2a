/*
 * Ties the surface lifecycle to its WaveformView: a destroyed surface suspends the view, a created
 * surface resumes it, and a size change clears the canvas.
 */
package com.garmera.berrymonitor.wave;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

class WaveformCallback implements SurfaceHolder.Callback{
	final WaveformView owner;

	WaveformCallback(WaveformView view){
		this.owner = view;
	}
	public void surfaceDestroyed(SurfaceHolder holder) {
		this.owner.suspend();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		this.owner.resume();
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Canvas canvas = holder.lockCanvas();
		// CLEAR mode erases every pixel to transparent, whatever the color argument.
		canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		holder.unlockCanvasAndPost(canvas);
	}		
}
