package com.drarovik.yucai.moudule.mine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.OrderEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.NavigationBar;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 订单详情
 * extras: type 订单类型(course / question / book), sn 订单号
 */
public class OrderDetailActivity extends BaseActivity {
    private NavigationBar nbAgre;
    private ImageView orderdetailIv;
    private TextView orderdetailTvType;
    private TextView orderdetailTvName;
    private TextView orderdetailTvPrice;
    private TextView orderdetailTvSn;
    private TextView orderdetailTvTime;
    private TextView orderdetailTvState;
    private String type = "";
    private String sn = "";

    @Override
    protected int getContentView() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intData();
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        orderdetailIv = (ImageView) findViewById(R.id.orderdetail_iv);
        orderdetailTvType = (TextView) findViewById(R.id.orderdetail_tv_type);
        orderdetailTvName = (TextView) findViewById(R.id.orderdetail_tv_name);
        orderdetailTvPrice = (TextView) findViewById(R.id.orderdetail_tv_price);
        orderdetailTvSn = (TextView) findViewById(R.id.orderdetail_tv_sn);
        orderdetailTvTime = (TextView) findViewById(R.id.orderdetail_tv_time);
        orderdetailTvState = (TextView) findViewById(R.id.orderdetail_tv_state);
        nbAgre.setOnBackListen(this);
        type = getIntent().getStringExtra("type");
        sn = getIntent().getStringExtra("sn");
        //题库订单没有图片
        orderdetailIv.setVisibility("question".equals(type) ? View.GONE : View.VISIBLE);
    }

    private void intData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("sn", sn);
        HttpClient.getInstance().post(this, "https://api.shop.example/order/info", map, new BaseCallback<OrderEntity>(OrderEntity.class) {
            @Override
            public void onSuccess(OrderEntity result) {
                OrderEntity.DataBean data = result.getData();
                if (!"question".equals(type) && !TextUtils.isEmpty(data.getImg())) {
                    Glide.with(mContext).load(data.getImg()).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(orderdetailIv);
                }
                orderdetailTvType.setText("订单类型：" + data.getType_name());
                orderdetailTvName.setText(data.getName());
                orderdetailTvPrice.setText("¥" + data.getPrice());
                orderdetailTvSn.setText("订单号：" + data.getSn());
                orderdetailTvTime.setText("下单时间：" + data.getCreate_time());
                orderdetailTvState.setText("1".equals(data.getIsPaid()) ? "已支付" : "待支付");
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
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
