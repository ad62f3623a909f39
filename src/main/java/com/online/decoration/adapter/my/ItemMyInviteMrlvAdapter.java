/*
 * Shows FamilyBean invitation rows with avatar, nickname, tag and phone, and uses each bean's
 * status to choose a status icon and which of the tips text, cancel action, delete action and
 * tr_ll are visible. Cancel and delete taps go to the two-argument onItemClick with a type code (1
 * for cancel, 0 for delete) and the row's bound position. Taps on the root view go to the
 * three-argument overload with a position looked up through the RecyclerView held while attached.
 */
package com.online.decoration.adapter.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.my.FamilyBean;
import com.online.decoration.utils.ImageUtil;

public class ItemMyInviteMrlvAdapter extends ListBaseAdapter<FamilyBean> implements View.OnClickListener {

    private OnItemClickListener onItemClickListener;
    private RecyclerView recyclerView;
    private int flag = 0;

    public ItemMyInviteMrlvAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public ItemMyInviteMrlvAdapter(Context mContext, int flag) {
        this(mContext);
        this.flag = flag;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        mContext = viewGroup.getContext();
        // Inflated against the parent with attachToRoot false, leaving RecyclerView to add the
        // view while keeping the XML layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_invite_list, viewGroup, false);
        // Root-view taps are handled by onClick below rather than per row.
        view.setOnClickListener(this);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        FamilyBean bean = mDataList.get(position);
        ImageUtil.displayHead(viewHolder.userHeadImg, bean.getMemberAvatar(), true);
        // An empty or null nickname shows "****" rather than a blank, unlike tag and phone, which
        // fall back to "".
        viewHolder.userNameText.setText(TextUtils.isEmpty(bean.getMemberNickname()) ? "****" : bean.getMemberNickname());
        viewHolder.tagText.setText(TextUtils.isEmpty(bean.getMemberTag()) ? "" : bean.getMemberTag());
        // Every text is set on each bind, so a reused holder never shows the previous row's
        // values.
        viewHolder.phoneText.setText(TextUtils.isEmpty(bean.getMemberTel()) ? "" : bean.getMemberTel());
        // Status 0 shows the tips text and the cancel action. Statuses 2, 3, 4 and 5 each show
        // their own icon with the delete action and tr_ll. Any other value, such as 1, clears the
        // icon and hides the tips text, both actions and tr_ll.
        switch (bean.getStatus()) {
            case 0: {
                // Only this case sets the tips text; the others hide timeText, so its content does
                // not matter there.
                viewHolder.statusImg.setImageResource(R.mipmap.state_waiting);
                viewHolder.timeText.setText(TextUtils.isEmpty(bean.getTips()) ? "" : bean.getTips());
                viewHolder.timeText.setVisibility(View.VISIBLE);
                viewHolder.cancelText.setVisibility(View.VISIBLE);
                viewHolder.delText.setVisibility(View.GONE);
                viewHolder.trLl.setVisibility(View.GONE);
                break;
            }
            case 2: {
                // Each case sets the icon and all four visibilities, so a recycled holder's
                // earlier state is fully replaced; for example, a row bound at status 0 and then
                // reused for status 3 loses its tips and cancel action and gains delete and tr_ll.
                viewHolder.statusImg.setImageResource(R.mipmap.state_refuse);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.delText.setVisibility(View.VISIBLE);
                viewHolder.trLl.setVisibility(View.VISIBLE);
                break;
            }
            case 3: {
                viewHolder.statusImg.setImageResource(R.mipmap.state_cancel);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.delText.setVisibility(View.VISIBLE);
                viewHolder.trLl.setVisibility(View.VISIBLE);
                break;
            }
            case 4: {
                viewHolder.statusImg.setImageResource(R.mipmap.state_failure);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.delText.setVisibility(View.VISIBLE);
                viewHolder.trLl.setVisibility(View.VISIBLE);
                break;
            }
            case 5: {
                viewHolder.statusImg.setImageResource(R.mipmap.state_exit);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.delText.setVisibility(View.VISIBLE);
                viewHolder.trLl.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                // Clears the icon so a reused holder does not keep the picture of an earlier
                // status.
                viewHolder.statusImg.setImageDrawable(null);
                viewHolder.timeText.setVisibility(View.GONE);
                viewHolder.cancelText.setVisibility(View.GONE);
                viewHolder.delText.setVisibility(View.GONE);
                viewHolder.trLl.setVisibility(View.GONE);
                break;
            }
        }
        // Listeners are attached whatever the status; only visibility decides whether a cancel or
        // delete tap can happen.
        viewHolder.cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 1 marks cancel; the position is the one captured at bind time.
                onItemClickListener.onItemClick(1, position);
            }
        });
        viewHolder.delText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type 0 marks delete, with the same bound position.
                onItemClickListener.onItemClick(0, position);
            }
        });
    }


    @Override
    public void onClick(View view) {
        // The position is looked up when the tap happens; a view that is no longer a child yields
        // NO_POSITION (-1), which is still passed on.
        int position = recyclerView.getChildAdapterPosition(view);
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(recyclerView, view, position);
        }
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onAttachedToRecyclerView(RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        // Kept so onClick can map views to positions and hand the list to the listener; cleared
        // again on detach.
        this.recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        this.recyclerView = null;
    }

    //========ViewHolder========
    protected class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout contentLl;
        private ImageView userHeadImg;
        private TextView userNameText;
        private TextView tagText;
        private TextView phoneText;
        private TextView timeText;
        private LinearLayout trLl;
        private ImageView statusImg;
        private TextView cancelText;
        private TextView delText;

        public ViewHolder(View itemView) {
            super(itemView);
            contentLl = (LinearLayout) itemView.findViewById(R.id.content_ll);
            userHeadImg = (ImageView) itemView.findViewById(R.id.user_head_img);
            userNameText = (TextView) itemView.findViewById(R.id.user_name_text);
            tagText = (TextView) itemView.findViewById(R.id.tag_text);
            phoneText = (TextView) itemView.findViewById(R.id.phone_text);
            timeText = (TextView) itemView.findViewById(R.id.time_text);
            trLl = (LinearLayout) itemView.findViewById(R.id.tr_ll);
            statusImg = (ImageView) itemView.findViewById(R.id.status_img);
            cancelText = (TextView) itemView.findViewById(R.id.cancel_text);
            delText = (TextView) itemView.findViewById(R.id.del_text);
        }
    }

    //单击事件
    public interface OnItemClickListener {
        /**
         * Receives root-view taps with the RecyclerView and the clicked view.
         */
        void onItemClick(RecyclerView parent, View view, int position);

        /**
         * Receives the cancel (type 1) and delete (type 0) actions with the bound row position.
         */
        void onItemClick(int type, int position);
    }

}
