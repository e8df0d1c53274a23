package com.mycompany.myapp3;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 启动命令（mvn -q test -Dtest=Launch）：像手机桌面那样启动应用，
 * 跟着应用打开的界面走，打印最后停下的界面。名字不像测试，普通测试不会跑它。
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void start() throws Exception {
		//手机的时钟是真实时间
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
		Activity activity = launch();
		System.out.println(activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
	}

	/** 向包管理器要启动Intent，启动它，再依次启动应用打开的本应用界面，返回最后一个 */
	static Activity launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		// Stops when nothing was started or the intent has no component; the last screen opened is
		// the result.
		while (intent != null && intent.getComponent() != null) {
			activity = open(intent);
			// getNextStartedActivity removes the intent it returns, so each started screen is
			// opened only once.
			intent = shadowOf(activity).getNextStartedActivity();
		}
		return activity;
	}

	/** 像系统那样启动 intent 指向的界面 */
	static Activity open(Intent intent) throws Exception {
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
		// Runs posted main-thread work so that intents started from it can be seen by the caller.
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private static void print(View view) {
		// Hidden views and all their children are skipped.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView tv = (TextView) view;
			System.out.println("  " + view.getClass().getSimpleName() + ": " + tv.getText()
					+ (tv.getHint() == null ? "" : " (" + tv.getHint() + ")"));
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i));
			}
		}
	}
}
