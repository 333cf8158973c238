package com.fentatia.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends StubBlogTest {

    public MainActivity start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> activity.adapter != null);
        return activity;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void homeFeedShowsHeadlineRowsBannerSlotAndLoadMore() throws Exception {
        MainActivity activity = start();

        assertEquals("RPP Matematika Kelas 7 Semester 2", text(activity.getWindow().getDecorView(), R.id.tvTitle));
        assertEquals("RPP", text(activity.getWindow().getDecorView(), R.id.tvLabel));
        assertEquals("31 January 2020", text(activity.getWindow().getDecorView(), R.id.tvTime));
        ImageView headline = activity.findViewById(R.id.imgThumb);
        idleUntil(() -> headline.getDrawable() instanceof BitmapDrawable);

        assertEquals(10, activity.recyclerView.getChildCount());
        assertEquals("Kisi-kisi USBN SD 2020", text(activity.recyclerView.getChildAt(0), R.id.tvTitle));
        assertEquals(View.GONE, activity.recyclerView.getChildAt(4).findViewById(R.id.tvTitle).getVisibility());
        assertEquals(View.VISIBLE, activity.loadMoreButton.getVisibility());
    }
}
