/*
 * Binds a list of blood-pressure record maps to list rows, showing each record's time with its
 * high and low readings. getView inflates a row once, keeps its child views in a NibpRecordHolder
 * set as the row's tag, and reuses that holder when the list hands back a recycled row. Each
 * reading gets its own normal or abnormal icon from AlarmThresholds. The row label says normal
 * only when both readings are in range.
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

public class NibpRecordAdapter extends BaseAdapter implements ListAdapter {
    @SuppressWarnings("unused")
	private Context context;
    private LayoutInflater inflater;
    private List records;
    
    public NibpRecordAdapter(Context context, List records) {
    	this.context = context;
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
    	NibpRecordHolder holder = null;
        if (convertView == null) {
            holder = new NibpRecordHolder();

            // 用LayoutInflater生成convertView
            convertView = inflater.inflate(R.layout.nibp_record_item, null);

            holder.timeView = (TextView) convertView.findViewById(R.id.tvNIBPRecordDate);
            holder.highValueView = (TextView) convertView.findViewById(R.id.tvNIBPRecordHighValue);
            holder.lowValueView = (TextView) convertView.findViewById(R.id.tvNIBPRecordLowValue);
            holder.highBkgView = (ImageView) convertView.findViewById(R.id.ivNIBPRecordHighBkg);
            holder.lowBkgView = (ImageView) convertView.findViewById(R.id.ivNIBPRecordLowBkg);
            holder.normalView = (TextView) convertView.findViewById(R.id.tvNIBPIsNormal);

            convertView.setTag(holder);
        }
        else {
            // 当前数据项已有视图，不需要重绘，直接从ViewHolder里获取对应的UI对象即可
            holder = (NibpRecordHolder)convertView.getTag();
        }

        // Each record must hold Integers under both value keys and a CharSequence under the time
        // key, or the casts and unboxing throw.
        int highValue = (Integer) ((Map)records.get(position)).get("nibp_record_high_value");
        int lowValue = (Integer) ((Map)records.get(position)).get("nibp_record_low_value");
        holder.timeView.setText((CharSequence)((Map)records.get(position)).get("nibp_record_time"));
        holder.highValueView.setText(highValue + "");
        holder.lowValueView.setText(lowValue + "");
        // Starts true and is cleared by either failing check, so the label is abnormal if one or
        // both readings fall outside their range.
        boolean isNormal = true;
        // The high reading is checked against an inclusive range from nibpLow up to nibpSysHigh.
        // The low reading below shares the same lower bound but uses nibpDiaHigh as its upper
        // bound.
        if (highValue <= AlarmThresholds.nibpSysHigh &&
        		highValue >= AlarmThresholds.nibpLow) {
        	holder.highBkgView.setImageResource(R.drawable.normal);
        }
        else {
        	holder.highBkgView.setImageResource(R.drawable.abnormal);
        	isNormal = false;
        }
        if (lowValue <= AlarmThresholds.nibpDiaHigh && 
        		lowValue >= AlarmThresholds.nibpLow) {
        	holder.lowBkgView.setImageResource(R.drawable.normal);
        }
        else {
        	holder.lowBkgView.setImageResource(R.drawable.abnormal);
        	isNormal = false;
        }
        // For example, with the high reading in range but the low reading above nibpDiaHigh, the
        // high icon is normal, the low icon is abnormal and the label is abnormal.
        if (isNormal) {
        	holder.normalView.setText(context.getResources().getString(R.string.str_normal) + " ");
        }
        else {
        	holder.normalView.setText(context.getResources().getString(R.string.str_abnormal) + " ");
        }
        
        return convertView;
    }

    public final class NibpRecordHolder {
        public TextView  timeView;
        public TextView  highValueView;
        public TextView  lowValueView;
        public TextView  normalView;
        public ImageView highBkgView;
        public ImageView lowBkgView;
    }
}
