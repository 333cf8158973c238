/*
 * Drawer toggle for the reading screen. After the base class has handled the drawer opening or
 * closing, it invalidates the options menu so Android rebuilds it. The ReadActivity argument is
 * kept for that call, and the plain Activity goes only to the base constructor.
 */
package app.ui.screen;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.fentatia.app.ReadActivity;

public class ReadDrawerToggle extends ActionBarDrawerToggle {
	public final ReadActivity activity;

	public ReadDrawerToggle(ReadActivity activity, Activity activity1, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
		super(activity1, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
		this.activity = activity;

	}

	@Override
	public void onDrawerOpened(View drawerView) {
		super.onDrawerOpened(drawerView);
		activity.invalidateOptionsMenu();
	}

	@Override
	public void onDrawerClosed(View drawerView) {
		super.onDrawerClosed(drawerView);
		activity.invalidateOptionsMenu();
	}
}
