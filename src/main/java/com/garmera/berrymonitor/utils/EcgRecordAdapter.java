/*
 * Binds a list of ECG record maps to list rows, showing each record's time, heart rate and
 * respiration value, and marks the row normal or abnormal. getView inflates a row once, caches its
 * child views in an EcgRecordHolder stored as the row's tag, and reuses that holder when it is
 * handed a recycled row. Each record must be a Map holding a CharSequence under the time key and
 * Integers under both value keys. Only the heart-rate range from AlarmThresholds decides the icon
 * and the label.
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

import com.garmera.berrymonitor.config.AlarmThresholds;
import com.garmera.berrymonitor_gl.R;

import java.util.List;
import java.util.Map;

public class EcgRecordAdapter extends BaseAdapter implements ListAdapter {
	@SuppressWarnings("unused")
	private Context context;
    private LayoutInflater inflater;
    private List        records;
    
    /**
     * The list is held by reference, not copied, and getCount and getView read it on every call.
     */
    public EcgRecordAdapter(Context context, List        records) {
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
    	EcgRecordHolder holder = null;    // 当前数据内容的ViewHolder
        if (convertView == null) {
            holder = new EcgRecordHolder();

            // 用LayoutInflater生成convertView
            convertView = inflater.inflate(R.layout.ecg_record_item, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.tvECGRecordDate);
            holder.hrValueView = (TextView) convertView.findViewById(R.id.tvHRRecordValue);
            holder.respValueView = (TextView) convertView.findViewById(R.id.tvRespRecordValue);
            holder.hrBkgView = (ImageView) convertView.findViewById(R.id.ivHRValueBkg);
            holder.respBkgView = (ImageView) convertView.findViewById(R.id.ivRespValueBkg);
            holder.normalView = (TextView) convertView.findViewById(R.id.tvECGIsNormal);
            
            convertView.setTag(holder);
        }
        else {
            // 当前数据项已有视图，不需要重绘，直接从ViewHolder里获取对应的UI对象即可
            holder = (EcgRecordHolder)convertView.getTag();
        }

        // Unboxing the Integer throws a NullPointerException if a record lacks this key or holds
        // null under it.
        int hrValue = (Integer) ((Map)records.get(position)).get("ecg_record_hr_value");
        int respValue = (Integer) ((Map)records.get(position)).get("ecg_record_resp_value");

        holder.dateView.setText((CharSequence)((Map)records.get(position)).get("ecg_record_time"));
        holder.hrValueView.setText(hrValue + "");
        holder.respValueView.setText(respValue + "");
        // The range is inclusive at both ends: with bounds of 60 and 100, a rate of 100 is normal
        // and 101 is abnormal. Both branches set the icon and the label so that a recycled row
        // never keeps the previous record's state.
        if (hrValue <= AlarmThresholds.ecgHrMax &&
        		hrValue >= AlarmThresholds.ecgHrMin) {
        	holder.hrBkgView.setImageResource(R.drawable.normal);
        	holder.normalView.setText(context.getResources().getString(R.string.str_normal) + " ");
        }
        else {
        	holder.hrBkgView.setImageResource(R.drawable.abnormal);
        	holder.normalView.setText(context.getResources().getString(R.string.str_abnormal) + " ");
        }
        
        return convertView;
    }

    /**
     * ECG数据项的ViewHolder
     */
    public final class EcgRecordHolder {
        public TextView  dateView;
        public TextView  hrValueView;
        public TextView  respValueView;
        public TextView  normalView;
        public ImageView hrBkgView;
        public ImageView respBkgView;
    }
}
