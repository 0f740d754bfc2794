/*
 * A filter panel that loads the subjects and extra types for the exam id saved in shared
 * preferences. Each list is shown in its own three-column grid, and the last tap in each grid is
 * kept as subject_id or type_id. Confirm requires at least one of the two. It posts both values in
 * an EventBusValue on the default EventBus, removes the panel and resets the selection. The back
 * and search buttons only remove the panel. onCreateView fixes the order: look up views, then
 * build adapters and listeners, then fetch, because the fetch callback fills the lists the
 * adapters were built on.
 */
package com.drarovik.yucai.moudule.problem.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.ScreeningAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.ScreeningEntity;
import com.drarovik.yucai.entity.eventbus.EventBusValue;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.SharedPrefUtil;
import com.drarovik.yucai.view.MyGridLayoutManager;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class ScreeningFragment extends Fragment {

    private ImageButton ibBack;
    private TextView ibSearch;
    private LinearLayout llIsshow;
    private LinearLayout llSubject;
    private RecyclerView gvSubject;
    private LinearLayout llType;
    private RecyclerView gvType;
    private LinearLayout llYear;
    private RecyclerView gvYear;
    private TextView tvConfirm;
    /**
     * Root view inflated in onCreateView; intView looks up every child from it, so it must be
     * assigned first.
     */
    private View inflate;

    //科目
    private List<ScreeningEntity.DataBean.ChildBean.SubjectsBean> subject_list = new ArrayList<>();
    private List<ScreeningEntity.DataBean.ChildBean.ExtraBean> type_list = new ArrayList<>();
    private ScreeningAdapter subjectAdapter;
    private ScreeningAdapter typeAdapter;
    /**
     * An empty string means nothing has been picked in that grid; a tap overwrites it, and confirm
     * resets it to "".
     */
    private String subject_id = "";
    private String type_id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        inflate = inflater.inflate(R.layout.fragment_screening, container, false);
        intView();
        intEvent();
        intData();

        return inflate;
    }


    /**
     * 事件
     */
    private void intEvent() {
        MyGridLayoutManager myGridLayoutManager1 = new MyGridLayoutManager(getContext(), 3);
        myGridLayoutManager1.setScrollEnabled(false);
        gvSubject.setLayoutManager(myGridLayoutManager1);
        MyGridLayoutManager myGridLayoutManager2 = new MyGridLayoutManager(getContext(), 3);
        myGridLayoutManager2.setScrollEnabled(false);
        gvType.setLayoutManager(myGridLayoutManager2);

        // Both adapters are built on the fields subject_list and type_list; intData refills those
        // same lists in place, so these adapters must not be given copies.
        subjectAdapter = new ScreeningAdapter(getContext(), R.layout.second_item, subject_list);
        typeAdapter = new ScreeningAdapter(getContext(), R.layout.second_item, type_list);
        // Both grids start with -1 as the default position, the same value restored after each
        // confirm.
        subjectAdapter.setDefaultPos(-1);
        typeAdapter.setDefaultPos(-1);
        gvSubject.setAdapter(subjectAdapter);
        gvType.setAdapter(typeAdapter);

        subjectAdapter.setExamItenOnclick(new ScreeningAdapter.ExamItenInterface() {
            @Override
            public void onclickExamIten(Object obj, int position) {
                ScreeningEntity.DataBean.ChildBean.SubjectsBean data = (ScreeningEntity.DataBean.ChildBean.SubjectsBean) obj;
                // Only the most recent tap counts; tapping another subject replaces the id, and
                // nothing here clears it except a confirm.
                subject_id = data.getId();
            }
        });
        typeAdapter.setExamItenOnclick(new ScreeningAdapter.ExamItenInterface() {
            @Override
            public void onclickExamIten(Object obj, int position) {
                ScreeningEntity.DataBean.ChildBean.ExtraBean data = (ScreeningEntity.DataBean.ChildBean.ExtraBean) obj;
                // The numeric value is turned into a string so confirm can test it with
                // TextUtils.isEmpty like the subject id.
                type_id = data.getVal() + "";
            }
        });

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without posting anything; the chosen ids stay in the fields until this
                // instance is gone.
                hide();
            }
        });

        ibSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At least one of the two must be set; for example a chosen subject with no type
                // posts that subject id and an empty mtype.
                if (TextUtils.isEmpty(subject_id) && TextUtils.isEmpty(type_id)) {
                    AppToast.showToast("请选择科目或类型");
                } else {
                    hide();
                    EventBusValue eventBusValue = new EventBusValue();
                    eventBusValue.subject = subject_id;
                    eventBusValue.mtype = type_id;
                    // Tag is fixed to "4" for this event.
                    eventBusValue.Tag = "4";
                    EventBus.getDefault().post(eventBusValue);
                    // Selection fields and grid defaults are reset only after the event is built,
                    // so the posted values are unaffected.
                    subject_id = "";
                    type_id = "";
                    subjectAdapter.setDefaultPos(-1);
                    typeAdapter.setDefaultPos(-1);
                }


            }
        });

    }

    /**
     * 资源
     */
    public void intView() {
        ibBack = (ImageButton) inflate.findViewById(R.id.ib_back);
        ibSearch = (TextView) inflate.findViewById(R.id.ib_search);
        llIsshow = (LinearLayout) inflate.findViewById(R.id.ll_isshow);
        llSubject = (LinearLayout) inflate.findViewById(R.id.ll_subject);
        gvSubject = (RecyclerView) inflate.findViewById(R.id.gv_subject);
        llType = (LinearLayout) inflate.findViewById(R.id.ll_type);
        gvType = (RecyclerView) inflate.findViewById(R.id.gv_type);
        llYear = (LinearLayout) inflate.findViewById(R.id.ll_year);
        gvYear = (RecyclerView) inflate.findViewById(R.id.gv_year);
        tvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);


    }

    /**
     * 数据
     */
    public void intData() {
        Map<String, Object> map = new HashMap<>();
        map.put("token", App.getToken());
        map.put("type", "1");
        // The exam id defaults to "5" when the preference is unset; the leading "" makes the value
        // a string.
        map.put("exam_id", "" + SharedPrefUtil.getInstance().getString("com.drarovik.yucainetworktestcalssid", "5"));
        HttpClient.getInstance().post(getContext(), "https://api.question-bank.example/apiLibrary/subjectOptsByExam", map, new BaseCallback<ScreeningEntity>(ScreeningEntity.class) {
            @Override
            public void onSuccess(ScreeningEntity result) {
                List<ScreeningEntity.DataBean> datas = result.getData();
                // Only the first entry of the response is used; a null or empty list shows a toast
                // and leaves both grids as they were.
                if (datas != null && datas.size() > 0) {
                    ScreeningEntity.DataBean data = datas.get(0);
                    ScreeningEntity.DataBean.ChildBean child = data.getChild();
                    List<ScreeningEntity.DataBean.ChildBean.SubjectsBean> subjects = child.getSubjects();
                    List<ScreeningEntity.DataBean.ChildBean.ExtraBean> extra = child.getExtra();
                    // Each section hides when its list is empty, so an exam without extra types
                    // shows only the subject grid.
                    llSubject.setVisibility(subjects.size() == 0 ? View.GONE : View.VISIBLE);
                    llType.setVisibility(extra.size() == 0 ? View.GONE : View.VISIBLE);
                    // Clear-then-add replaces the contents instead of appending, and keeps the
                    // list objects the adapters hold.
                    subject_list.clear();
                    type_list.clear();
                    subject_list.addAll(subjects);
                    type_list.addAll(extra);
                    subjectAdapter.notifyDataSetChanged();
                    typeAdapter.notifyDataSetChanged();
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
        // The panel removes itself through the activity's support fragment manager; this needs the
        // fragment to still be attached, or getActivity() returns null.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.remove(this);
        // commit schedules the removal rather than running it at once.
        ft.commit();
    }
}
