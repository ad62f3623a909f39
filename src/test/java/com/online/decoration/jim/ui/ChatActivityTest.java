/*
 * Checks the chat with a shop end to end. JMessageClient.receiveMessage delivers incoming
 * messages, and the tests follow them through notifications, the ChatActivity bubble list, and the
 * conversation's stored messages and unread count. The chat is opened either from the intent of
 * the latest notification or from a direct intent carrying targetId. After each step the main
 * looper is idled so posted work runs before the assertions. bubbles lays the list out itself,
 * because the activity has no real window that would measure it.
 */
package com.online.decoration.jim.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.model.Conversation;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * This id is both the sender passed to receiveMessage and the targetId extra that ties a
     * ChatActivity to that conversation.
     */
    private static final String SHOP = "shop_b01";

    private final Application app = RuntimeEnvironment.getApplication();

    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the latest notification and gives the screen it starts. */
    private Intent tapLatestNotification() throws Exception {
        List<Notification> all = notifications().getAllNotifications();
        // Firing the notification's PendingIntent starts an activity from the application, so the
        // recorded start is read from the application's shadow.
        all.get(all.size() - 1).contentIntent.send();
        idle();
        return shadowOf(app).getNextStartedActivity();
    }

    /** The bubbles on screen, oldest first: "> text" for sent, "< text" for received. */
    private static List<String> bubbles(ChatActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recyc);
        // The fixed 480×2000 measure and layout makes the RecyclerView bind its rows. Only rows
        // that fit into the 2000 px are children to read.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The helper reads item view type 1 as a sent bubble and marks it "> ". Every other
            // type is marked "< ".
            String side = list.getChildViewHolder(row).getItemViewType() == 1 ? "> " : "< ";
            rows.add(side + ((TextView) row.findViewById(R.id.tv_content)).getText());
        }
        return rows;
    }

    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.et_send)).setText(text);
        // Idling after the click runs what the send posted, so the list and the input box are up
        // to date when the test reads them.
        activity.findViewById(R.id.btn_send).performClick();
        idle();
    }

    @Test
    public void aShopMessageOpensTheChatWhereTheUserAnswersAndSeesTheReply() throws Exception {
        JMessageClient.receiveMessage(SHOP, "您好，沙发有现货");
        idle();
        Intent intent = tapLatestNotification();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());

        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The first message to open the chat appears as the only bubble, on the received side.
        assertEquals(Arrays.asList("< 您好，沙发有现货"), bubbles(activity));

        send(activity, "要两张，几天到？");
        assertEquals(Arrays.asList("< 您好，沙发有现货", "> 要两张，几天到？"), bubbles(activity));
        // A successful send also empties the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.et_send)).getText().toString());

        JMessageClient.receiveMessage(SHOP, "三天内送到");
        idle();
        assertEquals(Arrays.asList("< 您好，沙发有现货", "> 要两张，几天到？", "< 三天内送到"), bubbles(activity));

        // Empty text is refused with a toast. The conversation still holding 3 messages shows that
        // nothing was stored.
        send(activity, "");
        assertEquals("请输入发送内容", ShadowToast.getTextOfLatestToast());
        assertEquals(3, bubbles(activity).size());
        assertEquals(3, JMessageClient.getSingleConversation(SHOP).getAllMessage().size());
    }

    @Test
    public void anotherShopsMessageStaysOutOfThisChat() {
        // Opened directly by targetId, without any notification, so only the filtering by shop is
        // under test.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("targetId", SHOP)).setup().get();
        JMessageClient.receiveMessage("shop_b02", "另一家店的消息");
        idle();
        assertEquals(Arrays.asList(), bubbles(activity));
    }

    @Test
    public void theHistoryKeepsEachMessageOnItsSide() throws Exception {
        ActivityController<ChatActivity> first = Robolectric.buildActivity(ChatActivity.class,
                new Intent(app, ChatActivity.class).putExtra("targetId", SHOP)).setup();
        send(first.get(), "请问有灰色的吗？");
        // The first screen is destroyed before the reply arrives. The new screen, opened from the
        // notification, shows both messages, so the history comes from the conversation.
        first.pause().stop().destroy();

        JMessageClient.receiveMessage(SHOP, "有的");
        idle();
        ChatActivity again = Robolectric.buildActivity(ChatActivity.class, tapLatestNotification()).setup().get();
        assertEquals(Arrays.asList("> 请问有灰色的吗？", "< 有的"), bubbles(again));
    }

    @Test
    public void unreadMessagesCountUntilTheNotificationOpensTheChat() throws Exception {
        JMessageClient.receiveMessage(SHOP, "新品到了");
        JMessageClient.receiveMessage(SHOP, "欢迎来看");
        idle();
        Conversation conversation = JMessageClient.getSingleConversation(SHOP);
        // Both messages count as unread while no chat is open.
        assertEquals(2, conversation.getUnReadMsgCnt());

        ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, tapLatestNotification()).setup();
        // Opening the chat through setup() brings the unread count to 0.
        assertEquals(0, conversation.getUnReadMsgCnt());

        // While the chat is open a message shows there, is read, and raises no notification.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The notifications were cancelled just above, so the size check below counts only what
        // this message raises.
        JMessageClient.receiveMessage(SHOP, "今天有优惠");
        idle();
        assertEquals(0, conversation.getUnReadMsgCnt());
        assertEquals(0, notifications().size());
        // Index 2 follows the two earlier messages, so the new one appears at the end of the open
        // chat.
        assertEquals("< 今天有优惠", bubbles(chat.get()).get(2));

        // Once the user leaves it, messages are unread again.
        chat.pause();
        JMessageClient.receiveMessage(SHOP, "记得来");
        idle();
        // Once the chat is paused, a new message counts as unread again and raises one
        // notification.
        assertEquals(1, conversation.getUnReadMsgCnt());
        assertEquals(1, notifications().size());
    }
}
