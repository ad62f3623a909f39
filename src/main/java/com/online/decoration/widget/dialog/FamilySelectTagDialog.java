/*
 * Gathers the message, two click listeners and a cancel flag in the Builder, then builds the
 * dialog from them in create(). Show() builds a new dialog, displays it and returns it. Neither
 * listener is followed by a dismiss, so a set listener decides alone whether the dialog closes.
 * Touches outside the dialog never cancel it, whatever the cancel flag says.
 */
package com.online.decoration.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.online.decoration.R;

/**
 * Dialog assembled by its Builder from dialog_family_select_tag_layout: it lists the invitations
 * about to be sent and asks for confirmation. The confirm text and the close image only do what
 * their listeners do.
 */
public class FamilySelectTagDialog extends Dialog {


    public FamilySelectTagDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private CharSequence message;
        private OnClickListener textClickListener;
        private OnClickListener imgClickListener;
        private boolean mCancelable = true;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCancelable(boolean mCancelable) {
            this.mCancelable = mCancelable;
            return this;
        }

        /**
         * Called with BUTTON_POSITIVE when the confirm text is tapped.
         */
        public Builder setTextClickListener(OnClickListener listener) {
            this.textClickListener = listener;
            return this;
        }

        /**
         * Called with BUTTON_NEGATIVE when the close image is tapped.
         */
        public Builder setImgClickListener(OnClickListener listener) {
            this.imgClickListener = listener;
            return this;
        }

        /**
         * Reads the Builder fields when it runs, so setters called after show() change nothing in
         * a dialog already shown.
         */
        private FamilySelectTagDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FamilySelectTagDialog dialog = new FamilySelectTagDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_family_select_tag_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            TextView messageText = layout.findViewById(R.id.message);
            // A null message hides the TextView so it takes no space; an empty but non-null
            // message still leaves the view visible.
            if (message != null) {
                messageText.setText(message);
            } else {
                messageText.setVisibility(View.GONE);
            }

            // With no listener the confirm text gets no click handler, so tapping it does nothing
            // and the dialog stays open.
            if (textClickListener != null) {
                layout.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The dialog itself is passed on, so the listener can call dismiss() on it
                        // once the invitations are sent.
                        textClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            // Without a listener the close image simply dismisses.
            layout.findViewById(R.id.close_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (imgClickListener != null) {
                        imgClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    } else {
                        dialog.dismiss();
                    }
                }
            });

            dialog.setContentView(layout);
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        /**
         * Returns the shown dialog so the caller can dismiss it later, for example after a request
         * finishes.
         */
        public FamilySelectTagDialog show() {
            FamilySelectTagDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
