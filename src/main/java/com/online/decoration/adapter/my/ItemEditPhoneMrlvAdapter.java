/*
 * Binds FamilyTagBean rows with an avatar, a name and a phone number. Each row shows either a
 * read-only phone text or an editable phone field, depending on whether the bean's editText value
 * is 1. A single shared TextWatcher is attached only to fields in edit mode. It forwards every
 * text change together with selectedEditTextPosition, which is set when a phone text is tapped.
 * Whole-row taps, phone-text taps (flag 0) and address-book icon taps (flag 2) go to the three
 * OnItemClickListener overloads. The caller is expected to handle the tap, switch the bean to edit
 * mode and rebind, so later typing is reported under that position.
 */
package com.online.decoration.adapter.my;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.Logs;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.FamilyTagBean;
import com.online.decoration.utils.ImageUtil;

/**
 * 编辑手机号
 *
 */

public class ItemEditPhoneMrlvAdapter extends ListBaseAdapter<FamilyTagBean> implements View.OnClickListener {

    private int flag = 0;
    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    // 当前被点击的 position
    public int selectedEditTextPosition = -1;

    public ItemEditPhoneMrlvAdapter(Context context) {
        this.mContext = context;
    }

    public ItemEditPhoneMrlvAdapter(Context context, int flag) {
        // Chains to the one-argument constructor so the context is set the same way in both.
        this(context);
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_edit_phone_list, parent, false);
        // Every row shares the adapter's onClick, which reports whole-row taps.
        view.setOnClickListener(this);
        RecyclerView.ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final FamilyTagBean model = mDataList.get(position);
        ImageUtil.displayHead(viewHolder.userHeadImg, model.getUrl(), true);
        viewHolder.userNameText.setText(TextUtils.isEmpty(model.getTagName()) ? "" : model.getTagName());
        viewHolder.phoneText.setText(TextUtils.isEmpty(model.getPhone()) ? "" : model.getPhone());
        Logs.w("model.getPhone() = " + model.getPhone());

        Logs.w("position = " + position);

        // The shared watcher is detached before the field is filled. Otherwise filling a recycled
        // holder would be reported as typing, and attaching the same watcher twice would report
        // each change twice.
        viewHolder.phoneEdit.removeTextChangedListener(mTextWatcher);
        viewHolder.phoneEdit.setText(TextUtils.isEmpty(model.getPhone()) ? "" : model.getPhone());
        // A value of 1 switches the row to edit mode. The watcher is attached only after setText,
        // so only later user edits are forwarded.
        if (model.getEditText() == 1) {
            viewHolder.phoneEdit.setVisibility(View.VISIBLE);
            viewHolder.phoneText.setVisibility(View.GONE);
            viewHolder.phoneEdit.addTextChangedListener(mTextWatcher);
        } else {
            viewHolder.phoneEdit.setVisibility(View.GONE);
            viewHolder.phoneText.setVisibility(View.VISIBLE);
            viewHolder.phoneEdit.removeTextChangedListener(mTextWatcher);
        }
        viewHolder.goBookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    Logs.w("goBookImg onClick position = " + position);
                    // Detaches the watcher from this field before reporting flag 2, so text the
                    // caller then puts into the field is not echoed back as typing until the next
                    // bind attaches it again.
                    viewHolder.phoneEdit.removeTextChangedListener(mTextWatcher);
                    onItemClickListener.onItemClick(position, 2);
                }
            }
        });
        viewHolder.phoneText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // Records which row is being edited before the callback, so the watcher can
                    // label its later reports. Flag 0 means the phone text was tapped.
                    selectedEditTextPosition = position;
                    Logs.w("phoneText onClick position = " + position);
                    viewHolder.phoneEdit.removeTextChangedListener(mTextWatcher);
                    onItemClickListener.onItemClick(position, 0);
                }
            }
        });
    }

    /**
     * A single watcher instance serves all rows and cannot tell which field fired. It therefore
     * uses selectedEditTextPosition: after a tap on row 2 and a rebind into edit mode, typing "13"
     * reports ("1", 2) and then ("13", 2).
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Logs.w("phone = " + s.toString());
            if (onItemClickListener != null) {
                // Sends the field's full current text on every change, not just the characters
                // that changed.
                onItemClickListener.onItemClick(s.toString(), selectedEditTextPosition);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    @Override
    public void onClick(View v) {
        // Returns RecyclerView.NO_POSITION (-1) when the view has no current adapter position, and
        // that value is forwarded unchanged.
        int position = recyclerView.getChildAdapterPosition(v);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, v, position);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Implementers must provide all three overloads: row taps, per-row taps with a flag, and typed
     * phone text with its row.
     */
    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);

        void onItemClick(int position, int flag);

        void onItemClick(String phone, int position);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Stores the RecyclerView so onClick can resolve positions; it is null once detached.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView userHeadImg, goBookImg;
        private TextView userNameText, phoneText;
        private EditText phoneEdit;

        public ViewHolder(View itemView) {
            super(itemView);
            userHeadImg = itemView.findViewById(R.id.user_head_img);
            userNameText = itemView.findViewById(R.id.user_name_text);
            phoneText = itemView.findViewById(R.id.phone_text);
            phoneEdit = itemView.findViewById(R.id.phone_edit);
            goBookImg = itemView.findViewById(R.id.go_book_img);
        }
    }

    /**
     * 开启光标
     */
    public void showSoftInputFromWindow(EditText editText) {
        // Makes the field focusable by touch, gives it focus and sets the window to always show
        // the keyboard. The cast requires the stored context, which onCreateViewHolder replaces
        // with the parent's context, to be an Activity.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
}
