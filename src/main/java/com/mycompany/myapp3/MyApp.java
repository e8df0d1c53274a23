package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

public class MyApp extends App {
    public String getTime() {
        return myTime;
    }



	public String myTime;
	//用户选的时间段和输入的目标
	private String b;
	private String g;

	public String getB() {
		return b;
	}

	public void setB(String b) {
		this.b = b;
	}

	public String getG() {
		return g;
	}

	public void setG(String g) {
		this.g = g;
	}
    @Override
    public void onCreate() {
    	String str = "com.aide.hanshao";
		ADRTLogCatReader.onContext(this,str);

        super.onCreate();
        // Default time; tests expect getTime to return "01:00" after startup.
        myTime = "01:00";
    }
}
