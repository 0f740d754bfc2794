/*
 * Loads one book's details by the intent's "bookid", fills the header views and a preview list of
 * its comments, and runs a purchase quantity stepper. A successful load posts an EventBusValue
 * with Tag "7" carrying the detail URL. Each change to the quantity posts one with Tag "6"
 * carrying the new count. Pull-to-refresh runs lazyLoad again and load-more is turned off. The
 * "all comments" text moves the host's ViewPager to page index 2, so the host must be a
 * BookDetailsActivity for that cast.
 */
package com.drarovik.yucai.moudule.store.fragment;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.GoodsEntity;
import com.drarovik.yucai.adapter.GoodsFragmentAdapter;
import com.drarovik.yucai.app.BaseFragment;
import com.drarovik.yucai.entity.CommentsBean;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.store.activity.BookDetailsActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.MyLinearLayoutManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * Description：商品
 */

public class GoodsFragment extends BaseFragment implements OnRefreshListener, View.OnClickListener {

    private SmartRefreshLayout srlRefresh;
    /**
     * Created on first use in number() and reused for every quantity post.
     */
    private EventBusValue eventBusValue;
    private TextView goodsfragmentTvJia;
    private TextView goodsfragmentTvNum;
    private TextView goodsfragmentTvJian;
    private TextView goodsfragmentTvPlnum;
    private TextView goodsfragmentTvQb;
    private TextView goodsfragmentTvName;
    private TextView goodsfragmentMoneyTv;
    private TextView goodsfragmentTiemTv;
    private TextView goodsfragmentNumberTv;
    /**
     * Shows the benefit text from the detail response.
     */
    private TextView auditiodetafgChapterTv;
    private ImageView goodsfragmentIvTp;
    private GoodsFragmentAdapter goodsFragmentAdapter;
    private RecyclerView goodsfragmentRv;
    /**
     * Backing list for the comment preview adapter; replaceAll swaps in the comments that come
     * with each detail load.
     */
    private List<CommentsBean> comments = new ArrayList<>();
    private String comments_total;
    private LinearLayout auditiodetafgLl;
    /**
     * Current purchase quantity, read back from goodsfragmentTvNum.
     */
    private int number = 1;

    @Override
    protected int setContentView() {
        return R.layout.fragment_goods;
    }

    @Override
    protected void init() {
        goodsfragmentIvTp = (ImageView) rootView.findViewById(R.id.goodsfragment_iv_tp);
        goodsfragmentTvName = (TextView) rootView.findViewById(R.id.goodsfragment_tv_name);
        goodsfragmentMoneyTv = (TextView) rootView.findViewById(R.id.goodsfragment_money_tv);
        goodsfragmentTiemTv = (TextView) rootView.findViewById(R.id.goodsfragment_tiem_tv);
        goodsfragmentNumberTv = (TextView) rootView.findViewById(R.id.goodsfragment_number_tv);
        auditiodetafgLl = (LinearLayout) rootView.findViewById(R.id.auditiodetafg_ll);
        auditiodetafgChapterTv = (TextView) rootView.findViewById(R.id.goodsfragment_chapter_tv);
        goodsfragmentTvJian = (TextView) rootView.findViewById(R.id.goodsfragment_tv_jian);
        goodsfragmentTvJian.setOnClickListener(this);
        goodsfragmentTvJia = (TextView) rootView.findViewById(R.id.goodsfragment_tv_jia);
        goodsfragmentTvJia.setOnClickListener(this);
        goodsfragmentTvPlnum = (TextView) rootView.findViewById(R.id.goodsfragment_tv_plnum);
        goodsfragmentTvQb = (TextView) rootView.findViewById(R.id.goodsfragment_tv_qb);
        goodsfragmentTvNum = (TextView) rootView.findViewById(R.id.goodsfragment_tv_num);
        goodsfragmentTvQb.setOnClickListener(this);
        goodsfragmentRv = (RecyclerView) rootView.findViewById(R.id.goodsfragment_rv);
        srlRefresh = (SmartRefreshLayout) rootView.findViewById(R.id.srl_refresh);
        srlRefresh.setOnRefreshListener(this);
        srlRefresh.setEnableLoadMore(false);
        MyLinearLayoutManager myLinearLayoutManager = new MyLinearLayoutManager(getContext());
        // Scrolling is turned off on the comment list's layout manager.
        myLinearLayoutManager.setScrollEnabled(false);
        goodsfragmentRv.setLayoutManager(myLinearLayoutManager);
        goodsFragmentAdapter = new GoodsFragmentAdapter(getContext(), R.layout.comments_iten, comments);
        goodsfragmentRv.setAdapter(goodsFragmentAdapter);
    }

