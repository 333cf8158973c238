// Stand-in for the support library's RecyclerView: shows one item view per adapter position, top
// to bottom, read afresh from the adapter each time it is set.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    /** The adapter: b(parent, viewType) makes a holder, b(holder, position) binds it, a() counts. */
    public abstract static class a_2 {
        public abstract x b(ViewGroup parent, int viewType);

        public abstract void b(x holder, int position);

        public abstract int a();

        public int getItemCount() {
            return a();
        }
    }

    /** The holder of one item view. */
    public abstract static class x {
        public final View itemView;

        public x(View itemView) {
            this.itemView = itemView;
        }
    }

    public a_2 adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        setOrientation(layoutManager.orientation);
    }

    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        removeAllViews();
        for (int position = 0; position < adapter.a(); position++) {
            x holder = adapter.b(this, 0);
            adapter.b(holder, position);
            addView(holder.itemView);
        }
    }
}
