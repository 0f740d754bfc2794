/*
 * Runs the ConfirmOrderActivity flow for books. It overrides the order type to "book" and the
 * goods id to the "bookid" extra, and adds the quantity to the create-order parameters. For a new
 * order it shows the quantity and fills the name, price and image from apibook/bookDetail. For an
 * unpaid order it hides the quantity and leaves loading to the base class.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.GoodsEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 确认订单(图书)
 * extras: orderTpye "0" 新订单(bookid 图书ID, number 购买数量) / "1" 未支付订单(sn 订单号)
 */
public class BookConfirmOrderActivity extends ConfirmOrderActivity {
    private TextView confirmorderTvNumber;
    private String number = "1";//购买数量

    @Override
    protected int getContentView() {
        return R.layout.activity_book_confirm_order;
    }

    @Override
    protected String getOrderType() {
        return "book";
    }

    @Override
    protected String getGoodsId() {
        return getIntent().getStringExtra("bookid");
    }

    @Override
    protected Map<String, Object> getCreateParams() {
        // Adds num to the token, type and id map built by the base class, so createOrder sends the
        // quantity.
        Map<String, Object> map = super.getCreateParams();
        map.put("num", number);
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any value other than "1", including a missing orderTpye, is treated as a new order.
        if (!"1".equals(orderTpye)) {
            confirmorderTvNumber.setText("数量：" + number);
            bookData();
        } else {
            confirmorderTvNumber.setVisibility(View.GONE);//未支付订单不显示数量
        }
    }

    @Override
    protected void initView() {
        super.initView();
        confirmorderTvNumber = (TextView) findViewById(R.id.confirmorder_tv_number);
        // The quantity stays "1" unless the "number" extra is non-empty.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("number"))) {
            number = getIntent().getStringExtra("number");
        }
    }

    // 新订单:图书信息
    private void bookData() {
        Map<String, Object> map = new HashMap<>();
        map.put("book_id", getGoodsId() + "");
        HttpClient.getInstance().post(this, "https://api.shop.example/apibook/bookDetail", map, new BaseCallback<GoodsEntity>(GoodsEntity.class) {
            @Override
            public void onSuccess(GoodsEntity result) {
                // Applied only while there is no order number. Once createOrder has set sn and
                // redrawn the order, a late detail reply does not overwrite it.
                if (TextUtils.isEmpty(sn)) {
                    GoodsEntity.DataBean data = result.getData();
                    setOrder(data.getBook_name(), data.getBest_price(), data.getImg());
                }
            }

            @Override
            public void onError(String msg) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
