package com.mycompany.myapp3;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;

public class LongRunningService extends Service {
    private AlarmManager manager;
	/**
	 * One minute in milliseconds: 1 × 60 × 1000 = 60000.
	 */
	private static int aMinute = 1 * 60 * 1000;
	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		manager = (AlarmManager) getSystemService(ALARM_SERVICE);
		long elapsedRealtime = SystemClock.elapsedRealtime();
		
		// elapsedRealtime counts from boot including sleep, matching ELAPSED_REALTIME_WAKEUP,
		// which also wakes the device.
		long triggerAtTime = elapsedRealtime + aMinute;
		
		 Intent i=new Intent(this, AlarmReceiver.class);
//      构造一个PendingIntent对象，目的是当到达设定时间时启动此对象对应的广播组件
//      本段代码所定义的是广播组件
		PendingIntent pIntent=PendingIntent.getBroadcast(this,0,i,0);
        
		 // From API 19, set() may be delayed or batched, so setExact keeps the one-minute delay.
		 // The same intent and request code give the same PendingIntent, so each start replaces
		 // the pending alarm.
		 if(Build.VERSION.SDK_INT>=19){
			 manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pIntent);
		 } else{
			 manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pIntent);
		 }
		
		return super.onStartCommand(intent, flags, startId);
	}

	
}
