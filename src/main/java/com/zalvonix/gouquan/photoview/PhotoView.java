/*
 * An ImageView that draws through a matrix built from two parts: a base matrix that centres and
 * fits the drawable into the view, and a support matrix holding the user's pinch, double-tap and
 * drag changes. Every gesture edits the support matrix and then calls apply. apply combines the
 * two matrices, shifts the result so the image stays centred or covers the view edges, and sets it
 * as the image matrix. fit recomputes the base matrix when the drawable or the view size changes.
 */
package com.zalvonix.gouquan.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可缩放的图片：双指缩放、双击放大/还原、拖动
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	private static final float DOUBLE_TAP_SCALE = 2f;

	private Matrix baseMatrix = new Matrix();// 适应屏幕
	private Matrix suppMatrix = new Matrix();// 用户的缩放和拖动
	/**
	 * Scratch result of base then support, rebuilt by every apply.
	 */
	private Matrix drawMatrix = new Matrix();
	private ScaleGestureDetector scaleDetector;
	private GestureDetector gestureDetector;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PhotoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// super.setScaleType sets MATRIX mode, without which setImageMatrix has no visible effect.
		super.setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float factor = detector.getScaleFactor();
				float scale = getScale();
				// The factor is trimmed so the scale stays within 1 to MAX_SCALE; e.g. at scale 3
				// a factor of 2 becomes 4/3.
				if (scale * factor > MAX_SCALE) {
					factor = MAX_SCALE / scale;
				} else if (scale * factor < 1f) {
					factor = 1f / scale;
				}
				suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				apply();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Double tap toggles: any zoom above 1 resets to the fitted view, otherwise it
				// zooms to 2x around the tap point.
				if (getScale() > 1f) {
					suppMatrix.reset();
				} else {
					suppMatrix.postScale(DOUBLE_TAP_SCALE, DOUBLE_TAP_SCALE, e.getX(), e.getY());
				}
				apply();
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// Scroll distances are the previous minus the current position, so they are
				// negated to follow the finger; apply then clamps the result.
				suppMatrix.postTranslate(-distanceX, -distanceY);
				apply();
				return true;
			}
		});
	}

	// 当前放大倍数（1为适应屏幕）
	public float getScale() {
		float[] values = new float[9];
		suppMatrix.getValues(values);
		// Reads only the x scale of the support matrix, so 1 means fitted; this works because
		// scaling here is always uniform and nothing rotates.
		return values[Matrix.MSCALE_X];
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		// 放大时自己处理拖动，不让ViewPager翻页
		if (getParent() != null) {
			// At 1x the parent may intercept touches and page; above 1x it is told not to, so
			// drags move the image.
			getParent().requestDisallowInterceptTouchEvent(getScale() > 1f);
		}
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (suppMatrix != null) {// 构造时父类可能先调用
			suppMatrix.reset();
			// fit returns early while the view has no width; onSizeChanged runs it again once the
			// size is known.
			fit();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		suppMatrix.reset();
		fit();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fit();
	}

	// 图片居中并适应控件大小
	private void fit() {
		Drawable d = getDrawable();
		// Nothing is fitted without a drawable, a laid-out view, or a positive intrinsic width; a
		// ColorDrawable, for example, reports -1.
		if (d == null || getWidth() == 0 || d.getIntrinsicWidth() <= 0) {
			return;
		}
		// CENTER keeps the aspect ratio; e.g. a 200x100 image in a 400x400 view scales by 2 to
		// 400x200 and is shifted 100 down.
		baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		apply();
	}

	// 限制拖动范围后刷新
	private void apply() {
		Drawable d = getDrawable();
		// Base first, then support, so user scaling happens in view coordinates around the gesture
		// focus.
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(suppMatrix);
		if (d != null) {
			RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			drawMatrix.mapRect(rect);
			float dx = 0, dy = 0;
			// Narrower than the view: centre it; wider: close any gap at the left or right edge.
			// E.g. width 300 in a 400 view with left 20 gives dx = 50 - 20 = 30.
			if (rect.width() <= getWidth()) {
				dx = (getWidth() - rect.width()) / 2 - rect.left;
			} else if (rect.left > 0) {
				dx = -rect.left;
			} else if (rect.right < getWidth()) {
				dx = getWidth() - rect.right;
			}
			// The vertical axis follows the same three cases using top, bottom and the view
			// height.
			if (rect.height() <= getHeight()) {
				dy = (getHeight() - rect.height()) / 2 - rect.top;
			} else if (rect.top > 0) {
				dy = -rect.top;
			} else if (rect.bottom < getHeight()) {
				dy = getHeight() - rect.bottom;
			}
			// The correction is also stored in the support matrix so the next gesture starts from
			// the clamped position.
			suppMatrix.postTranslate(dx, dy);
			drawMatrix.postTranslate(dx, dy);
		}
		setImageMatrix(drawMatrix);
	}
}
