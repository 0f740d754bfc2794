/*
 * The "mine" tab: it shows whether the user is logged in and sends each tapped entry to its
 * screen. The root view is inflated once per fragment instance and reused, being detached from any
 * old parent before it is returned. In onActivityCreated the views are looked up and every
 * listener is set, then isShowLogin switches between the login prompt and the account block using
 * App.islogin and the phone and avatar kept in shared preferences. onResume repeats that check and
 * also reflects the sign-in flag and the unread message count. Most taps start an activity
 * directly; the offline resources entry first asks for storage write permission through
 * RxPermissions.
 */
package com.drarovik.yucai.moudule.mine.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.moudule.learning.activity.LearningRecordActivity;
import com.drarovik.yucai.moudule.learning.activity.SignInActivity;
import com.drarovik.yucai.moudule.mian.activity.LoginActivity;
import com.drarovik.yucai.moudule.mian.activity.MainActivity;
import com.drarovik.yucai.moudule.mine.activity.GoldManagementActivity;
import com.drarovik.yucai.moudule.mine.activity.MessActivity;
import com.drarovik.yucai.moudule.mine.activity.MyDataActivity;
import com.drarovik.yucai.moudule.mine.activity.MyLibraryActivity;
import com.drarovik.yucai.moudule.mine.activity.MyOrderActivity;
import com.drarovik.yucai.moudule.mine.activity.OfflineLibraryActivity;
import com.drarovik.yucai.moudule.mine.activity.SetActivity;
import com.drarovik.yucai.moudule.problem.CacheActivity;
import com.drarovik.yucai.moudule.problem.MyCourseActivity;
import com.drarovik.yucai.moudule.problem.OfflineQuestionActivity;
import com.drarovik.yucai.moudule.problem.QuestionActivateActivity;
import com.drarovik.yucai.moudule.problem.QuestionMenuActivity;
import com.drarovik.yucai.moudule.problem.TopicCollectActivity;
import com.drarovik.yucai.topic.view.TopicRecordActivity;
import com.drarovik.yucai.utlis.LogUtil;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class MineFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept across onCreateView calls so the layout is inflated only once and its current state is
     * kept when the view is recreated.
     */
    private View rootView;
    private ImageView MineFragmentMessIv, MineFragmentSetIv, minefragmentIvTouxiang;
    private TextView minefragmentTvLogin, minefragmentTvZh, minefragmentTvQd;
    private LinearLayout minefragmentLlNologin, llMyCourse, llLearningC,llOfflineCourse;
    private LinearLayout llLearningRecord;
    private LinearLayout llProblemRecord;
    private LinearLayout llPaperCollection;
    private LinearLayout llQuestionDirectory, llOfflineQuestion, llQuestionActivation;
    private LinearLayout llMyOrder;
    private LinearLayout llMyLibrary, llOfflineLibrary;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((BaseActivity) getActivity()).replace(R.color.ActionBarColor);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_mine, container, false);
        }
        // A reused rootView can still be attached to the previous container, and a View may have
        // only one parent, so returning it without removing it first would make the framework
        // throw IllegalStateException when adding it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView needs rootView, which onCreateView has set by now; on a later view creation it
        // finds the same views again in the reused root and sets the listeners again.
        initView();
    }

    private void initView() {
        MineFragmentMessIv = rootView.findViewById(R.id.MineFragment_mess_iv);
        MineFragmentSetIv = rootView.findViewById(R.id.MineFragment_set_iv);
        minefragmentTvLogin = rootView.findViewById(R.id.minefragment_tv_login);
        minefragmentIvTouxiang = rootView.findViewById(R.id.minefragment_iv_login);
        minefragmentLlNologin = rootView.findViewById(R.id.minefragment_ll_nologin);
        minefragmentTvZh = rootView.findViewById(R.id.minefragment_tv_zh);
        minefragmentTvQd = rootView.findViewById(R.id.minefragment_tv_qd);
        llLearningC=rootView.findViewById(R.id.ll_learning_c);
        llMyOrder=rootView.findViewById(R.id.ll_my_order);
        llMyCourse=rootView.findViewById(R.id.ll_my_course);
        llOfflineCourse=rootView.findViewById(R.id.ll_offline_course);
        llLearningRecord=rootView.findViewById(R.id.ll_learning_record);
        llQuestionDirectory=rootView.findViewById(R.id.ll_question_directory);
        llOfflineQuestion=rootView.findViewById(R.id.ll_offline_question);
        llPaperCollection=rootView.findViewById(R.id.ll_paper_collection);
        llProblemRecord=rootView.findViewById(R.id.ll_problem_record);
        llQuestionActivation=rootView.findViewById(R.id.ll_question_activation);
        llMyLibrary=rootView.findViewById(R.id.ll_my_library);
        llOfflineLibrary=rootView.findViewById(R.id.ll_offline_library);
        llProblemRecord.setOnClickListener(this);
        llPaperCollection.setOnClickListener(this);
        llOfflineQuestion.setOnClickListener(this);
        llLearningRecord.setOnClickListener(this);
        llOfflineCourse.setOnClickListener(this);
        llMyCourse.setOnClickListener(this);
        minefragmentTvLogin.setOnClickListener(this);
        minefragmentTvQd.setOnClickListener(this);
        minefragmentIvTouxiang.setOnClickListener(this);
        llLearningC.setOnClickListener(this);
        llQuestionDirectory.setOnClickListener(this);
        llMyLibrary.setOnClickListener(this);
        llOfflineLibrary.setOnClickListener(this);
        MineFragmentSetIv.setOnClickListener(this);
        MineFragmentMessIv.setOnClickListener(this);
        llMyOrder.setOnClickListener(this);
        llQuestionActivation.setOnClickListener(this);
        // First display of the login state; onResume runs the same method again each time the tab
        // becomes visible.
        isShowLogin();

    }

    /**
     * Logged in: the login prompt is hidden and the account block shows the stored phone number
     * and avatar; logged out: the reverse. Missing preference values default to "".
     */
    public void isShowLogin() {
        if (App.islogin()) {//显示登录页面
            minefragmentTvLogin.setVisibility(View.GONE);
            minefragmentLlNologin.setVisibility(View.VISIBLE);
            minefragmentTvZh.setText(SharedPrefUtil.getInstance().getString("com.drarovik.yucaimobile", ""));//电话号
            // The avatar address comes from preferences; Glide shows the touxiang image while
            // loading and on error, which covers an empty address, and crops the result to a
            // circle.
            Glide.with(this).load(SharedPrefUtil.getInstance().getString("com.drarovik.yucaiavatar", "")).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.touxiang).error(R.mipmap.touxiang).bitmapTransform(new CropCircleTransformation(getContext())).into(minefragmentIvTouxiang);
        } else {
            minefragmentTvLogin.setVisibility(View.VISIBLE);
            minefragmentLlNologin.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case matches a view id given this listener in initView; any other id falls through
        // and does nothing.
        switch (view.getId()) {
            case R.id.MineFragment_mess_iv://消息
                App.startActivity(this.getActivity(), MessActivity.class);
                break;
            case R.id.MineFragment_set_iv://设置
                App.startActivity(this.getActivity(), SetActivity.class);
                break;
            case R.id.minefragment_iv_login://我的基本资料
                App.startActivity(this.getActivity(), MyDataActivity.class);

                break;
            case R.id.minefragment_tv_login://立即登录
                getActivity().startActivity(new Intent(getActivity(), LoginActivity.class));
                break;
            case R.id.minefragment_tv_qd://签到
                getActivity().startActivity(new Intent(getActivity(), SignInActivity.class));
                break;
            case R.id.ll_learning_c://我的金币
                App.startActivity(this.getActivity(), GoldManagementActivity.class);
                break;
            case R.id.ll_my_order://我的订单
                App.startActivity(this.getActivity(), MyOrderActivity.class);
                break;
            case R.id.ll_my_course://我的课程
                App.startActivity(this.getActivity(), MyCourseActivity.class);
                break;
            case R.id.ll_offline_course://离线资源
                // Unlike the other entries this one does not start its screen directly, because
                // the cache screen is opened only after the storage permission check in goCache.
                goCache();
                break;
            case R.id.ll_learning_record://学习记录
                App.startActivity(this.getActivity(), LearningRecordActivity.class);
                break;
            case R.id.ll_question_directory://题库目录
                App.startActivity(this.getActivity(), QuestionMenuActivity.class);
                break;
            case R.id.ll_offline_question://离线题库
                App.startActivity(this.getActivity(), OfflineQuestionActivity.class);
                break;
            case R.id.ll_paper_collection://试卷收藏
                App.startActivity(this.getActivity(), TopicCollectActivity.class);
                break;
            case R.id.ll_problem_record://做题记录
                App.startActivity(this.getActivity(), TopicRecordActivity.class);
                break;
            case R.id.ll_question_activation://题库激活


                App.startActivity(this.getActivity(), QuestionActivateActivity.class);


                break;
            case R.id.ll_my_library://我的书库
                App.startActivity(this.getActivity(), MyLibraryActivity.class);


                break;
            case R.id.ll_offline_library://离线文库
                App.startActivity(this.getActivity(), OfflineLibraryActivity.class);
                break;
        }
    }

    private void goCache() {
        // Built from the host activity; requestEach emits one Permission result for each requested
        // name, so here the consumer runs once per tap.
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Only a granted result opens CacheActivity; both denial branches only
                        // write a log line, so the tap then has no visible effect.
                        if (permission.granted) {
                            // 用户已经同意该权限
                            LogUtil.d("用户已经同意该权限");
                            App.startActivity(getActivity(), CacheActivity.class);

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            LogUtil.d("用户已经拒绝该权限");

                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            LogUtil.d("用户已经拒绝该权限");
                        }
                    }
                });
    }


    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the login block when the user comes back, for example from the login screen.
        isShowLogin();
        // Once App.isSin is set, the sign-in entry shows the signed-in text and style and is
        // disabled, so a tap can no longer reach SignInActivity; when the flag is false nothing
        // here changes the button.
        if (App.isSin) {
            minefragmentTvQd.setText("今日已签到");
            minefragmentTvQd.setBackground(getResources().getDrawable(R.drawable.login_bt_shap6));
            minefragmentTvQd.setClickable(false);
            minefragmentTvQd.setEnabled(false);
        }
        // unreadCount is compared as a string: only exactly "0" gives the plain icon, while any
        // other value, null included, shows message1.
        if (!"0".equals(MainActivity.unreadCount)) {
            MineFragmentMessIv.setImageResource(R.mipmap.message1);
        } else {
            MineFragmentMessIv.setImageResource(R.mipmap.message);
        }
    }
}
