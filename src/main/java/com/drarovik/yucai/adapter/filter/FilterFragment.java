/*
 * Shows a three-level filter (exam, subject, type) as three three-column grids and reports the
 * chosen ids to a host. onCreateView reads the optional type argument, builds the views and
 * adapters, wires the selection listeners, then posts a request whose result fills all three grids
 * from the first branch of the returned tree. Picking an exam or a subject refills the levels
 * below it, and each change ends in refreshUi, which hides any section whose list is empty. The
 * confirm button copies the adapters' selections into the id fields before the host listener is
 * called.
 */
package com.drarovik.yucai.adapter.filter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.entity.FilterBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;

public class FilterFragment extends Fragment {
    /**
     * Argument key; its value is sent as the isType request parameter only when it is non-empty.
     */
    public static final String ISTYPE = "istype";
    private View inflate;
    private LinearLayout llSubject, llType, llExam;
    private RecyclerView gvExam;
    private RecyclerView gvSubject;
    private RecyclerView gvType;
    private TextView tvConfirm;
    private FilterAdapter examAdapter;
    private FilterAdapter subjectAdapter;
    private List<FilterBean.DataBean.FilterListBean> exam_list = new ArrayList<>();
    private List<FilterBean.DataBean.FilterListBean.ChildBeanX> subject_list = new ArrayList<>();
    private List<FilterBean.DataBean.FilterListBean.ChildBeanX.ChildBean> type_list = new ArrayList<>();
    private FilterAdapter typeAdapter;
    /**
     * The three ids start empty and are overwritten only by the confirm click; the setters change
     * these fields alone, not what the grids show as selected.
     */
    private String exam_id = "";
    private String subject_id = "";
    private String type_id = "";
    private String isType;
    /**
     * Optional; the confirm click checks it for null, so the fragment also works with no host
     * listener set.
     */
    private onConfirmClickListener mOnConfirmClickListener;

    public String getExam_id() {
        return exam_id;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getType_id() {
        return type_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public void setSubject_id(String subject_id) {
        this.subject_id = subject_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initBundle();
        inflate = inflater.inflate(R.layout.activity_filter, container, false);
        // Order matters: intView creates the adapters that intEvent attaches listeners to, and
        // initFilter comes last because its callback fills those adapters and then toggles the
        // section layouts.
        intView();
        intEvent();
        initFilter();

        return inflate;
    }

    private void initBundle() {
        if (getArguments() != null) {
            isType = getArguments().getString(ISTYPE);
        }
    }

    private void initFilter() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        if (!TextUtils.isEmpty(isType)) {
            pam.put("isType", isType);
        }
        HttpClient.getInstance().post(getActivity(), "https://api.exam-app.example/Items/UserFilterList", pam, new BaseCallback<FilterBean>(FilterBean.class) {
            @Override
            public void onSuccess(FilterBean result) {
                // Each level is filled from the first item of the level above, matching the
                // default selection of position 0; e.g. with exams [A, B], the subjects are A's
                // children and the types are the children of A's first subject. A level is cleared
                // when any list on its path is null or empty.
                if (result.getData().getFilter_list() != null) {
                    examAdapter.replaceAll(result.getData().getFilter_list());
                } else {
                    examAdapter.clear();
                }
                if (result.getData().getFilter_list() != null
                        && result.getData().getFilter_list().size() > 0 && result.getData().getFilter_list().get(0).getChild() != null) {
                    subjectAdapter.replaceAll(result.getData().getFilter_list().get(0).getChild());

                } else {
                    subjectAdapter.clear();
                }
                if (result.getData().getFilter_list() != null
                        && result.getData().getFilter_list().size() > 0
                        && result.getData().getFilter_list().get(0).getChild() != null
                        && result.getData().getFilter_list().get(0).getChild().size() > 0
                        && result.getData().getFilter_list().get(0).getChild().get(0).getChild() != null
                        && result.getData().getFilter_list().get(0).getChild().get(0).getChild().size() > 0) {
                    typeAdapter.replaceAll(result.getData().getFilter_list().get(0).getChild().get(0).getChild());
                } else {
                    typeAdapter.clear();
                }
            }

            @Override
            public void onError(String msg) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                // Visibility is recomputed in onFinished rather than onSuccess, so it runs once
                // the request ends whether or not data arrived.
                refreshUi();
            }
        });
    }

