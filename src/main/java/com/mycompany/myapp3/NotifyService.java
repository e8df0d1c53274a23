/*
 * Posts a tappable notification each time the service is started, through the system
 * NotificationManager. Tapping opens MainActivity through a PendingIntent, and FLAG_AUTO_CANCEL
 * removes the notification after the tap.
 */
package com.mycompany.myapp3;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

public class NotifyService extends Service{
	
	
	//自己创建一个管理
	private NotificationManager manager;

	@Override
	public IBinder onBind(Intent intent)
	{
		// TODO: Implement this method
		return null;
	}
	@Override
	public int onStartCommand(Intent intent, int flags, int startId){
		manager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		//设置点击后返回的页面，当然也可以为广播，服务，以及其他地方
		Intent i1 = new Intent(this, MainActivity.class);
		PendingIntent pi;
		// With request code 0 and flags 0, repeated starts get back a matching existing
		// PendingIntent for the same MainActivity intent.
		pi = PendingIntent.getActivity(getApplicationContext(), 0, i1, 0);

		//上边的方法参数说明：第一个：context,第二个：传入请求码，一般不用，第三个：Intent意图，第四个：标识符

		//通知构造器
		Notification notification = new Notification.Builder(getApplicationContext())
			.setTicker("notify_activity")
			.setContentText("content")
			.setContentTitle("title")
			.setDefaults(Notification.DEFAULT_ALL)
			.setSmallIcon(R.drawable.mg1)
			.setContentIntent(pi)//点击后返回的意图，是跳转
			.build();
		//Notification.FLAG_AUTO_CANCEL    点击后自动取消该通知
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// Id 1 replaces any earlier notification posted by this service.
		manager.notify(1, notification);
		return super.onStartCommand(i1, flags, startId);
	}
}
