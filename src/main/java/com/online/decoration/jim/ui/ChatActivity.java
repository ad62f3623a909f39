/*
 * Shows a one-to-one JMessage text chat and sends new text messages. initObj picks the peer from
 * the targetId extra and opens or creates its single conversation. It then loads the stored text
 * messages into the data list and binds ChatAdapter. onEvent appends incoming text from the same
 * peer, and the send callback appends a sent message only after a zero status. onResume and
 * onPause enter and leave the conversation. A global-layout listener scrolls the title container
 * so the send bar stays above the soft keyboard.
 */
package com.online.decoration.jim.ui;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.enums.MessageDirect;
import cn.jpush.im.android.api.event.MessageEvent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.api.BasicCallback;

import com.syroro.base.utils.CustomToast;
import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.common.BaseActivity;
import com.online.decoration.jim.adapter.ChatAdapter;
import com.online.decoration.jim.adapter.ChatItem;

import java.util.ArrayList;
import java.util.List;

public class ChatActivity extends BaseActivity {

    /**
     * Peer user ID, empty until initObj sets it; onEvent's filter and onResume both depend on it.
     */
    private String account_target = "";
    private Conversation conversation = null;
    /**
     * Rows shown by ChatAdapter; initObj, onEvent and the send callback append to it, and after
     * the adapter exists each append is followed by notifyDataSetChanged.
     */
    private List<ChatItem> data = new ArrayList<>();

    private LinearLayout rlTitle;
    private RelativeLayout rlSend;
    private Button btnSend;
    private EditText etSend;
    private RecyclerView recyc;
    private ViewTreeObserver.OnGlobalLayoutListener mSoftKeyBoardListener;

