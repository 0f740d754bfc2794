/*
 * Shows a list of orders in a RecyclerView, in one of two modes fixed at construction: "1" treats
 * every item as a PayOrderEntity bean and "0" as a NoPayOrderEntity bean. For each position,
 * getItemViewType reads the bean's type string and maps it through getType to one of three view
 * types. onCreateViewHolder then inflates the matching layout for the current mode, so there are
 * six holder classes in all. onBindViewHolder casts the same item again, picks its branch by the
 * holder's class, fills the views and sets a click listener that starts another activity with the
 * order's sn. The mode string, the item list and the ITEM values are read by all three methods, so
 * they must agree.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.entity.NoPayOrderEntity;
import com.drarovik.yucai.entity.PayOrderEntity;
import com.drarovik.yucai.moudule.mine.activity.OrderDetailActivity;
import com.drarovik.yucai.moudule.store.activity.BookConfirmOrderActivity;
import com.drarovik.yucai.moudule.store.activity.ConfirmOrderActivity;
import com.drarovik.yucai.moudule.store.activity.NetworkConfirmOrderActivity;

import java.util.List;

public class MyOrderAdapter extends RecyclerView.Adapter{
    /**
     * View-type codes shared by getType, onCreateViewHolder and onBindViewHolder's holder choice.
     * They are plain mutable instance fields, so they must stay distinct: if two were equal, the
     * first matching branch in onCreateViewHolder would win for both.
     */
    public int ITEM1 = 1;
    public int ITEM2 = 2;
    public int ITEM3 = 3;
    /**
     * Mode string compared only against "1" and "0". It decides which bean class every item is
     * cast to, which layouts are inflated and which screen a click opens. It never changes after
     * construction.
     */
    private String type;

    private Context mContext;
    /**
     * Items are held as Object and cast per mode, so every element must be the DataBean class of
     * the mode passed in, or a ClassCastException is thrown when the item is typed or bound.
     */
    private List<Object> datas = null;

    /**
     * The list is kept by reference, not copied, so the caller must call a notify method after
     * changing it for the list view to stay in step.
     */
    public MyOrderAdapter(String type,Context context, List<Object> datas) {
        this.type = type;
        mContext = context;
        this.datas = datas;
    }


    /**
     * The parameter shadows the field of the same name. "course" gives ITEM1, "question" ITEM2 and
     * "book" ITEM3; any other string, null included, falls back to ITEM1. For example, "book"
     * gives 3, and "video" or null gives 1.
     */
    public int  getType(String type)
    {
        return "course".equals(type)?ITEM1: "question".equals(type)?ITEM2:"book".equals(type)?ITEM3:ITEM1;
    }

    /**
     * The local int named type hides the mode field, so the mode is read through this.type. The
     * item is cast to the mode's bean only to read its type string.
     */
    @Override
    public int getItemViewType(int position) {
        String typeItemView = null;
        int type;
        if("1".equals(this.type))
        {
            PayOrderEntity.DataBeanX.DataBean dataBean = (PayOrderEntity.DataBeanX.DataBean) datas.get(position);
            typeItemView = dataBean.getType();
            type=getType(typeItemView);
        }else if ("0".equals(this.type))
        {
            NoPayOrderEntity.DataBeanX.DataBean dataBean = (NoPayOrderEntity.DataBeanX.DataBean) datas.get(position);
            typeItemView = dataBean.getType();
            type=getType(typeItemView);
        }else {
            // With any other mode, typeItemView is still null here, so getType returns ITEM1 for
            // every position.
            type=getType(typeItemView);
        }

        return type;
    }

    /**
     * Inside this method, type means the mode field, not the view type. The two if blocks are
     * exclusive because the mode is a single fixed value, and each maps one view type to one
     * layout and holder class.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        if("1".equals(type))
        {
            if (viewType == ITEM1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_course_iten, parent, false);
                return new MyViewHolder1(view);
            } else if (viewType == ITEM2) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_question_iten, parent, false);
                return new MyViewHolder2(view);
            } else if (viewType == ITEM3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.pay_book_iten, parent, false);
                return new MyViewHolder3(view);
            }
        }

        if("0".equals(type))
        {
            if (viewType == ITEM1) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.nopay_course_iten, parent, false);
                return new MyViewHolder4(view);
            } else if (viewType == ITEM2) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.nopay_question_iten, parent, false);
                return new MyViewHolder5(view);
            } else if (viewType == ITEM3) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.nopay_book_iten, parent, false);
                return new MyViewHolder6(view);
            }
        }
        return null;
    }

    /**
     * Each holder branch replaces the item view's click listener on every bind. A recycled view
     * therefore opens the order now bound to it, not the one it showed before.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if("1".equals(type))
        {
            // The item is cast by mode, not by holder. The holder's class, chosen earlier from the
            // same item's type string, then selects which fields are shown.
            final PayOrderEntity.DataBeanX.DataBean order = (PayOrderEntity.DataBeanX.DataBean) this.datas.get(position);
            if (holder instanceof MyViewHolder1) {
                MyViewHolder1 holder1 = (MyViewHolder1) holder;
                // The Chinese label means "order type:" and is followed by the bean's type name.
                // The other labels in this method read lesson count, valid until, question count,
                // author and publisher.
                holder1.tvType.setText("订单类型："+order.getType_name());
                // Appending the empty string turns a null image value into the text "null", so
                // Glide always gets a string. When the load fails, the error drawable is shown.
                // DiskCacheStrategy.ALL keeps both the source and the resized image on disk.
                Glide.with(mContext).load(order.getImg() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(holder1.ivIcon);
                holder1.tvTitl.setText(order.getName());
                holder1.tvHour.setText("课时:"+order.getLesson_num());
                holder1.tvTime.setText("有效期至：" + order.getValidity());
                holder1.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The type extra repeats this branch's view type as the string getType
                        // understands ("course", "question" or "book"). The order is identified
                        // only by sn.
                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("type","course");
                        intent.putExtra("sn",order.getSn());
                        mContext.startActivity(intent);
                    }
                });

            }

            if (holder instanceof MyViewHolder2) {
                MyViewHolder2 holder2 = (MyViewHolder2) holder;
                holder2.tvType.setText("订单类型："+order.getType_name());
                holder2.tvTitle.setText(order.getName());

                holder2.tvNum.setText("试题数量："+order.getTest_questions_num());

                holder2.tvTime.setText("有效期至：" + order.getValidity());
                holder2.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("type","question");
                        intent.putExtra("sn",order.getSn());
                        mContext.startActivity(intent);
                    }
                });

            }

            if (holder instanceof MyViewHolder3) {
                MyViewHolder3 holder3 = (MyViewHolder3) holder;
                holder3.tvType.setText("订单类型："+order.getType_name());
                Glide.with(mContext).load(order.getImg() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(holder3.ivIcon);
                holder3.tvTitl.setText(order.getName());
                holder3.tvZz.setText("作者："+order.getBook_author());
                holder3.tvPress.setText("出版社："+order.getBook_press());
                holder3.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(mContext, OrderDetailActivity.class);
                        intent.putExtra("type","book");
                        intent.putExtra("sn",order.getSn());
                        mContext.startActivity(intent);
                    }
                });

            }
        }

        if("0".equals(type))
        {
            // Items in this mode carry a price string, which is shown as it is without any added
            // label.
            final  NoPayOrderEntity.DataBeanX.DataBean order= ( NoPayOrderEntity.DataBeanX.DataBean) this.datas.get(position);
            if (holder instanceof MyViewHolder4) {
                MyViewHolder4 holder4 = (MyViewHolder4) holder;
                holder4.tvType.setText("订单类型："+order.getType_name());
                Glide.with(mContext).load(order.getImg() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(holder4.ivIcon);
                holder4.tvTitl.setText(order.getName());
                holder4.tvMoney.setText(order.getPrice());
                holder4.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each type in this mode opens a different confirm screen: course opens
                        // NetworkConfirmOrderActivity, question opens ConfirmOrderActivity and
                        // book opens BookConfirmOrderActivity. Each gets the same two extras.
                        Intent intent = new Intent(mContext, NetworkConfirmOrderActivity.class);
                        // The extra key is spelled "orderTpye" and the value is always "1" here.
                        // Keys are literal strings, so changing either changes what the started
                        // screen receives.
                        intent.putExtra("orderTpye", "1");
                        intent.putExtra("sn", order.getSn());
                        mContext.startActivity(intent);
                    }
                });
            }

            if (holder instanceof MyViewHolder5) {
                MyViewHolder5 holder5 = (MyViewHolder5) holder;
                holder5.tvType.setText("订单类型："+order.getType_name());
                holder5.tvTitle.setText(order.getName());
                holder5.tvNum.setText("试题数量："+order.getTest_questions_num());
                holder5.tvMoney.setText(order.getPrice());
                holder5.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, ConfirmOrderActivity.class);
                        intent.putExtra("orderTpye", "1");
                        intent.putExtra("sn", order.getSn());
                        mContext.startActivity(intent);
                    }
                });
            }

            if (holder instanceof MyViewHolder6) {
                MyViewHolder6 holder6 = (MyViewHolder6) holder;
                holder6.tvType.setText("订单类型："+order.getType_name());
                Glide.with(mContext).load(order.getImg() + "").diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(holder6.ivIcon);
                holder6.tvTitl.setText(order.getName());
                holder6.tvMoney.setText(order.getPrice());
                holder6.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BookConfirmOrderActivity.class);
                        intent.putExtra("orderTpye", "1");
                        intent.putExtra("sn", order.getSn());
                        mContext.startActivity(intent);
                    }
                });

            }
        }
    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the list shows no rows instead of throwing.
        return datas == null ? 0 : datas.size();
    }


    /**
     * Holder for a course row in mode "1". It caches the view lookups once, so binding only sets
     * text, the image and the click listener.
     */
    public static class MyViewHolder1 extends RecyclerView.ViewHolder {

        private TextView tvType;

        private ImageView ivIcon;

        private TextView tvTitl;

        private TextView tvHour;


        private TextView bt;

        private TextView tvTime;

        public MyViewHolder1(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);

            ivIcon = itemView.findViewById(R.id.iv_icon);

            tvTitl = itemView.findViewById(R.id.tv_titl);

            tvHour = itemView.findViewById(R.id.tv_hour);

            bt = itemView.findViewById(R.id.bt);

            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for a question row in mode "1". It has no image view, so the bind step loads no
     * picture for this type.
     */
    public static class MyViewHolder2 extends RecyclerView.ViewHolder {
        private TextView tvType;

        private TextView bt;

        private TextView tvTitle;

        private TextView tvNum;

        private TextView tvTime;

        public MyViewHolder2(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);

            bt = itemView.findViewById(R.id.bt);

            tvTitle = itemView.findViewById(R.id.tv_title);

            tvNum = itemView.findViewById(R.id.tv_num);

            tvTime = itemView.findViewById(R.id.tv_time);
        }
    }

    /**
     * Holder for a book row in mode "1". It adds author and publisher fields in place of the
     * lesson count and expiry date.
     */
    public static class MyViewHolder3 extends RecyclerView.ViewHolder {
        private TextView tvType;

        private ImageView ivIcon;

        private TextView tvTitl;

        private TextView bt,tvZz;

        private TextView tvPress;

        public MyViewHolder3(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitl = itemView.findViewById(R.id.tv_titl);
            tvZz = itemView.findViewById(R.id.tv_zz);
            bt = itemView.findViewById(R.id.bt);
            tvPress = itemView.findViewById(R.id.tv_press);
        }
    }
    /**
     * Holder for a course row in mode "0". It shows the price instead of the lesson count and
     * expiry date.
     */
    public static class MyViewHolder4 extends RecyclerView.ViewHolder {

        private TextView tvType;

        private ImageView ivIcon;

        private TextView tvTitl;

        private TextView tvMoney;

        private TextView bt;

        public MyViewHolder4(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);

            ivIcon = itemView.findViewById(R.id.iv_icon);

            tvTitl = itemView.findViewById(R.id.tv_titl);

            tvMoney = itemView.findViewById(R.id.tv_money);

            bt = itemView.findViewById(R.id.bt);

        }
    }

    /**
     * Holder for a question row in mode "0". It shows the question count and the price.
     */
    public static class MyViewHolder5 extends RecyclerView.ViewHolder {
        private TextView tvType;

        private LinearLayout llQuestionBankOrder;

        private TextView tvTitle;

        private TextView tvNum;

        private TextView tvMoney;

        private TextView bt;


        public MyViewHolder5(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);

            llQuestionBankOrder = itemView.findViewById(R.id.ll_question_bank_order);

            tvTitle = itemView.findViewById(R.id.tv_title);

            tvNum = itemView.findViewById(R.id.tv_num);

            tvMoney = itemView.findViewById(R.id.tv_money);

            bt = itemView.findViewById(R.id.bt);

        }
    }

    /**
     * Holder for a book row in mode "0". It has the same fields as the mode "0" course holder but
     * is a separate class, so onBindViewHolder can tell the two types apart with instanceof.
     */
    public static class MyViewHolder6 extends RecyclerView.ViewHolder {
        private TextView tvType;

        private ImageView ivIcon;

        private TextView tvTitl;

        private TextView tvMoney;

        private TextView bt;

        public MyViewHolder6(View itemView) {
            super(itemView);
            tvType = itemView.findViewById(R.id.tv_type);

            ivIcon = itemView.findViewById(R.id.iv_icon);

            tvTitl = itemView.findViewById(R.id.tv_titl);

            tvMoney = itemView.findViewById(R.id.tv_money);

            bt = itemView.findViewById(R.id.bt);

        }
    }
}
