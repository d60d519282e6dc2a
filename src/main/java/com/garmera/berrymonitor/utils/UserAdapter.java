/*
 * Binds a list of user maps to rows showing each user's name, with a check mark beside every user
 * flagged as checked. getView inflates a row once, caches its name and check views in a UserHolder
 * stored as the row's tag, and reuses that holder for recycled rows. Each map must hold a
 * CharSequence under the name key and a Boolean under the checked key.
 */
package com.garmera.berrymonitor.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garmera.berrymonitor_gl.R;

import java.util.ArrayList;
import java.util.HashMap;

public class UserAdapter extends BaseAdapter implements ListAdapter {
    private LayoutInflater inflater;
    private ArrayList users;	// ArrayList<HashMap<String, Object>>
    
    public UserAdapter(Context context, ArrayList users) {
        inflater = LayoutInflater.from(context);
        this.users = users;
    }

    @Override
    public int getCount() {
        return users.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	UserHolder holder = null;
    	if(convertView == null){
    		holder = new UserHolder();
    		convertView = inflater.inflate(R.layout.user_item, null);
    		
    		holder.nameView = (TextView) convertView.findViewById(R.id.tvSubName);
    		holder.checkedView = (ImageView) convertView.findViewById(R.id.ivChecked);
    		
    		convertView.setTag(holder);
        }
    	else{
    		holder = (UserHolder) convertView.getTag();
    	}
    	
    	holder.nameView.setText((CharSequence)((HashMap)users.get(position)).get("switch_user_name"));
    	// A missing or null flag throws on unboxing. GONE removes the mark from the layout rather
    	// than just hiding it. Setting visibility in both branches keeps a recycled row from
    	// showing a stale mark.
    	if ((Boolean)((HashMap)users.get(position)).get("switch_user_ischecked")) {
    		holder.checkedView.setVisibility(View.VISIBLE);
    	}
    	else {
    		holder.checkedView.setVisibility(View.GONE);
    	}
    	

        return convertView;
    }
    
    public final class UserHolder{
    	public TextView		nameView;
    	public ImageView	checkedView;
    }
    
}
