/*
 * Binds each shop comment row: avatar, name, time, a rounded star score, picture grids, the
 * comment text, an optional shop reply, and an optional follow-up comment with its own pictures
 * and shop reply. Each of the four text blocks runs the same fold cycle. setFold caps the lines,
 * setUnfold waits for layout to decide whether the toggle is needed, and the toggle's click calls
 * setShow with the model's flag before flipping it. The fold flags live on the CommentBean and are
 * reset on every bind, so a recycled holder always starts folded. Picture taps open a zoom view
 * over that row's comma-separated list, and the report link passes the comment id on to the report
 * screen.
 */
package com.online.decoration.adapter.comment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syroro.base.utils.DateUtil;
import com.liji.imagezoom.util.ImageZoom;
import com.online.decoration.R;
import com.online.decoration.adapter.ListBaseAdapter;
import com.online.decoration.bean.comment.CommentBean;
import com.online.decoration.ui.comment.ReportCommentActivity;
import com.online.decoration.utils.ImageUtil;
import com.online.decoration.widget.MaxRecyclerView;
import com.online.decoration.widget.RatingBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 商铺评论
 */
public class ItemCommentLrvAdapter extends ListBaseAdapter<CommentBean> {

    private OnViewChangeListener mOnViewChangeListener;

    /**
     * Arrow icons shown to the right of each toggle: down while folded, up while unfolded. They
     * are shared by every row.
     */
    private Drawable drawableUp, drawableDown;
    private static final int COMMENT_LINE = 6;     //评论折叠最大行数
    private static final int SHOP_LINE = 2; //店铺回复最大行数

    public ItemCommentLrvAdapter(Context mContext) {
        this.mContext = mContext;
        // Bounds must be set here because setCompoundDrawables draws a drawable at its own bounds;
        // without them the arrows would have no size.
        drawableUp = mContext.getResources().getDrawable(R.mipmap.icon_up_black);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());

        drawableDown = mContext.getResources().getDrawable(R.mipmap.icon_down_black);
        drawableDown.setBounds(0, 0, drawableDown.getMinimumWidth(), drawableDown.getMinimumHeight());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Later binds use this context for the nested picture adapters and the zoom view.
        mContext = parent.getContext();
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_comment_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final int P = position;
        final CommentBean model = mDataList.get(position);

        ImageUtil.displayHead(viewHolder.userHeadText, model.getUserHeadUrl(), true);

        viewHolder.userNameText.setText(TextUtils.isEmpty(model.getUserName()) ? "" : model.getUserName());

        viewHolder.timeText.setText(DateUtil.getDateTime(model.getCreateTime()));

        // A blank score counts as 0. Otherwise the text is parsed and rounded to a whole number of
        // stars, so "4.5" gives 5 and "4.4" gives 4.
        float num = TextUtils.isEmpty(model.getTotalScore()) ? 0 : Math.round(Float.valueOf(model.getTotalScore()));
        viewHolder.userShopNumRb.setStar(num);

        if (!TextUtils.isEmpty(model.getPics())) {  //评论图片
            viewHolder.commentPicMrv.setVisibility(View.VISIBLE);

            // A new grid adapter is built on every bind, so a recycled holder never keeps the
            // previous row's pictures.
            final ItemCommentPicMrvAdapter adapter = new ItemCommentPicMrvAdapter(mContext);

            viewHolder.commentPicMrv.setLayoutManager(new GridLayoutManager(mContext, 3));
            viewHolder.commentPicMrv.setAdapter(adapter);

            final List<String> pics = new ArrayList<>();
            // The picture field is a comma-separated list. For example, "a.jpg,b.jpg" becomes two
            // cells in the three-column grid.
            Collections.addAll(pics, model.getPics().split(","));
            adapter.setDataList(pics);
            adapter.setViewOnChangeListener(new ItemCommentPicMrvAdapter.OnViewChangeListener() {
                @Override
                public void OnClick(int position) {
                    // The zoom view opens at the tapped index within this row's own picture list,
                    // not at the outer row position.
                    ImageZoom.show(mContext, position, pics);
                }
            });

        } else {
            viewHolder.commentPicMrv.setVisibility(View.GONE);
        }

