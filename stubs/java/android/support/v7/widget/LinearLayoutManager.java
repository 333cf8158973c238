// Stand-in for the support library's LinearLayoutManager: the list's orientation.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager {

    public final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // reverseLayout is ignored; the library lays the items out reversed when it is true.
        this.orientation = orientation;
    }
}
