/*
 * Launch screen that sets App.APP_STATUS to 1 and shows the timing layout. It then starts
 * MainActivity at once and finishes, so it does not stay in the back stack.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class SplashActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ADRTLogCatReader.onContext(this, "com.aide.hanshao");
		super.onCreate(savedInstanceState);
		App.APP_STATUS = 1;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.timing);
		goMain();
	}

	private void goMain() {
		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		finish();
	}
}
