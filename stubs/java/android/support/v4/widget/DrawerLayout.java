// Stand-in for the support library's DrawerLayout: the content, plus a drawer child (layout_gravity
// start) that is shown only while open.
package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class DrawerLayout extends FrameLayout {

    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    public interface DrawerListener {
        void onDrawerOpened(View drawerView);
        void onDrawerClosed(View drawerView);
    }

    public final List<DrawerListener> listeners = new ArrayList<>();
    public int lockMode = LOCK_MODE_UNLOCKED;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (isDrawer(child))
            child.setVisibility(GONE);
    }

    public void addDrawerListener(DrawerListener listener) {
        listeners.add(listener);
    }

    public void setDrawerLockMode(int mode) {
        lockMode = mode;
        if (mode == LOCK_MODE_LOCKED_OPEN)
            setOpen(true);
        else if (mode == LOCK_MODE_LOCKED_CLOSED)
            setOpen(false);
    }

    public boolean isDrawerOpen() {
        View drawer = findDrawer();
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /**
     * In this stub, openDrawer ignores the call while locked closed and closeDrawer while locked
     * open. In the support library, lock modes stop only the user, and the app can still open or
     * close the drawer.
     */
    public void openDrawer() {
        if (lockMode != LOCK_MODE_LOCKED_CLOSED)
            setOpen(true);
    }

    public void closeDrawer() {
        if (lockMode != LOCK_MODE_LOCKED_OPEN)
            setOpen(false);
    }

    private void setOpen(boolean open) {
        View drawer = findDrawer();
        if (drawer == null || isDrawerOpen() == open)
            return;
        drawer.setVisibility(open ? VISIBLE : GONE);
        for (DrawerListener listener : new ArrayList<>(listeners)) {
            if (open)
                listener.onDrawerOpened(drawer);
            else
                listener.onDrawerClosed(drawer);
        }
    }

    private View findDrawer() {
        for (int i = 0; i < getChildCount(); i++) {
            if (isDrawer(getChildAt(i)))
                return getChildAt(i);
        }
        return null;
    }

    private static boolean isDrawer(View child) {
        LayoutParams params = (LayoutParams) child.getLayoutParams();
        return params != null && params.gravity != LayoutParams.UNSPECIFIED_GRAVITY && (params.gravity & Gravity.START) == Gravity.START;
    }
}
