/*
 * Runs under Robolectric and checks the generated R constants against the packaged resources. Each
 * attr, drawable, id, layout and string constant must resolve to its own name, and every layout
 * must inflate with each id held by exactly one view. The app label and icon must match their
 * constants, and the AdView styleable offsets must read back the value set for each attribute.
 */
package com.nordazo.TicTacToeKids;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Checks that the packed resources give R.java's every id its own resource. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Reads every public field by reflection as a static int, and repeated values collapse into
     * one entry.
     */
    private static Set<Integer> ids(Class<?> type) throws IllegalAccessException {
        Set<Integer> ids = new HashSet<>();
        for (Field field : type.getFields()) ids.add(field.getInt(null));
        return ids;
    }

    @Test
    public void everyConstantNamesItsOwnResource() throws IllegalAccessException {
        for (Class<?> type : new Class<?>[] {R.attr.class, R.drawable.class, R.id.class, R.layout.class, R.string.class}) {
            for (Field field : type.getFields()) {
                // For example, field icon in R.drawable must name
                // "com.nordazo.TicTacToeKids:drawable/icon", so two constants sharing one value
                // cannot both pass.
                assertEquals("com.nordazo.TicTacToeKids:" + type.getSimpleName() + "/" + field.getName(),
                        context.getResources().getResourceName(field.getInt(null)));
            }
        }
    }

    @Test
    public void layoutsInflateAndHoldEveryId() throws IllegalAccessException {
        Set<Integer> found = new HashSet<>();
        // Every layout is inflated without a parent into one shared set, so an id used in two
        // layouts trips the check in collect.
        for (int layout : ids(R.layout.class)) collect(LayoutInflater.from(context).inflate(layout, null), found);
        // Views without an id report NO_ID, so it is dropped before comparing against R.id.
        found.remove(View.NO_ID);
        assertEquals(ids(R.id.class), found);
    }

    private static void collect(View view, Set<Integer> found) {
        // The add call returns false on a repeat, which passes only for NO_ID because many views
        // carry no id.
        assertTrue("one view to an id", found.add(view.getId()) || view.getId() == View.NO_ID);
        // Walks the tree depth first, descending into every child of each ViewGroup.
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), found);
        }
    }

    @Test
    public void labelIsAppNameAndEveryDrawableLoads() throws IllegalAccessException {
        assertEquals("Tic Tac Toe Kids", context.getString(R.string.app_name));
        assertEquals(context.getString(R.string.app_name),
                context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
        // The manifest icon must be the very drawable constant, not merely an equal image.
        assertEquals(R.drawable.icon, context.getApplicationInfo().icon);
        for (int drawable : ids(R.drawable.class)) assertNotNull(context.getDrawable(drawable));
    }

    @Test
    public void adViewReadsEachAttributeAtItsOffset() {
        AttributeSet set = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.testing, "true")
                .addAttribute(R.attr.backgroundColor, "#ff112233")
                .addAttribute(R.attr.textColor, "#ff445566")
                .addAttribute(R.attr.keywords, "kids games")
                .addAttribute(R.attr.refreshInterval, "30")
                .addAttribute(R.attr.isGoneWithoutAd, "false")
                .build();
        // Values are fetched by position within this styleable array, not by attr id, so each
        // offset constant must match its attribute's slot.
        TypedArray a = context.obtainStyledAttributes(set, R.styleable.com_admob_android_ads_AdView);
        assertTrue(a.getBoolean(R.styleable.com_admob_android_ads_AdView_testing, false));
        assertEquals(0xff112233, a.getColor(R.styleable.com_admob_android_ads_AdView_backgroundColor, 0));
        assertEquals(0xff445566, a.getColor(R.styleable.com_admob_android_ads_AdView_textColor, 0));
        assertEquals("kids games", a.getString(R.styleable.com_admob_android_ads_AdView_keywords));
        assertEquals(30, a.getInt(R.styleable.com_admob_android_ads_AdView_refreshInterval, 0));
        assertFalse(a.getBoolean(R.styleable.com_admob_android_ads_AdView_isGoneWithoutAd, true));
        // Returns the array for reuse, so it must not be read afterwards.
        a.recycle();
    }
}
