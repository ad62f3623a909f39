/*
 * Builds and shows a custom confirmation dialog. Callers chain Builder setters, which only store
 * values, and then call show(). show() runs create(), which inflates the layout, fills in or hides
 * each view according to the stored values, wires the buttons to the stored DialogInterface
 * listeners and displays the dialog. The fields are read only inside create(), so a setter called
 * later affects only dialogs shown after it, and one Builder can show several dialogs.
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

/**
 * Family group dialog assembled by its Builder from dialog_family_layout: an optional close row,
 * picture, title, message (centred, or left-aligned for long explanations) and up to two buttons.
 */
public class FamilyDialog extends Dialog {


    /**
     * The theme goes straight to Dialog; the Builder always passes R.style.Dialog.
     */
    public FamilyDialog(Context context, int theme) {
        super(context, theme);
    }


    /**
     * Optional parts default to hidden: null texts, a non-positive image id, and isShow false all
     * remove their views.
     */
    public static class Builder {
        /**
         * Used to get the inflater, to construct the dialog and for the dp2px padding conversions
         * in left mode.
         */
        private Context context;
        /**
         * A null text, the default, hides the matching button together with the divider line_v.
         */
        private String positiveButtonText;
        private String negativeButtonText;

        private CharSequence message;
        private String titleContent;
        /**
         * Each listener receives the dialog and BUTTON_POSITIVE or BUTTON_NEGATIVE; when it is
         * null, this class attaches no click handler to the shown button.
         */
        private OnClickListener positiveButtonClickListener;
        private OnClickListener negativeButtonClickListener;
        /**
         * Default true, so the back key cancels unless setCancelable(false) is called.
         */
        private boolean mCancelable = true;
        private boolean left = false;
        private boolean isShow = false;
        /**
         * A drawable resource id; the unset default 0 hides message_img.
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

        /**
         * Shows the close row; its image dismisses the dialog.
         */
        public Builder setShow(boolean isShow) {
            this.isShow = isShow;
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

        public Builder setMessageLeft(boolean isLeft) {
            this.left = isLeft;
            return this;
        }

        /**
         * A null text hides the button even when a listener is given, because create() checks the
         * text first.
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
        private FamilyDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FamilyDialog dialog = new FamilyDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            // Inflated with a null parent, so the root's XML layout params are not applied; the
            // MATCH_PARENT by WRAP_CONTENT params passed to addContentView set its size instead.
            View layout = inflater.inflate(R.layout.dialog_family_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView messageImg = layout.findViewById(R.id.message_img);
            // The unset default 0, like any negative id, takes the else branch and removes the
            // image.
            if (messageId > 0) {
                messageImg.setImageResource(messageId);
            } else {
                messageImg.setVisibility(View.GONE);
            }

            TextView titleText = layout.findViewById(R.id.title_content);
            if (titleContent != null) {
                titleText.setText(titleContent);
                titleText.setVisibility(View.VISIBLE);
            } else {
                titleText.setVisibility(View.GONE);
            }
            TextView messageText = layout.findViewById(R.id.message);
            // An empty but non-null message still keeps the message view visible.
            if (message != null) {
                messageText.setText(message);
            } else {
                messageText.setVisibility(View.GONE);
            }

            // Left mode (used for the group explanation) bolds the title and left-aligns the
            // message.
            if (left) {
                titleText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                messageText.setGravity(Gravity.LEFT);
                // Left, top and right padding are 20, 15 and 20 dp passed through
                // SystemUtil.dp2px; bottom padding becomes 0.
                messageText.setPadding(SystemUtil.dp2px(context, 20), SystemUtil.dp2px(context, 15),
                        SystemUtil.dp2px(context, 20), 0);
            }

            if (isShow) {
                layout.findViewById(R.id.close_ll).setVisibility(View.VISIBLE);
                // Only the close image reacts to taps; the rest of close_ll gets no click handler
                // here.
                layout.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A plain dismiss, so no button listener runs when the dialog is closed
                        // this way.
                        dialog.dismiss();
                    }
                });
            } else {
                layout.findViewById(R.id.close_ll).setVisibility(View.GONE);
            }

            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positive_btn))
                        .setText(positiveButtonText);
                // With text but no listener, the button is shown but nothing here handles its
                // taps, so it neither runs code nor dismisses the dialog.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positive_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // Passes the dialog built in this call, so a listener shared
                                    // across several shows acts on the dialog that was tapped.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // The divider is hidden as soon as either button is missing.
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
                                    // Same pattern as the positive button, but reports
                                    // BUTTON_NEGATIVE.
                                    negativeButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_NEGATIVE);
                                }
                            });
                }
            } else {
                layout.findViewById(R.id.negative_btn)
                        .setVisibility(View.GONE);
                // Example: calling only setPositiveButton("OK", l) leaves negativeButtonText null,
                // so this branch hides negative_btn and line_v and only OK remains.
                layout.findViewById(R.id.line_v)
                        .setVisibility(View.GONE);
            }

            dialog.setContentView(layout);
            // Affects only the back key; outside touches were disabled above.
            dialog.setCancelable(mCancelable);
            // Returned unshown; show() is its only caller in this class.
            return dialog;
        }

        /**
         * Each call creates and shows a fresh dialog.
         */
        public FamilyDialog show() {
            FamilyDialog dialog = create();
            dialog.show();
            // Returned so the caller can dismiss it later, for example from outside a button
            // listener.
            return dialog;
        }
    }
}
