/*
 * Draws a horizontal timeline that can be scrolled: a thin bar made of half-step segments, with a
 * small tick and a text label at each step, all shifted sideways by one shared offset. setTimeStr
 * fills the labels and states arrays from CalendarHelper, and setOffset moves the timeline. Each
 * of these calls requests a redraw. onDraw walks the ticks from left to right, hides early pieces
 * whose state is -1, greys later pieces whose state is 0, and picks one label as the tip text.
 * That tip is then drawn at double size inside a small circle clipped at the horizontal centre of
 * the screen.
 */
package org.bridalor.cityfun.ui.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.bridalor.cityfun.R;
import org.bridalor.cityfun.util.CalendarHelper;
import org.bridalor.cityfun.util.ScreenUtil;

public class ShaderView extends View {

	/**
	 * These sizes start as dp (textSize as sp) and initView converts them to pixels in place, so
	 * each must be converted exactly once.
	 */
	private int barTop = 41;
	private int labelPadding = 20;
	private int barWidth = 2;
	private int tickHeight = 9;
	private int textSize = 8;
	private int gap = 30;
	private int textBaseline = 20;
	/**
	 * One seventh of the screen width, set in initView. Ticks sit one stepWidth apart, and bar
	 * segments run between them in half-step pieces.
	 */
	private int stepWidth = 0;

	private int touchX, touchY;
	/**
	 * Horizontal shift in pixels added to every x position in onDraw; only setOffset changes it.
	 */
	private int offset = 0;// 动态偏移
	private Bitmap logoBitmap;

	private int backgroundColor = Color.parseColor("#E9EAEE");
	private int highlightColor = Color.parseColor("#12B5B0");
	private int dimColor = Color.parseColor("#c9c9c9");
	private String[] labels = null;
	private Long[] times = null;
	private Integer[] levels = null;
	/**
	 * Per-tick display state read by onDraw for indices 0 through 8. For indices 0 to 3, a value
	 * of -1 hides that tick, its label and its neighbouring segments. For indices 5 to 8, a value
	 * of 0 switches the paints to dimColor.
	 */
	private Integer[] states = null;
	private int ringColor = 0;
	private final Path circlePath = new Path();
	private final Matrix scaleMatrix = new Matrix();
	private Paint barPaint = null, textPaint = null;
	private Rect barRect = null;
	private Path clipPath = null;
	/**
	 * Tip text and its position, chosen anew on every onDraw and drawn magnified in the centre
	 * circle.
	 */
	private float tipX = 0, tipY = 0;
	private String tipText = "";

	private Context context;

	public ShaderView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public ShaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ShaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * Each constructor calls this once, after context is stored, because the conversions and
	 * resource lookups below need it.
	 */
	private void initView() {

		textSize = spToPx(textSize);
		
		circlePath.addCircle(80.0f, 80.0f, 80.0f, Path.Direction.CW);
		scaleMatrix.setScale(2, 2);
		
		ringColor = context.getResources().getColor(R.color.background2_0);
		
		logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.logo);
		
		barTop = dpToPx(barTop);
		labelPadding = dpToPx(labelPadding);
		barWidth = dpToPx(barWidth);
		tickHeight = dpToPx(tickHeight);
		
		// ScreenUtil.screenWidth must already be known here. On a 1080 px screen each step is 154
		// px, so the half step used throughout onDraw is 77 px.
		stepWidth = ScreenUtil.screenWidth / 7;
		
		textBaseline = dpToPx(textBaseline);
		
		barPaint = new Paint();
		barPaint.setAntiAlias(true);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setAntiAlias(true);
		
