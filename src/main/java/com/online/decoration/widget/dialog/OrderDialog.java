/*
 * Builds a modal card dialog from dialog_order_layout with an optional image, title, message, up
 * to two buttons and an optional close row. Setters only record values, and create() applies them
 * all at once, hiding any part that was left unset. The left flag switches to a left-aligned
 * message with a bold title, and isShow decides whether the close row appears at all. Button and
 * close listeners receive the dialog and a DialogInterface button code and never dismiss it
 * themselves. show() creates and shows the dialog in one step.
 */
package com.online.decoration.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syroro.base.utils.SystemUtil;
import com.online.decoration.R;
import com.online.decoration.common.MyApplication;

public class OrderDialog extends Dialog {


    public OrderDialog(Context context, int theme) {
        super(context, theme);
    }

    public OrderDialog(Context context) {
        super(context);
    }


    public static class Builder {
        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;
        private View contentView;

        private CharSequence message;
        private String titleContent;
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * Called when the close icon is tapped, and only consulted when isShow is true.
         */
        private OnClickListener closeClickListener;
        private boolean mCancelable = true;
        /**
         * When true, create() bolds the title and left-aligns the message with a 15 dp top
         * padding; false keeps the layout's defaults.
         */
        private boolean left = false;
        /**
         * Controls the close row close_ll; false, the default, hides the row and gives the close
         * icon no click handler.
         */
        private boolean isShow = false;
        /**
         * Image resource id; 0 or any negative value hides the image view entirely.
         */
        private int messageId;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessageImg(int messageId) {
            this.messageId = messageId;
            return this;
        }


        public Builder setCancelable(boolean mCancelable) {
            this.mCancelable = mCancelable;
            return this;
        }

        public Builder setShow(boolean isShow) {
            this.isShow = isShow;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setMessage(int message) {
            // The resource text must be a String for this cast to succeed.
            this.message = (String) context.getText(message);
            return this;
        }

        public Builder setTitleContent(String titleContent) {
            this.titleContent = titleContent;
            return this;
        }

        public Builder setMessageLeft(boolean isLeft) {
            this.left = isLeft;
            return this;
        }

        public Builder setContentView(View v) {
            this.contentView = v;
            return this;
        }

        public Builder setPositiveButton(int positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = (String) context.getText(positiveButtonText);
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = (String) context.getText(negativeButtonText);
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        public Builder setCloseClickListener(OnClickListener listener) {
            this.closeClickListener = listener;
            return this;
        }


        public OrderDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Outside taps never cancel the dialog; cancelling with the back key follows
            // mCancelable, which is applied after the views are set up.
            final OrderDialog dialog = new OrderDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_order_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView messageImg = layout.findViewById(R.id.message_img);
            // For example, never calling setMessageImg leaves messageId at 0, so the image view is
            // collapsed with GONE.
            if (messageId > 0) {
                messageImg.setImageResource(messageId);
            } else {
                messageImg.setVisibility(View.GONE);
            }

            TextView titleImg = ((TextView) layout
                    .findViewById(R.id.title_content));
            if (titleContent != null) {
                titleImg.setText(titleContent);
                layout.findViewById(R.id.title_content).setVisibility(View.VISIBLE);
            } else {
                layout.findViewById(R.id.title_content).setVisibility(View.GONE);
            }
            TextView messageText = ((TextView) layout
                    .findViewById(R.id.message));
            if (message != null) {
                messageText.setText(message);
            } else {
                layout.findViewById(R.id.message).setVisibility(View.GONE);
            }

            // Runs after the text is set; the title is styled even when it is hidden, where the
            // style has no visible effect.
            if (left) {
                titleImg.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                messageText.setGravity(Gravity.LEFT);
                // 15 dp is converted to pixels by SystemUtil.dp2px using the application context.
                messageText.setPadding(0, SystemUtil.dp2px(MyApplication.mContext, 15), 0, 0);
            }


            if (isShow) {
                layout.findViewById(R.id.close_ll).setVisibility(View.VISIBLE);
                if (closeClickListener != null) {
                    layout.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reports BUTTON_NEGATIVE, the same code the negative button sends, so
                            // one listener shared by both cannot tell them apart by the code
                            // alone.
                            closeClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    });
                } else {
                    // Without a close listener, the icon just dismisses the dialog.
                    layout.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                }
            } else {
                // With the row gone, the close icon is left without any handler.
                layout.findViewById(R.id.close_ll).setVisibility(View.GONE);
            }


            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positive_btn))
                        .setText(positiveButtonText);
                // With no listener, the button is shown but this code gives it no click action.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positive_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // line_v disappears as soon as either button is missing, so a single button has no
                // divider.
                layout.findViewById(R.id.positive_btn)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.line_v)
                        .setVisibility(View.GONE);
            }
            // set the cancel button
            if (negativeButtonText != null) {
                ((Button) layout.findViewById(R.id.negative_btn))
                        .setText(negativeButtonText);
                if (negativeButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.negative_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Receives the dialog and BUTTON_NEGATIVE; closing the dialog
                                    // is up to the listener.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negative_btn)
                        .setVisibility(View.GONE);
                layout.findViewById(R.id.line_v)
                        .setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Applied last, after all views are configured.
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        public OrderDialog show() {
            OrderDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
