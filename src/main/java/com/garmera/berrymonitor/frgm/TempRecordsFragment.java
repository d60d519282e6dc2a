/*
 * Shows the signed-in user's temperature history and a line with the total and abnormal counts.
 * onCreateView inflates the layout, binds the annotated views, creates the RecordManager and fills
 * both views. onResume repeats the fill, so records saved while the fragment was away appear on
 * return. onResume relies on recordManager having been set in onCreateView.
 */
package com.garmera.berrymonitor.frgm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garmera.berrymonitor.sql.RecordManager;
import com.garmera.berrymonitor.utils.MyListView;
import com.garmera.berrymonitor.utils.TempRecordAdapter;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class TempRecordsFragment extends Fragment {

	@ViewInject(R.id.lvTempRecords)
	private MyListView recordList;

	@ViewInject(R.id.tvTempStatistics)
	private TextView statisticsText;

	private RecordManager recordManager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View recordsFrgm = inflater.inflate(R.layout.temp_records, container, false);
		ViewUtils.inject(this, recordsFrgm);

		recordManager = new RecordManager(getActivity());
		// Each getTempRecords call re-runs the query and refreshes the stats map; a null result
		// means a guest user, and then no adapter is set.
		if(recordManager.getTempRecords() != null){
			TempRecordAdapter tempRecordAdapter = new TempRecordAdapter(getActivity(), recordManager.getTempRecords());
			recordList.setAdapter(tempRecordAdapter);
		}

		// Stats must be read after getTempRecords, which fills them; for a guest they keep the
		// constructor's zeros, so both counts show 0.
		statisticsText.setText(getResources().getString(R.string.str_total_count) + recordManager.getTempStats().get("record_temp_test_total_count")
				+ "    "+getResources().getString(R.string.str_abnormal_count)+recordManager.getTempStats().get("record_temp_test_abnormal_count"));

		return recordsFrgm;
	}
	
	@Override
	public void onResume() {
		super.onResume();

		if(recordManager.getTempRecords() != null){
			TempRecordAdapter tempRecordAdapter = new TempRecordAdapter(getActivity(), recordManager.getTempRecords());
			recordList.setAdapter(tempRecordAdapter);
		}

		statisticsText.setText(getResources().getString(R.string.str_total_count) + recordManager.getTempStats().get("record_temp_test_total_count")
				+ "    "+getResources().getString(R.string.str_abnormal_count)+recordManager.getTempStats().get("record_temp_test_abnormal_count"));
	}
}
