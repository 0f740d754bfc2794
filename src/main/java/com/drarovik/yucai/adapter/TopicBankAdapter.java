/*
 * Lists question banks with their name, question count and yearly price. A tap sends a user
 * without a token to login. Otherwise it records the product on the TopicClient singleton and
 * opens its detail screen.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.TopicQuestionBean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

/**
 * 题库列表adapter
 */
public class TopicBankAdapter extends BaseCommonAdapter<TopicQuestionBean> {
    public TopicBankAdapter(Context context, int layoutId, List<TopicQuestionBean> datas) {
        super(context, layoutId, datas);
    }

    @Override
    protected void convert(ViewHolder holder, final TopicQuestionBean dataBean, int position) {
        holder.setText(R.id.tv_title, dataBean.getName());
        holder.setText(R.id.tv_item_num, "试题数量：" + dataBean.getItemtotal());
        // The price is joined between the currency sign and the per-year suffix, so a good_price
        // of 99 shows as "¥99元/年".
        holder.setText(R.id.tv_product_price, "¥" + dataBean.getGood_price() + "元/年");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty treats both a null and an empty token as logged out.
                if (TextUtils.isEmpty(App.getToken())) {
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));  //没有登录跳转到登录界面
                } else {
                    // The product id and price are not put in the Intent; they are stored on the
                    // TopicClient singleton before the detail activity starts.
                    TopicClient.getInstance().setmProductId(dataBean.getId());
                    TopicClient.getInstance().setmProductPrice(dataBean.getGood_price());
                    mContext.startActivity(new Intent(mContext, ProductDetailActivity.class));
                }
            }
        });
    }
}
