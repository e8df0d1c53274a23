/*
 * Overrides BaseActivity's setUpViewAndData to show the timing layout with a fixed hint in its
 * text view; WxTipClickListener switches the paypic image to the wxtip drawable when a view it is
 * attached to is clicked.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class pay extends BaseActivity
{
	
	@Override
	protected void setUpViewAndData(Bundle savedInstanceState)
	{
		setContentView(R.layout.timing);
	
		TextView tv=(TextView)findViewById(R.id.test);
		tv.setText("滑动可换微信");
		
	}
	
	class WxTipClickListener implements View.OnClickListener {
		 
		@Override
		public void onClick(View arg0){
			ImageView iv=(ImageView)findViewById(R.id.paypic);
			iv.setImageResource(R.drawable.wxtip);
		}	
	}
}
