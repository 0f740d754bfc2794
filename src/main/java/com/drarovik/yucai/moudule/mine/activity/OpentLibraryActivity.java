/*
 * Opens a local document in a Tencent TBS reader view placed inside the layout's container. The
 * intent supplies the file path, plus an optional record id and a type that says whether the file
 * belongs to a course lesson or to the library. When the path is missing, the screen shows a toast
 * and updates the matching local record instead. For a lesson it clears the material-download
 * flag, and for the library it deletes the entry.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.dao.db.LessonDao;
import com.drarovik.yucai.dao.db.LibibraryRecord;
import com.drarovik.yucai.entity.LessonsBean;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.view.NavigationBar;
import com.tencent.smtt.sdk.TbsReaderView;
import com.yyl.videolist.utils.LogUtils;

import java.io.File;

import org.xutils.common.util.LogUtil;

public class OpentLibraryActivity extends BaseActivity implements TbsReaderView.ReaderCallback, NavigationBar.OnBackListen {
    private NavigationBar mBack;
    private RelativeLayout mRelativeLayout;
    private TbsReaderView mTbsReaderView;
    //文库的路径
    private String filePath;
    //点击item 的id
    private String id;
    //课程 or 文库
    private int type;
    //item 的 type 取值
    public static final int COURSE = 101;
    public static final int LIBRARY = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_opent_library;
    }

    @Override
    protected void initView() {
        initIntent();
        mBack = (NavigationBar) findViewById(R.id.nb_agre);
        mBack.setOnBackListen(this);
        // The reader view is created in code and stretched to fill the tbsView container.
        mTbsReaderView = new TbsReaderView(this, this);
        mRelativeLayout = (RelativeLayout) findViewById(R.id.tbsView);
        mRelativeLayout.addView(mTbsReaderView, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The path serves as both the file path and the name; from the name, only the extension is
        // used.
        displayFile(filePath, filePath);

    }

    private void initIntent() {
        filePath = getIntent().getStringExtra("filePath");
        // id stays null when the extra is missing or empty, which makes delDb do nothing.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("id"))) {
            id = getIntent().getStringExtra("id");
        }
        type = getIntent().getIntExtra("type", 0);

    }

    /**
     * Reader events are only logged.
     */
    @Override
    public void onCallBackAction(Integer action, Object arg1, Object arg2) {
        LogUtil.d("参数一：" + action + "参数二：" + arg1 + "参数三：" + arg2);
    }


    //SD 卡不可用时退回内部存储
    public String getTempPath() {
        File file = null;
        // Uses the external storage root when it exists, otherwise the data directory; the result
        // goes to the reader as its temp path.
        File saveFiles = Environment.getExternalStorageDirectory();
        if (saveFiles != null && saveFiles.exists()) {
            file = saveFiles;
        } else {
            LogUtil.d("createPath:" + "未检测到SD卡,将使用内部存储! ");
            file = Environment.getDataDirectory();
        }
        return file.getPath();
    }

    private void displayFile(String filePath, String fileName) {
        if (TextUtils.isEmpty(filePath) || TextUtils.isEmpty(fileName)) {
            AppToast.showToast("文件不存在或被移动！");
            delDb();
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("filePath", filePath);
            bundle.putString("tempPath", getTempPath());
            // openFile runs only if preOpen accepts the extension; for an unsupported type the
            // view stays empty and no message is shown.
            if (mTbsReaderView.preOpen(getFileType(fileName), false)) {
                mTbsReaderView.openFile(bundle);
            }
        }
    }

    private void delDb(){
        if(!TextUtils.isEmpty(id)){
            switch (type) {
                case COURSE:
                    // For a course, the lesson's material-download flag is reset to 0, and only
                    // that column is written back.
                    LessonsBean lesson = LessonDao.getInstance().query(id);
                    lesson.setIsmaterialdownload(0);
                    LessonDao.getInstance().update(lesson, "ismaterialdownload");
                    break;

                //文库
                case LIBRARY:
                    // For a library item, the stored record with this id is deleted.
                    LibibraryRecord libibraryRecord = new LibibraryRecord();
                    libibraryRecord.DeletLibibrary(id);
                    break;
                default:
                    break;
            }
        }

    }


    private String getFileType(String fileName) {
        String fileType = "";

        if (TextUtils.isEmpty(fileName)) {
            LogUtils.d("print", "fileName---->null");
            return fileType;
        }
        LogUtils.d("print", "fileName:" + fileName);
        // The extension is the text after the last dot: "notes/a.pdf" gives "pdf", while a name
        // with no dot returns "".
        int dot = fileName.lastIndexOf('.');
        if (dot <= -1) {
            LogUtils.d("print", "dot <= -1");
            return fileType;
        }
        fileType = fileName.substring(dot + 1);
        LogUtils.d("print", "fileName.substring(dot + 1)------>" + fileType);
        return fileType;
    }


    @Override
    protected void onDestroy() {
        // Stop the reader before the activity is torn down.
        mTbsReaderView.onStop();
        super.onDestroy();
    }

    @Override
    public void back() {
        finish();
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
