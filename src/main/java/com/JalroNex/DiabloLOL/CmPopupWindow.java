/*
 * A PopupWindow that sets itself up as a transparent, touchable menu. It uses the menushow
 * animation or a supplied one, and it closes when the content view gets a touch-down outside its
 * own bounds or a Menu or Back key press. The outside-touch and key handling only exist when a
 * content view is supplied to one of the View-based constructors, and the constructor taking a
 * defStyleRes skips all of this setup.
 */
package com.JalroNex.DiabloLOL;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.JalroNex.DiabloLOL.mi.R;

public class CmPopupWindow extends PopupWindow {

	public CmPopupWindow(Context cxt) {
		this(cxt, null, 0);
	}

	public CmPopupWindow(Context cxt, AttributeSet attrs, int defStyle) {
		this(cxt, attrs, defStyle, 0);
	}

	/**
	 * Goes through the View-based chain with a null content view, so no touch or key listener is
	 * attached.
	 */
	public CmPopupWindow() {
		this(null, 0, 0);
	}

	public CmPopupWindow(View contentView) {
		this(contentView, 0, 0);
	}

	public CmPopupWindow(int width, int height) {
		this(null, width, height);
	}

	public CmPopupWindow(View contentView, int width, int height) {
		this(contentView, width, height, false);
	}

	public CmPopupWindow(View contentView, int width, int height,
			boolean focusable) {
		super(contentView, width, height, focusable);
		setBackgroundDrawable(null);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setTouchable(true);
		setOutsideTouchable(true);
		// Letting the content view take focus in touch mode lets its key listener receive Menu
		// and Back. Without one, as from the constructors that take none, no listener is set.
		if (contentView != null) {
			contentView.setFocusableInTouchMode(true);
			setOutSideTouch(contentView);
		}
		setAnimationStyle(R.style.menushow);
		update();
	}

	/**
	 * Unlike the four-argument form, this one requires a non-null contentView and takes the
	 * animation style from the caller.
	 */
	public CmPopupWindow(View contentView, int width, int height, boolean focusable,
			int anim) {
		super(contentView, width, height, focusable);
		setBackgroundDrawable(null);
		setInputMethodMode(INPUT_METHOD_NEEDED);
		setTouchable(true);
		setOutsideTouchable(true);
		contentView.setFocusableInTouchMode(true);
		setOutSideTouch(contentView);
		setAnimationStyle(anim);
		update();
	}

	private void setOutSideTouch(final View contentView) {
		contentView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Only a touch-down that isInMenu places outside the bounds dismisses the
					// popup and consumes the event; other actions pass through.
					if (!isInMenu(event.getX(), event.getY(), contentView)) {
						dismiss();
						return true;
					}
					break;
				}
				return false;
			}
		});

		contentView.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if ((keyCode == KeyEvent.KEYCODE_MENU || keyCode == KeyEvent.KEYCODE_BACK)
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					if (isShowing())
						dismiss();
					// Menu and Back key-downs are consumed even when the popup is not showing,
					// while key-ups fall through.
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * The comparisons are strict, so a point exactly on an edge counts as outside. For example,
	 * with left 0 and right 100, an x of 0 is outside.
	 */
	private boolean isInMenu(float x, float y, View contentView) {
		return contentView.getLeft() < x && contentView.getRight() > x
				&& contentView.getTop() < y && contentView.getBottom() > y;
	}

	/**
	 * Passes straight to PopupWindow, with none of the background, listener or animation setup.
	 */
	@SuppressLint("NewApi")
	public CmPopupWindow(Context cxt, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(cxt, attrs, defStyleAttr, defStyleRes);
	}

}
