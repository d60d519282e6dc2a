/*
 * Binds a list of temperature record maps to list rows, showing each record's time, the
 * temperature in degrees Celsius and a normal or abnormal label. getView inflates a row once,
 * caches its three text views in a TempRecordHolder kept as the row's tag, and reuses that holder
 * for recycled rows. A reading at or above the high threshold in AlarmThresholds is marked
 * abnormal and drawn in red.
 */
package com.garmera.berrymonitor.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.garmera.berrymonitor.config.AlarmThresholds;
import com.garmera.berrymonitor_gl.R;

import java.util.List;
import java.util.Map;

public class TempRecordAdapter extends BaseAdapter implements ListAdapter {
	@SuppressWarnings("unused")
	private Context context;
    private LayoutInflater inflater;
    private List        records;
    
    public TempRecordAdapter(Context context, List        records) {
    	this.context = context;
        inflater = LayoutInflater.from(context);
        this.records        = records;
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
    	TempRecordHolder holder = null;    // 当前数据内容的ViewHolder
        if (convertView == null) {
            holder = new TempRecordHolder();

            // 用LayoutInflater生成convertView
            convertView = inflater.inflate(R.layout.temp_record_item, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.tvTempRecordDate);
            holder.normalView = (TextView) convertView.findViewById(R.id.tvTempIsNormal);
            holder.valueView = (TextView) convertView.findViewById(R.id.tvTempRecordValue);

            convertView.setTag(holder);
        }
        else {
            // 当前数据项已有视图，不需要重绘，直接从ViewHolder里获取对应的UI对象即可
            holder = (TempRecordHolder)convertView.getTag();
        }

        holder.dateView.setText((CharSequence)((Map)records.get(position)).get("temp_record_time"));
        // The stored value is in tenths of a degree. A missing or null value throws on unboxing.
        int temp = (Integer) ((Map)records.get(position)).get("temp_record_value");
        // The text colour is set in both branches, so a recycled row that was red turns back to
        // white for a normal reading.
        if (temp >= AlarmThresholds.tempHigh) {
        	holder.normalView.setText(context.getResources().getString(R.string.str_abnormal) + " ");
        	holder.valueView.setTextColor(Color.RED);
        }
        else {
        	holder.normalView.setText(context.getResources().getString(R.string.str_normal) + " ");
        	holder.valueView.setTextColor(Color.WHITE);
        }
        // Dividing by 10.0 gives a decimal: a stored 372 shows as 37.2 followed by the degree sign
        // and C.
        holder.valueView.setText(temp / 10.0 + " " + "\u00B0C");
        
        return convertView;
    }

    /**
     * Temp数据项的ViewHolder
     */
    public final class TempRecordHolder {
        public TextView  dateView;
        public TextView  valueView;
        public TextView  normalView;
    }
}
