package com.drarovik.yucai.moudule.mine.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.MyLibraryScreeningAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.ScreeningEntity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.MyGridLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

/**
 * 我的文库筛选:考试、科目、类型,确定后通过 EventBus(Tag "4")交给我的文库
 */
public class MyLibraryScreeningFragment extends Fragment {

    private View inflate;
    private TextView tvClose;
    private RecyclerView rvExam;
    private LinearLayout llSubject;
    private RecyclerView rvSubject;
    private LinearLayout llType;
    private RecyclerView rvType;
    private TextView tvReset;
    private TextView tvConfirm;

    //考试
    private List<ScreeningEntity.DataBean> exam_list = new ArrayList<>();
    //科目
    private List<ScreeningEntity.DataBean.ChildBean.SubjectsBean> subject_list = new ArrayList<>();
    //类型
    private List<ScreeningEntity.DataBean.ChildBean.ExtraBean> type_list = new ArrayList<>();
    private MyLibraryScreeningAdapter examAdapter;
    private MyLibraryScreeningAdapter subjectAdapter;
    private MyLibraryScreeningAdapter typeAdapter;
    private String exam_id = "";
    private String subject_id = "";
    private String type_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_my_library_screening, container, false);
        intView();
        intEvent();
        intData();
        return inflate;
    }

    /**
     * 资源
     */
    public void intView() {
        tvClose = (TextView) inflate.findViewById(R.id.tv_close);
        rvExam = (RecyclerView) inflate.findViewById(R.id.rv_exam);
        llSubject = (LinearLayout) inflate.findViewById(R.id.ll_subject);
        rvSubject = (RecyclerView) inflate.findViewById(R.id.rv_subject);
        llType = (LinearLayout) inflate.findViewById(R.id.ll_type);
        rvType = (RecyclerView) inflate.findViewById(R.id.rv_type);
        tvReset = (TextView) inflate.findViewById(R.id.tv_reset);
        tvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
    }

    /**
     * 事件
     */
    private void intEvent() {
        rvExam.setLayoutManager(gridLayoutManager());
        rvSubject.setLayoutManager(gridLayoutManager());
        rvType.setLayoutManager(gridLayoutManager());
        examAdapter = new MyLibraryScreeningAdapter(getContext(), R.layout.mylibrary_screening_item, exam_list, 1);
        subjectAdapter = new MyLibraryScreeningAdapter(getContext(), R.layout.mylibrary_screening_item, subject_list, 2);
        typeAdapter = new MyLibraryScreeningAdapter(getContext(), R.layout.mylibrary_screening_item, type_list, 3);
        rvExam.setAdapter(examAdapter);
        rvSubject.setAdapter(subjectAdapter);
        rvType.setAdapter(typeAdapter);

        examAdapter.setExamItenOnclick(new MyLibraryScreeningAdapter.ExamItenInterface() {
            @Override
            public void onclickExamIten(Object o, int position) {
                ScreeningEntity.DataBean data = (ScreeningEntity.DataBean) o;
                exam_id = data.getId();
                showChild(data.getChild());
            }
        });
        subjectAdapter.setExamItenOnclick(new MyLibraryScreeningAdapter.ExamItenInterface() {
            @Override
            public void onclickExamIten(Object o, int position) {
                subject_id = ((ScreeningEntity.DataBean.ChildBean.SubjectsBean) o).getId();
            }
        });
        typeAdapter.setExamItenOnclick(new MyLibraryScreeningAdapter.ExamItenInterface() {
            @Override
            public void onclickExamIten(Object o, int position) {
                type_id = ((ScreeningEntity.DataBean.ChildBean.ExtraBean) o).getVal() + "";
            }
        });

        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        // 重置:清空筛选,显示全部文库
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exam_id = "";
                examAdapter.selectPos = -1;
                examAdapter.notifyDataSetChanged();
                showChild(null);
                hide();
                post();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(exam_id)) {
                    AppToast.showToast("请选择考试");
                } else {
                    hide();
                    post();
                }
            }
        });
    }

    private MyGridLayoutManager gridLayoutManager() {
        MyGridLayoutManager manager = new MyGridLayoutManager(getContext(), 3);
        manager.setScrollEnabled(false);
        return manager;
    }

    // 选中考试后显示它的科目和类型,科目和类型重新选择
    private void showChild(ScreeningEntity.DataBean.ChildBean child) {
        subject_id = "";
        type_id = "";
        subjectAdapter.selectPos = -1;
        typeAdapter.selectPos = -1;
        subject_list.clear();
        type_list.clear();
        if (child != null && child.getSubjects() != null) {
            subject_list.addAll(child.getSubjects());
        }
        if (child != null && child.getExtra() != null) {
            type_list.addAll(child.getExtra());
        }
        llSubject.setVisibility(subject_list.size() == 0 ? View.GONE : View.VISIBLE);
        llType.setVisibility(type_list.size() == 0 ? View.GONE : View.VISIBLE);
        subjectAdapter.notifyDataSetChanged();
        typeAdapter.notifyDataSetChanged();
    }

    // 把筛选条件交给我的文库
    private void post() {
        EventBusValue eventBusValue = new EventBusValue();
        eventBusValue.exam = exam_id;
        eventBusValue.subject = subject_id;
        eventBusValue.mtype = type_id;
        eventBusValue.Tag = "4";
        EventBus.getDefault().post(eventBusValue);
    }

    /**
     * 数据:所有考试及其科目、类型
     */
    public void intData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("type", "1");
        HttpClient.getInstance().post(getContext(), "https://api.question-bank.example/apiLibrary/subjectOptsByExam", map, new BaseCallback<ScreeningEntity>(ScreeningEntity.class) {
            @Override
            public void onSuccess(ScreeningEntity result) {
                List<ScreeningEntity.DataBean> datas = result.getData();
                if (datas != null && datas.size() > 0) {
                    examAdapter.replaceAll(datas);
                } else {
                    AppToast.showToast("暂无数据");
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException exception) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 关闭事件
     */
    public void hide() {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.hide(this);
        ft.commit();
    }
}