    private ChatAdapter adapter;
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_RESIZE lets the window resize when the keyboard opens, and STATE_HIDDEN keeps the
        // keyboard closed when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_chat);
        // Paired with unRegisterEventReceiver in onDestroy; while registered, onEvent can receive
        // messages from any conversation, which is why it filters by peer.
        JMessageClient.registerEventReceiver(this);
        init();
    }

    @Override
    protected void initViews() {
        getTittle();
        getBack();
        rlTitle = findViewById(R.id.rl_title);
        rlSend = findViewById(R.id.rl_send);
        btnSend = findViewById(R.id.btn_send);
        etSend = findViewById(R.id.et_send);
        recyc = findViewById(R.id.recyc);
    }

    @Override
    protected void setViews() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void initObj() {
        titleTxt.setText("聊天");
        btnSend.setOnClickListener(this);

        Intent intent = getIntent();
        // Without a targetId extra, a fixed default ID is used.
        if (intent.hasExtra("targetId")) {
            account_target = intent.getStringExtra("targetId");
            Logs.w("account_target = " + account_target);
        } else {
            account_target = "13800000000";
        }


        // Looks up the local single conversation with the peer and creates one if none exists, so
        // getAllMessage and createSendMessage always have a conversation to work on.
        conversation = JMessageClient.getSingleConversation(account_target);
        if (conversation == null) {
            conversation = Conversation.createSingleConversation(account_target);
        }

        if (conversation.getAllMessage() != null) {
            // Only text messages are shown; other content types are skipped.
            // Sent messages map to type 1 and others to type 2.
            for (Message message : conversation.getAllMessage()) {
                if (!(message.getContent() instanceof TextContent)) {
                    continue;
                }
                if (message.getDirect() == MessageDirect.send) {
                    data.add(new ChatItem(1, ((TextContent) message.getContent()).getText()));
                } else {
                    data.add(new ChatItem(2, ((TextContent) message.getContent()).getText()));
                }
            }
        }

        adapter = new ChatAdapter(data);
        recyc.setLayoutManager(new LinearLayoutManager(this));
        recyc.setAdapter(adapter);
        recyc.scrollToPosition(data.size() - 1);
        // Watches layout passes on rlTitle and measures the send bar rlSend against the visible
        // window frame.
        addSoftKeyBoardListener(rlTitle, rlSend);

    }

    /**
     * The work is posted to the UI thread because it changes data, the adapter and the
     * RecyclerView.
     */
    public void onEvent(MessageEvent event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message msg = event.getMessage();
                // Drops group messages, messages for any other peer and non-text content, the same
                // filter initObj applies to history.
                if (msg.getTargetType() != ConversationType.single
                        || !account_target.equals(msg.getTargetID())
                        || !(msg.getContent() instanceof TextContent)) {
                    return;
                }
                if (event.getMessage().getDirect() == MessageDirect.send) {
                    data.add(new ChatItem(1, ((TextContent) event.getMessage().getContent()).getText()));
                } else {
                    data.add(new ChatItem(2, ((TextContent) event.getMessage().getContent()).getText()));
                }

                adapter.notifyDataSetChanged();
                recyc.scrollToPosition(data.size() - 1);
            }
        });


    }

    @Override
    public boolean handleMessage(@NonNull android.os.Message msg) {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_send) {
            Logs.w("btn_send");
            // Empty input shows a prompt toast and sends nothing; input made only of whitespace is
            // not empty to TextUtils.isEmpty, so it is sent.
            if (!TextUtils.isEmpty(etSend.getText().toString())) {
                // The send-complete callback reads this message's text from its own TextContent.
                content = etSend.getText().toString();
                TextContent textContent = new TextContent(content);
                Message sendMessage = conversation.createSendMessage(textContent);
                sendMessage.setOnSendCompleteCallback(new BasicCallback() {
                    @Override
                    public void gotResult(int i, String s) {
                        Logs.w("i = " + i);
                        Logs.w("s = " + s);
                        // Any status other than 0 counts as failure: a toast is shown and no
                        // bubble is added.
                        if (i != 0) {
                            CustomToast.showToast(mContext, "发送失败");
                            return;
                        }
                        // Reads the captured TextContent rather than the content field, which a
                        // later send may already have overwritten.
                        data.add(new ChatItem(1, textContent.getText()));
                        adapter.notifyDataSetChanged();
                        recyc.scrollToPosition(data.size() - 1);
                    }
                });


                // The input is cleared right after queueing the send. The bubble appears only once
                // the send succeeds.
                JMessageClient.sendMessage(sendMessage);
                etSend.setText("");
            } else {

                CustomToast.showToast(mContext, "请输入发送内容");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks this peer's conversation as entered while the screen is visible; onPause leaves
        // it.
        JMessageClient.enterSingleConversation(account_target);
    }

    @Override
    public void onPause() {
        super.onPause();
        JMessageClient.exitConversation();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        JMessageClient.unRegisterEventReceiver(this);

        removeSoftKeyBoardListener(rlTitle);

    }

    public void removeSoftKeyBoardListener(@NonNull View root) {
        ViewTreeObserver.OnGlobalLayoutListener listener = mSoftKeyBoardListener;
    }

    /**
     * root is the view that gets scrolled and view is the one kept above the keyboard; the
     * listener is kept in mSoftKeyBoardListener.
     */
    public void addSoftKeyBoardListener(View root, View view) {
        //软键盘布局监听器
        mSoftKeyBoardListener = new SoftKeyBoardListener(root, view);
        root.getViewTreeObserver().addOnGlobalLayoutListener(mSoftKeyBoardListener);
    }

    /**
     * 软键盘布局变化监听器
     */
    private class SoftKeyBoardListener implements ViewTreeObserver.OnGlobalLayoutListener {

        int lastHeight = 0;
        /**
         * -1 means no frame has been measured yet, so the first layout pass only records the
         * bottom edge as a baseline and does not scroll.
         */
        int lastBottom = -1;

        private View root;
        private View view;

        SoftKeyBoardListener(View root, View view) {
            this.root = root;
            this.view = view;
        }

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //获取当前页面窗口的显示范围
            root.getWindowVisibleDisplayFrame(r);
            if (lastBottom == -1) {
                lastBottom = r.bottom;
                return;
            }
            int bottom = r.bottom;

            if (bottom < lastBottom) {           //键盘弹起
                int[] location = new int[2];
                view.getLocationInWindow(location);
                // This is how far the bottom of view lies below the visible frame. If view sits at
                // y 1700 with height 120 and the frame now ends at 1100, root scrolls by 1820 -
                // 1100 = 720; if view is already inside the frame the value is negative.
                int scrollHeight = (location[1] + view.getHeight()) - r.bottom;
                root.scrollTo(0, scrollHeight);
                lastHeight = scrollHeight;
            } else if (bottom > lastBottom) {    //键盘收缩
                root.scrollTo(0, 0);
            }
            // The new bottom becomes the baseline for the next layout pass, and an unchanged
            // bottom causes no scroll.
            if (bottom != lastBottom) {
                lastBottom = bottom;
            }
        }
    }
}
