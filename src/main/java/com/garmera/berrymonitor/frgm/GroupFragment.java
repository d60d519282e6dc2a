/*
 * Inflates the group layout and returns it, with no views bound and no behaviour.
 */
package com.garmera.berrymonitor.frgm;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garmera.berrymonitor_gl.R;

public class GroupFragment extends Fragment{
     
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
 
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.main_group, container, false);
         
        return rootView;
    }
}
