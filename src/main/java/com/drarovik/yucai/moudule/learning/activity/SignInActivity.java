/*
 * Shows a monthly check-in calendar with the user's coin balance and lets the user check in once a
 * day. On create, intData asks the server for this month's check-in days, marks them on the SignIn
 * view, shows the balance, and disables the button if today is among those days. Pressing the
 * button calls addCoinajax. On success it stores the new balance in shared preferences and,
 * through setNewSin, marks today and disables the button. Both requests show a progress dialog
 * that is closed in both the success and the error callback.
 */
package com.drarovik.yucai.moudule.learning.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.api.APIUtils;
import com.drarovik.yucai.api.Callback;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.AddSignEntity;
import com.drarovik.yucai.entity.SignEntity;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.utlis.StringUtils;
import com.drarovik.yucai.view.NavigationBar;
import com.drarovik.yucai.view.SignIn;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SignInActivity extends BaseActivity implements View.OnClickListener{


    private NavigationBar mNb_agre;
    private SignIn mSign;
    private TextView mTvTime;
    private Button mQd;
    private TextView mBalance;
    /**
     * Days of the month already checked in, stored as plain numbers. The list is filled in intData
     * and not cleared anywhere in this class.
     */
    private ArrayList<Integer> signedDays= new ArrayList<>();
    /**
     * Captured when the activity is created, so "today" is the day of the month at that moment,
     * even if the screen stays open past midnight.
     */
    private Calendar ca = Calendar.getInstance();//得到一个Calendar的实例


    @Override
    protected int getContentView() {
        return R.layout.activity_sign_in;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intData();
    }

    private void intData() {
        ProgressDialogUtil.getInstance().startLoad(this, "加载数据中");
        // Formatting and then splitting on "-" yields year, month and day. Rejoining the first two
        // gives the year-month value sent as month.
        String[] split = new SimpleDateFormat("yyyy-MM-dd").format(new Date()).split("-");
        Map<String,Object> parame = new HashMap<>();
        parame.put("month",split[0]+"-"+split[1]);

        APIUtils.sendPost("https://api.learning.example/apicoin/signRecordAjax",parame,this,SignEntity.class,new Callback<SignEntity>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(SignEntity result) {
                // Only code 200 updates the screen. Any other code, or a null result, just closes
                // the progress dialog.
                if (result != null && result.getCode() == 200){
                    List<String> data = result.getData().getData();
                    for (int i=0;data != null && i<data.size();i++){
                        // Each entry is a day number as text, so "5" becomes 5, which is then
                        // compared with Calendar.DATE below.
                        signedDays.add(Integer.parseInt(data.get(i)));
                    }
                    mBalance.setText(StringUtils.Split(result.getData().getBalance() + ""));
                    mSign.setCheckedIn(signedDays);
                    if (data != null) {
                        for (int i=0;i<signedDays.size();i++){
                            // Compares each day with the day of the month from ca. A match
                            // switches the button to its checked-in text and background and makes
                            // it unclickable.
                            int today = ca.get(Calendar.DATE);
                            if (signedDays.get(i) == today){
                                mQd.setText("今日已签到");
                                mQd.setBackground(getResources().getDrawable(R.drawable.sign_bt_shape1));
                                mQd.setClickable(false);
                            }
                        }
                    }
                }
                // The dialog is closed on the success path here and on the error path below, so it
                // does not stay on screen after a response.
                ProgressDialogUtil.getInstance().stopLoad();

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();

            }
        });

        
    }

    private void addCoinajax() {
        ProgressDialogUtil.getInstance().startLoad(this, "");
        Map<String,Object> parame = new HashMap<>();
        parame.put("coinAddType",1);
        APIUtils.sendPost("https://api.learning.example/Apicoin/addCoinAjax",parame,this,AddSignEntity.class,new Callback<AddSignEntity>() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onSuccess(AddSignEntity result) {
                if (result != null && result.getCode() == 200){
                    String balance = result.getData().getBalance();
                    mBalance.setText(balance + "");
                    // Caches the balance under the same key that initView reads, so the next
                    // opening of the screen shows it before the network answer arrives.
                    SharedPrefUtil.getInstance().putString("com.drarovik.yucaibalance",balance);
                    // Runs only after a 200 response, so a failed check-in leaves the button
                    // enabled for another try.
                    setNewSin();
                }
                ProgressDialogUtil.getInstance().stopLoad();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProgressDialogUtil.getInstance().stopLoad();
            }
        });
    }

    @Override
    protected void initView() {
        mNb_agre = (NavigationBar) findViewById(R.id.nb_agre);
        mNb_agre.setOnBackListen(this);
        mSign = (SignIn) findViewById(R.id.singin_si);

        mTvTime = (TextView) findViewById(R.id.sign_tv_time);
        mTvTime.setText(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));

        mQd = (Button) findViewById(R.id.sign_bt_qd);
        mQd.setOnClickListener(this);

        mBalance = (TextView) findViewById(R.id.sign_tv_balace);
        // Shows the cached balance, defaulting to "0", until intData replaces it.
        mBalance.setText(StringUtils.Split(SharedPrefUtil.getInstance().getString("com.drarovik.yucaibalance","0")) + "学习币");
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.sign_bt_qd:
                addCoinajax();
                break;
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setNewSin(){
        // Marks today on the calendar using ca, the same day that intData compares against.
        mSign.setNewDate(ca.get(Calendar.DATE));
        mQd.setText("今日已签到");
        mQd.setBackground(getResources().getDrawable(R.drawable.sign_bt_shape1));
        mQd.setClickable(false);
        // Records the check-in in the static App.isSin flag.
        App.isSin = true;
    }
}
