/*
 * Runs MainActivity through create, start and resume in Robolectric, then checks that the
 * application registered itself in FQTApplicationContext, that the chart view is the content, and
 * that the back dialog's two buttons either only close it or finish the activity.
 */
package com.teltavan.futuresapp;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.teltavan.futuresapp.view.quotedetail.kline.QuoteKLineView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsChartAndBackAsksToLogOut() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Holds only if the application Robolectric built ran the onCreate that stores itself.
        assertSame(RuntimeEnvironment.getApplication(), FQTApplicationContext.getInstance().getGlobalApplication());
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof QuoteKLineView);

        activity.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.cancle).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Each back press builds a new dialog, so the latest one is fetched again.
        activity.onBackPressed();
        ShadowDialog.getLatestDialog().findViewById(R.id.okbtn).performClick();
        assertTrue(activity.isFinishing());
    }
}