    /**
     * Starts the refresh animation and requests the book detail; onFinished stops the animation on
     * any outcome. On error the views keep their previous content.
     */
    @Override
    protected void lazyLoad() {
        srlRefresh.autoRefresh();
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", getActivity().getIntent().getStringExtra("bookid") + "");
        HttpClient.getInstance().post(getContext(), "https://api.shop.example/apibook/bookDetail", map, new BaseCallback<GoodsEntity>(GoodsEntity.class) {

            @Override
            public void onSuccess(GoodsEntity result) {
                EventBusValue eventBusValue = new EventBusValue();
                // Receivers tell this event from the quantity event (Tag "6") by its Tag.
                eventBusValue.Tag = "7";
                eventBusValue.bookDetails = result.getData().getUrl();
                EventBus.getDefault().post(eventBusValue);
                GoodsEntity.DataBean data = result.getData();
                setData(data);
                List<CommentsBean> data1 = data.getData();
                // Replaces the preview list, so repeated refreshes do not pile up comments.
                goodsFragmentAdapter.replaceAll(data1);
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                srlRefresh.finishRefresh();
                srlRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Copies the detail fields into the views. The stock value goes into goodsfragmentTiemTv, and
     * number() later parses that text as the upper bound for the quantity. If the image fails to
     * load, the holder_pic_shop_deta drawable is shown.
     */
    private void setData(GoodsEntity.DataBean data) {
        comments_total = data.getComments_total();
        Glide.with(getActivity()).load("" + data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(goodsfragmentIvTp);
        goodsfragmentTvName.setText(data.getBook_name());
        // Price is shown as "¥" + best_price + "元", for example "¥25元".
        goodsfragmentMoneyTv.setText("¥" + data.getBest_price() + "元");
        goodsfragmentTiemTv.setText(data.getStock());
        goodsfragmentNumberTv.setText(data.getSales_volumn());
        auditiodetafgChapterTv.setText(data.getBenefit());
        goodsfragmentTvPlnum.setText("网友评论(" + data.getComments_total() + ")");
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        lazyLoad();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goodsfragment_tv_jian:
                number("-");
                break;
            case R.id.goodsfragment_tv_jia:
                number("+");
                break;
            case R.id.goodsfragment_tv_qb:
                // Index 2 is the page this text opens in the host's ViewPager.
                ViewPager viewPager = ((BookDetailsActivity) getActivity()).getViewPager();
                if (viewPager != null) {
                    viewPager.setCurrentItem(2);
                }
                break;
        }
    }

    /**
     * Applies "+" or any other symbol as a minus step to the quantity shown in goodsfragmentTvNum.
     * "+" is refused once the count reaches stock: count 5 with stock "5" gives the toast, while
     * stock "6" moves it to 6. Minus is refused at 1 and returns without posting, so the quantity
     * never drops below one. Any parse exception is caught, and the current quantity text is still
     * posted below.
     */
    public void number(String fh) {
        try {
            if ("+".equals(fh)) {
                // Stock is parsed as a double, so text such as "5.0" is also accepted as the
                // limit.
                if (Integer.parseInt(goodsfragmentTvNum.getText().toString()) >= Double.parseDouble(goodsfragmentTiemTv.getText().toString())) {
                    AppToast.showToast("购买数量不能超过库存数");
                } else {
                    goodsfragmentTvNum.setText((Integer.parseInt(goodsfragmentTvNum.getText().toString()) + 1) + "");
                }
            } else {
                if (Integer.parseInt(goodsfragmentTvNum.getText().toString()) == 1) {
                    AppToast.showToast("数量最少为一");
                    return;
                } else {
                    goodsfragmentTvNum.setText((Integer.parseInt(goodsfragmentTvNum.getText().toString()) - 1) + "");
                }
            }
        } catch (Exception e) {
            e.getMessage();
        }
        if (eventBusValue == null) {
            eventBusValue = new EventBusValue();
        }
        // The same event object is reused, and only Tag and number are set here.
        eventBusValue.Tag = "6";
        eventBusValue.number = goodsfragmentTvNum.getText().toString();
        EventBus.getDefault().post(eventBusValue);
    }
}
