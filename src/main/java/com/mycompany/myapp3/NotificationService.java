/*
 * Foreground service whose background thread, started in onCreate, wakes every two seconds and
 * posts a high-importance notification again through startForeground. The thread and the service
 * share the isRunning flag: onCreate sets it, onDestroy clears it, and the loop checks it once per
 * cycle. Binding returns null, so the service is used only by starting it.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;

public class NotificationService extends Service {

    private static final String TAG = NotificationService.class.getSimpleName();

    private static final String CHANNEL_ID = "NotificationService";
    private MessageThread messageThread = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return Service.START_STICKY;
    }

    @Override
    public void onCreate() {
        ADRTLogCatReader.onContext(this, "com.aide.hanshao");
        super.onCreate();
        messageThread = new MessageThread();
        messageThread.isRunning = true;
        messageThread.start();
    }

    /**
     * Runs on MessageThread, not the main thread. Each call registers CHANNEL_ID again and calls
     * startForeground with id 1, so the single ongoing notification is replaced rather than a new
     * one added.
     */
    private void notifyMessage() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "报警通知", NotificationManager.IMPORTANCE_HIGH);
        //配置通知渠道的属性
        notificationChannel.enableLights(true);
        //设置通知出现时的闪光（如果 android 设备支持的话）
        notificationChannel.setLightColor(Color.GREEN);
        //是否在桌面 icon 右上角展示小红点
        notificationChannel.setShowBadge(true);
        notificationChannel.setDescription("通知的描述");
        notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(notificationChannel);
        }

        Notification notification = new Notification.Builder(this, CHANNEL_ID)
                //     Notification.Builder(this,CHANNEL_ID)这里直接添加“CHANNEL_ID”参数，调用这个构造函数
                .setContentTitle("标题")
                .setContentText("内容")
                .setSmallIcon(R.drawable.mg1)
                .setAutoCancel(true)
                .build();

        startForeground(1, notification);
    }

    @Override
    public void onDestroy() {
        // The loop sees the cleared flag only after its current two-second sleep and post finish,
        // so one more notification can follow this call.
        this.messageThread.isRunning = false;
        super.onDestroy();
    }
    class MessageThread extends Thread {
        boolean isRunning = true;

        @Override
        public void run() {
            while(isRunning){
                try {
                    Thread.sleep(2000);
                    notifyMessage();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
