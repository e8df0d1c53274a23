package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.annotation.Nullable;
import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import java.util.List;

/**
 * Started service whose single watcher thread reopens MainActivity whenever another task is on
 * top.
 */
public class AppService extends Service {
    private static final String packageName="com.mycompany.myapp3";
    private static final String className="MainActivity";
    private final ForegroundWatcher watcher = new ForegroundWatcher();
    @Override
    public void onCreate() {
    	String str = "com.aide.hanshao";
		ADRTLogCatReader.onContext(this,str);


        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Interrupting wakes the watcher from its sleep, which is the only way its loop ends.
        watcher.interrupt();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The watcher is final and created with the service, and calling start() twice on one
        // Thread throws IllegalThreadStateException, so later start commands must skip it.
        if (watcher.getState() == Thread.State.NEW) {//每个服务只开一个检测线程
            watcher.start();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    class ForegroundWatcher extends Thread {
        private final AppService appService = AppService.this;

        @Override
        public void run() {
            super.run();
            while (true) {
                try {
                    // The first check happens 5 seconds after the thread starts, not immediately.
                    Thread.sleep(5000);//5s检测一次
                } catch (InterruptedException e) {
                    return;//服务已销毁
                }
                if (!isRunningForeground(appService)) {//如果在后台运行，则重新打开主界面
                    startActivityTool(appService);
                }

            }

        }

    }

    /**
     * Needs an exact process-name match, so a process named with a suffix such as ":remote" does
     * not count.
     */
    public static boolean isAppAlive(Context context, String packageName) {
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = activityManager.getRunningAppProcesses();
        boolean isAppRunning = false;
        for (int i = 0; i < processInfos.size(); i++) {
            if (processInfos.get(i).processName.equals(packageName)) {
                isAppRunning = true;
                break;
            }
        }


        return isAppRunning;
    }


    /**
     * 判断应用是否在前台运行
     */
    public static boolean isRunningForeground (Context context)  {
        ActivityManager am = (ActivityManager) context.getSystemService(context.ACTIVITY_SERVICE);
        // Only the top task is asked for. The app counts as foreground when that task's top
        // activity belongs to this package.
        List<ActivityManager.RunningTaskInfo> rt = am.getRunningTasks(1);
        ActivityManager.RunningTaskInfo cn = rt.get(0);
        // 判断是否后台运行
        String currentPackageName = cn.topActivity.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(context.getPackageName())) {
            return true;
        }
        return false;
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller may be a Service context rather than an
     * Activity.
     */
    public static void startActivityTool(Context appService ) {
        Intent intentStartForeground = new Intent();
        
        intentStartForeground.setClass(appService ,MainActivity.class);
      
        //创建一个新的任务栈
        intentStartForeground.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        appService.startActivity(intentStartForeground);

    }
}
