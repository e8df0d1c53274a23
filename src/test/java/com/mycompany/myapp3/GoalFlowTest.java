package com.mycompany.myapp3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** 目标流程：JOBS.md 的 1 到 8 */
@RunWith(RobolectricTestRunner.class)
public class GoalFlowTest extends AppTestBase {

	/** 从桌面启动，选时间段、输入目标、按确定；返回目标界面 */
	MainActivity enterGoal(String span, String goal) throws Exception {
		MainActivity main = (MainActivity) Launch.launch();
		Spinner sp = main.findViewById(R.id.sp_time);
		sp.setSelection(Arrays.asList(context.getResources().getStringArray(R.array.time)).indexOf(span));
		// Lets the spinner's selection callback run before the goal is typed.
		shadowOf(Looper.getMainLooper()).idle();
		((EditText) main.findViewById(R.id.editText)).setText(goal);
		button(main.getWindow().getDecorView(), "确定").performClick();
		return main;
	}

	/** 设定目标并按开始，打开计时界面 */
	Timing startGoal(String span, String goal) throws Exception {
		MainActivity main = enterGoal(span, goal);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Opens the started Timing and waits for its first tick so its texts are filled.
		return tick((Timing) Launch.open(shadowOf(main).getNextStartedActivity()));
	}

	String text(Timing timing, int id) {
		return ((TextView) timing.findViewById(id)).getText().toString();
	}

	File prefsFile() {
		return new File(context.getApplicationInfo().dataDir, "shared_prefs/MyPrefs.xml");
	}

	@Test
	public void launcherStartsSplashWhichOpensGoalScreen() throws Exception {
		// Simulates a rebuilt process; only the splash sets the flag to 1.
		App.APP_STATUS = -1;
		assertTrue(Launch.launch() instanceof MainActivity);
		assertEquals(1, App.APP_STATUS);
	}

