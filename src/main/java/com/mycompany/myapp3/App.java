package com.mycompany.myapp3;

import android.app.Application;
import android.content.Intent;

public class App extends Application {
	//启动页运行后置为1，进程被回收重建后又回到-1
	public static int APP_STATUS = -1;
	private static App app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	/** 从启动页重新启动应用，清空原来的任务栈 */
	public static void reInitApp() {
		Intent intent = new Intent(app, SplashActivity.class);
		// Starting from the application context needs NEW_TASK; CLEAR_TASK drops every activity of
		// the old task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		app.startActivity(intent);
	}
}
