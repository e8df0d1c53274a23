/*
 * Shows a payment image that a button toggles between the payali and wxtip drawables, with
 * currentImage recording which one is on screen. A long press on the image opens a one-item
 * dialog. Choosing that item takes the image's bitmap and passes it to saveCroppedImage, which
 * writes a JPEG into the app's external files directory, inserts it into the MediaStore images,
 * and broadcasts a media scan so galleries pick it up.
 */
package com.mycompany.myapp3;

import adrt.ADRTLogCatReader;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class tip extends Activity
{
	// 当前所显示的图片的ID
    private int currentImage = R.drawable.payali;
    private Button btn;
    private ImageView iv;
	/**
	 * btn and iv must be assigned before init, which attaches the long-press listener to iv.
	 */
	protected void onCreate(Bundle savedInstanceState)
	{
		ADRTLogCatReader.onContext(this,"com.aide.hanshao");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip);
	    
        this.btn = (Button) findViewById(R.id.btn);
        this.iv = (ImageView) findViewById(R.id.paypic);
        btn.setOnClickListener(new ToggleImageClickListener());    
        init();
		
	}
	
	/**
	 * Any value other than payali counts as wxtip, so the two drawables alternate on each click.
	 */
	class ToggleImageClickListener implements View.OnClickListener {
		 
		@Override
		public void onClick(View arg0){
			// 如果当前显示的是ali图片
			if (currentImage == R.drawable.payali){
				// 将当前显示的图片改为wx图片
				iv.setImageResource(R.drawable.wxtip);
				currentImage = R.drawable.wxtip;
			}
				// 否则显示的肯定是wx图片
				else{
				// 将当前显示的图片改为ali图片
				iv.setImageResource(R.drawable.payali);
				currentImage = R.drawable.payali;
			}
		}
	}
			public void init(){
			
			// 为ImageView添加长按事件监听器
				iv.setOnLongClickListener(new SaveLongClickListener());
		}
			//长按保存图片事件
				class SaveLongClickListener implements View.OnLongClickListener{
				@Override
				// 长按此的作用：弹出一个Dialog让用户确认保存
					public boolean onLongClick(View v){
					
					// The which index is ignored, so choosing the single item always saves.
					new AlertDialog.Builder(tip.this).setItems(
								new String[] { getResources().getString(R.string.save_picture)}, new SaveDialogClickListener()).show();
					// Returning true consumes the long press, so no click follows it.
					return true;
				}
				class SaveDialogClickListener implements DialogInterface.OnClickListener
				{
					public void onClick(DialogInterface dialog, int which){
							// 获取ImageView中的图片：由于ImageView就是用BitmapDrawable做成的，因此此处
							// 可以通过iv.getDrawable()得到。
							Bitmap bitmap = ((BitmapDrawable) iv.getDrawable()).getBitmap();
							saveCroppedImage(bitmap);
						}
					}
				} 
				//	采用‘系统相册保存’和‘MediaStore数据库保存’相结合的方式
				private void saveCroppedImage(Bitmap bmp){
				// 首先保存图片
				File appDir = this.getExternalFilesDir(null);
				if (!appDir.exists()){
						appDir.mkdir();
					}
				// Named by the current time in milliseconds, so saves made in different
				// milliseconds get distinct files.
				String fileName = System.currentTimeMillis() + ".jpg";
						File file = new File(appDir, fileName);
						try{
							FileOutputStream fos = new FileOutputStream(file);
							// Quality 60 of 100. A failed write prints the stack trace and skips
							// the toast, but the steps below still run.
							bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
							fos.flush();
							fos.close();
							Toast toast = Toast.makeText(this, "保存图片成功", Toast.LENGTH_SHORT);
							toast.show();
					}catch (FileNotFoundException e){
						e.printStackTrace();
					} catch (IOException e){
						e.printStackTrace();
					}
					// 其次把文件插入到系统图库
				try{
					// Copies the file into the media store with fileName as its title; a missing
					// file raises FileNotFoundException, which is printed and passed over.
					MediaStore.Images.Media.insertImage(getContentResolver(),
					file.getAbsolutePath(), fileName, null);
					} catch (FileNotFoundException e){
						e.printStackTrace();
					}
					// 最后通知图库更新
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
					// From KITKAT on, a scan request is sent for the single file; older versions
					// get ACTION_MEDIA_MOUNTED for its parent directory.
					String[] paths = new String[] { file.getAbsolutePath() };
					Intent intent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					intent.setData(Uri.fromFile(new File(paths[0])));
					sendBroadcast(intent);
					} else{
					String relationDir = file.getParent();
					File file1 = new File(relationDir);
					sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_MOUNTED, Uri.fromFile(file1
					.getAbsoluteFile())));
					}
				}
}
