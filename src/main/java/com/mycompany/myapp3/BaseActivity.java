package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;

public abstract class BaseActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	String str = "com.aide.hanshao";
		ADRTLogCatReader.onContext(this,str);


        super.onCreate(savedInstanceState);
       
      
        //应用是否初始化完成
        if (App.APP_STATUS == 1) {
        	// Any status other than 1 re-initialises the app and closes this activity without
        	// calling setUpViewAndData.
        	setUpViewAndData(savedInstanceState);
        } else {
            App.reInitApp();
            finish();
        }
     }

    
  
 

    protected abstract void setUpViewAndData(Bundle savedInstanceState);
}
