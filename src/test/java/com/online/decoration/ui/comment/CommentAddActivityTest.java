/*
 * Places an order through the test server, brings it to a received state, then drives the comment
 * screen for a first comment and a later follow-up. receivedOrder does the server-side setup: a
 * buyer with an address, an order of one unit of product 40202, its payment, then changeOrder with
 * status 3 and then 4. open starts the screen with the order and product extras; FLAG 0 gives the
 * first comment and 1 the follow-up. The test checks that an empty comment is refused, the star
 * rows, the picking of two gallery pictures, and what the server stores: order status, score,
 * pictures and the child comment.
 */
package com.online.decoration.ui.comment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.online.decoration.R;
import com.online.decoration.TestShop;
import com.online.decoration.ui.order.Orders;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.OrderApi;

@RunWith(RobolectricTestRunner.class)
public class CommentAddActivityTest extends Orders {

    /** A received order of the buyer: paid, shipped on reminder and its receipt confirmed. */
    private static String receivedOrder(String phone) {
        String addressId = Orders.buyer(RuntimeEnvironment.getApplication(), phone);
        String orderId = Orders.place(RuntimeEnvironment.getApplication(), "40202", "d4020201", 1, addressId);
        OrderApi.paid(TestShop.server(), orderId, 1);
        call("changeOrder", "status=3&orderId=" + orderId);
        call("changeOrder", "status=4&orderId=" + orderId);
        return orderId;
    }

    private static JSONObject call(String endpoint, String query) {
        return Orders.call(RuntimeEnvironment.getApplication(), endpoint, query);
    }

    /**
     * The extras carry the order, the product id, the comment flag, and the product's name,
     * picture, size and shop shown on the screen.
     */
    private static CommentAddActivity open(String orderId, int flag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentAddActivity.class)
                .putExtra("ID", orderId).putExtra("PID", "40202").putExtra("FLAG", flag)
                .putExtra("NAME", "简约吸顶灯").putExtra("PIC", "/img/p40202.png")
                .putExtra("SIZE", "白色").putExtra("SHOP", "店(中心)");
        return Robolectric.buildActivity(CommentAddActivity.class, intent).setup().get();
    }

    @Test
    public void aCommentWithStarsAndPicturesShowsInTheProductsComments() throws Exception {
        String orderId = receivedOrder("13600000031");
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        // These two small files in the public pictures folder are what the gallery dialog offers.
        // Their bytes do not matter.
        Files.write(new File(pictures, "sofa1.png").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(pictures, "sofa2.png").toPath(), new byte[]{4, 5, 6});

        CommentAddActivity activity = open(orderId, 0);
        assertEquals("评价", ((TextView) activity.findViewById(R.id.title_name)).getText().toString());
        activity.findViewById(R.id.title_right_ll).performClick();
        // With no text entered, submitting only shows a toast.
        assertEquals("请添加评论内容", ShadowToast.getTextOfLatestToast());

        ((ViewGroup) activity.findViewById(R.id.logistics_rb)).getChildAt(3).performClick();
        ((ViewGroup) activity.findViewById(R.id.server_rb)).getChildAt(4).performClick();
        // Child index 3 of the logistics bar, the fourth star, reads as "很好".
        assertEquals("很好", ((TextView) activity.findViewById(R.id.logistics_level_text)).getText().toString());

        // The add tile opens the gallery; both pictures are chosen.
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        // Runs queued main-thread work so the grid has laid out its first child, the add tile,
        // before it is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        grid.getChildAt(0).findViewById(R.id.pic_img).performClick();
        AlertDialog gallery = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // Both list items are checked before the positive button confirms the choice.
        shadowOf(gallery.getListView()).performItemClick(0);
        shadowOf(gallery.getListView()).performItemClick(1);
        gallery.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Three items: the two chosen pictures plus the add tile.
        assertEquals(3, grid.getAdapter().getItemCount());

        ((EditText) activity.findViewById(R.id.input_edit)).setText("灯光柔和，安装方便");
        activity.findViewById(R.id.title_right_ll).performClick();
        // A successful submit finishes the screen, which is what the wait watches for.
        TestShop.waitFor(activity::isFinishing);

        JSONObject order = TestShop.server().find("orders", "orderId", orderId);
        assertEquals("5", order.getString("orderStatus"));
        JSONObject comment = call("getProductCommentByProductId", "id=40202&pageNum=1&pageSize=10")
                .getJSONObject("data").getJSONArray("records").getJSONObject(0);
        assertEquals("灯光柔和，安装方便", comment.getString("comment"));
        assertEquals("5", comment.getString("totalScore"));
        // The picture paths are stored as one comma-separated string with two entries, each under
        // /files/.
        assertEquals(2, comment.getString("pics").split(",").length);
        assertTrue(comment.getString("pics").contains("/files/"));

        // The comment added to it later needs no stars.
        CommentAddActivity again = open(orderId, 1);
        assertEquals("追加评价", ((TextView) again.findViewById(R.id.title_name)).getText().toString());
        ((EditText) again.findViewById(R.id.input_edit)).setText("用了一个月，依然很好");
        again.findViewById(R.id.title_right_ll).performClick();
        TestShop.waitFor(again::isFinishing);
        // The same order object, read again, now shows status "6" after the follow-up.
        assertEquals("6", order.getString("orderStatus"));
        assertEquals("用了一个月，依然很好", TestShop.server().find("comments", "orderId", orderId)
                .getJSONObject("child").getString("childComment"));
    }
}
