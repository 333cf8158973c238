// Stand-in for the ad service's banner view under its short name. Plain: no network, no ad; it
// takes no room on the screen.
package c.d.a.a.a;

import android.content.Context;
import android.view.View;

public class f_2 extends View {

    public e_2 adSize;
    public String adUnitId;

    public f_2(Context context) {
        super(context);
        setVisibility(GONE);
    }

    public void setAdSize(e_2 adSize) {
        this.adSize = adSize;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Load: there is no ad to load. */
    public void a(d_2 request) {
    }
}
