// Stand-in for the support library's SwipeRefreshLayout: a pull down while the content is at its
// top shows the refreshing state and calls the listener.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipeRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    public final ProgressBar indicator;
    public OnRefreshListener listener;
    public boolean refreshing;
    private float downY;

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        indicator = new ProgressBar(context);
        indicator.setVisibility(GONE);
        addView(indicator, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER_HORIZONTAL));
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        indicator.setVisibility(refreshing ? VISIBLE : GONE);
        indicator.bringToFront();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void setColorSchemeColors(int... colors) {
        // Only the first colour tints the spinner; the library's indicator cycles through all the
        // colours given.
        if (colors.length > 0)
            indicator.setIndeterminateTintList(android.content.res.ColorStateList.valueOf(colors[0]));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return handlePull(event) || super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handlePull(event) || event.getAction() == MotionEvent.ACTION_DOWN;
    }

    private boolean handlePull(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !refreshing && !contentCanScrollUp()
                && event.getY() - downY > 64 * getResources().getDisplayMetrics().density) {
            // Refresh starts mid-pull here; the library's starts on release.
            setRefreshing(true);
            if (listener != null)
                listener.onRefresh();
            return true;
        }
        return false;
    }

    private boolean contentCanScrollUp() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != indicator && child.getVisibility() == VISIBLE && child.canScrollVertically(-1))
                return true;
        }
        return false;
    }
}
