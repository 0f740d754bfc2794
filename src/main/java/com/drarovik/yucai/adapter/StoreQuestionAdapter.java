/*
 * Binds store rows that are either question-bank products or library documents onto the same three
 * text views, picking the branch by the item's class. A question-bank tap needs a login token and
 * hands the product to the TopicClient singleton before opening the product screen. A document tap
 * opens the library detail screen directly with the bean attached.
 */
package com.drarovik.yucai.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.LibraryBean;
import com.drarovik.yucai.entity.TopicQuestionBean;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.problem.ProductDetailActivity;
import com.drarovik.yucai.moudule.store.activity.LibraryDetailsActitivity;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.List;

public class StoreQuestionAdapter extends BaseCommonAdapter {
    public StoreQuestionAdapter(Context context, int layoutId, List datas) {
        super(context, layoutId, datas);
    }
    @Override
    protected void convert(ViewHolder holder, Object object, int position) {
        if (object instanceof TopicQuestionBean){
            final TopicQuestionBean hotQuestionBean=(TopicQuestionBean) object;
            holder.setText(R.id.storehotquestion_iten_tvbt,hotQuestionBean.getName());
            holder.setText(R.id.storehotquestion_iten_tvsl,"试题数量:"+hotQuestionBean.getItemtotal());
            // The third view shows the yearly price, for example ¥30元 /年; the library branch
            // reuses it for the upload time.
            holder.setText(R.id.storehotquestion_iten_tvq,"¥"+hotQuestionBean.getGood_price()+"元 /年");
            // The color is set in both branches because a recycled row keeps its last color;
            // without this, a document row bound after a question row would stay red.
            holder.setTextColor(R.id.storehotquestion_iten_tvq, Color.parseColor("#ff0000"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // No token sends the user to LoginActivity. Otherwise the id and price are
                    // stored on TopicClient first, because the intent carries no extras.
                    if (TextUtils.isEmpty(App.getToken())){
                        mContext.startActivity(new Intent(mContext, LoginActivity.class));
                    }else {
                        TopicClient.getInstance().setmProductId(hotQuestionBean.getId());
                        TopicClient.getInstance().setmProductPrice(hotQuestionBean.getGood_price());
                        //跳转到详情界面
                        mContext.startActivity(new Intent(mContext, ProductDetailActivity.class));
                    }
                }
            });

        }
        if (object instanceof LibraryBean){
            final LibraryBean hotDocumentBean=(LibraryBean)object;
            holder.setText(R.id.storehotquestion_iten_tvbt,hotDocumentBean.getDoc_name());
            holder.setText(R.id.storehotquestion_iten_tvsl,"下载次数:"+hotDocumentBean.getDownload());
            holder.setText(R.id.storehotquestion_iten_tvq,hotDocumentBean.getCreate_time());
            holder.setTextColor(R.id.storehotquestion_iten_tvq, Color.parseColor("#787777"));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(mContext, LibraryDetailsActitivity.class);
                    // Unlike the question branch, this one has no login check; the whole bean goes
                    // as the LibraryData extra.
                    it.putExtra("LibraryData", hotDocumentBean);
                    mContext.startActivity(it);
                }
            });

        }
    }
}
