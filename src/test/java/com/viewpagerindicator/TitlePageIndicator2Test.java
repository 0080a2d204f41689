package com.viewpagerindicator;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitlePageIndicator2Test {
    private static final int TEXT = 0xFF808080;
    private static final int SELECTED = 0xFFFFFFFF;

    @Test
    public void followsPageChangesAndCentresNeighboursOnTheEdges() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 5;
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public CharSequence getPageTitle(int position) {
                return "Page " + position;
            }
        });
        TitlePageIndicator2 indicator = new TitlePageIndicator2(activity);
        indicator.setViewPager(pager);
        final List<Integer> selected = new ArrayList<>();
        indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        indicator.setTextColor(TEXT);
        indicator.setSelectedColor(SELECTED);
        indicator.setClipPadding(-50);
        indicator.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60, View.MeasureSpec.EXACTLY));
        indicator.layout(0, 0, 400, 60);

        pager.setCurrentItem(2);

        assertEquals(List.of(2), selected);
        Map<String, float[]> drawn = draw(indicator);
        assertEquals(List.of("Page 1", "Page 2", "Page 3"), new ArrayList<>(drawn.keySet()));
        assertDrawn(drawn, "Page 2", SELECTED, 200);
        assertDrawn(drawn, "Page 1", TEXT, 0);
        assertDrawn(drawn, "Page 3", TEXT, 400);
    }

    // Text drawn in the given colour, centred on x.
    private static void assertDrawn(Map<String, float[]> drawn, String text, int color, float x) {
        float[] at = drawn.get(text);
        assertEquals(color, (int) at[0]);
        assertEquals(x, at[1] + at[2] / 2, 1.5f);
    }

    // Each title drawn: its colour, left x and width.
    private static Map<String, float[]> draw(TitlePageIndicator indicator) {
        final Map<String, float[]> drawn = new LinkedHashMap<>();
        indicator.onDraw(new Canvas() {
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.put(text, new float[] { paint.getColor(), x, paint.measureText(text) });
            }
        });
        return drawn;
    }
}
