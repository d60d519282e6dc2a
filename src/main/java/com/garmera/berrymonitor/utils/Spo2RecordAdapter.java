/*
 * Binds a list of SpO2 record maps to list rows, showing each record's time, oxygen saturation and
 * pulse rate. getView inflates a row once, caches its child views in a Spo2RecordHolder stored as
 * the row's tag, and reuses that holder for recycled rows. Only the saturation value, compared
 * with the low threshold in AlarmThresholds, decides the row's icon and its normal or abnormal
 * label. The pulse rate is shown as it is.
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

public class Spo2RecordAdapter extends BaseAdapter implements ListAdapter {
	@SuppressWarnings("unused")
	private Context context;
    private LayoutInflater inflater;
    private List        records;
    
    /**
     * The list is held by reference, and getCount and getView read it on each call.
     */
    public Spo2RecordAdapter(Context context, List        records) {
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
    	Spo2RecordHolder holder = null;    // 当前数据内容的ViewHolder
        if (convertView == null) {
            holder = new Spo2RecordHolder();

            // 用LayoutInflater生成convertView
            convertView = inflater.inflate(R.layout.spo2_record_item, null);

            holder.dateView = (TextView) convertView.findViewById(R.id.tvSpo2RecordDate);
            holder.spo2ValueView = (TextView) convertView.findViewById(R.id.tvSpo2RecordValue);
            holder.prValueView = (TextView) convertView.findViewById(R.id.tvPrRecordValue);
            holder.spo2BkgView = (ImageView) convertView.findViewById(R.id.ivSpo2ValueBkg);
            holder.prBkgView = (ImageView) convertView.findViewById(R.id.ivPrValueBkg);
            holder.normalView = (TextView) convertView.findViewById(R.id.tvSpo2IsNormal);

            convertView.setTag(holder);
        }
        else {
            // 当前数据项已有视图，不需要重绘，直接从ViewHolder里获取对应的UI对象即可
            holder = (Spo2RecordHolder)convertView.getTag();
        }

        // Each record must hold Integers under both value keys and a CharSequence under the time
        // key. A missing value throws on unboxing.
        int spo2Value = (Integer) ((Map)records.get(position)).get("spo2_record_spo2");
        int prValue = (Integer) ((Map)records.get(position)).get("spo2_record_pr");

        holder.dateView.setText((CharSequence)((Map)records.get(position)).get("spo2_record_time"));
        holder.spo2ValueView.setText(spo2Value + "");
        holder.prValueView.setText(prValue + "");
        // A value equal to spo2Low already counts as abnormal: with a threshold of 90, a value of
        // 90 is abnormal and 91 is normal. Both branches set the icon and the label because a
        // recycled row would otherwise keep the previous record's state.
        if (spo2Value <= AlarmThresholds.spo2Low) {
        	holder.spo2BkgView.setImageResource(R.drawable.abnormal);
        	holder.normalView.setText(context.getResources().getString(R.string.str_abnormal) + " ");
        }
        else {
        	holder.spo2BkgView.setImageResource(R.drawable.normal);
        	holder.normalView.setText(context.getResources().getString(R.string.str_normal) + " ");
        }
        
        return convertView;
    }

    /**
     * Spo2数据项的ViewHolder
     */
    public final class Spo2RecordHolder {
        public TextView  dateView;
        public TextView  spo2ValueView;
        public TextView  prValueView;
        public TextView  normalView;
        public ImageView spo2BkgView;
        public ImageView prBkgView;
    }
}
