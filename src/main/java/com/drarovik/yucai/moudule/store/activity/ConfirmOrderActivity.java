/*
 * Shows one order and takes it through creation and payment. onCreate either loads an existing
 * unpaid order by sn from order/info or fills the view from intent extras. The submit button calls
 * createOrder when sn is empty and payOrder otherwise, and createOrder goes straight on to
 * payOrder once it has an sn. Subclasses change the order type, goods id and create parameters
 * through three protected hooks, and use setOrder and setState to redraw the order and its paid
 * state.
 */
package com.drarovik.yucai.moudule.store.activity;

import android.content.Intent;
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
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.topic.presenter.TopicClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.NavigationBar;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 确认订单(题库)
 * extras: orderTpye "0" 新订单(productId 题库ID) / "1" 未支付订单(sn 订单号)
 * 提交:新订单先下单(/order/create)再支付(/order/pay);支付未成功时订单保持未支付
 * NetworkConfirmOrderActivity(课程)、BookConfirmOrderActivity(图书)沿用本页流程
 */
public class ConfirmOrderActivity extends BaseActivity implements View.OnClickListener {
    protected NavigationBar nbAgre;
    protected ImageView confirmorderIv;
    protected TextView confirmorderTvName;
    protected TextView confirmorderTvPrice;
    protected TextView confirmorderTvSn;
    protected TextView confirmorderTvState;
    protected TextView confirmorderTvAgreement;
    protected TextView confirmorderTvSubmit;
    /**
     * Read from the "orderTpye" extra in initView. It is null when that extra is absent, and
     * onCreate then treats the order as new.
     */
    protected String orderTpye = "";//0新订单1未支付订单
    /**
     * Never null after initView, because a missing "sn" extra becomes "". An empty value means the
     * order has not been created yet.
     */
    protected String sn = "";//订单号
    /**
     * Set only through setState; once it is true, submit clicks are ignored.
     */
    private boolean isPaid;

    @Override
    protected int getContentView() {
        return R.layout.activity_confirm_order;
    }

    // 订单类型:course / question / book
    protected String getOrderType() {
        return "question";
    }

    // 新订单的商品ID
    protected String getGoodsId() {
        return getIntent().getStringExtra("productId");
    }

