// Stand-in for xUtils' debug log (not served by any registry): b(message) writes one debug line.
package com.lidroid.xutils.b;

import android.util.Log;

public class c {
	public static void b(String message) {
		Log.d("xUtils", message);
	}
}
