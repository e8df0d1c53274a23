package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Application;

public class Myapplication extends Application {
    public String getTime() {
        return myTime;
    }



	public String myTime;
    @Override
    public void onCreate() {
    	String str = "com.aide.hanshao";
		ADRTLogCatReader.onContext(this,str);

        super.onCreate();
        myTime = "01:00";
    }
}
