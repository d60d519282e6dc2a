/*
 * Owns a SurfaceView, a sample queue bounded at 1024 and a renderer thread started in the
 * constructor. Producers call addSample and the renderer takes from the queue. WaveformCallback
 * calls suspend when the surface is destroyed and resume when it is created. While stopped, new
 * samples are dropped, and suspend also empties the queue.
 */
package com.garmera.berrymonitor.wave;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.concurrent.LinkedBlockingQueue;

public class WaveformView {
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private LinkedBlockingQueue queue;
	private WaveformRenderer renderer;
	private Thread thread;
	private boolean stopped = false;

	public WaveformView(Context context, SurfaceView view, WaveParams params) {
		surfaceView = view;
		// Puts the surface above the window and, with the translucent format, lets what lies
		// beneath show through.
		surfaceView.setZOrderOnTop(true);

		holder = surfaceView.getHolder();
		holder.setFormat(PixelFormat.TRANSLUCENT);

		// With the bound at 1024, put blocks the caller once the renderer falls that far behind.
		queue = new LinkedBlockingQueue(1024);
		renderer = new WaveformRenderer(context, queue, surfaceView, holder,params);

		thread = new Thread(renderer);
		thread.start();
		
		this.holder.addCallback(new WaveformCallback(this));
	}

	protected void suspend() {
		this.queue.clear();
		stopped = true;
	}

	protected void resume() {
		stopped = false;
	}

	public void addSample(Integer sample) {
		if (!stopped) {
			try {
				// Blocks while the queue is full; an interrupt skips the sample.
				queue.put(sample);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

}
