package com.garmera.berrymonitor.config;

/**
 * Alarm limits for the record lists, the monitor's invalid-value marks and its NIBP commands.
 * Temperatures are in tenths of a degree.
 */
public class AlarmThresholds {

	/**
	 * Temperatures are in tenths of a degree: tempHigh 373 is 37.3 and MIN_TEMP 200 is 20.0.
	 */
	public static final int ecgHrMax = 100;
	public static final int ecgHrMin = 60;
	public static final int spo2Low = 94;
	public static final int tempHigh = 373;
	public static final int nibpSysHigh = 140;
	public static final int nibpDiaHigh = 90;
	public static final int nibpLow = 60;
	public static final int MIN_TEMP = 200;

	/**
	 * A reading equal to its mark is shown as invalid. SpO2 uses 127, while the other three use
	 * 255.
	 */
	public static final int ECG_HR_INVALID = 255;
	public static final int ECG_RESP_INVALID = 255;
	public static final int PR_INVALID = 255;
	public static final int SPO2_INVALID = 127;

	public static final int NIBP_START = 1;
	public static final int NIBP_STOP = 2;
}
