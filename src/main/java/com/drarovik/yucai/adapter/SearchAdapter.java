/*
 * Shows search results of one category in a RecyclerView, with the category fixed by the type
 * string passed at construction. onCreateViewHolder inflates the layout and holder for that type.
 * onBindViewHolder picks its branch from the holder's class, casts the list item to the matching
 * bean, fills the views and sets a click handler that opens a detail screen. The question bank and
 * library branches open their screens only when App.getToken() is non-empty and send the user to
 * LoginActivity otherwise; course and book rows open directly.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.BookBean;
import com.drarovik.yucai.entity.LibraryBean;
import com.drarovik.yucai.entity.SearchEntity;
import com.drarovik.yucai.entity.TopicQuestionBean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.moudule.store.activity.AuditionActivity;
import com.drarovik.yucai.moudule.store.activity.BookDetailsActivity;
import com.drarovik.yucai.moudule.store.activity.LibraryDetailsActitivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.StringUtils;

import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter {
    /**
     * Holds the caller's list itself, not a copy. It must contain only beans of the kind that type
     * selects (CourseBean for "1", TopicQuestionBean for "2", LibraryBean for "3", BookBean for
     * "4"), because onBindViewHolder casts without checking and a mismatch throws
     * ClassCastException.
     */
    private List<Object> mdatas;

    private String type;//1:直播课，2:题库，3:文库 ,4：图书
    private Context mComtext;

    public SearchAdapter(List<Object> list, Context context,String type) {
        this.mdatas = list;
        mComtext = context;
        this.type=type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType is not overridden, so viewType is the same for every row and the layout
        // depends only on type; all rows of one adapter share one layout.
        RecyclerView.ViewHolder holder = null;
        if("1".equals(type)){
            final View view = LayoutInflater.from(mComtext).inflate(R.layout.search_course, parent, false);
            holder = new MyViewHolder1(view);
        }else if("2".equals(type)){
            final View view = LayoutInflater.from(mComtext).inflate(R.layout.search_question, parent, false);
            holder = new MyViewHolder2(view);
        }else if("3".equals(type)){
            final View view = LayoutInflater.from(mComtext).inflate(R.layout.search_library, parent, false);
            holder = new MyViewHolder3(view);
        } else if("4".equals(type)){
            final View view = LayoutInflater.from(mComtext).inflate(R.layout.search_book, parent, false);
            holder = new MyViewHolder4(view);
        }
        return holder;
    }

    /**
     * The holder's class stands in for the type check: at most one of the four instanceof tests
     * below matches, because each holder class is created only for its own type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        //直播课
        if (holder instanceof MyViewHolder1) {
            SearchEntity.DataBeanX.CourseBean classEntity = (SearchEntity.DataBeanX.CourseBean) mdatas.get(position);
            MyViewHolder1 holder1 = (MyViewHolder1) holder;
            // Glide caches the image on disk and shows holder_pic_shop_deta if loading fails.
            Glide.with( mComtext).load(classEntity.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(holder1.ivIcon);
            holder1.tvTitle.setText(classEntity.getName());
            holder1.tvClassHour.setText("课时:" + classEntity.getLessonNum());
            // Concatenating an empty string turns the price into text whatever its type, so
            // setText receives a CharSequence.
            holder1.tvValidity.setText(classEntity.getPrice() + "");
            // The listener is set again on every bind so that a recycled row opens the item now
            // bound to it, not the one it showed before.
            holder1.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent( mComtext, AuditionActivity.class);
                    // AuditionActivity receives the course target id under the key
                    // "packagecalssid" plus its target type, the same keys StoreCourseAdapter
                    // uses.
                    intent.putExtra("packagecalssid", classEntity.getTarget_id());
                    intent.putExtra("target_type", classEntity.getTarget_type());
                    mComtext.startActivity(intent);
                }
            });
        }
        //题库
        if (holder instanceof MyViewHolder2) {
            final TopicQuestionBean topicQuestionBean = (TopicQuestionBean) mdatas.get(position);
            MyViewHolder2 holder2 = (MyViewHolder2) holder;
            holder2.tvTitle.setText(topicQuestionBean.getName());
            holder2.tvItemNum.setText("试题数量:"+topicQuestionBean.getItemtotal());
            holder2.tvProductPrice.setText("¥"+topicQuestionBean.getGood_price() + "元/ 年");
          //跳转到详情界面
            holder2.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A null or empty token means no login, so the user goes to LoginActivity
                    // instead of the product screen.
                    if (!TextUtils.isEmpty(App.getToken())) {
                        // The intent carries no extras; the chosen product's id and price are set
                        // on the TopicClient singleton before ProductDetailActivity starts, so
                        // this order matters.
                        TopicClient.getInstance().setmProductId(topicQuestionBean.getId());
                        TopicClient.getInstance().setmProductPrice(topicQuestionBean.getGood_price());
                        mComtext.startActivity(new Intent(mComtext, ProductDetailActivity.class));
                    } else {
                        mComtext.startActivity(new Intent(mComtext, LoginActivity.class));
                    }
                }
            });
        }

        //文库
        if (holder instanceof MyViewHolder3) {
            final LibraryBean libraryBean = (LibraryBean) mdatas.get(position);
            MyViewHolder3 holder3 = (MyViewHolder3) holder;
            holder3.tvTitle.setText(libraryBean.getDoc_name());
            holder3.tvDownloadCount.setText("下载次数:"+libraryBean.getDownload());
            holder3.tvDownloadSize.setText("大小："+libraryBean.getSize());
            holder3.tvUploadTime.setText("上传时间："+libraryBean.getCreate_time());
            // A null, empty or exactly "0.00" best price shows 免费; any other value, for example
            // "12.50", goes through StringUtils.Split and gets the 学习币 suffix. This is a string
            // comparison, so "0" or "0.0" are not treated as free.
            holder3.tvPrice.setText(TextUtils.isEmpty(libraryBean.getBest_price())||"0.00".equals(libraryBean.getBest_price())?"免费":StringUtils.Split(""+libraryBean.getBest_price())+"学习币");
            holder3.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!TextUtils.isEmpty(App.getToken())) {
                        Intent it = new Intent( mComtext, LibraryDetailsActitivity.class);
                        // The whole LibraryBean travels as the extra, so it must be Serializable
                        // or Parcelable for this putExtra overload to apply.
                        it.putExtra("LibraryData", libraryBean);
                        mComtext.startActivity(it);
                    } else {
                        mComtext.startActivity(new Intent(mComtext, LoginActivity.class));

                    }
                }
            });
        }
        //图书
        if (holder instanceof MyViewHolder4) {
            final BookBean bookBean = (BookBean) mdatas.get(position);
            MyViewHolder4 holder4 = (MyViewHolder4) holder;
            Glide.with( mComtext).load(bookBean.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(holder4.ivBook);
            holder4.ivTitle.setText(bookBean.getBook_name());
            holder4.tvMoney.setText(bookBean.getBest_price()+"");
            holder4.tvNuber.setText(bookBean.getSales_volumn()+"人已购买");
            holder4.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Books open without the login check used by the question bank and library
                    // branches.
                    Intent intent = new Intent( mComtext, BookDetailsActivity.class);
                    intent.putExtra("bookid", bookBean.getId());
                    mComtext.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty. The size is logged on every call, and RecyclerView calls
        // this often.
        int size = mdatas == null ? 0 : mdatas.size();
        LogUtil.d("大小：" + size);
        return size;
    }

    public static class MyViewHolder4 extends RecyclerView.ViewHolder {
        //图书
        private ImageView ivBook;
        private TextView ivTitle;
        private TextView tvMoney;
        private TextView tvNuber;

        public MyViewHolder4(View itemView) {
            super(itemView);
            ivBook = itemView.findViewById(R.id.iv_book);
            ivTitle = itemView.findViewById(R.id.iv_title);//标题名
            tvMoney = itemView.findViewById(R.id.tv_money);
            tvNuber = itemView.findViewById(R.id.tv_nuber);//购买人数
        }
    }

    /**
     * Library row views from search_library, looked up once per inflated row so that binding needs
     * no findViewById.
     */
    public static class MyViewHolder3 extends RecyclerView.ViewHolder {
        //文库
        private TextView tvTitle;
        private TextView tvDownloadCount;
        private TextView tvDownloadSize;
        private TextView tvUploadTime;
        private TextView tvPrice;
        private ImageView ivVideoDownload;

        public MyViewHolder3(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);//标题名
            tvDownloadCount = itemView.findViewById(R.id.tv_download_count);//下载次数
            tvDownloadSize =itemView. findViewById(R.id.tv_download_size);//下载大小
            tvUploadTime = itemView.findViewById(R.id.tv_upload_time);//上传时间
            tvPrice = itemView.findViewById(R.id.tv_price);
            ivVideoDownload = itemView.findViewById(R.id.iv_video_download);//下载按钮
        }
    }

    public static class MyViewHolder2 extends RecyclerView.ViewHolder {
        //题库
        private TextView tvTitle;
        private TextView tvItemNum;
        private TextView tvProductPrice;
        private TextView searchQuestBt;

        public MyViewHolder2(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);//标题名
            tvItemNum = itemView.findViewById(R.id.tv_item_num);//题目数
            tvProductPrice = itemView.findViewById(R.id.tv_product_price);
            searchQuestBt = itemView.findViewById(R.id.search_quest_bt);

        }
    }

    public static class MyViewHolder1 extends RecyclerView.ViewHolder {
        //直播课
        private LinearLayout llCourseOrder;
        private ImageView ivIcon;
        private TextView tvTitle;
        private TextView tvClassHour;
        private TextView tvValidity;

        public MyViewHolder1(View itemView) {
            super(itemView);
            llCourseOrder = itemView.findViewById(R.id.ll_course_order);//整体布局
            ivIcon = itemView.findViewById(R.id.iv_icon);
            tvTitle = itemView.findViewById(R.id.tv_title);//标题名
            tvClassHour = itemView.findViewById(R.id.tv_class_hour);
            tvValidity = itemView.findViewById(R.id.tv_validity);

        }
    }

}
