// Stand-in for the support library's AppCompatActivity under its short name.
package a.b.h.a;

import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class o extends AppCompatActivity {

    public void a(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    public ActionBar j() {
        return getSupportActionBar();
    }
}
