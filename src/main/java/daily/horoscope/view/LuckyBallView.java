/*
 * Scatters numbered balls over the view: six rectangular areas are laid out on each layout pass,
 * and every draw places the i-th number at a random point inside the i-th area, painting the ball
 * bitmap centred there with the number on top. Styled attributes set text colour, text size and
 * paint colour, while radius is set to half the width of the bitmap decoded at construction.
 * onMeasure stores the size that initBallAreas later divides, and setLuckyNums swaps the numbers
 * and requests a redraw.
 */
package daily.horoscope.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.seltatix.astrology.app.config.AppResources;
import com.seltatix.astrology.crystalball.predict.R;

import daily.horoscope.utils.RandomUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LuckyBallView extends View {

    private Paint bitmapPaint = new Paint();
    private Paint textPaint = new TextPaint();
    private Bitmap ballBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.lcy_ball_blue);
    private final String logTag = "xm";
    private int textColor = getResources().getColor(R.color.normalTextColor);
    private int textSize = 50;
    private int paintColor = Color.BLUE;
    private float radius = 150;
    private float totalWidth;
    private float totalHeight;

    private List<Integer> luckyNums;
    private boolean ready = false;
    private Integer[] luckyNumArray = {21, 30, 6, 9, 55, 13};

    private ArrayList<BallArea> ballAreas = new ArrayList<>();

    public LuckyBallView(Context context) {
        this(context, null);
    }

    public LuckyBallView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyBallView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //获取编辑时设置的属性
        luckyNums = new ArrayList<>(Arrays.asList(luckyNumArray));
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, AppResources.Styleable.LuckyBallView, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            switch (attr) {
                case R.styleable.LuckyBallView_ballTextColor:
                    textColor = typedArray.getColor(attr, getResources().getColor(R.color.normalTextColor));
                    break;
                case R.styleable.LuckyBallView_ballTextSize:
                    textSize = typedArray.getDimensionPixelSize(attr, 50);
                    break;
                case R.styleable.LuckyBallView_ballPaintColor:
                    paintColor = typedArray.getColor(attr, Color.BLUE);
                    break;
                case R.styleable.LuckyBallView_ballRadius:
                    // Any value read here is replaced by initPaints, which sets radius from the
                    // bitmap width.
                    radius = typedArray.getDimension(attr, 100);
            }
        }
        typedArray.recycle();
        initPaints();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        totalWidth = getMeasuredWidth();
        // Stored for initBallAreas, which runs from onLayout after measuring.
        totalHeight = getMeasuredHeight();
        Log.i(logTag,"totalw:"+totalWidth + "  totalh:"+ totalHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // ballAreas is read by the same index, so luckyNums must not hold more entries than there
        // are areas, and onLayout must have run first.
        for (int i = 0; i < luckyNums.size(); i++) {
            // Positions are drawn anew on every draw, so the balls move each time the view is
            // invalidated.
            drawBall(canvas, ballAreas.get(i).randomX(), ballAreas.get(i).randomY(), Integer.toString(luckyNums.get(i)));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        initBallAreas();
    }

    private void drawBall(Canvas canvas, float x, float y, String text) {
        // Shifts by radius so the bitmap, drawn from its top-left corner, is centred on (x, y).
        float drawX = x - radius;
        float drawY = y - radius;
        //画彩球背景混合图
        canvas.drawBitmap(ballBitmap, drawX, drawY, bitmapPaint);
        //画中奖数字
        Rect rect = new Rect();
        textPaint.getTextBounds(text, 0, text.length(), rect);
        // Half the text bounds are taken off and added on so the number sits mid-ball.
        canvas.drawText(text, drawX + radius - rect.width() / 2, drawY + radius + rect.height() / 2, textPaint);
    }

    private void initPaints() {
        bitmapPaint.setColor(paintColor);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        // Integer half of the bitmap width; a 101 px wide bitmap gives radius 50.
        radius = ballBitmap.getWidth() / 2;
    }


    public void setLuckyNums(List<Integer> ints) {
        luckyNums = ints;
        postInvalidate();
    }

    public void setLuckyBall(@DrawableRes int resId){
        ballBitmap = BitmapFactory.decodeResource(getResources(), resId);
    }

    public float getRadius() {
        return radius;
    }


    private class BallArea {
        //存储area属性
        private float left;
        private float top;
        private float width;
        private float height;

        private float spareFieldOne;
        private float spareFieldTwo;
        //彩球周边边距
        private final float padding = radius + radius/4;

        public BallArea(float left,float top,float width,float height){
            this.left = left + padding;
            this.top = top + padding;
            this.width = width - padding*2;
            // Both sides are trimmed, so a 300 px wide area with padding 50 leaves 200 px for ball
            // centres.
            this.height = height - padding*2;
        }
        //在指定区域内随机生成彩球xy坐标
        public float randomX(){
            Log.i(logTag,"divW:"+width+"  areax:"+left+"  randomx:"+RandomUtils.randomFloat(width));
            // Lies in [left, left + width) for a positive width, as randomFloat scales a value in
            // [0, 1).
            return left + RandomUtils.randomFloat(width);
        }
        public float randomY(){
            Log.i(logTag,"divH:"+height+"  areay:"+top+"  randomy:"+RandomUtils.randomFloat(height));
            return top + RandomUtils.randomFloat(height);
        }
    }

    /**
     * Splits the space into three rows of h/3: two halves on the first and last rows, and two
     * third-wide areas at the left and right of the middle row, with its centre third left empty.
     */
    private void initBallAreas(){
        //减去圆球半径
        float w = totalWidth - radius;
        // For a 600x600 view with radius 50, w = h = 550, so the first area starts at (25, 25) and
        // is 275 by about 183, and padding 62.5 leaves ball centres 150 by about 58.
        float h = totalHeight - radius;
        //把总高依次分三等分
        float div1W = w / 2;
        float div2W = w / 2;
        float div3W = w / 3;
        float div4W = w / 2;
        float div1H = h / 3;
        float div2H = h / 3;
        float div3H = h / 3;
        //计算area起始点x,y坐标
        float area1X = radius/2;
        float area1Y = radius/2;
        float area2X = radius/2 + w/2;
        float area3X = radius/2;
        float area3Y = radius/2 + h/3;
        float area4X = radius/2 + w/3*2;
        float area4Y = radius/2 + h/3;
        float area5X = radius/2;
        float area5Y = radius/2 + h/3*2;
        float area6X = radius/2 + w/2;

        ballAreas.add(new BallArea(area1X,area1Y,div1W,div1H));
        ballAreas.add(new BallArea(area2X,area1Y,div2W,div2H));
        ballAreas.add(new BallArea(area3X,area3Y,div3W,div3H));
        ballAreas.add(new BallArea(area4X,area4Y,div3W,div3H));
        ballAreas.add(new BallArea(area5X,area5Y,div4W,div3H));
        ballAreas.add(new BallArea(area6X,area5Y,div4W,div3H));

    }

}
