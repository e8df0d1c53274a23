/*
 * Static helpers that start a service in the way the Android version needs, check whether a
 * package is installed, and bring this app's task to the front. setTopApp relies on
 * isRunningForeground, so it does nothing when the app's own process already has foreground
 * importance.
 */
package com.mycompany.myapp3;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

public class TgSystem {
    /**
     * 启动服务
     *
     * @param context 上下文
     * @param service 要启动的服务
     */
    public static void startService(Context context, Intent service) {
        // From 8.0 a background start must use startForegroundService. The started service then
        // has to call startForeground itself, as NReminder does.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(service);
        } else {
            context.startService(service);
        }
    }

    /*遍历已安装的包信息，检查是否包含我们需要的包名。*/
    public static boolean appIsExist(Context context, String packageName) {
        // A null or empty name returns false without querying the package list.
        if (packageName == null || "".equals(packageName))
            return false;
        // GET_UNINSTALLED_PACKAGES also lists packages that were removed but whose data was kept.
        List<PackageInfo> packageInfos = context.getPackageManager()
                .getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : packageInfos) {
            if (packageInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }


    public static void setTopApp(Context context) {
        if (isRunningForeground(context)) {
            return;
        }
        //获取ActivityManager
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的task
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager
                .getRunningTasks(100);
        // Only up to 100 running tasks are checked. The first task whose top activity belongs to
        // this package is moved to the front.
        for (ActivityManager.RunningTaskInfo rt : taskInfoList) {
            //找到当前应用的task，并启动task的栈顶activity，达到程序切换到前台
            if (rt.topActivity.getPackageName().equals(context.getPackageName())) {
                activityManager.moveTaskToFront(rt.id, 0);
                return;
            }
        }
    }

    public static boolean isRunningForeground(Context context) {
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        //获得当前运行的应用进程
        List<ActivityManager.RunningAppProcessInfo> appProcessInfoList = activityManager
                .getRunningAppProcesses();
        // A process matches only when its name equals the one in this app's ApplicationInfo and it
        // has IMPORTANCE_FOREGROUND. With no match the method returns false.
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcessInfoList) {
            //找到当前应用进程，并判断是否在前台
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && appProcess.processName.equals(context.getApplicationInfo().processName)) {
                return true;
            }
        }
        return false;
    }

}
