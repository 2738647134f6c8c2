package com.TelvoNia.Einkaufen5.Switcher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Shows its children as pages side by side, one page the full width of the view. A horizontal swipe
 * moves to the next or previous page (a fast fling switches, a slow drag snaps to the nearest page);
 * setCurrentScreen switches from code. The listener hears of each page change.
 */
public class Switcher extends ViewGroup {

	public interface OnScreenSwitchListener {
		void onScreenSwitched(int screen);
	}

	// Mindestgeschwindigkeit in Pixel pro Sekunde, ab der ein Wischen die Seite wechselt
	private static final int WECHSEL_GESCHWINDIGKEIT = 600;
	private static final int DAUER = 300;

	private final Scroller scroller;
	private final int touchSlop;
	private VelocityTracker velocityTracker;
	private float letztesX;
	private boolean ziehen;
	private int currentScreen;
	private OnScreenSwitchListener onScreenSwitchListener;

	public Switcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnScreenSwitchListener(OnScreenSwitchListener onScreenSwitchListener) {
		this.onScreenSwitchListener = onScreenSwitchListener;
	}

	/**
	 * @param screen die Seite, ab 0; eine Seite ausserhalb wird auf die erste oder letzte begrenzt
	 * @param animieren ob die Seite hinscrollt oder sofort erscheint
	 */
	public void setCurrentScreen(int screen, boolean animieren) {
		screen = Math.max(0, Math.min(screen, getChildCount() - 1));
		int ziel = screen * getWidth();
		if (!scroller.isFinished()) {
			scroller.abortAnimation();
		}
		if (animieren) {
			scroller.startScroll(getScrollX(), 0, ziel - getScrollX(), 0, DAUER);
			invalidate();
		} else {
			scrollTo(ziel, 0);
		}
		if (screen != currentScreen) {
			currentScreen = screen;
			if (onScreenSwitchListener != null) {
				onScreenSwitchListener.onScreenSwitched(screen);
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int breite = MeasureSpec.getSize(widthMeasureSpec);
		int hoehe = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View kind = getChildAt(i);
			kind.measure(MeasureSpec.makeMeasureSpec(breite, MeasureSpec.EXACTLY),
					getChildMeasureSpec(heightMeasureSpec, 0, kind.getLayoutParams().height));
			hoehe = Math.max(hoehe, kind.getMeasuredHeight());
		}
		setMeasuredDimension(breite, resolveSize(hoehe, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int breite = r - l;
		int links = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View kind = getChildAt(i);
			kind.layout(links, 0, links + breite, kind.getMeasuredHeight());
			links += breite;
		}
		if (changed && scroller.isFinished()) {
			scrollTo(currentScreen * breite, 0);
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			postInvalidate();
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			letztesX = ev.getX();
			ziehen = !scroller.isFinished();
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - letztesX) > touchSlop) {
				ziehen = true;
				letztesX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			ziehen = false;
			break;
		}
		return ziehen;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			letztesX = ev.getX();
			break;
		case MotionEvent.ACTION_MOVE:
			int ganzRechts = Math.max(0, (getChildCount() - 1) * getWidth());
			int neuesX = getScrollX() + (int) (letztesX - ev.getX());
			scrollTo(Math.max(0, Math.min(neuesX, ganzRechts)), 0);
			letztesX = ev.getX();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			velocityTracker.computeCurrentVelocity(1000);
			float geschwindigkeit = velocityTracker.getXVelocity();
			if (geschwindigkeit > WECHSEL_GESCHWINDIGKEIT && currentScreen > 0) {
				setCurrentScreen(currentScreen - 1, true);
			} else if (geschwindigkeit < -WECHSEL_GESCHWINDIGKEIT && currentScreen < getChildCount() - 1) {
				setCurrentScreen(currentScreen + 1, true);
			} else if (getWidth() > 0) {
				setCurrentScreen((getScrollX() + getWidth() / 2) / getWidth(), true);
			}
			velocityTracker.recycle();
			velocityTracker = null;
			ziehen = false;
			break;
		}
		return true;
	}
}
