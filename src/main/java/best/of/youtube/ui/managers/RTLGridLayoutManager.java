/*
 * Grid layout manager that flips the horizontal direction the base class would use: cells fill
 * right to left in a left-to-right layout, and left to right in a right-to-left one.
 */
package best.of.youtube.ui.managers;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;

public class RTLGridLayoutManager extends GridLayoutManager {

	public RTLGridLayoutManager(Context context, int spanCount) {
		super(context, spanCount);
	}

	public RTLGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
		super(context, spanCount, orientation, reverseLayout);
	}

	public RTLGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	@Override
	protected boolean isLayoutRTL() {
		return !super.isLayoutRTL();
	}

}
