/*
 * Custom view that draws a green disc with a red pie slice over it, sized by the shared percentage
 * field. setPer and the inner classes write that field, and draw reads it on every frame. The
 * chronometer listener also writes the elapsed time into the host activity's text view.
 */
package com.mycompany.myapp3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Chronometer;
import android.widget.TextView;

public class PercentView extends View {
	
	Canvas canvas = new Canvas();
	float r,x,y,percentage;
	Paint bgpaint;
	private Paint paint;
	RectF rect;

	private int color =  Color.rgb(50, 205, 50);
	private Activity myActivity;

	public PercentView(Context context){
		super(context);
		myActivity = (Activity)context;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(100);
		init();
	}
	public PercentView(Context context,AttributeSet attrs){
		super(context,attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(100);
		init();
	}

	private void init()
	{
		rect=new RectF();
		bgpaint = new Paint();
		bgpaint.setColor(Color.RED);
		bgpaint.setAntiAlias(true);
		bgpaint.setStyle(Paint.Style.FILL);// 画笔绘制形式：实心
	}
	public void setPer(float percent)
	{
		this.percentage = percent;
	}

	@Override
	public void draw(Canvas c)
	{
		super.draw(c);
		x = getWidth()/2;//宽度的一半
		y = getHeight()/2;//高度的一半，这样x y就表示圆心了
		// Radius is a quarter of the smaller side. Example: a 400 by 300 view gives x 200, y 150
		// and r 75. The halves use integer division, so a width of 401 also gives x 200.
		r = Math.min(x, y) * 1 / 2;

		paint.setColor(color);
		paint.setStyle(Paint.Style.FILL);// 画笔绘制形式：实心
		c.drawCircle(x, y, r, paint);


		/*
		* 需要重新计算的只有左上角和右下角的坐标
		* (x - r, y - r, x + r,y + r)，r表示圆的半径。左上角坐标=圆心坐标-半径，右下角坐标=圆心坐标+半径
		*
		* 百分之50表示转到180度，百分之25表示转到90度。那么百分比 * 360 表示的角度是我们需要的角度
		* 这个角度包含了真实的圆心角，和负的圆心角。就相当于制作空间的饼状图。
		*/

		rect.set(x-r,y-r,x+r,y+r);
		// Starts at -90 degrees, the top, and sweeps clockwise by 360 times percentage. For
		// example, 0.25 gives a 90-degree slice that ends at three o'clock. The true argument
		// joins the arc to the centre, which makes a wedge.
		c.drawArc(rect, -90, 360*percentage, true, bgpaint);
		// Asking for another frame from inside draw keeps the view redrawing, so a change to
		// percentage shows without a separate call.
		this.invalidate();
	}
	class NoOpPercentage implements Percentage{
		@Override
		public void getPercent(float ff)
		{
		}
	}
	
	public interface Propose {
		void answer(float t);
	}
	
	public class FixedPercentage implements Percentage{

		@Override
		public void getPercent(float percent)
		{
			// Ignores its argument and sets the slice to one fifth of the circle.
			percentage = 0.20f;
		}
	}
	
	/**
	 * 记录时间
	 */
	public class OnChronometerTickListenerImpl implements Chronometer.OnChronometerTickListener {
		@Override
		public void onChronometerTick(Chronometer chronometer)
		{
			String text = chronometer.getText().toString();
			// When the chronometer shows one minute, the slice is cleared to zero.
			if ("01:00".equals(text)) {
				percentage = 0;
			}
			TextView mainTextView1 = (TextView) myActivity.findViewById(R.id.mainTextView1);
			mainTextView1.setText(new StringBuffer().append("已过时间").append(text).toString());
		}
	}
}
