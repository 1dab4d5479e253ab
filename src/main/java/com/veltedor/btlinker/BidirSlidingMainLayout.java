package com.veltedor.btlinker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * The main screen: the content above a left menu and a right menu. The content moves aside to show
 * a menu; a horizontal swipe on a view given to setScrollEvent does the same, a tap stays a click.
 */
public class BidirSlidingMainLayout extends RelativeLayout implements OnTouchListener {
	public static final int SHOW_LEFT_MENU = 1;
	public static final int SHOW_CONTENT = 2;   // 滑回内容区
	public static final int SHOW_RIGHT_MENU = 4; // 滑动到右侧菜单

	public static View contentLayout;
	public static RelativeLayout.LayoutParams contentLayoutParams;
	public static View leftMenuLayout;
	public static View rightMenuLayout;
	public static boolean isSliding;
	public static int slideState = SHOW_CONTENT;

	private final int touchSlop;
	private float xDown;

	public BidirSlidingMainLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		contentLayout = getChildAt(0);
		contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
		leftMenuLayout = getChildAt(1);
		rightMenuLayout = getChildAt(2);
		slideState = SHOW_CONTENT;
		MainActivity.bNeedToShowRight = true;
	}

	/** Moves the content left by the right menu's width. */
	public static void scrollToRightMenu() {
		moveContent(-rightMenuLayout.getLayoutParams().width);
		rightMenuLayout.setVisibility(View.VISIBLE);
	}

	public static void scrollToContentFromRightMenu() {
		moveContent(0);
		rightMenuLayout.setVisibility(View.INVISIBLE);
	}

	static void scrollToLeftMenu() {
		contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
		contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		moveContent(leftMenuLayout.getLayoutParams().width);
		leftMenuLayout.setVisibility(View.VISIBLE);
		rightMenuLayout.setVisibility(View.INVISIBLE);
	}

	static void scrollToContentFromLeftMenu() {
		moveContent(0);
		leftMenuLayout.setVisibility(View.INVISIBLE);
	}

	private static void moveContent(int x) {
		contentLayoutParams.leftMargin = x;
		contentLayoutParams.rightMargin = -x;
		contentLayout.setLayoutParams(contentLayoutParams);
	}

	public void setScrollEvent(View view) {
		view.setOnTouchListener(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			xDown = event.getRawX();
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			float dx = event.getRawX() - xDown;
			if (Math.abs(dx) > touchSlop * 3) {
				slide(dx < 0);
				v.setPressed(false);
				return true;
			}
		}
		return false;
	}

	/** A swipe to the left goes one step towards the right menu, to the right one step towards the left menu. */
	private void slide(boolean toLeft) {
		isSliding = true;
		if (slideState == SHOW_CONTENT) {
			if (toLeft) {
				contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
				leftMenuLayout.setVisibility(View.INVISIBLE);
				scrollToRightMenu();
				slideState = SHOW_RIGHT_MENU;
				MainActivity.bNeedToShowRight = false;
			} else {
				scrollToLeftMenu();
				slideState = SHOW_LEFT_MENU;
			}
		} else if (slideState == SHOW_RIGHT_MENU && !toLeft) {
			scrollToContentFromRightMenu();
			slideState = SHOW_CONTENT;
			MainActivity.bNeedToShowRight = true;
		} else if (slideState == SHOW_LEFT_MENU && toLeft) {
			scrollToContentFromLeftMenu();
			slideState = SHOW_CONTENT;
		}
	}
}
