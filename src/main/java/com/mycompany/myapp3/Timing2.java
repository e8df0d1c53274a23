/*
 * Runs a countdown toward a goal over a chosen span, kept in the "MyPrefs" SharedPreferences file.
 * On a launch with no prefs file, onCreate stores tomorrow's date, the span and the goal; a launch
 * that finds the file keeps them. TimeThread posts message 1 about once a second to TimingHandler,
 * which calls timeProgress on the UI thread. timeProgress rereads the prefs, counts whole days
 * since the stored date, updates the goal text, day text and PercentView, and calls timeOver once
 * the span's day count is reached. onDestroy interrupts the thread, and the exit listeners delete
 * the prefs file, cancel notification 1 and end the process, so the next launch starts over.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.icu.text.SimpleDateFormat;
import android.icu.util.Calendar;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;
import java.text.ParseException;
import java.util.Date;

public class Timing2 extends Activity {
	/**
	 * Set only on the first-launch branch of onCreate; it stays null when the prefs file already
	 * exists.
	 */
	MyApp app;
	/**
	 * Fraction of the span elapsed, recomputed on every tick; it is not capped, so day 40 of a
	 * 30-day span gives about 1.33.
	 */
	float percent;
	public class StartTimeProvider {  
	    
	  
	    /**
	     * Adds one day to the current calendar date and formats it as yyyy-MM-dd, so the stored
	     * start is the next midnight and the launch day counts as day 0; Calendar.add rolls over
	     * month and year ends.
	     */
	    private String getStartT() {  
	        String nowTime = null;  
	        
	        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");  
	        Calendar cal = Calendar.getInstance();  
	    	int datechange = 1;
	    	cal.add(Calendar.DAY_OF_YEAR, datechange);
	        nowTime = format.format(cal.getTime());  
	        return nowTime;  
	    } 
	}
    private Handler mHandler = new TimingHandler();
    TimeThread timeThread = new TimeThread();
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.hanshao");
		super.onCreate(savedInstanceState);
	    setContentView(R.layout.timing);
	    
	    //shared_prefs的路径：/data/data/<package name>/shared_prefs/<filename>.xml
	    File file = new File(getApplicationInfo().dataDir+"/shared_prefs/MyPrefs.xml");
	    // The file's presence marks a countdown set up on an earlier launch, so its stored start
	    // date is kept rather than overwritten.
	    if (file.exists())
	    {
	    //取出数据

	    SharedPreferences mPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
	    //注意要与写入数据时候的文件名一致
	    String array = mPrefs.getString("array","");
	    //注意要与写入数据时候的关键字一致
	   
	    String timeSpan = mPrefs.getString("timeSpan","");
	  
			}
	    else 
	    {
	    	// On first launch, the start date, app.getB() as timeSpan and app.getG() as goal are
	    	// written under the keys that timeProgress and srService read.
	    	StartTimeProvider startP = new StartTimeProvider();
	    	String  startTime = startP.getStartT();
	    //存入数据
	   
	    app = (MyApp)getApplication();  
	    String timeSpan = app.getB();
	    String goal = app.getG();
	    SharedPreferences mPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
	    //注意文件名并没有.xml后缀
	    SharedPreferences.Editor mEditor = mPrefs.edit();
	    mEditor.putString("array",startTime);
	    mEditor.putString("timeSpan",timeSpan);
	    mEditor.putString("goal",goal);
	    // apply updates the in-memory preferences at once and writes the file in the background,
	    // so the first tick a second later already sees these values.
	    mEditor.apply();
	    }
	    // Started only after the prefs are written, so the first timeProgress call finds a start
	    // date.
	    timeThread.start();
	 
	    PercentView circle = new PercentView(this);
	    
       // srService rereads the same prefs and schedules its alarm only once the span has run out.
       Intent intent = new Intent(this,srService.class);
       startService(intent);       

	}
	/**
	 * Needs the views from the timing layout and a start date stored under "array".
	 */
	public void timeProgress()
	{
		SharedPreferences mPrefs = getSharedPreferences("MyPrefs",MODE_PRIVATE);
	    //注意要与写入数据时候的文件名一致
	    String array = mPrefs.getString("array","");
	    //注意要与写入数据时候的关键字一致
	   
		Date d5 = str2Date(array);
		Calendar cal8 = Calendar.getInstance();
		cal8.setTime(d5);
		long firstdate = cal8.getTimeInMillis();
	    String timeSpan = mPrefs.getString("timeSpan","");
	    String goal = mPrefs.getString("goal","");
	    TextView tvgoal = (TextView)findViewById(R.id.goal);
	    tvgoal.setText(goal);
	    TextView tv = (TextView)findViewById(R.id.test);
	    final PercentView circle = (PercentView)findViewById(R.id.circle);
	    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    Calendar cal1 = Calendar.getInstance();
		String datetimepressend = dateFormat.format(cal1.getTime());
	    SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
		String dateOnly = dateFormat2.format(cal1.getTime());
		
		// Today is formatted without its time and parsed back, giving today's midnight, so both
		// ends of the difference fall on day boundaries.
		Date d6 = str2Date(dateOnly);
		Calendar cal9 = Calendar.getInstance();
		cal9.setTime(d6);
		long seconddate = cal9.getTimeInMillis();
		int result1 = 0;
		int dayent = 0;
		// Whole days between the two midnights: with the stored date tomorrow the difference is
		// -86400000 ms, giving -1; three days after the start it gives 3.
		result1 = Integer.parseInt(String.valueOf((seconddate - firstdate)/86400000));
		
		// A negative count happens only before the start date, on the launch day, and is shown as
		// 0 days.
		if (result1<0) {
			dayent =0;
		}else {
			dayent = result1;
		}
		
		// Today's date at 00:00:00, in the same format as datetimepressend, for the midnight check
		// at the end.
		StringBuffer sb = new StringBuffer();
		String p3Time = sb
		
			.append(dateOnly)
			
			.append(" ")
			.append("00")
			.append(":")
			.append("00")
			.append(":")
			.append("00")
			.toString();
		
		
		// Each of the four spans divides by its day count (30, 90, 180, 365) and calls timeOver at
		// that count; for example, "3个月" at day 45 gives 0.5. Any other span leaves the text and
		// circle untouched.
		if (timeSpan.equals("1个月"))
		{
			percent = (float)dayent/30;
			circle.setPer(percent);
			StringBuffer sb1 = new StringBuffer();
			String timespan = sb1
			
				.append("时间段")
				.append(timeSpan)
				.append(";")
				.append("已过")
				.append(dayent)
				.append("天")
				.toString();
			tv.setText(timespan);
			// Checked on every tick, so after the limit timeOver runs again each second.
			if (dayent>=30)
			{
				timeOver();
			}
		}
		else if (timeSpan.equals("3个月")) 
		{
			percent = (float)dayent/90;
			circle.setPer(percent);
			StringBuffer sb1 = new StringBuffer();
			String timespan = sb1
			
				.append("时间段")
				.append(timeSpan)
				.append(";")
				.append("已过")
				.append(dayent)
				.append("天")
				.toString();
			tv.setText(timespan);
			if (dayent>=90)
			{
				timeOver();
			}
		}
		
		else if (timeSpan.equals("6个月")) 
		{
			percent = (float)dayent/180;
			circle.setPer(percent);
			StringBuffer sb1 = new StringBuffer();
			String timespan = sb1
			
				.append("时间段")
				.append(timeSpan)
				.append(";")
				.append("已过")
				.append(dayent)
				.append("天")
				.toString();
			tv.setText(timespan);
			if (dayent>=180)
			{
				timeOver();
			}
		}
		
		else if (timeSpan.equals("1年")) 
		{
			percent = (float)dayent/365;
			circle.setPer(percent);
			StringBuffer sb1 = new StringBuffer();
			String timespan = sb1
			
				.append("时间段")
				.append(timeSpan)
				.append(";")
				.append("已过")
				.append(dayent)
				.append("天")
				.toString();
			tv.setText(timespan);
			if (dayent>=365)
			{
				timeOver();
			}
		}
		// Matches only when a tick falls within the first second after midnight; the activity then
		// finishes and the process exits.
		if (datetimepressend.equals(p3Time)){

			this.finish();
			System.exit(0);
		}
			

	}
	
	/**
	 * Created as a field while the activity is constructed on the main thread, so it binds to the
	 * main looper and timeProgress may touch views.
	 */
	class TimingHandler extends Handler
	{
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					//更新计时
					timeProgress();
					break;
				}
		}
	}
	
	/**
	 * Each pass sleeps one second, then posts message 1. An interrupt during the sleep ends the
	 * thread; one arriving during sendMessage leaves the interrupt flag set, so the next sleep
	 * throws at once.
	 */
	class TimeThread extends Thread{
		@Override
		public void run(){
			do{
				try{
					Thread.sleep(1000);
					Message msg = new Message();
					msg.what = 1;
					mHandler.sendMessage(msg);//发送消息
				}
				catch(InterruptedException e){
					return;//界面已销毁
				}
			}
			while(true);
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Stops TimeThread so it no longer posts ticks for a destroyed activity.
		timeThread.interrupt();
	}
	/**
	 * Replaces the progress display with the end message: the circle becomes fully transparent,
	 * the text turns red, and btnExit is shown and wired to ExitClickListener.
	 */
	public void timeOver()
	{
		TextView tv = (TextView)findViewById(R.id.test);
		final PercentView circle = (PercentView)findViewById(R.id.circle);
		circle.setAlpha(0);
		tv.setText("时间已到，您的目标实现了吗");
		tv.setTextColor(Color.RED);
		Button btnExit = (Button)findViewById(R.id.btnExit);
		btnExit.setVisibility(View.VISIBLE);
		btnExit.setOnClickListener(new  ExitClickListener());
	}
	

	/**
	 * Parses yyyy-MM-dd into a Date at local midnight; on a ParseException it prints the stack
	 * trace and returns null.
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
	
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts the home screen and consumes the key, so this activity goes behind home
		// instead of finishing, and its timer thread keeps running.
		if (keyCode == KeyEvent.KEYCODE_BACK) {//按返回键返回至home页面
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			home.addCategory(Intent.CATEGORY_HOME);
			startActivity(home);
			return true;
		}
		return super.onKeyDown(keyCode, event);
		}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		MenuInflater mif = this.getMenuInflater();
		mif.inflate(R.menu.op_m, menu);
		return true;
	}
	/**
	 * Every item opens tip, whichever one was selected.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int itemId = item.getItemId();
		
          Intent intent = new Intent(this,tip.class);
          startActivity(intent);
		
        
        
		return true;
	}
	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
		moveTaskToBack(true);
	}
	/**
	 * Deleting the prefs file sends the next onCreate down the first-launch branch. System.exit
	 * then ends the process, so the in-memory preferences still holding the old values do not
	 * carry over.
	 */
	class ExitClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
        	File file = new File(getApplicationInfo().dataDir+"/shared_prefs/MyPrefs.xml");
		    file.delete();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);    
        	homeIntent.addCategory(Intent.CATEGORY_HOME);    
        	homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
        	
        	startActivity(homeIntent); 
        	finish();
        	
        	clearNotification(); 
        	System.exit(0);
        }
        
    }
	
	/**
	 * Same steps as ExitClickListener.
	 */
	class ResetButtonListener implements View.OnClickListener
    {
        public void onClick(View v) {
        	
        	File file = new File(getApplicationInfo().dataDir+"/shared_prefs/MyPrefs.xml");
		    file.delete();
        	Intent homeIntent = new Intent(Intent.ACTION_MAIN);    
        	homeIntent.addCategory(Intent.CATEGORY_HOME);    
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
            startActivity(homeIntent); 
            finish();
            
            clearNotification(); 
            System.exit(0);
            
            }
        
        
    }
	
	/**
	 * Same steps as ExitClickListener.
	 */
	class ResetClickListener implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
        	
        	File file = new File(getApplicationInfo().dataDir+"/shared_prefs/MyPrefs.xml");
		    file.delete();
        	Intent homeIntent = new Intent(Intent.ACTION_MAIN);    
        	homeIntent.addCategory(Intent.CATEGORY_HOME);    
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
            startActivity(homeIntent); 
            finish();
            
            clearNotification(); 
            System.exit(0);
        	
        }
        
    }
	 /**
	  * Same steps as ExitClickListener.
	  */
	 class ResetHomeClickListener implements View.OnClickListener
	    {

	        @Override
	        public void onClick(View v) {
	        	
	        	File file = new File(getApplicationInfo().dataDir+"/shared_prefs/MyPrefs.xml");
			    file.delete();
	        	Intent homeIntent = new Intent(Intent.ACTION_MAIN);    
	        	homeIntent.addCategory(Intent.CATEGORY_HOME);    
	            homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);    
	            startActivity(homeIntent); 
	            finish();
	            
	            clearNotification(); 
	            System.exit(0);
	        	
	        }
	        
	    }
	/** 清空本应用在通知栏的通知 */
	public void clearNotification() {
	    // ID 1 matches the one NotifyTask in srService passes to notify.
	    NotificationManager notificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
	    notificationManager.cancel(1);
	}
}
