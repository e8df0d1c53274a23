package com.mycompany.myapp3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.mycompany.myapp3.Ring".equals(intent.getAction())) {
			Intent alarmIntent = null;
			try {
				alarmIntent = new Intent(context, Class.forName("com.mycompany.myapp3.RingActivity"));
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
			alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alarmIntent);
		}
	}
}
