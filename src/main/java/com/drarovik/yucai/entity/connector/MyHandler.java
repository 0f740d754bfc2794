/*
 * Handles payment results that arrive as Messages on this Handler's thread. A Message with what
 * 200 posts an EventBusValue with Tag "5" on the default EventBus. A Message with what 201 shows a
 * failure toast. Any other what value is ignored.
 */
package com.drarovik.yucai.entity.connector;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.utlis.AppToast;

import de.greenrobot.event.EventBus;

public class MyHandler extends Handler {

    private Context mContext;
    /**
     * The code that sends the Message must put these same values in Message.what, or the switch
     * matches nothing.
     */
    private static final int SDK_PAY_OK = 200;
    private static final int SDK_PAY_ERROR = 201;

    public MyHandler(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case SDK_PAY_OK:
                EventBusValue entity = new EventBusValue();
                entity.Tag = "5";
                EventBus.getDefault().post(entity);
                break;
            case SDK_PAY_ERROR:
                AppToast.showToast("支付失败");
                break;
        }
    }

}
