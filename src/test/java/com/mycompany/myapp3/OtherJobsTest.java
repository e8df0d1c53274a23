package com.mycompany.myapp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/** 其他界面、服务和帮助类：JOBS.md 的 9 到 15。保存图片要真的画出 JPEG，用原生图形模式 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OtherJobsTest extends AppTestBase {

	@Test
	public void tipFromMenuSwapsAndSavesPicture() throws Exception {
		saveGoal("1个月", 0);
		Activity timing = tick(Launch.launch());
		assertTrue(timing.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, R.id.tip, 0));
		tip tip = (tip) Launch.open(shadowOf(timing).getNextStartedActivity());
		ImageView iv = tip.findViewById(R.id.paypic);
		assertEquals(R.drawable.payali, shadowOf(iv.getDrawable()).getCreatedFromResId());
		// Each click swaps the picture between the two drawables.
		tip.findViewById(R.id.btn).performClick();
		assertEquals(R.drawable.wxtip, shadowOf(iv.getDrawable()).getCreatedFromResId());
		tip.findViewById(R.id.btn).performClick();
		assertEquals(R.drawable.payali, shadowOf(iv.getDrawable()).getCreatedFromResId());

		// A long press opens a dialog with one save item.
		iv.performLongClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("[保存图片]", Arrays.toString(shadowOf(dialog).getItems()));
		shadowOf(dialog).clickOnItem(0);
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one file is saved in the app's external files folder.
		File[] saved = tip.getExternalFilesDir(null).listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().endsWith(".jpg"));
		byte[] jpeg = java.nio.file.Files.readAllBytes(saved[0].toPath());
		// A JPEG file starts with the bytes FF D8.
		assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
		assertEquals("保存图片成功", ShadowToast.getTextOfLatestToast());
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				shadowOf(context.getContentResolver()).getInsertStatements().get(0).getUri());
		// The saved file is also sent to the media scanner.
		Intent scan = shadowOf(context).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(android.net.Uri.fromFile(saved[0]), scan.getData());
	}

	@Test
	public void timing2EndsOneMonthAfterThirtyDays() throws Exception {
		saveGoal("1个月", 1);
		// rotate builds Timing2, recreates it and returns the new screen after a tick.
		Timing2 timing = rotate(Timing2.class);
		TextView test = timing.findViewById(R.id.test);
		assertEquals("时间段1个月;已过1天", test.getText().toString());
		// 1 of 30 days: one month counts as 30 days here.
		assertEquals(1 / 30f, ((PercentView) timing.findViewById(R.id.circle)).percentage, 0f);
		advanceDays(28);
		tick(timing);
		assertEquals("时间段1个月;已过29天", test.getText().toString());
		// The thirtieth day ends the span.
		advanceDays(1);
		tick(timing);
		assertEquals("时间已到，您的目标实现了吗", test.getText().toString());
		assertEquals(View.VISIBLE, timing.findViewById(R.id.btnExit).getVisibility());
	}

	@Test
	public void payShowsWeChatHint() throws Exception {
		// Launching first sets APP_STATUS to 1; otherwise pay would restart the app instead of
		// showing.
		Launch.launch();
		pay pay = (pay) Launch.open(new Intent(context, pay.class));
		assertEquals("滑动可换微信", ((TextView) pay.findViewById(R.id.test)).getText().toString());
	}

	@Test
	public void ringBroadcastPlaysSoundUntilStopped() throws Exception {
		// The shadow player needs media info for each source; this gives every source a length of
		// 1000 ms.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// Broadcast by action only; the receiver must start RingActivity.
		context.sendBroadcast(new Intent("com.mycompany.myapp3.Ring"));
		shadowOf(Looper.getMainLooper()).idle();
		RingActivity ring = (RingActivity) Launch.open(shadowOf(context).getNextStartedActivity());
		Field f = RingActivity.class.getDeclaredField("mediaPlayer");
		f.setAccessible(true);
		MediaPlayer player = (MediaPlayer) f.get(ring);
		assertEquals(R.raw.mgsound, shadowOf(player).getSourceResId());
		assertTrue(player.isPlaying());
		// stop only stops playback and finishes; the player reaches END only after destroy.
		ring.stop();
		assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player).getState());
		assertTrue(ring.isFinishing());
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(ring);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
	}

	@Test
	public void appServiceReopensGoalScreenWhenAnotherAppIsInFront() throws Exception {
		ActivityManager am = context.getSystemService(ActivityManager.class);
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName("com.other", "com.other.Main");
		// Another app's activity is reported on top.
		shadowOf(am).setTasks(Collections.singletonList(task));
		ServiceController<AppService> service = Robolectric.buildService(AppService.class, new Intent(context, AppService.class)).create().startCommand(0, 1);
		Intent started = null;
		// The watcher thread polls; this waits up to 15 s for it to start MainActivity.
		for (int i = 0; i < 150 && started == null; i++) {
			Thread.sleep(100);
			started = shadowOf(context).getNextStartedActivity();
		}
		assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());

		//本应用回到前台后不再打开
		task.topActivity = new ComponentName(context, MainActivity.class);
		assertTrue(AppService.isRunningForeground(context));
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = "com.mycompany.myapp3";
		shadowOf(am).setProcesses(Collections.singletonList(process));
		assertTrue(AppService.isAppAlive(context, "com.mycompany.myapp3"));
		assertFalse(AppService.isAppAlive(context, "com.other"));

		//再次启动不多开检测线程，服务销毁后检测线程结束
		service.startCommand(0, 2);
		// A second start must not add a second watcher.
		assertEquals(1, watchers().size());
		service.destroy();
		for (Thread t : watchers()) {
			// Each watcher must end within 6 s of destroy.
			t.join(6000);
		}
		assertTrue(watchers().isEmpty());
	}

	static List<Thread> watchers() {
		// Finds watcher threads by class among all threads in the JVM.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof AppService.ForegroundWatcher).collect(Collectors.toList());
	}

	@Test
	public void servicesScheduleAlarmAndPostNotifications() throws Exception {
		Robolectric.buildService(LongRunningService.class).create().startCommand(0, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm();
		assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
		// One minute from now on the elapsed-realtime clock.
		assertEquals(SystemClock.elapsedRealtime() + 60 * 1000, alarm.triggerAtTime);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

		NReminder reminder = Robolectric.buildService(NReminder.class).create().startCommand(0, 1).get();
		Notification n = shadowOf(reminder).getLastForegroundNotification();
		assertEquals("新消息", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("这是一条定时任务", n.extras.getString(Notification.EXTRA_TEXT));

		Robolectric.buildService(NotifyService.class).create().startCommand(0, 1);
		n = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
		assertEquals("title", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("content", n.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		n = null;
		// The notification is posted from another thread; this polls for up to 10 s.
		for (int i = 0; i < 100 && n == null; i++) {
			Thread.sleep(100);
			n = shadowOf(service.get()).getLastForegroundNotification();
		}
		service.destroy();
		assertEquals("标题", n.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("内容", n.extras.getString(Notification.EXTRA_TEXT));
		// The channel id is the service's name.
		assertEquals("NotificationService", n.getChannelId());
	}

	@Test
	public void baseActivityRestartsAppUntilLauncherHasRun() throws Exception {
		App.APP_STATUS = -1; //进程被回收后重建
		pay pay = (pay) Launch.open(new Intent(context, pay.class));
		assertTrue(pay.isFinishing());
		Intent restart = shadowOf(context).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
		// The restart clears the old task.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, restart.getFlags());
	}

	@Test
	public void helpersStartSaveAndCheck() throws Exception {
		TgSystem.startService(context, new Intent(context, NotifyService.class));
		assertEquals(NotifyService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
		assertTrue(TgSystem.appIsExist(context, "com.mycompany.myapp3"));
		assertFalse(TgSystem.appIsExist(context, "com.other"));
		// An empty package name is reported as not installed.
		assertFalse(TgSystem.appIsExist(context, ""));

		ActivityManager am = context.getSystemService(ActivityManager.class);
		ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo();
		process.processName = context.getApplicationInfo().processName;
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		assertFalse(TgSystem.isRunningForeground(context));
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = new ComponentName(context, MainActivity.class);
		shadowOf(am).setTasks(Collections.singletonList(task));
		TgSystem.setTopApp(context);
		process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf(am).setProcesses(Collections.singletonList(process));
		// The result follows process importance: background gave false, foreground gives true.
		assertTrue(TgSystem.isRunningForeground(context));

		new SharedHelper(context).save(5, 0.5f);
		new SharedPreference(context).save("小明", 18);
		// Both helpers write into the same file, mysp.
		SharedPreferences sp = context.getSharedPreferences("mysp", 0);
		assertEquals(5, sp.getInt("lastTime", 0));
		assertEquals(0.5f, sp.getFloat("lastPercent", 0), 0f);
		assertEquals("小明", sp.getString("name", ""));
		assertEquals(18, sp.getInt("age", 0));
		// The application here is MyApp, which sets "01:00" in onCreate.
		assertEquals("01:00", ((MyApp) context).getTime());
	}

	@Test
	public void percentViewsDrawCircleAndElapsedShare() throws Exception {
		PercentView pv = new PercentView(context, null);
		// GetPer applies FixedPercentage, which sets 0.2.
		new GetPer().setPercentage(pv.new FixedPercentage());
		assertEquals(0.2f, pv.percentage, 0f);
		pv.setPer(0.5f);
		// The view is drawn at 100x100 with its centre at (50,50); the checks sample 10 px on
		// either side.
		Bitmap bitmap = draw(pv);
		//右半边是已过的红色扇形，左半边是绿色的圆
		assertEquals(Color.RED, bitmap.getPixel(60, 50));
		assertEquals(Color.rgb(50, 205, 50), bitmap.getPixel(40, 50));

		// This PercentView is in the default package, which cannot be imported from a named
		// package, so it is loaded by name.
		View plain = (View) Class.forName("PercentView").getConstructor(android.content.Context.class, android.util.AttributeSet.class)
				.newInstance(context, null);
		assertEquals(Color.rgb(0, 1, 0), draw(plain).getPixel(50, 50));

		//计时器走动时，在主界面的 mainTextView1 上显示已过时间
		Activity main = Launch.launch();
		// Ticking a fresh chronometer shows 00:00 elapsed.
		new PercentView(main).new OnChronometerTickListenerImpl().onChronometerTick(new Chronometer(main));
		assertEquals("已过时间00:00", ((TextView) main.findViewById(R.id.mainTextView1)).getText().toString());
	}

	static Bitmap draw(View view) {
		// A fixed 100x100 layout keeps pixel positions stable.
		view.layout(0, 0, 100, 100);
		// ARGB_8888 keeps exact colours for the pixel checks.
		Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}
}
