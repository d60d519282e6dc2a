/*
 * Shows the stored NIBP records as a list, with a line giving the total and abnormal test counts,
 * both read through RecordManager. The list adapter and the line are first built in onCreateView,
 * which also creates recordStore. onResume builds them again from fresh queries, so it depends on
 * onCreateView having run first, which the fragment lifecycle provides.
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
import com.garmera.berrymonitor.utils.NibpRecordAdapter;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;

public class NIBPRecordsFragment extends Fragment{
	
	@ViewInject(R.id.lvNibpRecords)
	private MyListView listView;
	@ViewInject(R.id.tvNibpStatistics)
	private TextView statisticsView;
	private RecordManager recordStore;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
 
        View rootView = inflater.inflate(R.layout.nibp_records, container, false);
         
        // Binds listView and statisticsView from rootView; both are null before this call.
        ViewUtils.inject(this, rootView);
        
        recordStore = new RecordManager(getActivity());
        
        // getNibpRecords is queried twice, once to test for null and once to build the adapter.
        // When it is null the list is left without a new adapter.
        if (recordStore.getNibpRecords() != null) {
			
        	listView.setAdapter(new NibpRecordAdapter(getActivity(),
					recordStore.getNibpRecords()));
		}
        
        // The text joins the total label, the total count, four spaces, the abnormal label and the
        // abnormal count, each count looked up by its key. For example, counts 8 and 1 give the
        // total label, 8, the gap, the abnormal label, then 1.
        statisticsView.setText(getResources().getString(R.string.str_total_count)
				+ recordStore
						.getNibpStats().get(
								"record_nibp_test_total_count")
				+ "    "
				+ getResources().getString(R.string.str_abnormal_count)
				+ recordStore
					.getNibpStats().get(
							"record_nibp_test_abnormal_count"));
                 
        return rootView;
    }
    
    @Override
	public void onResume() {
		super.onResume();
    	
		// The adapter and counts are rebuilt in onResume() so records added elsewhere appear on return.
		if (recordStore.getNibpRecords() != null) {
			
	        	listView.setAdapter(new NibpRecordAdapter(getActivity(),
						recordStore.getNibpRecords()));
			}
			
			
			statisticsView.setText(getResources().getString(R.string.str_total_count)
					+ recordStore
							.getNibpStats().get(
									"record_nibp_test_total_count")
					+ "    "
					+ getResources().getString(R.string.str_abnormal_count)
					+ recordStore
						.getNibpStats().get(
								"record_nibp_test_abnormal_count"));
			
		
	}
    
}
