/*
 * Builds a themed, modal card dialog with an optional image, title, message, up to two buttons and
 * a close icon. The Builder setters only store values, and nothing touches a view until create()
 * inflates dialog_family_user_layout and fills or hides each part from the stored fields. Every
 * setter must therefore run before create() or show(). Button listeners receive the dialog itself
 * and do not dismiss it, while the close icon always dismisses. show() is create() followed by
 * Dialog.show().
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
import com.online.decoration.utils.ImageUtil;

public class FamilyUserDialog extends Dialog {

    public FamilyUserDialog(Context context, int theme) {
        super(context, theme);
    }

    public FamilyUserDialog(Context context) {
        super(context);
    }


    /**
     * Fields persist between calls, so one builder can call create() again and get a new dialog
     * built from its current values.
     */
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
         * Passed to Dialog.setCancelable at the end of create(), so false stops the back key from
         * closing the dialog; taps outside never close it either way.
         */
        private boolean mCancelable = true;
        private boolean left = false;
        /**
         * Drawable resource id for the image; 0, the default, or any negative value leaves the
         * layout's own image in place.
         */
        private int messageId;
        /**
         * When non-null, it is loaded through ImageUtil.displayHead and takes precedence over
         * messageId.
         */
        private String url;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessageImg(int messageId) {
            this.messageId = messageId;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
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

        public Builder setMessage(int message) {
            // The resource is resolved right away with context.getText, which keeps any styling
            // because the value is stored as a CharSequence.
            this.message = context.getText(message);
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
            // The resource must resolve to a plain String for this cast to hold.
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


        public FamilyUserDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // R.style.Dialog supplies the window look, and outside taps are turned off here
            // regardless of mCancelable.
            final FamilyUserDialog dialog = new FamilyUserDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            // Inflated without a parent, so its size comes from the MATCH_PARENT width and
            // WRAP_CONTENT height passed to addContentView.
            View layout = inflater.inflate(R.layout.dialog_family_user_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            ImageView messageImg = layout.findViewById(R.id.message_img);
            // The image is chosen as url first, then a positive messageId; for example, a null url
            // with messageId 0 shows the layout's default image.
            if (url != null) {
                ImageUtil.displayHead(messageImg, url, true);
            } else {
                if (messageId > 0) {
                    messageImg.setImageResource(messageId);
                }
            }
            TextView titleImg = ((TextView) layout
                    .findViewById(R.id.title_content));
            // An unset title or message is collapsed with GONE, so it takes no space.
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


            // set the confirm button
            if (positiveButtonText != null) {
                ((Button) layout.findViewById(R.id.positive_btn))
                        .setText(positiveButtonText);
                // A button that has text but no listener is shown, yet this code gives it no click
                // action, and the dialog stays open.
                if (positiveButtonClickListener != null) {
                    ((Button) layout.findViewById(R.id.positive_btn))
                            .setOnClickListener(new View.OnClickListener() {
                                public void onClick(View v) {
                                    // The listener gets the dialog and BUTTON_POSITIVE and must
                                    // dismiss the dialog itself if it should close.
                                    positiveButtonClickListener.onClick(dialog,
                                            DialogInterface.BUTTON_POSITIVE);
                                }
                            });
                }
            } else {
                // line_v is hidden as soon as either button is missing, so a lone button has no
                // divider beside it.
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
                                    // Reports BUTTON_NEGATIVE with the dialog; dismissal is left
                                    // to the listener.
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


            // The close icon always dismisses, even when mCancelable is false.
            layout.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        /**
         * The shown dialog is returned so the caller can dismiss it later.
         */
        public FamilyUserDialog show() {
            FamilyUserDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
