package com.mycompany.myapp3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.lang.reflect.Field;
import java.security.Permission;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowInstrumentation;

/** 各测试共用：设备时钟、计时线程的节拍、System.exit 的拦截 */
public abstract class AppTestBase {
	/** 今天是 2026-03-02，目标从明天 2026-03-03 起算 */
	static final long TODAY = new GregorianCalendar(2026, 2, 2, 12, 0).getTimeInMillis();
	/**
	 * The 1000L makes the product long: 86,400,000 ms.
	 */
	static final long DAY = 24 * 60 * 60 * 1000L;

	Application context;
	/**
	 * Changed only by advanceDays and starts at TODAY for each test instance.
	 */
	long now = TODAY;
	private final List<Activity> timingScreens = new ArrayList<>();

	@Before
	public void setClock() {
		context = RuntimeEnvironment.getApplication();
		// Every test starts at TODAY, so day counts begin from the same date.
		SystemClock.setCurrentTimeMillis(TODAY);
	}

	/** 测试结束时销毁计时界面，它们的计时线程随之结束 */
	@After
	public void stopTimingScreens() {
		for (Activity a : timingScreens) {
			ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
		}
	}

	/**
	 * Reads the private field mHandler by reflection; renaming that field breaks tick and rotate.
	 */
	static Field handlerField(Activity timing) throws Exception {
		Field f = timing.getClass().getDeclaredField("mHandler");
		f.setAccessible(true);
		return f;
	}

	/** 记下一个计时界面，等它的计时线程发出下一拍并处理 */
	<T extends Activity> T tick(T timing) throws Exception {
		if (!timingScreens.contains(timing)) {
			timingScreens.add(timing);
		}
		Handler handler = (Handler) handlerField(timing).get(timing);
		// Waits for the timing thread to post message 1, with no time limit, so a thread that
		// stops ticking hangs the test.
		while (!handler.hasMessages(1)) {
			Thread.sleep(50);
		}
		// Runs the queued tick on the main looper so the views update.
		shadowOf(Looper.getMainLooper()).idle();
		return timing;
	}

	/** 旋转屏幕重建计时界面：旧界面的计时线程要随它结束；返回新界面 */
	<T extends Activity> T rotate(Class<T> screen) throws Exception {
		ActivityController<T> controller = Robolectric.buildActivity(screen).setup();
		Field f = screen.getDeclaredField("timeThread");
		f.setAccessible(true);
		Thread thread = (Thread) f.get(controller.get());
		// The old timeThread is captured first; after recreate it must end within 2 s.
		controller.recreate();
		thread.join(2000);
		assertFalse(thread.isAlive());
		return tick(controller.get());
	}

	void advanceDays(int days) {
		// int days times long DAY is long, so large day counts do not overflow.
		now += days * DAY;
		SystemClock.setCurrentTimeMillis(now);
	}

	/** 写好 MyPrefs，就像目标在 elapsedDays 天前开始计时 */
	void saveGoal(String span, int elapsedDays) {
		// array holds the start date as yyyy-MM-dd; for example, elapsedDays 3 gives 2026-02-27.
		context.getSharedPreferences("MyPrefs", 0).edit()
				.putString("array", new SimpleDateFormat("yyyy-MM-dd").format(new Date(TODAY - elapsedDays * DAY)))
				.putString("timeSpan", span).putString("goal", "跑步").commit();
	}

	/** 运行 r，要求它调用 System.exit */
	static void expectExit(Runnable r) {
		// checkExit throws so System.exit cannot end the test JVM; the empty checkPermission lets
		// every other check pass.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkExit(int status) {
				throw new SecurityException("System.exit");
			}

			@Override
			public void checkPermission(Permission perm) {
			}
		});
		try {
			r.run();
			fail("System.exit was not called");
		} catch (RuntimeException e) {
			Throwable t = e;
			// The marker exception may arrive wrapped, so the whole cause chain is searched.
			while (t != null && !"System.exit".equals(t.getMessage())) {
				t = t.getCause();
			}
			if (t == null) {
				throw e;
			}
		} finally {
			// Always removed, so later tests run without this manager.
			System.setSecurityManager(null);
		}
	}

	/** 按界面上的文字找按钮 */
	static Button button(View view, String text) {
		// Depth-first search returning the first match, or null when no button has this text.
		if (view instanceof Button && text.equals(((Button) view).getText().toString())) {
			return (Button) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				Button b = button(((ViewGroup) view).getChildAt(i), text);
				if (b != null) {
					return b;
				}
			}
		}
		return null;
	}
}
