package com.drarovik.yucai.moudule.mian.activity;

import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.MessEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.learning.fragment.LearningFragment;
import com.drarovik.yucai.moudule.mine.fragment.MineFragment;
import com.drarovik.yucai.moudule.store.fragment.StoreFragment;

import org.xutils.common.Callback;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页:底部 学习、商城、我的 三个标签
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    // 未读消息数,"0" 为没有未读消息
    public static String unreadCount = "0";
    private Fragment[] fragments;
    private int current = -1;

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        fragments = new Fragment[]{new LearningFragment(), new StoreFragment(), new MineFragment()};
        // 页面重建时沿用碎片管理器恢复的标签页,不再叠加新的
        for (int i = 0; i < fragments.length; i++) {
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        RadioGroup rgMain = (RadioGroup) findViewById(R.id.rg_main);
        rgMain.setOnCheckedChangeListener(this);
        rgMain.check(R.id.rb_learning);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (App.islogin()) {
            initMessage();
        }
    }

    // 未读消息数
    private void initMessage() {
        Map<String, Object> map = new HashMap<>();
        map.put("page", "1");
        map.put("token", App.getToken());
        HttpClient.getInstance().post(this, "https://api.app.example/message/index", map, new BaseCallback<MessEntity>(MessEntity.class) {
            @Override
            public void onSuccess(MessEntity result) {
                int unread = 0;
                for (MessEntity.DataBeanX.DataBean bean : result.getData().getData()) {
                    if (!"1".equals(bean.getStatus())) {
                        unread++;
                    }
                }
                unreadCount = String.valueOf(unread);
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

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = checkedId == R.id.rb_store ? 1 : checkedId == R.id.rb_mine ? 2 : 0;
        if (index == current) {
            return;
        }
        android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0) {
            transaction.hide(fragments[current]);
        }
        if (fragments[index].isAdded()) {
            transaction.show(fragments[index]);
        } else {
            transaction.add(R.id.main_fl, fragments[index], String.valueOf(index));
        }
        transaction.commitNow();
        current = index;
    }
}
