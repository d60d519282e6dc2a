/*
 * A ListView that, when inflated from layout XML, turns off the over-scroll effect on API level 9
 * and later.
 */
package com.garmera.berrymonitor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class MyListView extends ListView {
    
    public MyListView(Context context) {
        super(context);
    }
    @SuppressLint({ "NewApi", "InlinedApi" })
	public MyListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Build.VERSION.SDK is the API level as a string, so it is parsed first.
        if(Integer.parseInt(Build.VERSION.SDK) >= 9){
        	setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
    
    
}
