/*
 * Stores the last time and percent in the private preferences file mysp under their own keys.
 * SharedPreference uses the same file. commit writes synchronously.
 */
package com.mycompany.myapp3;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedHelper {
	private Context mContext;

	public SharedHelper(Context context) {
		this.mContext = context;
	}

	public void save(int time, float percent) {
		SharedPreferences sp = mContext.getSharedPreferences("mysp", mContext.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("lastTime", time);
		editor.putFloat("lastPercent", percent);
		editor.commit();
	}
}
