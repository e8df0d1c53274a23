/*
 * Tracks progress toward a goal over a chosen span of one month to one year, persisting its state
 * in the "MyPrefs" shared preferences. On first launch it stores tomorrow's date, the span label
 * and the goal text from MyApp. A background TimeThread then posts a message every second to a
 * main-thread Handler, which calls timeProgress to recompute the elapsed days, redraw the
 * PercentView and label, and call timeOver once the span is used up. The exit and reset listeners
 * delete the prefs file, go to the home screen, cancel the notification and the AlarmReceiver
 * alarm, then kill the process, so the next launch starts a fresh period.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.TextView;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.TimerTask;

public class Timing extends Activity {
    MyApp app;
    /**
     * Created while the activity is constructed on the main thread, so handleMessage, and with it
     * every view update in timeProgress, runs on the UI thread even though TimeThread sends the
     * messages.
     */
    private Handler mHandler = new TimeHandler();
    TimeThread timeThread;

    /**
     * Fraction of the span that has elapsed, shared by timeProgress and the chronometer listener;
     * it can exceed 1 once the elapsed days pass the span length.
     */
    float percent;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        ADRTLogCatReader.onContext(this, "com.aide.hanshao");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.timing);

        // The prefs XML file serves as the first-run marker; the exit and reset listeners delete
        // it to force a new start date on the next launch.
        String strFilePath = getApplicationInfo().dataDir + "/shared_prefs/MyPrefs.xml";

        File mFile = new File(strFilePath);
        if (!mFile.exists()) {
            StartTimeProvider startP = new StartTimeProvider();

            // Tomorrow's date, so on the launch day the day difference comes out negative and is
            // clamped to 0.
            String startTime = startP.getStartT();
            app = (MyApp)getApplication();
            // The span label is stored verbatim and must equal one of the four literals compared
            // in timeProgress, or no progress is ever drawn.
            String b = app.getB();
            String g = app.getG();

            SharedPreferences settings;
            SharedPreferences.Editor PE;

            settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            PE = settings.edit();
            PE.putString("array", startTime);
            PE.putString("timeSpan", b);
            PE.putString("goal", g);
            // apply updates the in-memory preferences at once, so the first tick of TimeThread
            // already reads these values.
            PE.apply();
            
        }
        else {
            SharedPreferences settings;
            settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
            String s = settings.getString("array", "");
            String b = settings.getString("timeSpan", "");
        }
        timeThread = new TimeThread();
        timeThread.start();
        PercentView pv = new PercentView(this);


        Intent i = new Intent(this, srService.class);
        startService(i);
    }
    /**
     * Runs once a second: it counts whole days from the stored start date to today's midnight and
     * turns them into a fraction of the span. Example: 45 days after the start with "3个月" gives
     * percent 45 / 90 = 0.5 and a label of 45 days.
     */
    public void timeProgress() {
        SharedPreferences settings;
        settings = getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        String s = settings.getString("array", "");
        Date startTime = str2Date(s);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(startTime);
        long ts = calendar.getTimeInMillis();
        String b = settings.getString("timeSpan", "");
        String g = settings.getString("goal", "");
        TextView goal = (TextView) findViewById(R.id.goal);
        goal.setText(g);
        final TextView test = (TextView) findViewById(R.id.test);
        final PercentView pv = (PercentView) findViewById(R.id.circle);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar calendar2 = Calendar.getInstance();
        String curT = sdf.format(calendar2.getTime());
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String curD = dayFormat.format(calendar2.getTime());
        Date curDate = str2Date(curD);
        Calendar cal = Calendar.getInstance();
        cal.setTime(curDate);
        long curMillis = cal.getTimeInMillis();
        // Both values are local midnights; dividing by 86,400,000 ms truncates toward zero. On the
        // launch day the start is tomorrow, so the result is -1.
        int intervalDays = Integer.parseInt(String.valueOf((curMillis - ts) / (1000 * 60 * 60 * 24)));
        if(intervalDays <0){
            intervalDays = 0;
        }
        // curT matches this only during the exact second 00:00:00, when the process is ended; a
        // tick that falls outside that second skips it.
        String endT = curD + " 00:00:00";

        // Each branch divides by a fixed day count (30, 90, 180, 365). Once the span is reached,
        // timeOver overwrites the label just set, and it keeps doing so on every later tick
        // because the thread never stops.
        if (b.equals("1个月")) {
            percent = (float)intervalDays / 30;
            pv.setPer(percent);
            test.setText("时间段" + b + ";已过" + intervalDays + "天");
            if (intervalDays >= 30) {
                timeOver();


            }
        } else if (b.equals("3个月")) {
            percent = (float)intervalDays / 90;
            pv.setPer(percent);
            test.setText("时间段" + b + ";已过" + intervalDays + "天");
            if (intervalDays >= 90) {
                timeOver();

            }
        } else if (b.equals("6个月")) {
            percent = (float)intervalDays / 180;
            pv.setPer(percent);
            test.setText("时间段" + b + ";已过" + intervalDays + "天");
            if (intervalDays >= 180) {
                timeOver();

            }
        } else if (b.equals("1年")) {

            percent = (float)intervalDays / 365;
            pv.setPer(percent);
            test.setText("时间段" + b + ";已过" + intervalDays + "天");
            if (intervalDays >= 365) {
                timeOver();

            }

        }
        if (curT.equals(endT)) {
            finish();
            System.exit(0);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Interrupting makes the pending sleep throw, which ends TimeThread's loop and stops
        // further ticks against a destroyed activity.
        timeThread.interrupt();
    }

    /**
     * Hides the ring by making it fully transparent rather than removing it, then shows a red
     * prompt and reveals the exit button.
     */
    public void timeOver() {
        final TextView test = (TextView) findViewById(R.id.test);
        PercentView ppv = (PercentView) findViewById(R.id.circle);
        ppv.setAlpha(0);
        test.setText("时间已到，您的目标实现了吗");
        test.setTextColor(Color.RED);
        final Button btnExit = (Button) findViewById(R.id.btnExit);
        btnExit.setVisibility(View.VISIBLE);
        btnExit.setOnClickListener(new ExitClickListener());

    }

    /**
     * Only messages whose what is 1 are handled, each by one timeProgress call.
     */
    private class TimeHandler extends Handler
    {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch(msg.what)
            {
                case 1:
                    timeProgress();

                    break;
            }
        }
    };
    class TimeThread extends Thread
    {

        @Override
        public void run() {

            // Sleeping before sending means the first update appears about a second after
            // onCreate. An interrupt that arrives outside the sleep leaves the flag set, so the
            // next sleep throws at once.
            do
            {
                try {
                    Thread.sleep(1000);
                    Message msg = new Message();

                    msg.what = 1;
                    mHandler.sendMessage(msg);
                } catch (InterruptedException e) {
                    return;//界面已销毁
                }
            } while(true);
        }
    }
    class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View t) {
            // Deleting the backing file means the next process start takes the first-run branch of
            // onCreate.
            String strFilePath = getApplicationInfo().dataDir + "/shared_prefs/MyPrefs.xml";

            File mFile = new File(strFilePath);
            if (mFile.exists()) {
                mFile.delete();
            }
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            // Called before System.exit, which ends the process and would stop anything after it.
            clearNotification();
            System.exit(0);
        }




        /**
         * timeProgress updates views, so whoever runs this runnable has to run it on the UI
         * thread, which is then blocked by the one-second sleep.
         */
        class ProgressRunnable implements Runnable {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                timeProgress();
            }
        }


    }
    /**
     * Reads only a yyyy-MM-dd prefix in the default time zone, giving local midnight; on a parse
     * failure it prints the trace and returns null.
     */
    public static Date str2Date(String dateString) {
        final String STANDARD_FORMAT = "yyyy-MM-dd";
        SimpleDateFormat sdf = new SimpleDateFormat(STANDARD_FORMAT);
        Date date = (Date) null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Back opens the home screen instead of finishing, so the activity and its ticking thread stay
     * alive; returning true consumes the key without calling super.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //屏蔽BACK键
        if (keyCode == KeyEvent.KEYCODE_BACK ) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.addCategory(Intent.CATEGORY_HOME);
            startActivity(i);
            return true;
        }else{
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.op_m, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The item id is ignored, so every menu item opens the tip activity.
        item.getItemId();

        Intent i = new Intent(this, tip.class);
        startActivity(i);
        return true;
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        moveTaskToBack(true);
    }

    public class StartTimeProvider {
        /**
         * Calendar.add rolls over months and years, so on the last day of a month this returns the
         * first day of the next.
         */
        private String getStartT() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            calendar.add(calendar.DATE,1);
            String startD = sdf.format(calendar.getTime());
            return startD;

        }
    }
    public class GoalTimeProvider {
        /**
         * Returns the moment one minute from now, formatted with seconds.
         */
        private String getGoalT() {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar calendar = Calendar.getInstance();
            calendar.add(calendar.MINUTE, 1);
            String startT = sdf.format(calendar.getTime());
            return startT;
        }
    }
    /**
     * Treats the chronometer's minutes as days over a three-day span. At "01:00", "02:00" or
     * "03:00" the loop finds the matching i, so "02:00" gives percent 2 / 3 and a label of 2 days.
     * At "03:00" it stops the chronometer and shows the home button.
     */
    public class OnChronometerTickListenerImpl implements Chronometer.OnChronometerTickListener {
        MyApp app;
        @Override
        public void onChronometerTick(Chronometer t) {
            String Rs = t.getText().toString();
            app = (MyApp)getApplication();
            String b = app.getB();
            int i = 1;
            String Es = "01:00";

            final TextView test = (TextView) findViewById(R.id.test);
            final PercentView pv = (PercentView) findViewById(R.id.circle);


            do {
                if (Es.equals(Rs)) {
                    percent = i / 3f;
                    pv.setPer(percent);
                    test.setText("时间段" + b + ";已过时间" + i + "天");
                }
                i += 1;
                // Minute values below 10 are zero-padded to match the chronometer text, giving
                // "01:00" rather than "1:00".
                int Es_number = 1 * i;
                if (Es_number < 10) {
                    Es = "0" + Es_number + ":00";
                } else {
                    Es = Es_number + ":00";
                }
            } while (i <= 3);
            if (Rs.equals("03:00")) {
                t.stop();
                pv.setAlpha(0);
                test.setText("您的目标实现了吗");
                test.setTextColor(Color.RED);
                final Button btnHome = (Button) findViewById(R.id.btnHome);
                btnHome.setVisibility(View.VISIBLE);
                btnHome.setOnClickListener(new HomeClickListener());
            }
        }

        /**
         * Unlike the exit button, it keeps the prefs file, so the same period resumes on the next
         * launch.
         */
        class HomeClickListener implements View.OnClickListener {
            @Override
            public void onClick(View t) {
                Intent i = new Intent(Intent.ACTION_MAIN);
                i.addCategory(Intent.CATEGORY_HOME);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
                finish();
            }
        }

    }

    /**
     * Calls saveState on every pause and loadState on every resume, each after the framework's own
     * handling.
     */
    public abstract class ActivitySaveState extends Activity {

        @Override
        protected void onPause() {
            super.onPause();
            saveState();
        }

        @Override
        protected void onResume() {
            super.onResume();
            loadState();
        }
        public abstract void saveState();
        public abstract void loadState();

    }

    /**
     * The background step only sleeps two seconds and returns null; the progress and completion
     * callbacks just delegate to the base class.
     */
    class AsyncTaskWrapper extends AsyncTask<Void, Integer, Object> {

        @Override
        protected Object doInBackground(Void... params) {
            try {
                Thread.sleep(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
        }

    }

    /**
     * Same shutdown as the exit button, but it calls delete without checking existence;
     * File.delete returns false for a missing file rather than throwing.
     */
    class ResetClickListener implements View.OnClickListener {

        @Override
        public void onClick(View t) {
            String strFilePath = getApplicationInfo().dataDir + "/shared_prefs/MyPrefs.xml";

            File mFile = new File(strFilePath);
            mFile.delete();
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            finish();
            clearNotification();
            System.exit(0);
        }
    }
    /**
     * Cancels notification id 1. The alarm is cancelled only if it was scheduled with an
     * equivalent PendingIntent, meaning a broadcast to AlarmReceiver with request code 0.
     */
    public void clearNotification() {
        String indexKey = Context.NOTIFICATION_SERVICE;
        NotificationManager notificationManager = (NotificationManager) getSystemService(indexKey);
        notificationManager.cancel(1);

        String indexKey1 = Context.ALARM_SERVICE;

        AlarmManager alarmManager = (AlarmManager) getSystemService(indexKey1);
        Intent i = new Intent(this, AlarmReceiver.class);
        PendingIntent pi = PendingIntent.getBroadcast(this, 0, i, 0);
        alarmManager.cancel(pi);
    }
    /** 发出"时间已到"的通知，通知由AlarmReceiver构造 */
    public void notification() {
        // An explicit broadcast that reaches AlarmReceiver directly.
        sendBroadcast(new Intent(this, AlarmReceiver.class));
    }
    public class startTime {
        private void getStartT() {
            Time timeNow = new Time();
            timeNow.setToNow();
            int year     = timeNow.year;
            // Time.month is zero-based, hence the +1.
            int month    = timeNow.month + 1;
            int monthDay = timeNow.monthDay;
            int hour     = timeNow.hour;
            int minute   = timeNow.minute;
        }


    }
    /**
     * Runs on the Timer's thread, which is allowed here because sendBroadcast can be called from
     * any thread.
     */
    class FirstNotificationTask extends TimerTask {

        @Override
        public void run() {
            notification();
        }
    }
    class SecondNotificationTask extends TimerTask {

        @Override

        public void run() {
            notification();
        }
    }



}
