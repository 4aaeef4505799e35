package com.mimetra.layout;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.mimetra.logoquiz.AppTest;
import com.mimetra.logoquiz.LogoPreviewActivity;
import com.mimetra.logoquiz.R;
import com.mimetra.logoquiz.TestData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;

public class LayoutAdjusterTest extends AppTest {

    /** One instance per process, fixed by the first screen it saw: each case starts afresh. */
    @Before
    @After
    public void dropInstance() throws Exception {
        Field instance = LayoutAdjuster.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static <V extends View> V add(ViewGroup parent, V view, String tag, int width, int height) {
        view.setTag(tag);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
        lp.setMargins(10, 20, 30, 40);
        view.setLayoutParams(lp);
        view.setPadding(4, 4, 4, 4);
        parent.addView(view);
        return view;
    }

    @Test
    @Config(qualifiers = "w960dp-h1200dp-mdpi")
    public void scalesTaggedViewsForTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        FrameLayout untagged = add(root, new FrameLayout(activity), null, -1, -1);
        View[] views = {
                add(untagged, new View(activity), "1", 100, 50),
                add(root, new View(activity), "7", 100, ViewGroup.LayoutParams.MATCH_PARENT),
                add(root, new TextView(activity), "1", ViewGroup.LayoutParams.WRAP_CONTENT, 50),
                add(root, new View(activity), "10", 100, 50),
                add(root, new View(activity), null, 100, 50),
                add(root, new ImageView(activity), "1", 100, 50),
                add(root, new ImageView(activity), "8", 100, 50)};
        ((TextView) views[2]).setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);

        LayoutAdjuster.getInstance(activity).adjust(root);

        StringBuilder sizes = new StringBuilder();
        for (View v : views) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            sizes.append(lp.width + "x" + lp.height + " m" + lp.leftMargin + "," + lp.topMargin + "," + lp.rightMargin
                    + "," + lp.bottomMargin + " p" + v.getPaddingLeft() + " | ");
        }
        // Designed for 480x800: fit scale min(960/480, 1200/800) = 1.5 with tag 1 (text too),
        // centring offsets (960 - 720) / 2 = 120 across (tag 2) and 0 down (tag 4); tag 10 uses
        // the fill scale 2 with a centre cut (1200 - 1600) / 2 = -200 down and keeps its size,
        // right and bottom margins and padding. Untagged views, in or out of the tree, stay. Image
        // views with no image yet scale like any view: by the fit scale (tag 1), by the fill scale (tag 8).
        assertEquals("150x75 m15,30,45,60 p6 | 150x-1 m135,30,165,60 p6 | -2x75 m15,30,45,60 p6 | "
                + "100x50 m20,-160,30,40 p4 | 100x50 m10,20,30,40 p4 | "
                + "150x75 m15,30,45,60 p6 | 200x100 m20,-160,30,40 p6 | ", sizes.toString());
        assertEquals(30, Math.round(((TextView) views[2]).getTextSize()));
    }

    /** The guess screen's logo images, designed 240 px high and 96 px square, scaled for the screen. */
    private String guessScreenImages() throws Exception {
        dropInstance();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LogoPreviewActivity.class).putExtra("_id", 1);
        Activity guess = Robolectric.buildActivity(LogoPreviewActivity.class, intent).setup().get();
        ViewGroup.LayoutParams big = guess.findViewById(R.id.imageBrand).getLayoutParams();
        ViewGroup.LayoutParams small = guess.findViewById(R.id.imageBrandSmall).getLayoutParams();
        return big.height + " " + small.width + "x" + small.height;
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void scalesTheGuessScreensLogoImagesByTheFitScale() throws Exception {
        TestData.logo(RuntimeEnvironment.getApplication(), 1, "Nike", 1, false);
        assertEquals("360 144x144", guessScreenImages());
        RuntimeEnvironment.setQualifiers("w320dp-h480dp-mdpi");
        assertEquals("144 58x58", guessScreenImages());
    }
}
