package com.online.decoration.ui.product;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.online.decoration.R;
import com.online.decoration.TestShop;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductDetailActivityTest {

    @BeforeClass
    public static void startServer() {
        TestShop.server();
    }

    private static String text(ProductDetailActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheProduct() {
        Intent intent = new Intent().putExtra("ID", "10101");
        ProductDetailActivity activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        TestShop.waitFor(() -> !text(activity, R.id.title_text).isEmpty());
        for (int id : new int[]{R.id.title_text, R.id.discount_price_text, R.id.price_text, R.id.specification_select_text,
                R.id.security_text, R.id.parameter_text, R.id.freight_text, R.id.shop_name_text, R.id.comment_num_text,
                R.id.comment_good_rate_text, R.id.sell_number_text}) {
            System.out.println(activity.getResources().getResourceEntryName(id) + " = " + text(activity, id));
        }
    }
}
