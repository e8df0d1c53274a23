package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;

public class MainActivity extends Activity  {
    
	/**
	 * Assigned from getApplication() when a spinner item is selected.
	 */
	MyApp app;
	
	private Spinner timeSpinner;//声明下拉框对象
	private String selectedItem;//声明字符串型用来存储下拉框当前选中项
	private String inputText;//声明字符串型用来存储文本编辑框输入的内容
	protected void onCreate(Bundle savedInstanceState) {
		String str = "com.aide.hanshao";
		ADRTLogCatReader.onContext(this,str);

    	super.onCreate(savedInstanceState);
		  setContentView(R.layout.main);
		  // An existing MyPrefs file means a goal was already set. Timing is opened, but this
		  // activity still finishes its own setup and stays below it.
		  if(new File(getApplicationInfo().dataDir+"/shared_prefs/MyPrefs.xml").exists()) {
			  //偏好文件已存在时直接去定时界面
				  Intent intent = new Intent();
				  intent.setClass(this,Timing.class);
				  startActivity(intent);
		  
		  
		  }
		
		
		
		timeSpinner =(Spinner) findViewById(R.id.sp_time);
		timeSpinner.setOnItemSelectedListener(new SpinnerListener());
	}
	
	public void onYesButtonClick(View view) {
		EditText editText=(EditText) findViewById(R.id.editText);
		inputText=editText.getText().toString();
		TextView mainTextView = (TextView) findViewById(R.id.mainTextView1);
		mainTextView.setText("您想在"+selectedItem+"内"+inputText);
		app.setG(""+inputText);
		// The goal text is stored before this check. The dialog opens only when both the input and
		// the spinner selection are non-empty.
		if(inputText!=null && !inputText.equals("") && selectedItem!=null &&
				!selectedItem.equals("")){
		AlertDialog dialog= new AlertDialog.Builder(this)
		.setTitle("提示(第二天凌晨0点起计时)")
		.setMessage("您想在"+selectedItem+"内"+inputText)
		.setPositiveButton("开始",new DialogConfirmListener()).show();
        mainTextView.setText("");
		// The message view exists only after show(), so this lookup has to follow it.
		TextView dialogText=(TextView)dialog.findViewById(android.R.id.message);
		dialogText.setTextSize(18);
		dialogText.setTextColor(Color.RED);
		dialogText.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
		dialogText.setGravity(Gravity.CENTER);
		
		}
		
	}
	
	
	public void onNoButtonClick(View v) {
		
		// Ends the whole process, not just this screen.
		System.exit(0);
		
	}

	/** 按钮事件监听器 */
	private class ButtonListener implements View.OnClickListener {
		public void onClick(View v) {
		
           Intent i=new Intent(MainActivity.this, pay.class);
			// 打开Activity
		    MainActivity.this.startActivity(i);
			
		}
	}
	/** 下拉框事件监听器*/
	class SpinnerListener implements AdapterView.OnItemSelectedListener {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			selectedItem=(String) timeSpinner.getSelectedItem();
			app=(MyApp)getApplication();
			app.setB(selectedItem);
			
		}
		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();		
	}
	/**
	 * ID 1 matches the notifications posted by AlarmReceiver and MyBroadcastReceiver.
	 */
	public void clearNotification(){
		NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		//取消显示的Notification，参数为要取消显示的Notification的ID
		notificationManager.cancel(1);
	}

/** 对话框事件监听器*/	
class DialogConfirmListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {    
		
		//跳转到定时界面
		
				  Intent intent = new Intent();
				  intent.setClass(MainActivity.this,Timing.class);
				  // CLEAR_TOP drops any activities above an existing Timing. finish() removes this
				  // screen, so Back does not return to goal entry.
				  intent.setFlags(Intent. FLAG_ACTIVITY_CLEAR_TOP);
			      startActivity(intent);
			      finish();
			
			
		 
		
	}     
}    

}
