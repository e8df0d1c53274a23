/*
 * Opens RingActivity only for the action com.mycompany.myapp3.Ring and ignores other actions.
 * NEW_TASK is needed to start an activity from a receiver context.
 */
package com.mycompany.myapp3;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class RingReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		if ("com.mycompany.myapp3.Ring".equals(intent.getAction())) {
			Intent alarmIntent = new Intent(context, RingActivity.class);
			alarmIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(alarmIntent);
		}
	}
}
