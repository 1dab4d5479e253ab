/*
 * Tracks a finger dragged across the slider and redraws a lock bitmap under it. mLocationX is
 * shared by touch handling, the slide-back runnable and onDraw. A press must land on iv_lock for
 * the drag to follow; a release short of the end starts ImageBack, which walks X back to the left.
 * setLockHandler must be called before the first release, because the slide-back posts and the
 * unlock message both go through mHandler.
 */
package com.veltedor.layout;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dami.sportsbracelet.R;
import com.veltedor.btlinker.LockScreenActivity;

/**
 * Slide-to-unlock area. The lock bitmap is drawn at the finger's X position. When X reaches the
 * width of sliderLayout, MSG_LOCK_SUCCESS is sent to the handler given to setLockHandler.
 */
public class SliderRelativiLayout extends RelativeLayout {
	private static final int BACK_DURATION = 10;
	/**
	 * Each slide-back step subtracts 10 × 0.9 = 9 pixels, one step every BACK_DURATION
	 * milliseconds.
	 */
	private static final float VE_HORIZONTAL = 0.9f;
	private ImageView mLockView;
	private LinearLayout layout_lock;
	private Bitmap mDragBitmap = null;
	private int mLocationX = 0;
	private RelativeLayout sliderLayout;
	private Handler mHandler = null;
	private Context mContext;
	private boolean mUnlockSent = false;

	private Runnable ImageBack = new Runnable() {
		public void run() {
			// The compound assignment truncates back to int: an X of 100 goes 91, 82, ... 1, then
			// -8, where the chain stops without reposting or redrawing.
			mLocationX -= BACK_DURATION * VE_HORIZONTAL;
			if (mLocationX >= 0) {
				mHandler.postDelayed(ImageBack, BACK_DURATION);
				invalidate();
				if (mLocationX < mLockView.getWidth()) {
					layout_lock.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	public SliderRelativiLayout(Context context) {
		super(context);
		mContext = context;
		initDragBitmap();
	}

	public SliderRelativiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initDragBitmap();
	}

	public SliderRelativiLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		initDragBitmap();
	}

	/**
	 * 初始化滑动解锁图标;
	 */
	private void initDragBitmap() {
		if (null == mDragBitmap) {
			mDragBitmap = BitmapFactory.decodeResource(mContext.getResources(),
					R.drawable.lock);
		}
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mLockView = (ImageView) findViewById(R.id.iv_lock);
		layout_lock = (LinearLayout) findViewById(R.id.layout_lock);
		sliderLayout = (RelativeLayout) findViewById(R.id.sliderLayout);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		int X = (int) event.getX();
		Log.i("lxf", "X=" + X);
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLocationX = X;
			Log.i("lxf", "Is to click in place=" + isActionDown(event));
			// When the press misses the icon, this returns false, so the view gets no MOVE or UP
			// for that gesture.
			handled = isActionDown(event);
			break;
		case MotionEvent.ACTION_MOVE:
			mLocationX = X;
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
			// isUnlocked also sends the unlock message, once, at the first call made at or past the
			// width; it is called here and from every onDraw.
			if (!isUnlocked()) {
				handleActionUpEvent(event);
			}
			break;

		default:
			handled = super.onTouchEvent(event);
			break;
		}
		return handled;
	}

	private void handleActionUpEvent(MotionEvent event) {
		mLocationX = (int) event.getX();
		if (mLocationX >= 0) {
			// Removing pending callbacks first keeps only one slide-back chain running. A release
			// left of the view, with negative X, starts none.
			mHandler.removeCallbacks(ImageBack);
			mHandler.postDelayed(ImageBack, BACK_DURATION);
		}
	}

	/**
	 * 判断是否点击到滑动解锁上面;
	 */
	private boolean isActionDown(MotionEvent event) {
		boolean handled = false;
		Rect mRect = new Rect();
		// getHitRect gives the icon's bounds in this layout's coordinates, the same frame as the
		// event's X and Y.
		mLockView.getHitRect(mRect);
		Log.i("lxf", "Press the X coordinate=" + event.getX());
		Log.i("lxf", "The unlock image width=" + mLockView.getWidth());
		if (mRect.contains((int) event.getX(), (int) event.getY())) {
			mLockView.setVisibility(View.GONE);
			handled = true;
		}
		return handled;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		invalidateDragImg(canvas);
	}

	private void invalidateDragImg(Canvas canvas) {
		// The bitmap's right edge follows the finger: with an 80-pixel bitmap and an X of 50,
		// drawX is -30 and is clamped to 0. Once unlocked, nothing is drawn.
		int drawX = mLocationX - mDragBitmap.getWidth();
		int drawY = mLockView.getTop();
		if (mLocationX > mLockView.getWidth()) {
			layout_lock.setVisibility(View.GONE);
		}
		if (!isUnlocked()) {
			mLockView.setVisibility(View.GONE);
			canvas.drawBitmap(mDragBitmap, (drawX < 0 ? 0 : drawX), drawY, null);
		}
	}

	/**
	 * 当拉至最后；
	 */
	private boolean isUnlocked() {
		boolean handled = false;
		// Every call past sliderLayout's width returns true, but the message goes out only on the
		// first, since mUnlockSent is never reset.
		if (mLocationX >= sliderLayout.getWidth()) {
			if (!mUnlockSent)
				mHandler.obtainMessage(LockScreenActivity.MSG_LOCK_SUCCESS)
						.sendToTarget();
			mUnlockSent = true;
			handled = true;
		}
		return handled;
	}

	/**
	 * This handler receives MSG_LOCK_SUCCESS and also runs the slide-back animation posts.
	 */
	public void setLockHandler(Handler handler) {
		this.mHandler = handler;
	}
}
