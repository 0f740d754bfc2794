/*
 * Course variant of ConfirmOrderActivity. It supplies its own layout, the order type "course" and
 * a goods id taken from the "packagecalssid" extra; the rest of the confirm-order flow lives in
 * ConfirmOrderActivity.
 */
package com.drarovik.yucai.moudule.store.activity;

import com.drarovik.yucai.R;

/**
 * 确认订单(课程:套餐、单课)
 * extras: orderTpye "0" 新订单(packagecalssid 课程ID, name、price、img 课程信息,来自课程试听页) / "1" 未支付订单(sn 订单号)
 */
public class NetworkConfirmOrderActivity extends ConfirmOrderActivity {

    @Override
    protected int getContentView() {
        return R.layout.activity_network_confirm_order;
    }

    @Override
    protected String getOrderType() {
        return "course";
    }

    @Override
    protected String getGoodsId() {
        // Null when the extra is absent, as for an unpaid order opened by sn.
        return getIntent().getStringExtra("packagecalssid");
    }
}
