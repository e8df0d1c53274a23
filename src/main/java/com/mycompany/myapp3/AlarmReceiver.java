package com.mycompany.myapp3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Fires when the alarm set by LongRunningService goes off. Posts the goal reminder, and tapping it
 * opens MainActivity. The sound URI is built from the fixed package name plus the raw resource ID.
 */
public class AlarmReceiver extends BroadcastReceiver {
    //当Receiver被启动时这个方法回调
    @Override
    public void onReceive(Context context, Intent intent) {
Notification  notification;
	
	//声明一个notificationManager对象，实现发送通知功能
	NotificationManager 	notificationManager =(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
	
	//初始化 notification 对象
	notification=new Notification.Builder(context)
			.setContentIntent(PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class), 0))
			.setSmallIcon(R.drawable.mg1)
			.setTicker("来自目标小助手的通知")
			.setContentText("时间已到，您的目标实现了吗")
			.setContentTitle("目标小助手")
			.setAutoCancel(true)//点击后可自动清除通知栏
			.setSound(Uri.parse("android.resource://"
    				+"com.mycompany.myapp3/"+R.raw.mgsound)) 
			.build();
	
	// ID 1 is shared with MyBroadcastReceiver and clearNotification, so a later post replaces an
	// earlier one and cancel(1) removes either.
	notificationManager.notify(1,notification);	
  }
}