    /**
     * Shows a section only when the list handed to its adapter in intView is non-empty; it reads
     * those lists, not the response, so it relies on the adapters' replaceAll and clear acting on
     * them.
     */
    public void refreshUi() {
        this.llExam.setVisibility(exam_list.size() > 0 ? View.VISIBLE : View.GONE);
        this.llSubject.setVisibility(subject_list.size() > 0 ? View.VISIBLE : View.GONE);
        this.llType.setVisibility(type_list.size() > 0 ? View.VISIBLE : View.GONE);
    }

    private void intEvent() {
        examAdapter.setSelectListener(new FilterAdapter.onSelectListener() {
            @Override
            public void selectListener(Object object, int position) {
                // Refills subjects with the picked exam's children and types with its first
                // subject's children; a null or empty child list makes the get(0) chain throw, and
                // the catch then clears both lower grids.
                try {
                    subjectAdapter.replaceAll(((FilterBean.DataBean.FilterListBean) object).getChild());
                    typeAdapter.replaceAll(((FilterBean.DataBean.FilterListBean) object).getChild().get(0).getChild());
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    subjectAdapter.clear();
                    typeAdapter.clear();
                }
                refreshUi();
            }
        });

        subjectAdapter.setSelectListener(new FilterAdapter.onSelectListener() {
            @Override
            public void selectListener(Object object, int position) {
                // Only the type grid hangs off the subject, so only it is refilled; a
                // NullPointerException clears it instead.
                try {
                    typeAdapter.replaceAll(((FilterBean.DataBean.FilterListBean.ChildBeanX) object).getChild());
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    typeAdapter.clear();
                }
                refreshUi();
            }
        });
        // Type is the last level, so a pick changes nothing else; its selection is read only when
        // confirm is pressed.
        typeAdapter.setSelectListener(new FilterAdapter.onSelectListener() {
            @Override
            public void selectListener(Object object, int position) {

            }
        });
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are stored before the listener runs, so the host can read them through
                // the getters inside its callback.
                exam_id = examAdapter.getSelectPos();
                subject_id = subjectAdapter.getSelectPos();
                type_id = typeAdapter.getSelectPos();
                if (mOnConfirmClickListener != null) {
                    mOnConfirmClickListener.onConfirmClickListener();
                }
            }
        });
    }

    private void intView() {

        llSubject = (LinearLayout) inflate.findViewById(R.id.ll_subject);
        gvSubject = (RecyclerView) inflate.findViewById(R.id.gv_subject);
        llType = (LinearLayout) inflate.findViewById(R.id.ll_type);
        gvType = (RecyclerView) inflate.findViewById(R.id.gv_type);
        llExam = (LinearLayout) inflate.findViewById(R.id.ll_year);
        gvExam = (RecyclerView) inflate.findViewById(R.id.gv_year);
        tvConfirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        gvSubject.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gvType.setLayoutManager(new GridLayoutManager(getContext(), 3));
        gvExam.setLayoutManager(new GridLayoutManager(getContext(), 3));

        examAdapter = new FilterAdapter(getContext(), R.layout.screening_item, exam_list);
        subjectAdapter = new FilterAdapter(getContext(), R.layout.screening_item, subject_list);
        typeAdapter = new FilterAdapter(getContext(), R.layout.screening_item, type_list);
        // Each grid starts with position 0 selected, the same branch initFilter uses to fill the
        // lower levels.
        examAdapter.setDefaultSelectPos(0);
        subjectAdapter.setDefaultSelectPos(0);
        typeAdapter.setDefaultSelectPos(0);
        gvExam.setAdapter(examAdapter);
        gvSubject.setAdapter(subjectAdapter);
        gvType.setAdapter(typeAdapter);


    }

    /**
     * A null listener is allowed; confirm then only updates the id fields.
     */
    public void setConfirmClickListener(onConfirmClickListener onConfirmClickListener) {
        mOnConfirmClickListener = onConfirmClickListener;
    }

    public interface onConfirmClickListener {

        void onConfirmClickListener();
    }
}