	@Test
	public void goalIsConfirmedInDialogAndStartOpensTiming() throws Exception {
		// With an empty goal only the span text updates and no dialog appears.
		MainActivity main = enterGoal("3个月", "");
		assertEquals("您想在3个月内", ((TextView) main.findViewById(R.id.mainTextView1)).getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		((EditText) main.findViewById(R.id.editText)).setText("跑步");
		button(main.getWindow().getDecorView(), "确定").performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提示(第二天凌晨0点起计时)", shadowOf(dialog).getTitle().toString());
		assertEquals("您想在3个月内跑步", shadowOf(dialog).getMessage().toString());
		assertEquals("开始", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Timing.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// MainActivity finishes itself after starting Timing.
		assertTrue(main.isFinishing());
		MyApp app = (MyApp) main.getApplication();
		assertEquals("3个月", app.getB());
		assertEquals("跑步", app.getG());
	}

	@Test
	public void quitButtonEndsApp() throws Exception {
		MainActivity main = (MainActivity) Launch.launch();
		expectExit(() -> button(main.getWindow().getDecorView(), "退出").performClick());
	}

	@Test
	public void timingSavesGoalAndShowsElapsedShare() throws Exception {
		Timing timing = startGoal("3个月", "跑步");
		SharedPreferences prefs = context.getSharedPreferences("MyPrefs", 0);
		// The start date is the day after the goal is set, 2026-03-03, matching the dialog title's
		// midnight start.
		assertEquals("2026-03-03", prefs.getString("array", ""));
		assertEquals("3个月", prefs.getString("timeSpan", ""));
		assertEquals("跑步", prefs.getString("goal", ""));
		assertEquals("跑步", text(timing, R.id.goal));
		assertEquals("时间段3个月;已过0天", text(timing, R.id.test));
		assertEquals(srService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());

		// Ten days after the goal is set is nine days after the start date 2026-03-03.
		advanceDays(10);
		tick(timing);
		assertEquals("时间段3个月;已过9天", text(timing, R.id.test));
		// 9 of 90 days gives 0.1.
		assertEquals(0.1f, ((PercentView) timing.findViewById(R.id.circle)).percentage, 0.0001f);
		// Rotation must keep the count and replace the timing thread.
		assertEquals("时间段3个月;已过9天", text(rotate(Timing.class), R.id.test));
	}

	@Test
	public void relaunchReturnsToRunningGoal() throws Exception {
		startGoal("6个月", "读书");
		advanceDays(3);
		// While a goal is saved, launching opens Timing and keeps the start date.
		Timing again = tick((Timing) Launch.launch());
		assertEquals("读书", text(again, R.id.goal));
		assertEquals("时间段6个月;已过2天", text(again, R.id.test));
		assertEquals("2026-03-03", context.getSharedPreferences("MyPrefs", 0).getString("array", ""));
	}

	@Test
	public void spanEndsOnItsLastDay() throws Exception {
		String[] spans = {"1个月", "3个月", "6个月", "1年"};
		// A span in days: 1 month is 30, 3 months 90, 6 months 180, 1 year 365.
		int[] days = {30, 90, 180, 365};
		for (int i = 0; i < spans.length; i++) {
			// Checks only the boundary: days-1 still runs, and exactly days shows the end text.
			for (int d = days[i] - 1; d <= days[i]; d++) {
				saveGoal(spans[i], d);
				Timing timing = tick((Timing) Launch.launch());
				if (d < days[i]) {
					assertEquals("时间段" + spans[i] + ";已过" + d + "天", text(timing, R.id.test));
					assertEquals(View.GONE, timing.findViewById(R.id.btnExit).getVisibility());
				} else {
					assertEquals("时间已到，您的目标实现了吗", text(timing, R.id.test));
				}
			}
		}
	}

	@Test
	public void timeUpShowsExitWhichClearsGoal() throws Exception {
		Timing timing = startGoal("1个月", "跑步");
		// Keeps the intent Timing used to start the service, so the service can run after the span
		// ends.
		Intent service = shadowOf(context).getNextStartedService();
		// 31 days after the goal is set is 30 after the start: one month is over.
		advanceDays(31);
		tick(timing);
		TextView test = timing.findViewById(R.id.test);
		assertEquals("时间已到，您的目标实现了吗", test.getText().toString());
		assertEquals(Color.RED, test.getCurrentTextColor());
		// Zero alpha hides the circle once time is up.
		assertEquals(0f, timing.findViewById(R.id.circle).getAlpha(), 0f);
		View btnExit = timing.findViewById(R.id.btnExit);
		assertEquals(View.VISIBLE, btnExit.getVisibility());

		//提醒服务设了闹钟，闹钟发出通知
		Robolectric.buildService(srService.class, service).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
		// Fires the scheduled alarm by hand; it must post notification 1.
		alarms.peekNextScheduledAlarm().operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = context.getSystemService(NotificationManager.class);
		assertNotNull(shadowOf(nm).getNotification(1));

		// Exit deletes the prefs file, goes home, cancels the notification and the alarms, then
		// calls System.exit.
		expectExit(() -> btnExit.performClick());
		assertFalse(prefsFile().exists());
		assertTrue(shadowOf(timing).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
		assertNull(shadowOf(nm).getNotification(1));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
		assertTrue(Launch.launch() instanceof MainActivity);
	}

	@Test
	public void backKeyGoesHome() throws Exception {
		Timing timing = startGoal("1年", "跑步");
		// Back is consumed and starts the home screen with only CLEAR_TOP set.
		assertTrue(timing.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		Intent home = shadowOf(timing).getNextStartedActivity();
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
		// onBackPressed moves the task to the back instead of finishing.
		timing.onBackPressed();
		assertTrue(shadowOf(timing).isTaskMovedToBack());
	}

	@Test
	public void reminderAlarmOnlyAfterSpanAndReceiversNotify() throws Exception {
		startGoal("1个月", "跑步");
		ServiceController<srService> service = Robolectric.buildService(srService.class, shadowOf(context).getNextStartedService());
		ShadowAlarmManager alarms = shadowOf(context.getSystemService(AlarmManager.class));
		service.create().startCommand(0, 1);
		// No alarm is set before the span ends.
		assertNull(alarms.peekNextScheduledAlarm());
		advanceDays(31);
		service.startCommand(0, 2);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm repeats every 60 s.
		assertEquals(60 * 1000, alarm.interval);
		assertEquals(AlarmReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		service.destroy();
		// Destroying the service cancels the alarm.
		assertNull(alarms.peekNextScheduledAlarm());

		NotificationManager nm = context.getSystemService(NotificationManager.class);
		for (Class<?> receiver : new Class<?>[] {AlarmReceiver.class, MyBroadcastReceiver.class}) {
			// Clears earlier notifications so notification 1 must come from this receiver.
			nm.cancelAll();
			context.sendBroadcast(new Intent(context, receiver));
			shadowOf(Looper.getMainLooper()).idle();
			Notification n = shadowOf(nm).getNotification(1);
			assertEquals("目标小助手", n.extras.getString(Notification.EXTRA_TITLE));
			assertEquals("时间已到，您的目标实现了吗", n.extras.getString(Notification.EXTRA_TEXT));
			assertEquals("android.resource://com.mycompany.myapp3/" + R.raw.mgsound, n.sound.toString());
			//点通知打开应用
			n.contentIntent.send();
			assertEquals(MainActivity.class.getName(), shadowOf(context).getNextStartedActivity().getComponent().getClassName());
		}
	}
}