		clipPath = new Path();
	}
	
	/**
	 * Adding 0.5 before truncating rounds positive results to the nearest pixel: 41 dp at density
	 * 2.75 gives 112.75 + 0.5 = 113.25, which becomes 113.
	 */
	public int dpToPx(float dp) {
		return (int) (context.getResources().getDisplayMetrics().density * dp + 0.5f);
	}
	
	/**
	 * 设置偏移
	 * @param offset
	 */
	public void setOffset(
			int offset,
			boolean isDynamic
			) {
		// Dynamic mode replaces the offset outright. Otherwise the value is divided by six with
		// integer division and subtracted, so 20 moves the timeline 3 px left and anything from -5
		// to 5 changes nothing.
		if (isDynamic) {
			this.offset = offset;
		} else {
			this.offset -= (offset / 6);
		}
		invalidate();
	}
	
	public int spToPx(float sp) {
		return (int) (context.getResources().getDisplayMetrics().scaledDensity * sp + 0.5f);
	}
	
	/**
	 * Returns the current offset, including everything accumulated by non-dynamic setOffset calls.
	 */
	public int getChaju() {
		return offset;
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The tip fields are reset so that a label chosen in an earlier frame is not shown when no
		// check below picks one.
		synchronized (this) {
			tipX = 0;
			tipY = 0;
			tipText = "";
			// Every array access sits inside this try. If labels or states is unset or has fewer
			// than nine entries, the exception is printed and drawing stops at that point, but the
			// circle below is still drawn.
			try {
				// 背景色
				canvas.drawColor(backgroundColor);
				
				// The paints start highlighted on each frame. Once one is switched to dimColor
				// below, it stays dim for every later segment, tick and label in that frame.
				barPaint.setColor(highlightColor);
				int tempStepWidth = stepWidth;
				int start = offset;
				int end = start + tempStepWidth / 2 * 1;
				// The first tick is half a step left of the offset. With offset 0 and a half step
				// of 77, it lands left of -77, off screen.
				int x = start - tempStepWidth / 2;
				
				barRect = new Rect(x, barTop, start, barTop + barWidth);
				// 横线
				if (states[0] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				// Unlike the later ticks, this one sits left of x, spanning x - barWidth to x.
				barRect = new Rect(x - barWidth, barTop
						- tickHeight + barWidth, x, barTop + barWidth);
				// 刻度点
				if (states[0] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				textPaint.setColor(highlightColor);
				textPaint.setTextSize(textSize);
				float measureText = textPaint.measureText(labels[0]);
				if (states[0] != -1 ) {
					canvas.drawText(labels[0], x - barWidth / 2 - measureText / 2f, textBaseline, textPaint);
				}
				
				// Adds a further half-step segment left of the first tick, so the bar extends past
				// it.
				x = x - barWidth - tempStepWidth / 2;
				barRect = new Rect(x, barTop, x + tempStepWidth / 2, barTop + barWidth);
				// 横线
				if (states[0] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				barRect = new Rect(start, barTop, end, barTop
						+ barWidth);
				// 横线
				if (states[0] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				
				barRect = new Rect(end, barTop
						- tickHeight + barWidth, end + barWidth, barTop + barWidth);
				// 刻度点
				if (states[1] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				measureText = textPaint.measureText(labels[1]);
				if (states[1] != -1 ) {
					canvas.drawText(labels[1], end + barWidth / 2 - measureText / 2f, textBaseline,
							textPaint);
				}
				
				// From here, tick k sits at offset plus (2k - 1) half steps, and each segment
				// starts barWidth after the previous tick. With a half step of 77 and offset 0,
				// ticks 1 to 4 land at 77, 231, 385 and 539.
				start = offset + tempStepWidth / 2 * 1 + barWidth;

				end = offset + tempStepWidth / 2 * 3;
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				// 横线
				if (states[1] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);
				// 刻度点
				if (states[2] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				measureText = textPaint.measureText(labels[2]);
				if (states[2] != -1 ) {
					canvas.drawText(labels[2], x + barWidth / 2 - measureText / 2f, textBaseline,
							textPaint);
				}
				
				start = offset + tempStepWidth / 2 * 3 + barWidth;

				end = offset + tempStepWidth / 2 * 5;
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				// 横线
				if (states[2] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);
				// 刻度点
				if (states[3] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				measureText = textPaint.measureText(labels[3]);
				
				// Picks labels[3] as the tip once its right edge passes 18 dp left of screen
				// centre. Later checks can still replace it.
				if (x + barWidth / 2 + measureText > ScreenUtil.screenWidth / 2 - dpToPx(18)) {
					// The tip is placed to end at the tick centre instead of being centred on it.
					tipX = x + barWidth / 2 - measureText;
					tipY = textBaseline;
					tipText = labels[3];
				}
				
				if (states[3] != -1 ) {
					canvas.drawText(labels[3], x + barWidth / 2 - measureText / 2f, textBaseline,
						textPaint);
				}

				start = offset + tempStepWidth / 2 * 5 + barWidth;

				end = offset + tempStepWidth / 2 * 7;
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				// 横线
				if (states[3] != -1 ) {
					canvas.drawRect(barRect, barPaint);
				}
				
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);

				// 刻度点
				canvas.drawRect(barRect, barPaint);
				measureText = textPaint.measureText(labels[4]);
				
				// 标签中心落在中间圆内时作为提示文字
				float labelCenter = x + barWidth / 2 + measureText / 2f;
				// The window spans 18 dp on each side of the centre: on a 1080 px screen at
				// density 3, that is 486 to 594 px.
				if (labelCenter > ScreenUtil.screenWidth / 2 - dpToPx(18)
						&& labelCenter < ScreenUtil.screenWidth / 2 + dpToPx(18)) {
					tipX = x + barWidth / 2 - measureText;
					tipY = textBaseline;
					tipText = labels[4];
				}
				
				canvas.drawText(labels[4], x + barWidth / 2 - measureText / 2f, textBaseline,
						textPaint);

				start = offset + tempStepWidth / 2 * 7 + barWidth;

				end = offset + tempStepWidth / 2 * 9;
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				// 横线
				if (states[5] == 0) {
					barPaint.setColor(dimColor);
				}
				canvas.drawRect(barRect, barPaint);
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);
				// 刻度点
				canvas.drawRect(barRect, barPaint);
				measureText = textPaint.measureText(labels[5]);
				
				// Checked last, so labels[5] overrides any earlier pick whenever a point one label
				// width left of its tick falls left of centre plus 18 dp.
				if (x + barWidth / 2 - measureText < ScreenUtil.screenWidth / 2 + dpToPx(18)) {
					tipX = x + barWidth / 2 - measureText;
					tipY = textBaseline;
					tipText = labels[5];
				}
				
				if (states[5] == 0) {
					textPaint.setColor(dimColor);
				}
				canvas.drawText(labels[5], x + barWidth / 2 - measureText / 2f, textBaseline,
						textPaint);
				
				start = offset + tempStepWidth / 2 * 9 + barWidth;

				end = offset + tempStepWidth / 2 * 11;
				if (states[6] == 0) {
					barPaint.setColor(dimColor);
				}
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				// 横线
				canvas.drawRect(barRect, barPaint);
				
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);
				// 刻度点
				canvas.drawRect(barRect, barPaint);
				measureText = textPaint.measureText(labels[6]);
				if (states[6] == 0) {
					textPaint.setColor(dimColor);
				}
				canvas.drawText(labels[6], x + barWidth / 2 - measureText / 2f, textBaseline,
						textPaint);
				
				start = offset + tempStepWidth / 2 * 11 + barWidth;

				end = offset + tempStepWidth / 2 * 13;
				if (states[7] == 0) {
					barPaint.setColor(dimColor);
				}
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				// 横线
				canvas.drawRect(barRect, barPaint);
				
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);

				// 刻度点
				canvas.drawRect(barRect, barPaint);
				measureText = textPaint.measureText(labels[7]);
				if (states[7] == 0) {
					textPaint.setColor(dimColor);
				}
				canvas.drawText(labels[7], x + barWidth / 2 - measureText / 2f, textBaseline,
						textPaint);
				
				start = offset + tempStepWidth / 2 * 13 + barWidth;

				end = offset + tempStepWidth / 2 * 15;
				if (states[8] == 0) {
					barPaint.setColor(dimColor);
				}
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				// 横线
				canvas.drawRect(barRect, barPaint);
				
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);
				// 刻度点
				canvas.drawRect(barRect, barPaint);
				measureText = textPaint.measureText(labels[8]);
				if (states[8] == 0) {
					textPaint.setColor(dimColor);
				}
				canvas.drawText(labels[8], x + barWidth / 2 - measureText / 2f, textBaseline,
						textPaint);
				
				// The final segment and tick keep whatever colour states[8] left, and no label is
				// drawn for them.
				start = offset + tempStepWidth / 2 * 15 + barWidth;

				end = offset + tempStepWidth / 2 * 17;
				
				barRect = new Rect(start, barTop, end, barTop + barWidth);
				
				// 横线
				canvas.drawRect(barRect, barPaint);
				
				x = end;
				barRect = new Rect(x, barTop
						- tickHeight + barWidth, x + barWidth, barTop + barWidth);

				// 刻度点
				canvas.drawRect(barRect, barPaint);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			
			// 中间圆内放大显示提示文字
			clipPath.reset();
			// The circle is centred on the screen width at a quarter of barTop, with a radius of
			// half of 33 dp. The clip stays active, so the fill and the tip text appear only
			// inside it.
			clipPath.addCircle(ScreenUtil.screenWidth / 2, barTop / 4, dpToPx(33) / 2, Path.Direction.CW);
			canvas.clipPath(clipPath);
			barPaint.setColor(ringColor);
			canvas.drawPath(clipPath, barPaint);
			
			// Scaling doubles everything drawn afterwards, so the tip coordinates are halved to
			// land on the same spot. A tipX of 500 is passed as 250 and appears at 500 with text
			// twice the size.
			canvas.scale(2f, 2f);
			textPaint.setColor(highlightColor);
			canvas.drawText(tipText,tipX / 2, tipY / 2,
					textPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Stores the touch point and redraws. Returning true consumes every touch event for this
		// view.
		touchX = (int) event.getX();
		touchY = (int) event.getY();
		invalidate();
		return true;
	}

	/**
	 * 设置时刻，系统自动计算刻度、显示状态
	 * @param timeStr 当前的时间
	 */
	public void setTimeStr(long timeStr) {
		// Both arrays come from the same time value so their indices line up; onDraw needs at
		// least nine entries in each.
		labels = CalendarHelper.getInstance().getTimeLabels(timeStr);
		
		states = CalendarHelper.getInstance().getTimeStates(timeStr);
		
		invalidate();
	}

	/**
	 * 自定义时刻
	 * @param labels 刻度名称
	 */
	public void setTimeStr(String[] labels) {
		// Only the labels change here: states keeps its previous value and no redraw is requested,
		// so the new text appears on the next invalidate, such as from setOffset.
		this.labels = labels;
	}
	
	
}
