/*
 * Saves a name and an age under the keys name and age in the private preferences file mysp. It
 * writes synchronously through commit.
 */
package com.mycompany.myapp3;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreference
{
	
	private Context context;
	public SharedPreference(Context context){
		this.context = context;
	}
	public void save(String name,int age){
		SharedPreferences sp = context.getSharedPreferences("mysp",context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name",name);
		editor.putInt("age",age);
		editor.commit();
	}
}
