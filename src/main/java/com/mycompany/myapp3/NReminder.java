/*
 * Runs as a foreground service that shows a fixed low-importance reminder notification each time
 * it is started. On Android 8.0 and later it puts the notification on the channel
 * "notification_id" and registers that channel before posting. It returns START_STICKY, so the
 * system restarts it after killing it.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class NReminder extends Service {
	
	@Override
    public void onCreate() {
        ADRTLogCatReader.onContext(this, "com.aide.hanshao");
        super.onCreate();
    }
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		Notification.Builder builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.mg1);
		builder.setContentTitle("新消息").setContentText("这是一条定时任务");
		
		//android 8.0系统添加此句
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
         builder.setChannelId("notification_id");
		}
		
		//android 8.0系统添加
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
         NotificationManager notification_manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
         NotificationChannel notification_channel = new NotificationChannel("notification_id", "notification_name", NotificationManager.IMPORTANCE_LOW);
         assert notification_manager != null;
         notification_manager.createNotificationChannel(notification_channel);
		}

		Notification notification = builder.build();
    // Id 1 means a repeated start replaces the same ongoing notification instead of adding a
    // second one. On 8.0 and later the channel created above must exist before this call.
    startForeground(1,notification);
        
      return START_STICKY;
	}

	
	
	/**
	 * Binding is not supported, so this service can only be started.
	 */
	@Override
	public IBinder onBind(Intent intent)
	{
		// TODO: Implement this method
		throw new UnsupportedOperationException("Not yet implemented"); 
	}
}
