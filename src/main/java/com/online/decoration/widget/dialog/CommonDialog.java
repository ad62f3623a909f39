/*
 * Builds and shows a confirm dialog from a fixed layout. The Builder setters only record texts,
 * listeners, an image id and cancelability. Nothing is inflated until show calls create, which
 * inflates dialog_common_layout, fills or hides each view according to what was set, and wires
 * button clicks to the recorded listeners. Each show call therefore yields an independent dialog,
 * and later setter calls do not affect dialogs already shown.
 */
package com.online.decoration.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.online.decoration.R;

/**
 * Confirm dialog assembled by its Builder from dialog_common_layout: an optional picture, a title,
 * an optional message and up to two buttons. It has no close row.
 */
public class CommonDialog extends Dialog {


    /**
     * The theme is passed straight to Dialog; the Builder always uses R.style.Dialog.
     */
    public CommonDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Optional parts default to hidden: null texts and a non-positive image id remove their views.
     */
    public static class Builder {
        private Context context;
        private String positiveButtonText;
        private String negativeButtonText;

        private CharSequence message;
        private String titleContent;
        /**
         * These are DialogInterface listeners: they receive the dialog itself and the button
         * constant.
         */
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * Defaults to true, so the back key closes the dialog unless setCancelable(false) is
         * called.
         */
        private boolean mCancelable = true;
        /**
         * A drawable resource id; the default 0 hides the picture.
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

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setTitleContent(String titleContent) {
            this.titleContent = titleContent;
            return this;
        }

        /**
         * A null text hides the button. A text with a null listener shows a button that does
         * nothing when clicked.
         */
        public Builder setPositiveButton(String positiveButtonText, OnClickListener listener) {
            this.positiveButtonText = positiveButtonText;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(String negativeButtonText, OnClickListener listener) {
            this.negativeButtonText = negativeButtonText;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Builds a new dialog on each call. Touches outside never cancel it; a button's listener
         * must dismiss the dialog itself.
         */
        private CommonDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CommonDialog dialog = new CommonDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_common_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView messageImg = layout.findViewById(R.id.message_img);
            if (messageId > 0) {
                messageImg.setImageResource(messageId);
            } else {
                messageImg.setVisibility(View.GONE);
            }

            TextView titleText = layout.findViewById(R.id.title_content);
            // The title is explicitly made visible when set, while the message view keeps whatever
            // visibility the layout gives it.
            if (titleContent != null) {
                titleText.setText(titleContent);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            TextView messageText = layout.findViewById(R.id.message);
            if (message != null) {
                messageText.setText(message);
            } else {
                messageText.setVisibility(View.GONE);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positive_btn))
                        .setText(positiveButtonText);
                // Without a listener the button gets no click handler, so pressing it neither
                // calls back nor closes the dialog.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positive_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener receives the dialog and
                                    // DialogInterface.BUTTON_POSITIVE, so one listener can serve
                                    // both buttons by checking which.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // The divider is hidden as soon as either button is missing.
                layout.findViewById(R.id.positive_btn)
                        .setVisibility(View.GONE);
                // Example: setting only a negative text gives a single negative button with no
                // divider. With neither text set, both buttons and the divider are hidden.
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
                                    // Passes DialogInterface.BUTTON_NEGATIVE so a shared listener
                                    // can tell the two buttons apart.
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
            // Affects only the back key; outside touches were disabled above.
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        /**
         * Each call creates and shows a fresh dialog.
         */
        public CommonDialog show() {
            // Returns the shown dialog so the caller keeps a handle to dismiss it later.
            CommonDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
