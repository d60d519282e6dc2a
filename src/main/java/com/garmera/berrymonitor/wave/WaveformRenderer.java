/*
 * Draws a scrolling waveform on a SurfaceView from integer samples taken from a blocking queue,
 * and runs as its own thread. Each pass blocks until params.getSampleCount() samples are taken. It
 * then locks only a narrow strip of the surface, paints the background colour and draws the batch
 * as cubic Bézier segments. Points p1, p2 and p3 carry over from pass to pass, so the curve
 * continues where it stopped. x advances by params.getStep() per sample and returns to the left
 * margin past the right edge. The loop has no exit.
 */
package com.garmera.berrymonitor.wave;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.garmera.berrymonitor_gl.R;

import java.util.concurrent.LinkedBlockingQueue;

public class WaveformRenderer implements Runnable {

	private LinkedBlockingQueue queue;
	private SurfaceHolder holder;
	/**
	 * Inset in pixels on every side of the drawing area.
	 */
	private int margin = 120;
	private int lineWidth = 4;

	private Paint paint = new Paint();
	private WaveParams params;
	private Context context;

	private SurfaceView view;

	public WaveformRenderer(Context context, LinkedBlockingQueue source,
			SurfaceView view, SurfaceHolder sh, WaveParams params) {
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(lineWidth);
		paint.setAntiAlias(true);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStyle(Paint.Style.STROKE);
		queue = source;
		holder = sh;
		this.view = view;
		this.params = params;
		this.context = context;
	}

	@Override
	public void run() {
		Point p2 = new Point(margin + 1, margin);
		Point p3 = new Point(margin + 1, margin);
		Point p1 = new Point(margin + 1, margin);
		Rect rect = null;
		Canvas canvas = null;
		int sample = 0;

		int i = 0;
		int size = 5;
		float ratio;
		int[] sampleArray = new int[size];
		Path path = new Path();

		// Scale factor of one over the width of the range; for a range of [0, 100] it is 0.01.
		ratio = (float) (1.0 / (params.getRange()[1] - params.getRange()[0]));

		while (true) {
			i = 0;

			for (; i < params.getSampleCount(); i++) {
				try {
					// take blocks until a sample arrives. If it is interrupted, the previous
					// sample value is stored again.
					sample = ((Integer) queue.take()).intValue();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				sampleArray[i] = sample;
			}

			synchronized (this) {
				// only the narrow strip right of the last drawn point is redrawn
				rect = new Rect(p2.x, margin, p2.x + (lineWidth * 8),
						view.getHeight() - margin + 1);

				canvas = holder.lockCanvas(rect);

				if (canvas != null) {
					canvas.drawColor(context.getResources().getColor(
							R.color.app_background_color));

					path.reset();
					for (i = 0; i < params.getSampleCount(); i++) {
						p3.x = p2.x + params.getStep();
						// Wraps past the right edge; the segment drawn then runs from the right
						// edge back to the margin.
						if (p3.x > view.getWidth() - margin) p3.x = margin;
						// Larger samples plot higher. For example, height 600, margin 120, ratio
						// 0.01 and sample 50 give 600 - 120 - (int)(50 * 0.01 * 360) = 300.
						p3.y = view.getHeight() - margin
								- (int) (sampleArray[i] * ratio
										* (view.getHeight() - (margin * 2)));

						path.moveTo(p2.x, p2.y);
						// The first control point extends the previous direction by half a
						// segment, and the second lies halfway to p3. This keeps the joins between
						// batches smooth.
						path.cubicTo(p2.x + (p2.x - p1.x) / 2, p2.y
								+ (p2.y - p1.y) / 2, p2.x + (p3.x - p2.x) / 2,
								p2.y + (p3.y - p2.y) / 2, p3.x, p3.y);
						// Shifts the window of points so the next sample uses the current point as
						// its predecessor.
						p1.x = p2.x;
						p1.y = p2.y;
						p2.x = p3.x;
						p2.y = p3.y;
					}

					canvas.drawPath(path, paint);
					canvas.save();
					holder.unlockCanvasAndPost(canvas);
				}
			}

		}
	}
}
