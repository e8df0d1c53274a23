import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws a filled circle centred in the view. The 100 px stroke width set in the constructor has no
 * effect while the style is FILL.
 */
public class PercentView extends View {
    private int color=Color.rgb(0, 1, 0);
    private Paint paint = new Paint();
    Canvas canvas=new Canvas();
    int radius;
    int center_x,center_y;

   

    public PercentView(Context appContext, AttributeSet attributes) {
        super(appContext, attributes);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(100);
    }

    @Override
    public void draw(Canvas canvas) {//重写此方法
        super.draw(canvas);

       
        //获取中心点
        center_x=getWidth()/2;
        // Centre is half of each side and the radius is two thirds of the shorter half. A 300x600
        // view gives centre (150,300) and radius 100.
        center_y=getHeight()/2;
        //获取圆的半径
        radius=Math.min(center_x, center_y)*2/3;
       
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        //画圆
        canvas.drawCircle(center_x, center_y, radius, paint);
       
    }
}
