/*
 * Settings screen with a three-row list, the current user's name, and a users row. The rows are
 * built from two parallel arrays of icon and title resource ids, each row stored as a map that
 * SettingAdapter reads. Row clicks go to a SettingsItemClickListener that holds this fragment.
 * Tapping the users row shows a toast for guests and otherwise opens SwitchUserActivity for a
 * result. Any return from that activity reloads the name from userInfo.
 */
package com.garmera.berrymonitor.frgm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garmera.berrymonitor.actv.SwitchUserActivity;
import com.garmera.berrymonitor.user.UserInfo;
import com.garmera.berrymonitor.utils.SettingAdapter;
import com.garmera.berrymonitor_gl.R;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SettingsFragment extends Fragment{
	
	@ViewInject(R.id.lvSettings )
	private ListView listView;
	@ViewInject(R.id.tvCurrentUserName)
	private TextView currentUserName;
	
	UserInfo userInfo;
	private List items;
	
	/**
	 * Row positions in list order: 0 is version info, 1 tips and 2 about us, matching index order
	 * in itemIcons and itemTitles.
	 */
	static final int versionItem = 0;
	static final int tipsItem = 1;
	static final int aboutItem = 2;
	
	
	/**
	 * Parallel to itemTitles. The loop runs itemIcons.length times and indexes both arrays, so
	 * itemTitles must be at least as long.
	 */
	private int[] itemIcons = new int[] { R.drawable.version_info,
			R.drawable.tips, R.drawable.about_us, };

	private int[] itemTitles = new int[] { R.string.str_version_info,
			R.string.str_tips, R.string.str_about_us };
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
 
        View rootView = inflater.inflate(R.layout.main_settings, container, false);
         
        ViewUtils.inject(this, rootView);
        
        items = new ArrayList();

		for (int i = 0; i < itemIcons.length; i++) {

			// Each row is a map from "setting_image" and "setting_text" to resource ids, not to
			// decoded images or strings.
			HashMap map = new HashMap();
			map.put("setting_image", itemIcons[i]);
			map.put("setting_text", itemTitles[i]);

			items.add(map);

		}

		listView.setAdapter(new SettingAdapter(getActivity(), items));
		listView.setOnItemClickListener(new SettingsItemClickListener(this));
		
		// Created here and used later by OnClick and onActivityResult, so both depend on
		// onCreateView having run.
		userInfo = new UserInfo(getActivity());
		
		 currentUserName.setText(userInfo.getNickname());
         
        return rootView;
    }
    
    
    @OnClick({R.id.rlUsers})
    public void OnClick(View view){
    	
    	// The type check ignores case, and only the type USER_GUEST is refused.
    	if (userInfo.getUserType().equalsIgnoreCase("USER_GUEST")) {
			
    		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.toast_dont_support_guest), Toast.LENGTH_SHORT).show();
    		
		}else {
			
			// Request code 0 is passed, but onActivityResult does not check the code or the
			// result.
			startActivityForResult(new Intent(getActivity(), SwitchUserActivity.class), 0);
			
		}
    	
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    
    	super.onActivityResult(requestCode, resultCode, data);
    	
    	// Runs for any result, including cancel, and re-reads the nickname so a user switch shows
    	// at once.
    	currentUserName.setText(userInfo.getNickname());
    	
    }
}