    // 下单参数
    protected Map<String, Object> getCreateParams() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("type", getOrderType());
        map.put("id", getGoodsId());
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads orderTpye and sn, so initView must have set them by the time super.onCreate
        // returns. "1" with no sn falls back to the extras path.
        if ("1".equals(orderTpye) && !TextUtils.isEmpty(sn)) {
            intData();
        } else {
            String price = getIntent().getStringExtra("price");
            // Only question orders fall back to the price kept on TopicClient; other order types
            // keep an empty price.
            if (TextUtils.isEmpty(price) && "question".equals(getOrderType())) {
                price = TopicClient.getInstance().getmProductPrice();//题库价格(进入题库详情时记下)
            }
            setOrder(getIntent().getStringExtra("name"), price, getIntent().getStringExtra("img"));
        }
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        confirmorderIv = (ImageView) findViewById(R.id.confirmorder_iv);
        confirmorderTvName = (TextView) findViewById(R.id.confirmorder_tv_name);
        confirmorderTvPrice = (TextView) findViewById(R.id.confirmorder_tv_price);
        confirmorderTvSn = (TextView) findViewById(R.id.confirmorder_tv_sn);
        confirmorderTvState = (TextView) findViewById(R.id.confirmorder_tv_state);
        confirmorderTvAgreement = (TextView) findViewById(R.id.confirmorder_tv_agreement);
        confirmorderTvSubmit = (TextView) findViewById(R.id.confirmorder_tv_submit);
        nbAgre.setOnBackListen(this);
        confirmorderTvAgreement.setOnClickListener(this);
        confirmorderTvSubmit.setOnClickListener(this);
        orderTpye = getIntent().getStringExtra("orderTpye");
        sn = getIntent().getStringExtra("sn") == null ? "" : getIntent().getStringExtra("sn");
    }

    // 显示订单名称、价格、图片
    protected void setOrder(String name, String price, String img) {
        confirmorderTvName.setText(name == null ? "" : name);
        // An empty price shows nothing instead of a bare "¥", and "30" shows as "¥30".
        confirmorderTvPrice.setText(TextUtils.isEmpty(price) ? "" : "¥" + price);
        // Skips the image when the layout has no confirmorder_iv view or there is no url.
        if (confirmorderIv != null && !TextUtils.isEmpty(img)) {
            Glide.with(this).load(img).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.holder_pic_shop_deta).into(confirmorderIv);
        }
        // setOrder runs again after createOrder, so the new order number appears here.
        confirmorderTvSn.setText(TextUtils.isEmpty(sn) ? "" : "订单号：" + sn);
    }

    // 显示支付状态
    protected void setState(boolean paid) {
        isPaid = paid;
        confirmorderTvState.setText(paid ? "已支付" : "待支付");
        // A paid order hides the submit button, so it cannot be pressed again.
        confirmorderTvSubmit.setVisibility(paid ? View.GONE : View.VISIBLE);
    }

    // 未支付订单:订单详情
    private void intData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("sn", sn);
        HttpClient.getInstance().post(this, "https://api.shop.example/order/info", map, new BaseCallback<OrderEntity>(OrderEntity.class) {
            @Override
            public void onSuccess(OrderEntity result) {
                OrderEntity.DataBean data = result.getData();
                setOrder(data.getName(), data.getPrice(), data.getImg());
                // Only the string "1" counts as paid; any other value, null included, shows the
                // order as unpaid.
                setState("1".equals(data.getIsPaid()));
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

    // 下单
    private void createOrder() {
        HttpClient.getInstance().post(this, "https://api.shop.example/order/create", getCreateParams(), new BaseCallback<OrderEntity>(OrderEntity.class) {
            @Override
            public void onSuccess(OrderEntity result) {
                OrderEntity.DataBean data = result.getData();
                // Once sn is stored, a later submit skips createOrder and pays this order, so a
                // failed payment never creates a second order.
                sn = data.getSn();
                // The image comes from the "img" extra; the reply's image is not used here.
                setOrder(data.getName(), data.getPrice(), getIntent().getStringExtra("img"));
                setState(false);
                payOrder();
            }

            @Override
            public void onError(String msg) {
                AppToast.showToast(msg);
                // The button is re-enabled here on failure. On success it is re-enabled in
                // payOrder's onFinished.
                confirmorderTvSubmit.setEnabled(true);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    // 支付:只有服务器确认已支付才算支付成功
    private void payOrder() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("sn", sn);
        HttpClient.getInstance().post(this, "https://api.shop.example/order/pay", map, new BaseCallback<OrderEntity>(OrderEntity.class) {
            @Override
            public void onSuccess(OrderEntity result) {
                // This case goes through this callback's own onError, which resets the state to
                // unpaid and shows the message.
                if (result.getData() == null || !"1".equals(result.getData().getIsPaid())) {
                    onError("订单未支付");
                    return;
                }
                setState(true);
                AppToast.showToast("支付成功");
                EventBusValue eventBusValue = new EventBusValue();
                // Posts an EventBusValue tagged "5" on the default bus for any subscriber that
                // handles that tag.
                eventBusValue.Tag = "5";
                EventBus.getDefault().post(eventBusValue);
            }

            @Override
            public void onError(String msg) {
                setState(false);
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Re-enables submit after every outcome; after a success, setState has already
                // hidden it.
                confirmorderTvSubmit.setEnabled(true);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirmorder_tv_agreement://购买协议
                Intent intent = new Intent(mContext, PurchaseAgreementActivity.class);
                intent.putExtra("PurchaseAgreement", getString(R.string.purchase_agreement));
                startActivity(intent);
                break;
            case R.id.confirmorder_tv_submit://提交订单
                // Ignores a click that arrives while the order is already marked paid.
                if (isPaid) {
                    return;
                }
                // Disabled until the request chain ends, so repeated taps cannot start parallel
                // create or pay requests.
                confirmorderTvSubmit.setEnabled(false);
                if (TextUtils.isEmpty(sn)) {
                    createOrder();
                } else {
                    payOrder();
                }
                break;
        }
    }
}
