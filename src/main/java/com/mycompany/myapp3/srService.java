/*
 * On each start, checks whether the countdown that Timing2 stored in "MyPrefs" has run out,
 * counting whole days between the stored start date and today's midnight as Timing2 does. Before
 * the span's day count is reached it returns without scheduling anything. After that, it sets a
 * repeating wakeup alarm that broadcasts to AlarmReceiver every minute, and onDestroy cancels it
 * through an equal PendingIntent. NotifyTask builds the end-of-span notification under ID 1, the
 * ID Timing2 cancels.
 */
package com.mycompany.myapp3;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.net.Uri;
import android.os.IBinder;
import android.os.SystemClock;

import java.text.ParseException;
import java.util.Date;
import java.util.TimerTask;

public class srService extends Service
{
	/**
	 * Delay in milliseconds before the first alarm; every path that reaches scheduling leaves it
	 * 0, so the alarm first fires right away.
	 */
	int ts;

	
		@Override
		    public IBinder onBind(Intent intent)
		    {
		        // Used only as a started service, so no binder is returned.
		        return null;
		    }
	
	@Override
			public int onStartCommand(Intent intent, int flag, int startId)
			{
		
				SharedPreferences mPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
			    //注意要与写入数据时候的文件名一致
			    String array = mPrefs.getString("array","");
			    //注意要与写入数据时候的关键字一致
			   
			    String timeSpan = mPrefs.getString("timeSpan","");
			    
				Date d7 = str2Date(array);
				Calendar cal10 = Calendar.getInstance();
				cal10.setTime(d7);
				long firstdate2 = cal10.getTimeInMillis();
			    SimpleDateFormat dateFormat7 = new SimpleDateFormat("yyyy-MM-dd");
			    Calendar cal5 = Calendar.getInstance();
			    Date d8 = str2Date(dateFormat7.format(cal5.getTime()));
				Calendar cal11 = Calendar.getInstance();
				cal11.setTime(d8);
				long seconddate2 = cal11.getTimeInMillis();
				
				int result2 = 0;
				
				// Unlike Timing2, the count is not clamped; on the launch day it is -1, which is
				// below every limit.
				result2 = Integer.parseInt(String.valueOf((seconddate2 - firstdate2)/86400000));
				
				// 未到期时不设置提醒
					if (timeSpan.equals("1个月"))
					{
						// Returning 0, the value of START_STICKY_COMPATIBILITY, ends this start
						// without setting an alarm.
						if (result2<30)
						{
							return 0;
						}
						ts = 0;
					}
					else if (timeSpan.equals("3个月")) 
					{
						if (result2<90)
						{
							return 0;
						}
						ts = 0;
					}
					
					else if (timeSpan.equals("6个月")) 
					{
						if (result2<180)
						{
							return 0;
						}
						ts = 0;
					}
					
					else if (timeSpan.equals("1年")) 
					{
						if (result2<365)
						{
							return 0;
						}
						ts = 0;
					}
				
				// A timeSpan other than the four known values passes every early return, so the
				// alarm is scheduled at once.
				long triggerAtTime = SystemClock.elapsedRealtime() + ts;  
			    AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);  
			    Intent alarmIntent = new Intent(this,AlarmReceiver.class);   
			    // Request code 0 and an equal Intent let onDestroy rebuild a matching
			    // PendingIntent to cancel.
			    PendingIntent sender = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);  
			    // ELAPSED_REALTIME_WAKEUP counts from boot and wakes the device; the interval
			    // 1000*60 is 60000 ms.
			    manager.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, 1000*60, sender);  
			    return super.onStartCommand(intent, flag, startId);
		}
		@Override
	    public void onDestroy(){
	         super.onDestroy();
	        AlarmManager manager = (AlarmManager) getSystemService(ALARM_SERVICE);  
	        Intent alarmIntent = new Intent(this,AlarmReceiver.class);   
	        PendingIntent sender = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
	    manager.cancel(sender);
	    
	    }
	     /**
	      * Posts notification 1 with the fixed title and text, the mg1 icon, and the mgsound raw
	      * resource as its sound, addressed by package name and resource id.
	      */
	     class NotifyTask extends TimerTask
	     {
	         @Override
	         public void run()
	         {
	             NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	             Notification notification = new Notification();
	             Notification.Builder builder = new Notification.Builder(srService.this);
	             
	             builder.setContentTitle("目标小助手")
	                         .setContentText("时间已到，您的目标实现了吗")
	                         .setSmallIcon(R.drawable.mg1)
	            			 .setSound(Uri.parse(new StringBuffer().append("android.resource://com.mycompany.myapp3/")
	                                         .append(R.raw.mgsound)
	                                         .toString()));
    
	             
	             notification = builder.build();
	             notificationManager.notify(1, notification);
	         }
	     }

		/**
		 * Same parsing as Timing2.str2Date: local midnight, or null with a printed stack trace
		 * when parsing fails.
		 */
		public static Date str2Date(String str) {
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
	        Date date = null;
	        try {
	            date = format.parse(str);
	        } catch (ParseException e) {
	            e.printStackTrace();
	        }
	        return date;
	    }
		
	  

		}