        viewHolder.commentContentText.setText(TextUtils.isEmpty(model.getComment()) ? "" : model.getComment());
        // A bound row always starts folded, so the view and the model flag agree.
        model.setUnfoldFlag(false);
        // The text is folded first and the check is posted after it, so the ellipsis count is read
        // from the capped layout.
        setFold(viewHolder.commentContentText, viewHolder.unfoldText, COMMENT_LINE);
        setUnfold(viewHolder.commentContentText, viewHolder.unfoldText);
        viewHolder.unfoldText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setShow reads the flag before it flips. False means the text is folded now, so
                // it unfolds; true folds it back. The flip on the next line keeps the flag in step
                // with the view.
                setShow(viewHolder.commentContentText, viewHolder.unfoldText, COMMENT_LINE, model.isUnfoldFlag());
                model.setUnfoldFlag(!model.isUnfoldFlag());
            }
        });

        // The shop reply block shows only when a reply object exists with non-empty text. It folds
        // to SHOP_LINE lines rather than COMMENT_LINE.
        if (model.getReply() != null && !TextUtils.isEmpty(model.getReply().getReplyComment())) {
            viewHolder.shopContentLl.setVisibility(View.VISIBLE);
            viewHolder.shopContentText.setText("店铺回复：" + (TextUtils.isEmpty(model.getReply().getReplyComment()) ? "" : model.getReply().getReplyComment()));
            model.setUnfoldShopFlag(false);
            setFold(viewHolder.shopContentText, viewHolder.shopUnfoldText, SHOP_LINE);
            setUnfold(viewHolder.shopContentText, viewHolder.shopUnfoldText);
            viewHolder.shopUnfoldText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setShow(viewHolder.shopContentText, viewHolder.shopUnfoldText, SHOP_LINE, model.isUnfoldShopFlag());
                    model.setUnfoldShopFlag(!model.isUnfoldShopFlag());
                }
            });
        } else {
            viewHolder.shopContentLl.setVisibility(View.GONE);
        }

        // A follow-up comment brings its own text, pictures and shop reply, and each of these is
        // checked and hidden separately below.
        if (model.getChild() != null && !TextUtils.isEmpty(model.getChild().getChildComment())) {  //是否有追评
            viewHolder.reviewContentLl.setVisibility(View.VISIBLE);
            viewHolder.reviewContentText.setText(TextUtils.isEmpty(model.getChild().getChildComment()) ? "" : model.getChild().getChildComment());

            // The day gap between the follow-up and the original comment chooses the label. A gap
            // of 0 gives the same-day text; a gap of 3 gives "用户名3天后追评".
            int day = DateUtil.getDistanceDays(model.getChild().getChildCreateTime(), model.getCreateTime());
            if (day == 0) {
                viewHolder.userReviewText.setText("用户名当天追评");
            } else {
                viewHolder.userReviewText.setText("用户名" + day + "天后追评");
            }

            // Each block has its own flag on the model, so toggling the follow-up never changes
            // the main comment's state.
            model.setUnfoldReviewFlag(false);
            setFold(viewHolder.reviewContentText, viewHolder.reviewUnfoldText, COMMENT_LINE);
            setUnfold(viewHolder.reviewContentText, viewHolder.reviewUnfoldText);
            viewHolder.reviewUnfoldText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setShow(viewHolder.reviewContentText, viewHolder.reviewUnfoldText, COMMENT_LINE, model.isUnfoldReviewFlag());
                    model.setUnfoldReviewFlag(!model.isUnfoldReviewFlag());
                }
            });

            if (!TextUtils.isEmpty(model.getChild().getChildPic())) { //追评图片
                viewHolder.reviewPicMrv.setVisibility(View.VISIBLE);
                final ItemCommentPicMrvAdapter adapter = new ItemCommentPicMrvAdapter(mContext);

                viewHolder.reviewPicMrv.setLayoutManager(new GridLayoutManager(mContext, 3));
                viewHolder.reviewPicMrv.setAdapter(adapter);

                final List<String> reviewPics = new ArrayList<>();
                Collections.addAll(reviewPics, model.getChild().getChildPic().split(","));
                adapter.setDataList(reviewPics);
                adapter.setViewOnChangeListener(new ItemCommentPicMrvAdapter.OnViewChangeListener() {
                    @Override
                    public void OnClick(int position) {
                        ImageZoom.show(mContext, position, reviewPics);
                    }
                });
            } else {
                viewHolder.reviewPicMrv.setVisibility(View.GONE);
            }

            // The follow-up's shop reply runs the same fold cycle with SHOP_LINE and its own model
            // flag.
            if (model.getChild().getReply() != null && !TextUtils.isEmpty(model.getChild().getReply().getReplyComment())) { //追评回复
                viewHolder.reviewShopContentLl.setVisibility(View.VISIBLE);
                viewHolder.reviewShopContentText.setText("店铺回复：" + (TextUtils.isEmpty(model.getChild().getReply().getReplyComment()) ? "" : model.getChild().getReply().getReplyComment()));
                model.setUnfoldShopContentFlag(false);
                setFold(viewHolder.reviewShopContentText, viewHolder.reviewShopUnfoldText, SHOP_LINE);
                setUnfold(viewHolder.reviewShopContentText, viewHolder.reviewShopUnfoldText);
                viewHolder.reviewShopUnfoldText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setShow(viewHolder.reviewShopContentText, viewHolder.reviewShopUnfoldText, SHOP_LINE, model.isUnfoldShopContentFlag());
                        model.setUnfoldShopContentFlag(!model.isUnfoldShopContentFlag());
                    }
                });
            } else {
                viewHolder.reviewShopContentLl.setVisibility(View.GONE);
            }

        } else {
            // Without a follow-up, its picture grid and reply are hidden too, since a recycled
            // holder may still show them from an earlier row.
            viewHolder.reviewContentLl.setVisibility(View.GONE);
            viewHolder.reviewShopContentLl.setVisibility(View.GONE);
            viewHolder.reviewPicMrv.setVisibility(View.GONE);
        }

        viewHolder.reportText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The id is read from the list at click time, using the position captured at bind
                // time.
                bundle.putString("ID", mDataList.get(P).getCommentId());
                Go(ReportCommentActivity.class, bundle, false);
            }
        });
    }

    public void setViewOnChangeListener(OnViewChangeListener mOnViewChangeListener) {
        this.mOnViewChangeListener = mOnViewChangeListener;
    }

    /**
     * Shows the toggle only when the text is cut off. The check runs through post, after the next
     * layout pass, because getLayout and the ellipsis count are not ready during binding.
     */
    private void setUnfold(final TextView content, final TextView unfold) {
        content.post(new Runnable() {
            @Override
            public void run() {
                // Only the last shown line can carry the end ellipsis, so a count above 0 means
                // the text is longer than the cap. For example, a 4-line comment under
                // COMMENT_LINE 6 has a count of 0, and the toggle stays hidden.
                int count = content.getLayout().getEllipsisCount(content.getLineCount() - 1);
                if (count > 0) {
                    unfold.setVisibility(View.VISIBLE);
                } else {
                    unfold.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Puts a bound text back in its folded state: at most `line` lines with an end ellipsis, and
     * the toggle reading "展开" with a down arrow.
     */
    private void setFold(TextView content, TextView unfold, int line) {
        content.setEllipsize(TextUtils.TruncateAt.END);
        // setMinLines(0) drops any minimum left by setLines, so short text shrinks back when the
        // holder is bound again.
        content.setMinLines(0);
        content.setMaxLines(line);
        unfold.setText("展开");
        unfold.setCompoundDrawables(null, null, drawableDown, null);
    }

    private void setShow(TextView textView, TextView unfold, int line, boolean isUnfold) {
        if (isUnfold) { //折叠
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // setLines sets both the minimum and the maximum to line, so the folded text takes
            // exactly that height. setFold lowers the minimum back to 0 on the next bind.
            textView.setLines(line);
            unfold.setText("展开");
            unfold.setCompoundDrawables(null, null, drawableDown, null);
        } else { //展开
            // Clearing the ellipsis and calling setSingleLine(false) lifts the line cap, so the
            // full text shows.
            textView.setEllipsize(null);
            textView.setSingleLine(false);
            unfold.setText("收起");
            unfold.setCompoundDrawables(null, null, drawableUp, null);
        }
    }

    public interface OnViewChangeListener {
        void OnClick(int position);
    }

    /**
     * Holds every view of one row, looked up once for each inflated layout.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView userHeadText;
        private TextView userNameText, timeText, commentContentText, unfoldText,
                shopContentText, shopUnfoldText, userReviewText, reviewContentText,
                reviewUnfoldText, reviewShopContentText, reviewShopUnfoldText, reportText;
        private RatingBar userShopNumRb;
        private LinearLayout shopContentLl, reviewContentLl, reviewShopContentLl;
        private MaxRecyclerView commentPicMrv, reviewPicMrv;

        public ViewHolder(View view) {
            super(view);
            userHeadText = view.findViewById(R.id.user_head_text);
            userNameText = view.findViewById(R.id.user_name_text);
            userShopNumRb = view.findViewById(R.id.user_shop_num_rb);
            timeText = view.findViewById(R.id.time_text);
            commentContentText = view.findViewById(R.id.comment_content_text);
            unfoldText = view.findViewById(R.id.unfold_text);
            commentPicMrv = view.findViewById(R.id.comment_pic_mrv);
            shopContentLl = view.findViewById(R.id.shop_content_ll);
            reviewContentLl = view.findViewById(R.id.review_content_ll);
            shopContentText = view.findViewById(R.id.shop_content_text);
            shopUnfoldText = view.findViewById(R.id.shop_unfold_text);
            userReviewText = view.findViewById(R.id.user_review_text);
            reviewContentText = view.findViewById(R.id.review_content_text);
            reviewUnfoldText = view.findViewById(R.id.review_unfold_text);
            reviewShopContentLl = view.findViewById(R.id.review_shop_content_ll);
            reviewShopContentText = view.findViewById(R.id.review_shop_content_text);
            reviewShopUnfoldText = view.findViewById(R.id.review_shop_unfold_text);
            reportText = view.findViewById(R.id.report_text);
            reviewPicMrv = view.findViewById(R.id.review_pic_mrv);
        }
    }
}
