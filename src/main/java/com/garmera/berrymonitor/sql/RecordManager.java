/*
 * Stores measurements of four kinds as RecordEntity rows tagged with the logged-in user's key,
 * nickname and a type code. It reads each kind back as a list of maps for display. Saves do
 * nothing and reads return null for a guest account. Each read also recounts that kind's total and
 * abnormal records against AlarmThresholds into a per-type stats map, so the matching get...Stats
 * result is current only after that read has run.
 */
package com.garmera.berrymonitor.sql;

import android.content.Context;

import com.garmera.berrymonitor.config.AlarmThresholds;
import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.utils.DateFormatUtil;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecordManager {
	
	private Context context;

	private DbUtils dbUtils;

	private UserInfo userInfo;

	/**
	 * Per-type statistics, each holding a total count and an abnormal count under type-specific
	 * keys; seeded with 0 in the constructor and cleared and refilled in place by the matching
	 * get...Records call.
	 */
	private HashMap tempStats;

	private HashMap nibpStats;

	private HashMap spo2Stats;

	private HashMap ecgStats;

	/**
	 * Type codes stored in each entity and passed with record_type in each query; the save and the
	 * read for a kind must use the same code.
	 */
	private static int TYPE_TEMP = 0;
	private static int TYPE_NIBP = 1;
	private static int TYPE_SPO2 = 2;
	private static int TYPE_ECG = 3;

	/**
	 * Creates the DbUtils helper for this context and the user lookup; a DbException from the
	 * entity-class call is only printed, so it does not stop construction.
	 */
	public RecordManager(Context context) {
		this.context = context;
		
		dbUtils = DbUtils.create(this.context);
		try {
			dbUtils.a(RecordEntity.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
		userInfo = new UserInfo(this.context);

		// 用户历史记录统计信息
		tempStats = new HashMap();
		nibpStats = new HashMap();
		spo2Stats = new HashMap();
		ecgStats = new HashMap();

		// The zero seeds let the stats getters return counts of 0 rather than null before any
		// read, and for a guest user.
		tempStats.put("record_temp_test_total_count", 0);
		tempStats.put("record_temp_test_abnormal_count", 0);
		nibpStats.put("record_nibp_test_total_count", 0);
		nibpStats.put("record_nibp_test_abnormal_count", 0);
		spo2Stats.put("record_spo2_test_total_count", 0);
		spo2Stats.put("record_spo2_test_abnormal_count", 0);
		ecgStats.put("record_ecg_test_total_count", 0);
		ecgStats.put("record_ecg_test_abnormal_count", 0);
	}

	/**
	 * 保存记录到数据库
	 * @param highPressure
	 * @param lowPressure
	 * @param averagePressure
	 */
	public void saveNibpRecord(int highPressure, int lowPressure, int averagePressure) {
		// Guest accounts (user type USER_GUEST in any letter case) store nothing, and the call
		// returns silently.
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) { // 当前为账号登录
			RecordEntity recordInfo = new RecordEntity();
			// The owner key joins country and phone with a dash, e.g. country 44 and phone 12345
			// give 44-12345; every read builds the same string, so the two must agree.
			recordInfo.setUserName(userInfo.getCountry() + "-" + userInfo.getPhone());
			recordInfo.setSubUserName(userInfo.getNickname());
			// Record time is the current epoch milliseconds, which DateFormatUtil formats on read.
			recordInfo.setRecordTime(System.currentTimeMillis());
			recordInfo.setRecordType(TYPE_NIBP);
			// Slot layout for this type: param1 high, param2 low, param3 average; getNibpRecords
			// reads only the first two.
			recordInfo.setParam1(highPressure);
			recordInfo.setParam2(lowPressure);
			recordInfo.setParam3(averagePressure);
			recordInfo.setWaveform(null);
			recordInfo.setUpload(false);
			try {
				// A DbException from dbUtils.b is printed and swallowed, so the caller gets no
				// sign of failure.
				dbUtils.b(recordInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回历史记录
	 */
	public List getNibpRecords() {
		List nibpList = null;
		// For a guest this returns null and leaves nibpStats unchanged; otherwise it returns maps
		// holding the formatted time and the high and low values.
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) {
			nibpList = new ArrayList();
			List<RecordEntity> userRecord = null;
			try {
				// The selector is given the owner key, the nickname and TYPE_NIBP, with
				// record_time as the sort column.
				userRecord = dbUtils.findAll(Selector.from(RecordEntity.class)
						.a("user_name", "=", userInfo.getCountry() + "-" + userInfo.getPhone())
						.a(WhereBuilder.b("sub_user_name", "=", userInfo.getNickname()))
						.a(WhereBuilder.b("record_type", "=", TYPE_NIBP))
						.orderBy("record_time", true));
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			int abnormalCount = 0;
			for (RecordEntity record : userRecord) {
				HashMap nibpMap = new HashMap();
				
				nibpMap.put("nibp_record_time", DateFormatUtil.formatDateTime(record.getRecordTime()));

				int highPressure = record.getParam1();
				int lowPressure = record.getParam2();
				nibpMap.put("nibp_record_high_value", highPressure);
				nibpMap.put("nibp_record_low_value", lowPressure);
				
				nibpList.add(nibpMap);

				// A record adds 1 to the abnormal count if any of the four limits is broken, even
				// when several are; e.g. a high value above nibpSysHigh with a normal low value
				// adds 1.
				if (highPressure > AlarmThresholds.nibpSysHigh ||
						highPressure < AlarmThresholds.nibpLow ||
						lowPressure > AlarmThresholds.nibpDiaHigh ||
						lowPressure < AlarmThresholds.nibpLow) {
					abnormalCount++;
				}
			}

			// Clearing before refilling replaces both counts; e.g. 5 rows with 2 out of range give
			// a total of 5 and an abnormal count of 2.
			nibpStats.clear();
			nibpStats.put("record_nibp_test_total_count", userRecord.size());
			nibpStats.put("record_nibp_test_abnormal_count", abnormalCount);
		}
		return nibpList;
	}

	/**
	 * 保存记录到数据库
	 * @param tempValue
	 */
	public void saveTempRecord(int tempValue) {
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) { // 当前为账号登录
			RecordEntity recordInfo = new RecordEntity();
			recordInfo.setUserName(userInfo.getCountry() + "-" + userInfo.getPhone());
			recordInfo.setSubUserName(userInfo.getNickname());
			recordInfo.setRecordTime(System.currentTimeMillis());
			recordInfo.setRecordType(TYPE_TEMP);
			// Only param1 carries the temperature; param2 and param3 are zero and no waveform is
			// kept.
			recordInfo.setParam1(tempValue);
			recordInfo.setParam2(0);
			recordInfo.setParam3(0);
			recordInfo.setWaveform(null);
			recordInfo.setUpload(false);
			try {
				dbUtils.b(recordInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回当前用户历史记录
	 */
	public List getTempRecords() {
		List tempList = null;
		// The guest rule and query shape match getNibpRecords, with TYPE_TEMP as the type.
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) {
			tempList = new ArrayList();
			List<RecordEntity> userRecord = null;
			try {
				userRecord = dbUtils.findAll(Selector.from(RecordEntity.class)
						.a("user_name", "=", userInfo.getCountry() + "-" + userInfo.getPhone())
						.a(WhereBuilder.b("sub_user_name", "=", userInfo.getNickname()))
						.a(WhereBuilder.b("record_type", "=", TYPE_TEMP))
						.orderBy("record_time", true));
			} catch (DbException e) {
				e.printStackTrace();
			}

			int abnormalCount = 0;
			for (RecordEntity record : userRecord) {
				HashMap tempMap = new HashMap();
				
				tempMap.put("temp_record_time", DateFormatUtil.formatDateTime(record.getRecordTime()));
				
				int tempValue = record.getParam1();
				tempMap.put("temp_record_value", tempValue);
				
				tempList.add(tempMap);

				// Abnormal means at or above tempHigh, so a value equal to the threshold counts;
				// there is no low limit.
				if (tempValue >= AlarmThresholds.tempHigh) {
					abnormalCount++;
				}
			}

			tempStats.clear();
			tempStats.put("record_temp_test_total_count", userRecord.size());
			tempStats.put("record_temp_test_abnormal_count", abnormalCount);
		}
		return tempList;
	}

	/**
	 * 保存记录到数据库
	 * @param heartRate heartRate
	 * @param breathRate
	 * @param waveform ECG Waveform Bytes
	 */
	public void saveEcgRecord(int heartRate, int breathRate, byte[] waveform) {
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) { // 当前为账号登录
			RecordEntity recordInfo = new RecordEntity();
			recordInfo.setUserName(userInfo.getCountry() + "-" + userInfo.getPhone());
			recordInfo.setSubUserName(userInfo.getNickname());
			recordInfo.setRecordTime(System.currentTimeMillis());
			recordInfo.setRecordType(TYPE_ECG);
			// param1 is the heart rate, param2 the breath rate and param3 zero; the waveform array
			// is handed to the entity.
			recordInfo.setParam1(heartRate);
			recordInfo.setParam2(breathRate);
			recordInfo.setParam3(0);
			recordInfo.setWaveform(waveform);
			recordInfo.setUpload(false);
			try {
				dbUtils.b(recordInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回历史记录
	 */
	public List getEcgRecords() {
		List ecgList = null;
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) {
			ecgList = new ArrayList();
			List<RecordEntity> userRecord = null;
			try {
				userRecord = dbUtils.findAll(Selector.from(RecordEntity.class)
						.a("user_name", "=", userInfo.getCountry() + "-" + userInfo.getPhone())
						.a(WhereBuilder.b("sub_user_name", "=", userInfo.getNickname()))
						.a(WhereBuilder.b("record_type", "=", TYPE_ECG))
						.orderBy("record_time", true));
			} catch (DbException e) {
				e.printStackTrace();
			}

			int abnormalCount = 0;
			for (RecordEntity record : userRecord) {
				int heartRate = record.getParam1();
				HashMap ecgMap = new HashMap();
				
				ecgMap.put("ecg_record_time", DateFormatUtil.formatDateTime(record.getRecordTime()));
				ecgMap.put("ecg_record_hr_value", heartRate);
				ecgMap.put("ecg_record_resp_value", record.getParam2());
				// Each ECG map also carries the stored waveform bytes alongside the heart and
				// breath rates.
				ecgMap.put("ecg_record_waveform", record.getWaveform());
				ecgList.add(ecgMap);

				// Only heart rate is judged: values strictly outside ecgHrMin to ecgHrMax count,
				// so either bound itself is normal; breath rate is never checked.
				if (heartRate > AlarmThresholds.ecgHrMax ||
						heartRate < AlarmThresholds.ecgHrMin) {
					abnormalCount++;
				}
			}

			ecgStats.clear();
			ecgStats.put("record_ecg_test_total_count", userRecord.size());
			ecgStats.put("record_ecg_test_abnormal_count", abnormalCount);
		}
		return ecgList;
	}

	/**
	 * 保存记录到数据库
	 * @param spo2Value SPO2
	 * @param pulseRate Pulse
	 */
	public void saveSpo2Record(int spo2Value, int pulseRate) {
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) { // 当前为账号登录
			RecordEntity recordInfo = new RecordEntity();
			recordInfo.setUserName(userInfo.getCountry() + "-" + userInfo.getPhone());
			recordInfo.setSubUserName(userInfo.getNickname());
			recordInfo.setRecordTime(System.currentTimeMillis());
			recordInfo.setRecordType(TYPE_SPO2);
			// param1 is the SpO2 value, param2 the pulse rate and param3 zero, with no waveform.
			recordInfo.setParam1(spo2Value);
			recordInfo.setParam2(pulseRate);
			recordInfo.setParam3(0);
			recordInfo.setWaveform(null);
			recordInfo.setUpload(false);
			try {
				dbUtils.b(recordInfo);
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 返回历史记录
	 */
	public List getSpo2Records() {
		List spo2List = null;
		if (!userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) {
			spo2List = new ArrayList();
			List<RecordEntity> userRecord = null;
			try {
				userRecord = dbUtils.findAll(Selector.from(RecordEntity.class)
						.a("user_name", "=", userInfo.getCountry() + "-" + userInfo.getPhone())
						.a(WhereBuilder.b("sub_user_name", "=", userInfo.getNickname()))
						.a(WhereBuilder.b("record_type", "=", TYPE_SPO2))
						.orderBy("record_time", true));
			} catch (DbException e) {
				e.printStackTrace();
			}
			
			int abnormalCount = 0;
			for (RecordEntity record : userRecord) {
				int spo2Value = record.getParam1();
				HashMap spo2Map = new HashMap();

				spo2Map.put("spo2_record_time", DateFormatUtil.formatDateTime(record.getRecordTime()));
				spo2Map.put("spo2_record_spo2", spo2Value);
				spo2Map.put("spo2_record_pr", record.getParam2());

				spo2List.add(spo2Map);

				// Abnormal means at or below spo2Low; pulse rate is not checked.
				if (spo2Value <= AlarmThresholds.spo2Low) {
					abnormalCount++;
				}
			}

			spo2Stats.clear();
			spo2Stats.put("record_spo2_test_total_count", userRecord.size());
			spo2Stats.put("record_spo2_test_abnormal_count", abnormalCount);
		}
		return spo2List;
	}

	/**
	 * Returns the live map, not a copy: a later getTempRecords clears and refills it, and its keys
	 * are the record_temp_test strings set in the constructor.
	 */
	public HashMap getTempStats(){
		return this.tempStats;
	}

	/**
	 * The same live-map rule holds for the other types, and each map is refreshed only by its own
	 * get...Records call.
	 */
	public HashMap getNibpStats(){
		return this.nibpStats;
	}

	public HashMap getSpo2Stats(){
		return this.spo2Stats;
	}

	public HashMap getEcgStats(){
		return this.ecgStats;
	}
}
