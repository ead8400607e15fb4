/*
 * Checks the generated binding for the log-out dialog layout: inflate must return fields that are
 * the very views found by ID under the root, and bind on a tree lacking a required view must throw
 * a NullPointerException whose message gives that view's full resource name.
 */
package com.teltavan.futuresapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.teltavan.futuresapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FqtLoginOutDialogBindingTest {

    private final LayoutInflater inflater = LayoutInflater.from(RuntimeEnvironment.getApplication());

    @Test
    public void inflateFindsEveryView() {
        FqtLoginOutDialogBinding binding = FqtLoginOutDialogBinding.inflate(inflater);
        RelativeLayout root = binding.getRoot();
        // The root layout is itself the allRelativelayout field, not a child of it.
        assertSame(root, binding.allRelativelayout);
        assertSame(root.findViewById(R.id.cancle), binding.cancle);
        assertSame(root.findViewById(R.id.kongbai), binding.kongbai);
        assertSame(root.findViewById(R.id.okbtn), binding.okbtn);
        assertSame(root.findViewById(R.id.title), binding.title);
        assertSame(root.findViewById(R.id.title_layout), binding.titleLayout);
        assertSame(root.findViewById(R.id.scrollView_title), binding.scrollViewTitle);
        assertSame(root.findViewById(R.id.scrollView_title_layout), binding.scrollViewTitleLayout);
        assertSame(root.findViewById(R.id.login_scrollview), binding.loginScrollview);
        assertSame(root.findViewById(R.id.login_select_table), binding.loginSelectTable);
        // The OK button must carry label text from the layout.
        assertTrue(binding.okbtn.getText().length() > 0);
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        RelativeLayout root = FqtLoginOutDialogBinding.inflate(inflater).getRoot();
        // Only this view is removed, so the error must name it.
        root.removeView(root.findViewById(R.id.kongbai));
        try {
            FqtLoginOutDialogBinding.bind(root);
            fail();
        } catch (NullPointerException e) {
            assertEquals("Missing required view with ID: com.teltavan.futuresapp:id/kongbai", e.getMessage());
        }
    }
}
