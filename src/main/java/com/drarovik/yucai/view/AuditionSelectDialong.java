/*
 * A non-cancelable dialog shows subject names in a three-column grid and the classes of the chosen
 * subject in a two-column grid. Tapping a subject reloads the class grid and clears the chosen
 * class. Tapping a class records its id and name. Both buttons go to one handler, which passes the
 * tapped view and the current choice to the registered callback, or dismisses when none is set.
 * The subject names are copied from selectData once, in onCreate.
 */
package com.drarovik.yucai.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.AuditionSelectDialongCalssAdapter;
import com.drarovik.yucai.adapter.AuditionSelectDialongSubjectsAdapter;
import com.drarovik.yucai.entity.AuditionClassEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 套餐试听选择框:先选科目,再选该科目下的班级;关闭(auditioddialong_close)和确定(auditioddialong_tv)交给调用者,
 * 确定时带上选中班级的 id 和名称(未选为 null)
 */
public class AuditionSelectDialong extends Dialog implements View.OnClickListener {
    /**
     * Kept as passed, or an empty list when null. A subject's grid position indexes this list
     * directly.
     */
    private final List<AuditionClassEntity.DataBean.SelectDataBean> selectData;
    private final List<String> subjects = new ArrayList<>();
    /**
     * Handed to the class adapter when it is created. New content arrives through replaceAll in
     * showClasses.
     */
    private final List<AuditionClassEntity.DataBean.SelectDataBean.ClassesBean> classes = new ArrayList<>();
    private AuditionSelectDialongCalssAdapter calssAdapter;
    private DialongClick dialongClick;
    /**
     * Null until a class is tapped. Reset to null whenever a subject is chosen.
     */
    private String classId;
    private String className;

    public interface DialongClick {
        void onClick(View view, String id, String name);
    }

    public AuditionSelectDialong(Context context, int themeResId, List<AuditionClassEntity.DataBean.SelectDataBean> selectData) {
        super(context, themeResId);
        // Replacing null with an empty list lets the onCreate loop and the range check in
        // showClasses run without null checks.
        this.selectData = selectData != null ? selectData : new ArrayList<AuditionClassEntity.DataBean.SelectDataBean>();
        // The back key does not close the dialog. Only onClick's dismiss or the caller's callback
        // can close it.
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_audition_select);
        findViewById(R.id.auditioddialong_close).setOnClickListener(this);
        findViewById(R.id.auditioddialong_tv).setOnClickListener(this);

        // Names are added in selectData order, so the position reported by the subject adapter
        // matches an index into selectData.
        for (AuditionClassEntity.DataBean.SelectDataBean bean : selectData) {
            subjects.add(bean.getName());
        }
        RecyclerView subjectsRv = (RecyclerView) findViewById(R.id.auditioddialong_subjects_rv);
        subjectsRv.setLayoutManager(new GridLayoutManager(getContext(), 3));
        AuditionSelectDialongSubjectsAdapter subjectsAdapter = new AuditionSelectDialongSubjectsAdapter(getContext(), R.layout.testselect_iten, subjects);
        subjectsAdapter.setSubjectOnClickListener(new AuditionSelectDialongSubjectsAdapter.SubjectOnClickListener() {
            @Override
            public void subjectOnClickListener(int positon) {
                showClasses(positon);
            }
        });
        subjectsRv.setAdapter(subjectsAdapter);

        RecyclerView classRv = (RecyclerView) findViewById(R.id.auditioddialong_class_rv);
        classRv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        calssAdapter = new AuditionSelectDialongCalssAdapter(getContext(), R.layout.testselect_iten, classes);
        calssAdapter.setCalssOnClickListener(new AuditionSelectDialongCalssAdapter.CalssOnClickListener() {
            @Override
            public void CalssOnClickListener(int position, String id, String name) {
                // The adapter supplies the id and name; the position is not kept.
                classId = id;
                className = name;
            }
        });
        classRv.setAdapter(calssAdapter);
        // 默认第一个科目
        showClasses(0);
    }

    // 显示某科目的班级,清空已选班级
    private void showClasses(int position) {
        classId = null;
        className = null;
        // The adapter's selection goes to -1 together with the field reset above, before the new
        // list is loaded.
        calssAdapter.setselectId(-1);
        List<AuditionClassEntity.DataBean.SelectDataBean.ClassesBean> list = null;
        // An out-of-range position leaves list null, and that null is what replaceAll receives.
        // This happens with position 0 when there are no subjects.
        if (position >= 0 && position < selectData.size()) {
            list = selectData.get(position).getClasses();
        }
        calssAdapter.replaceAll(list);
    }

    /**
     * Set this before the user can tap. Without a callback, both buttons only dismiss.
     */
    public void setonAuditionSelectDialongClick(DialongClick dialongClick) {
        this.dialongClick = dialongClick;
    }

    @Override
    public void onClick(View view) {
        // The callback tells close from confirm by the view's id. It receives null id and name
        // when no class was picked, and must dismiss the dialog itself.
        if (dialongClick != null) {
            dialongClick.onClick(view, classId, className);
        } else {
            dismiss();
        }
    }
}
