// Stand-in for the design library's NavigationView: lists the items of the menu resource named by
// its layout tag's menu attribute, and reports the tapped item to its listener.
package android.support.design.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

public class NavigationView extends LinearLayout {

    public interface OnNavigationItemSelectedListener {
        boolean onNavigationItemSelected(MenuItem item);
    }

    public final Menu menu;
    public OnNavigationItemSelectedListener listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        menu = new PopupMenu(context, this).getMenu();
        new MenuInflater(context).inflate(attrs.getAttributeResourceValue(null, "menu", 0), menu);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        // Rows are made once here; later menu changes don't show, unlike the library's view.
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            TextView row = new TextView(context);
            row.setText(item.getTitle());
            row.setTextSize(16);
            row.setTextColor(0xFF212121);
            row.setPadding(padding, padding, padding, padding);
            row.setOnClickListener(v -> {
                if (listener != null)
                    listener.onNavigationItemSelected(item);
            });
            addView(row);
        }
    }

    public void setNavigationItemSelectedListener(OnNavigationItemSelectedListener listener) {
        this.listener = listener;
    }

    /** Item icons keep their own colours; null is the only tint the app gives. */
    public void setItemIconTintList(ColorStateList tint) {
    }
}
