/*
 * Shows the signed-in user's purchased courses for one exam, loaded from the server and split into
 * three sections: expandable package groups, flattened single-subject classes and standalone
 * classes. Pull-to-refresh and exam changes from the title popup both go through onRefresh to
 * initData, which posts the token and the optional examId. The callback stores the reply in bean,
 * and onFinished always calls refreshUi, so success and error both rebuild the lists and the
 * popup. The three lists are owned here and handed to their adapters, which are then told to
 * redraw.
 */
package com.drarovik.yucai.moudule.problem;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.drarovik.yucai.R;
import com.drarovik.yucai.adapter.ClassAdapter;
import com.drarovik.yucai.adapter.SingleAdapter;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.entity.ActionItem;
import com.drarovik.yucai.entity.ClassBean;
import com.drarovik.yucai.entity.ExamsBean;
import com.drarovik.yucai.entity.GpPackageBean;
import com.drarovik.yucai.entity.MyCourseBean;
import com.drarovik.yucai.entity.SinglePackageBean;
import com.drarovik.yucai.entity.SubjectBean;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.moudule.mine.activity.ClassNotesActivity;
import com.drarovik.yucai.moudule.store.activity.NetworkSchoolActivity;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.AbnormalView;
import com.drarovik.yucai.view.FilterPopupWindow.TitlePopup;
import com.drarovik.yucai.view.NonExpandableListView;
import com.drarovik.yucai.view.NonScrollListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCourseActivity extends BaseActivity implements OnRefreshListener,View.OnClickListener {



    private ImageButton ivTopLeft;
    private TextView mTvnotes,tvExamName;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout llData,llPackage,llSingle,llClass;
    private NonExpandableListView listCourses;
    private PackageAdapter groupAdapter;
    private List<GpPackageBean> group_list = new ArrayList<>();
    private SingleAdapter singleAdapter;
    private List<SubjectBean> single_list = new ArrayList<>();
    private ClassAdapter classAdapter;
    private List<ClassBean> class_list = new ArrayList<>();
    private NonScrollListView lvSingle,lvClass;
    private TitlePopup titlePopup;
    private ImageView ivDrow;
    private AbnormalView avNodata;
    /**
     * Last server reply; set to null on error, so refreshUi then shows the empty state.
     */
    private MyCourseBean bean;//数据
    /**
     * Selected exam id; null until the first reply, after which refreshUi replaces it with the
     * server's current exam.
     */
    private String  examId;



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_left:
                finish();
                break;
          case R.id.tv_notes :
              startActivity(new Intent(this,ClassNotesActivity.class));
              break;
            // The exam name and the arrow share one action; the popup opens only while the arrow
            // is visible, which refreshUi allows only when there is more than one exam.
            case R.id.tv_exam_name :
            case R.id.iv_drow :
                if (ivDrow.getVisibility() == View.VISIBLE) titlePopup.show(findViewById(R.id.tv_exam_name));
                break;
        }
    }

    /**
     * Expects initView to have assigned every view field before this runs.
     */
    private void initEvent() {
        ivTopLeft.setOnClickListener(this);
        mTvnotes.setOnClickListener(this);
        ivDrow.setOnClickListener(this);
        tvExamName.setOnClickListener(this);


       refreshLayout.setOnRefreshListener(this);
        // The screen has no paging, so only pull-down refresh is enabled.
        refreshLayout.setEnableLoadMore(false);


        groupAdapter = new PackageAdapter();
        singleAdapter = new SingleAdapter(mContext,R.layout.layout_single_item,single_list);
        classAdapter = new ClassAdapter(mContext,R.layout.layout_class_item,class_list);

        listCourses.setAdapter(groupAdapter);
        lvSingle.setAdapter(singleAdapter);
        lvClass.setAdapter(classAdapter);

        // From the empty state the button opens NetworkSchoolActivity and closes this screen.
        avNodata.setOnBackListen(new AbnormalView.OnButtonClickListener() {
            @Override
            public void OnClickListener(View view) {
                mContext.startActivity(new Intent(mContext, NetworkSchoolActivity.class));
                finish();
            }
        });

    }

    @Override
    protected int getContentView() {
        return R.layout.activity_my_course;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The popup must exist before the first load, because refreshUi clears it and fills it on
        // every reply.
        initPopWindow();
        initEvent();
        // Starts the first load through the refresh listener rather than calling initData
        // directly, so the refresh indicator shows and is later closed by refreshUi.
        refreshLayout.autoRefresh();
    }

    private void initPopWindow(){
        titlePopup =  new TitlePopup(this, -1, -2);
        titlePopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                if(examId.equals(item.id)){
                    return;
                }
                examId = item.id.toString();
                refreshLayout.autoRefresh();
            }
        });
    }
    public void initData() {
        Map<String, Object> pam = new HashMap<>();
        pam.put("token", App.getToken());
        // Without an examId the server chooses the exam, and refreshUi adopts its current exam
        // from the reply.
        if (!TextUtils.isEmpty(examId)) {
            pam.put("examId", examId);
        }
        HttpClient.getInstance().post(mContext,"https://api.course-host.example/user/myCourse", pam, new BaseCallback<MyCourseBean>(MyCourseBean.class){


            @Override
            public void onSuccess(MyCourseBean result) {
                 bean = result;
            }

            @Override
            public void onError(String msg) {
                bean = null;
                AppToast.showToast(msg);
            }

            @Override
            public void onCancelled(org.xutils.common.Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {
                refreshUi();
            }
        });
    }


    /**
     * Rebuilds every section from bean. All lists and popup entries are cleared first, so a failed
     * or empty reply leaves nothing behind from the previous load.
     */
    private void refreshUi() {
        group_list.clear();
        single_list.clear();
        class_list.clear();
        titlePopup.cleanAction();
        if (bean != null) {
            if(bean.getData().getExams()!=null){
                examId =  bean.getData().getCurExam();
                // With exactly one exam its name is shown and the arrow is hidden, so the popup
                // stays empty and cannot open.
                if (bean.getData().getExams().size() == 1) {
                    tvExamName.setText(bean.getData().getExams().get(0).getName());
                    ivDrow.setVisibility(View.GONE);
                }else{
                    ivDrow.setVisibility(View.VISIBLE);
                    // Adds each exam to the popup and shows the name of the one whose id equals
                    // getCurExam().
                    for (int i = 0 ;i < bean.getData().getExams().size() ; i++){
                        titlePopup.addAction(new ActionItem(bean.getData().getExams().get(i).getId(), bean.getData().getExams().get(i).getName()));
                        if(bean.getData().getCurExam().equals(bean.getData().getExams().get(i).getId())){
                            tvExamName.setText(bean.getData().getExams().get(i).getName());
                        }
                    }

                }
            }
            if(bean.getData().getGpPackage()!=null){
                group_list.addAll(bean.getData().getGpPackage());
            }
            if(bean.getData().getSinglePackage()!=null){
                // Single packages are not shown as groups; the classes of every package are
                // appended into one list. For example, packages with 2 and 3 classes give five
                // rows.
                for (int i = 0; i < bean.getData().getSinglePackage().size(); i++) {
                    single_list.addAll(bean.getData().getSinglePackage().get(i).getClasses());
                }

            }
            if(bean.getData().getClasses()!=null){
                class_list.addAll(bean.getData().getClasses());
            }
        }
        groupAdapter.notifyDataSetChanged();
        singleAdapter.notifyDataSetChanged();
        classAdapter.notifyDataSetChanged();
        // Each section is hidden when its list is empty. When all three are empty, the data
        // container is replaced by the empty-state view.
        llPackage.setVisibility(group_list.size() == 0 ? View.GONE : View.VISIBLE);
        llSingle.setVisibility(single_list.size() == 0 ? View.GONE : View.VISIBLE);
        llClass.setVisibility(class_list.size() == 0 ? View.GONE : View.VISIBLE);
        if(group_list.size()==0 && single_list.size() ==0 && class_list.size() ==0){
            llData.setVisibility(View.GONE);
            avNodata.setVisibility(View.VISIBLE);
        }else{
            llData.setVisibility(View.VISIBLE);
            avNodata.setVisibility(View.GONE);
        }

        // refreshUi also runs after a reply that arrives when no refresh is in progress, so the
        // indicator is closed only if it is active.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void initView() {
        ivDrow = (ImageView) findViewById(R.id.iv_drow);
        mTvnotes = (TextView) findViewById(R.id.tv_notes);
        ivTopLeft = (ImageButton) findViewById(R.id.iv_top_left);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.srl_refresh);
        llData = (LinearLayout) findViewById(R.id.ll_data);
        tvExamName = (TextView) findViewById(R.id.tv_exam_name);
        llPackage = (LinearLayout) findViewById(R.id.ll_package);
        listCourses = (NonExpandableListView) findViewById(R.id.list_courses);
        llSingle = (LinearLayout) findViewById(R.id.ll_single);
        lvSingle = (NonScrollListView) findViewById(R.id.listView);
        llClass = (LinearLayout) findViewById(R.id.ll_class);
        lvClass = (NonScrollListView) findViewById(R.id.lv_class);
        avNodata = (AbnormalView) findViewById(R.id.av_nodata);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {

        initData();
    }


    /**
     * Expandable adapter over group_list. Each group is a GpPackageBean, and its children are the
     * entries of that group's getClasses(); a null list counts as zero children.
     */
    class PackageAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return group_list.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return group_list.get(groupPosition).getClasses() != null ? group_list.get(groupPosition).getClasses().size() : 0;
        }

        @Override
        public Object getGroup(int groupPosition) {
            return group_list.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return group_list.get(groupPosition).getClasses() != null ? group_list.get(groupPosition).getClasses().get(childPosition) : null;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // Builds child ids as group * 100 + child, for example group 2, child 5 gives 205. The
            // ids stay distinct only while a group has fewer than 100 children.
            return groupPosition * 100 + childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // Recycled rows keep their GroupHolder in the view tag, so the views are looked up
            // only once per inflated row.
            GroupHolder groupholder;
            if (convertView != null) {
                groupholder = (GroupHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_mecourse_package_group_item, null);
                groupholder = new GroupHolder(convertView);
                convertView.setTag(groupholder);
            }
            // The arrow image follows the expanded state on every bind.
            if (isExpanded) {
                groupholder.ivUpDown.setImageResource(R.drawable.up);
            } else {
                groupholder.ivUpDown.setImageResource(R.drawable.down);
            }
            groupholder.tvTitle.setText(group_list.get(groupPosition).getName());
            // The label is followed by the package deadline as the server sends it.
            groupholder.tvClassHour.setText("有效期至 " + group_list.get(groupPosition).getDeadline());
            // The package image is loaded with Glide and cached on disk; a fixed placeholder is
            // shown if loading fails.
            Glide
                    .with(mContext)
                    .load(group_list.get(groupPosition).getImg())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.holder_pic_shop_deta)
                    .into(groupholder.ivIcon);

            return convertView;

        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder childholder;
            if (convertView != null) {
                childholder = (ChildHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.layout_single_item, null);
                childholder = new ChildHolder(convertView);
                convertView.setTag(childholder);
            }
            childholder.tvTitle.setText(group_list.get(groupPosition).getClasses().get(childPosition).getSubject());
            // The row may be recycled from another child, so its old class views are removed
            // before this child's classes are added.
            childholder.llToadd.removeAllViews();
            final List<ClassBean> classes = group_list.get(groupPosition).getClasses().get(childPosition).getClassX();
            if (classes.size() > 0) {
                for (int i = 0; i < classes.size(); i++) {
                    // pos is copied into a final variable so that each click listener opens the
                    // class it was built for.
                    final int pos = i;
                    final View v = View.inflate(mContext, R.layout.layout_class_item, null);
                    TextView textView = (TextView) v.findViewById(R.id.tv_name);
                    textView.setText(classes.get(pos).getName());
                    v.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Opens the course catalog for the tapped class's id.
                            CourseCatalogActivity.startAction(classes.get(pos).getId(), mContext);
                        }
                    });
                    childholder.llToadd.addView(v);
                }

            }

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    /**
     * Caches the group row's views.
     */
    static class GroupHolder {

        private ImageView ivIcon, ivUpDown;
        private TextView tvTitle, tvClassHour;

        public GroupHolder(View view) {
            ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvClassHour = (TextView) view.findViewById(R.id.tv_class_hour);
            ivUpDown = (ImageView) view.findViewById(R.id.iv_up_down);
        }
    }

    /**
     * Caches the child row's title and the container that class rows are added to.
     */
    static class ChildHolder {

        private TextView tvTitle;
        private LinearLayout llToadd;

        private ChildHolder(View view) {

            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            llToadd = (LinearLayout) view.findViewById(R.id.ll_toadd);
        }


    }

}
