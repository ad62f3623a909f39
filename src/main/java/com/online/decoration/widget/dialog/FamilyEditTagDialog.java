package com.online.decoration.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.syroro.base.utils.SharedPreferencesUtils;
import com.online.decoration.R;

/**
 * Dialog assembled by its Builder from dialog_family_edit_tag_layout, where the user types a
 * custom family tag. On confirm the typed tag is kept in the "EDIT_TAG" preference, which the
 * confirm listener then reads (FamilyActivity sends it with modifyRelation).
 */
public class FamilyEditTagDialog extends Dialog {


    public FamilyEditTagDialog(Context context, int theme) {
        super(context, theme);
    }


    public static class Builder {
        private Context context;
        private OnClickListener textClickListener;
        private boolean mCancelable = true;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean mCancelable) {
            this.mCancelable = mCancelable;
            return this;
        }

        /**
         * Called with BUTTON_POSITIVE when the confirm text is tapped, after the typed tag has
         * been stored under "EDIT_TAG".
         */
        public Builder setTextClickListener(OnClickListener listener) {
            this.textClickListener = listener;
            return this;
        }

        /**
         * Builds a new dialog on each call. Touches outside never cancel it; the cancel text
         * closes it without storing anything.
         */
        private FamilyEditTagDialog create() {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final FamilyEditTagDialog dialog = new FamilyEditTagDialog(context, R.style.Dialog);
            dialog.setCanceledOnTouchOutside(false);
            View layout = inflater.inflate(R.layout.dialog_family_edit_tag_layout, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            final EditText tagEdit = layout.findViewById(R.id.tag_edit);

            layout.findViewById(R.id.cancel_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            layout.findViewById(R.id.confirm_text).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SharedPreferencesUtils.putString(context, "EDIT_TAG", tagEdit.getText().toString().trim());
                    if (textClickListener != null) {
                        textClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.dismiss();
                }
            });

            dialog.setContentView(layout);
            // Affects only the back key; outside touches were disabled above.
            dialog.setCancelable(mCancelable);
            return dialog;
        }

        /**
         * Each call creates and shows a fresh dialog.
         */
        public FamilyEditTagDialog show() {
            FamilyEditTagDialog dialog = create();
            dialog.show();
            return dialog;
        }
    }
}
