package com.garmera.berrymonitor.sql;

/**
 * One saved measurement; DbUtils stores each field in the column of the same name in snake case
 * (userName in user_name), under an integer key.
 */
public class RecordEntity {

	private String userName;
	private String subUserName;
	private long recordTime;
	private int recordType;
	private int param1;
	private int param2;
	private int param3;
	/**
	 * These are raw sample bytes, one per byte.
	 */
	private byte[] waveform;
	private boolean upload;

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setSubUserName(String subUserName) {
		this.subUserName = subUserName;
	}

	public long getRecordTime() {
		return recordTime;
	}

	public void setRecordTime(long recordTime) {
		this.recordTime = recordTime;
	}

	public void setRecordType(int recordType) {
		this.recordType = recordType;
	}

	public int getParam1() {
		return param1;
	}

	public void setParam1(int param1) {
		this.param1 = param1;
	}

	public int getParam2() {
		return param2;
	}

	public void setParam2(int param2) {
		this.param2 = param2;
	}

	public void setParam3(int param3) {
		this.param3 = param3;
	}

	/**
	 * This returns the held array itself, not a copy.
	 */
	public byte[] getWaveform() {
		return waveform;
	}

	/**
	 * Keeps the caller's array. Later writes to it change this record.
	 */
	public void setWaveform(byte[] waveform) {
		this.waveform = waveform;
	}

	public void setUpload(boolean upload) {
		this.upload = upload;
	}
}
