package com.drarovik.yucai.moudule.mine.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.MyDataEntity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.utlis.StringUtils;
import com.drarovik.yucai.view.NavigationBar;

import org.xutils.common.Callback;

import java.util.HashMap;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

/**
 * 描述:  我的资料:头像、昵称、真实姓名、手机号、学习币余额
 */
public class MyDataActivity extends BaseActivity {
    private NavigationBar nbAgre;
    private ImageView mydataAvatarIv;
    private TextView mydataNicknameTv;
    private TextView mydataRealnameTv;
    private TextView mydataMobileTv;
    private TextView mydataBalanceTv;

    @Override
    protected int getContentView() {
        return R.layout.activity_my_data;
    }

    @Override
    protected void initView() {
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        mydataAvatarIv = (ImageView) findViewById(R.id.mydata_avatar_iv);
        mydataNicknameTv = (TextView) findViewById(R.id.mydata_nickname_tv);
        mydataRealnameTv = (TextView) findViewById(R.id.mydata_realname_tv);
        mydataMobileTv = (TextView) findViewById(R.id.mydata_mobile_tv);
        mydataBalanceTv = (TextView) findViewById(R.id.mydata_balance_tv);
        nbAgre.setOnBackListen(this);
        // 先显示登录时保存的信息
        SharedPrefUtil sp = SharedPrefUtil.getInstance();
        setData(sp.getString("com.drarovik.yucaiavatar", ""),
                sp.getString("com.drarovik.yucainickname", ""),
                sp.getString("com.drarovik.yucairealname", ""),
                sp.getString("com.drarovik.yucaimobile", ""),
                App.getBalance());
        intData();
    }

    private void setData(String avatar, String nickname, String realname, String mobile, String balance) {
        Glide.with(this).load(avatar).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).bitmapTransform(new CropCircleTransformation(this)).into(mydataAvatarIv);
        mydataNicknameTv.setText(nickname);
        mydataRealnameTv.setText(realname);
        mydataMobileTv.setText(mobile);
        mydataBalanceTv.setText(StringUtils.Split(balance));
    }

    // 个人信息
    private void intData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        HttpClient.getInstance().post(mContext, "https://api.host.example/user/myInfo", map, new BaseCallback<MyDataEntity>(MyDataEntity.class) {
            @Override
            public void onSuccess(MyDataEntity result) {
                MyDataEntity.DataBean data = result.getData();
                if (data == null) {
                    return;
                }
                setData(data.getAvatar(), data.getNickname(), data.getRealname(), data.getMobile(), data.getBalance());
                SharedPrefUtil.getInstance().setUserInfor(data.getId(),
                        data.getNickname(),
                        data.getAvatar(),
                        data.getRealname(),
                        data.getMobile(),
                        data.getBalance(),
                        App.getToken());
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
