/*
 * Opens the product detail screen for product "10101" against the test shop server, waits for the
 * title text to be filled in, then taps share and checks the toast that reports how the share
 * ended.
 */
package com.online.decoration.utils;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.product.ProductDetailActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {

    @BeforeClass
    public static void startServer() {
        // The server is started once, before any test of the class, because the detail screen
        // loads the product it shows from it.
        TestShop.server();
    }

    @Test
    public void sharingAProductReportsTheOutcome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class).putExtra("ID", "10101");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TextView name = activity.findViewById(R.id.title_text);
        // Share is tapped only once the title is non-empty, that is, after the product has loaded.
        TestShop.waitFor(() -> name.getText().length() > 0);

        activity.findViewById(R.id.share_text).performClick();
        // The toast text is read only once some toast exists, so the assertion compares against a
        // shown message rather than null.
        TestShop.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // No share platform can be reached here: the share ends in an error.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
    }
}
