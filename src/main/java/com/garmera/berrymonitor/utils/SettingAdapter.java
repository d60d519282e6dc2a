/*
 * Binds a list of settings-menu maps to rows of an icon and a text label. Each row is inflated
 * once, and its two views are cached in a SettingHolder kept as the row's tag for reuse. Each map
 * holds resource ids rather than values: a drawable id under the image key and a string id under
 * the text key.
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

import java.util.List;
import java.util.Map;

public class SettingAdapter extends BaseAdapter implements ListAdapter {
    private LayoutInflater inflater;
    private List records;
    
    public SettingAdapter(Context context, List records) {
        inflater = LayoutInflater.from(context);
        this.records = records;
    }

    @Override
    public int getCount() {
        return records.size();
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
    	SettingHolder holder = null;
    	if(convertView == null){
    		holder = new SettingHolder();
    		convertView = inflater.inflate(R.layout.setting_item, null);
    		
    		holder.iconView = (ImageView) convertView.findViewById(R.id.ivSetting);
    		holder.textView = (TextView) convertView.findViewById(R.id.tvSetting);
    		
    		convertView.setTag(holder);
        }
    	else{
    		holder = (SettingHolder) convertView.getTag();
    	}
    	
    	// The Integer is unboxed, so setText takes the int overload and shows the string resource
    	// with that id. A missing key throws on unboxing.
    	holder.iconView.setImageResource((Integer) ((Map)records.get(position)).get("setting_image"));
    	holder.textView.setText((Integer) ((Map)records.get(position)).get("setting_text"));

        return convertView;
    }
    
    public final class SettingHolder{
    	public ImageView	iconView;	// 图标
    	public TextView		textView;	// 文本
    }
    
}
