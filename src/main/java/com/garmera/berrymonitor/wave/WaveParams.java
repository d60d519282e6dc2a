package com.garmera.berrymonitor.wave;

/**
 * How a waveform is drawn: pixels between samples, samples drawn per batch, and the value range.
 */
public class WaveParams {

	private int step;
	private int sampleCount;
	/**
	 * The array is kept as given, so callers that change it change the drawing range.
	 */
	private int[] range;

	public WaveParams(int step, int sampleCount, int[] range) {
		this.step = step;
		this.sampleCount = sampleCount;
		this.range = range;
	}

	public int getStep() {
		return step;
	}

	public int getSampleCount() {
		return sampleCount;
	}

	public int[] getRange() {
		return range;
	}
}
