// Stand-in for the support library's ActionBarDrawerToggle under its short name.
package a.b.h.a;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

public class c_2 extends ActionBarDrawerToggle {

    public c_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDescription, int closeDescription) {
        super(activity, drawerLayout, toolbar, openDescription, closeDescription);
    }

    public void a() {
        syncState();
    }

    public boolean a(MenuItem item) {
        return onOptionsItemSelected(item);
    }
}
