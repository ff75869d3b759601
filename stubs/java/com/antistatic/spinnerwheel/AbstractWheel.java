/*
 * Stand-in for the spinnerwheel AbstractWheel: a vertical wheel picker view. It draws the visible
 * items' texts with the current item in the middle band (dark, bold, between two lines); a
 * vertical drag moves one item per item height (view height / visible items) and a fling keeps
 * moving on the main looper. Listeners hear onScrollingStarted once a drag passes the touch slop
 * and onScrollingFinished when the wheel comes to rest (at once on ACTION_UP when there is no
 * fling). setCurrentItem(i, true) reports a start and a finish synchronously when the item
 * changes; setting the item the wheel already shows does nothing.
 */
package com.antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractWheel extends View {

	private final List<OnWheelScrollListener> listeners = new ArrayList<OnWheelScrollListener>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Scroller scroller;
	private final int touchSlop;
	private final int minFlingVelocity;

	private AbstractWheelTextAdapter adapter;
	private int visibleItems = 5;
	private int currentItem;
	/** Pixels the items are drawn below their resting place, within half an item. */
	private float offset;

	private float downY, lastY;
	private long lastTime;
	private float velocity;
	private boolean dragging, flinging, scrolling;
	private int lastFlingY;

	private final Runnable flingStep = new Runnable() {
		@Override
		public void run() {
			if (flinging && scroller.computeScrollOffset()) {
				scrollBy(scroller.getCurrY() - lastFlingY);
				lastFlingY = scroller.getCurrY();
				if (!scroller.isFinished()) {
					postDelayed(this, 16);
					return;
				}
			}
			flinging = false;
			finishScrolling();
		}
	};

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		ViewConfiguration config = ViewConfiguration.get(context);
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
		scroller = new Scroller(context);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setVisibleItems(int count) {
		visibleItems = Math.max(1, count);
		requestLayout();
		invalidate();
	}

	/** Keeps the current item within the new adapter's range (0 when it is empty). */
	public void setViewAdapter(AbstractWheelTextAdapter adapter) {
		this.adapter = adapter;
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		offset = 0;
		requestLayout();
		invalidate();
	}

	/** Sets the item without telling the listeners; an index out of range or unchanged is ignored. */
	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** When animated, the listeners hear a start and a finish, as after a scroll. */
	public void setCurrentItem(int index, boolean animated) {
		if (index < 0 || index >= count() || index == currentItem) {
			return;
		}
		stopFling();
		if (animated) {
			startScrolling();
		}
		currentItem = index;
		offset = 0;
		invalidate();
		if (animated) {
			finishScrolling();
		}
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		listeners.add(listener);
	}

	private int count() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	private float textSizePx() {
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
				adapter == null ? 18 : adapter.getTextSize(), getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		return height > 0 ? Math.max(1, height / visibleItems) : (int) (textSizePx() * 2);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) (textSizePx() * 2) * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int h = itemHeight();
		float centerX = getWidth() / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, centerY - h / 2f, getWidth(), centerY - h / 2f, paint);
		canvas.drawLine(0, centerY + h / 2f, getWidth(), centerY + h / 2f, paint);
		paint.setTextSize(textSizePx());
		float baseline = -(paint.ascent() + paint.descent()) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = Math.max(0, currentItem - half); i <= currentItem + half && i < count(); i++) {
			CharSequence text = adapter.getLabel(i);
			if (text == null) {
				continue;
			}
			paint.setColor(i == currentItem ? 0xFF222222 : 0xFF999999);
			paint.setFakeBoldText(i == currentItem);
			canvas.drawText(text, 0, text.length(), centerX,
					centerY + (i - currentItem) * h + offset + baseline, paint);
		}
		paint.setFakeBoldText(false);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			stopFling();
			downY = lastY = y;
			lastTime = event.getEventTime();
			velocity = 0;
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.abs(y - downY) > touchSlop) {
				dragging = true;
				getParent().requestDisallowInterceptTouchEvent(true);
				startScrolling();
			}
			if (dragging) {
				track(event);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				track(event);
			}
			if (dragging && Math.abs(velocity) > minFlingVelocity) {
				flinging = true;
				lastFlingY = 0;
				scroller.fling(0, 0, 0, (int) velocity, 0, 0, -1000000, 1000000);
				post(flingStep);
			} else {
				finishScrolling();
			}
			dragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			finishScrolling();
			return true;
		default:
			return true;
		}
	}

	private void track(MotionEvent event) {
		long dt = event.getEventTime() - lastTime;
		if (dt > 0) {
			velocity = (event.getY() - lastY) * 1000f / dt;
		}
		scrollBy(event.getY() - lastY);
		lastY = event.getY();
		lastTime = event.getEventTime();
	}

	/** Moves the items down by dy pixels, changing the current item each half item passed. */
	private void scrollBy(float dy) {
		int h = itemHeight();
		offset += dy;
		while (offset > h / 2f && currentItem > 0) {
			currentItem--;
			offset -= h;
		}
		while (offset < -h / 2f && currentItem < count() - 1) {
			currentItem++;
			offset += h;
		}
		if (currentItem == 0 && offset > 0 || currentItem >= count() - 1 && offset < 0) {
			offset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	private void stopFling() {
		flinging = false;
		scroller.forceFinished(true);
		removeCallbacks(flingStep);
	}

	private void startScrolling() {
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : listeners) {
				listener.onScrollingStarted(this);
			}
		}
	}

	private void finishScrolling() {
		offset = 0;
		invalidate();
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : listeners) {
				listener.onScrollingFinished(this);
			}
		}
	}
}
