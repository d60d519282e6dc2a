/*
 * Home screen: a nickname title above a four-page ViewPager of record lists (SpO2, NIBP, ECG,
 * temperature), with a radio group that selects a page. The root view is kept in a field, so only
 * the first onCreateView call inflates, injects and wires the pager. recordButtonIds and pages
 * share index order, so the button at index n selects page n. The pager adapter and the
 * page-change listener are both given this fragment.
 */
package com.garmera.berrymonitor.frgm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.user.UserStore;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;

public class HomeFragment extends Fragment {
	@ViewInject(R.id.tvHomeTittle)
	private TextView titleView;
	@ViewInject(R.id.vpHomeRecords)
	private ViewPager pager;
	@ViewInject(R.id.rgHomeRecords)
	RadioGroup tabGroup;
	
	
	ArrayList recordButtonIds;

	ArrayList pages;

	private View rootView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// 将 rootView 定义为类的属性
		if (this.rootView == null) {

			// 获取最外层视图实例
			this.rootView = inflater.inflate(R.layout.main_home, container,
					false);

			ViewUtils.inject(this, this.rootView);

			String nickname = new UserInfo(getActivity()).getNickname();

			// An empty nickname means none is stored yet: "DefaultUser" is saved as the nickname
			// and added to UserStore, and the title is filled by onResume, which reads the
			// nickname after this.
			if (nickname.equalsIgnoreCase("")) {

				new UserInfo(getActivity()).setNickname("DefaultUser");

				new UserStore(getActivity()).addUser("DefaultUser");

			} else {

				titleView.setText(nickname);
			}

			// The order must match pages below, because OnClick turns a button's index in this
			// list into a pager position.
			recordButtonIds = new ArrayList(Arrays.asList(
					R.id.rbHomeSpo2Record, R.id.rbHomeNIBPRecord,
					R.id.rbHomeECGRecord, R.id.rbHomeTempRecord));
			pages = new ArrayList(Arrays.asList(new SpO2RecordsFragment(),
					new NIBPRecordsFragment(), new ECGRecordsFragment(),
					new TempRecordsFragment()));

			// The pager uses the host activity's support fragment manager.
			pager.setAdapter(new HomePagerAdapter(this, getActivity().getSupportFragmentManager()));
			pager.setOnPageChangeListener(new HomePageChangeListener(this));
			// Page 0 and the first radio button are set together so the tab and the page agree at
			// start.
			pager.setCurrentItem(0);
			((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
		}

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		titleView.setText(new UserInfo(getActivity()).getNickname());
	}

	@OnClick({ R.id.rbHomeSpo2Record,R.id.rbHomeNIBPRecord, R.id.rbHomeECGRecord,R.id.rbHomeTempRecord  })
	public void OnClick(View v) {

		// indexOf turns the clicked id into its page position, for example rbHomeECGRecord gives
		// 2, the ECG page. The id is boxed so that equals compares it with the stored Integer
		// values. The true flag animates the change.
		pager.setCurrentItem(recordButtonIds.indexOf(Integer.valueOf(v.getId())),
				true);

	}

}
