/*
 * Collects a feedback text, an 11-character contact number and up to three pictures, then posts
 * them to a feedback endpoint. Pictures come from the gallery or the camera after a runtime
 * permission request through RxPermissions. onActivityResult decodes each picture, writes it to
 * one cache file, shows it in the first hidden thumbnail and uploads it at once. Each successful
 * upload appends the server's image path to imgList, which submit later joins with semicolons.
 * photoUri is shared between goCamera and the camera result branch, because the capture intent
 * writes to that URI instead of returning the image in its data.
 */
package com.drarovik.yucai.moudule.mine.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.drarovik.yucai.R;
import com.drarovik.yucai.app.App;
import com.drarovik.yucai.app.BaseActivity;
import com.drarovik.yucai.http.BaseCallback;
import com.drarovik.yucai.http.HttpClient;
import com.drarovik.yucai.http.UpLoadCallback;
import com.drarovik.yucai.utlis.AppToast;
import com.drarovik.yucai.utlis.ProgressDialogUtil;
import com.drarovik.yucai.utlis.img.BitmapUtils;
import com.drarovik.yucai.view.NavigationBar;
import com.drarovik.yucai.view.SelectPicPopupWindow;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

public class FeedbackActivity extends BaseActivity implements View.OnClickListener, NavigationBar.OnBackListen {


    private NavigationBar nbAgre;
    private EditText evaluationfragmentEtContent;
    private EditText et;
    private Button bt;
    private String mOpion;
    private String mPhone;
    private ImageView ivAdd;
    private SelectPicPopupWindow pop;
    /**
     * Request codes that route results in onActivityResult: 101 for the gallery picker, 102 for
     * the camera.
     */
    private static final int REQUST_CODE_101 = 101;
    private static final int REQUST_CODE_102 = 102;

    /**
     * Set by goCamera before the capture starts and read back in the 102 branch; the gallery
     * branch overwrites it with the content URI it receives.
     */
    private Uri photoUri;
    /**
     * Server-side paths of pictures whose upload succeeded, in upload order; its size also decides
     * which thumbnail slots stay visible in uploading's onFinished.
     */
    private List<String> imgList = new ArrayList<String>();
    /**
     * Thumbnail slots that setImageView fills in list order; initView adds three views here, which
     * sets the picture limit.
     */
    public List<ImageView> imageViews = new ArrayList<>();
    public ImageView iv1;
    public ImageView iv2;
    public ImageView iv3;
    public ImageView iv4;
    public ImageView iv5;
    /**
     * Every picked or captured image is re-encoded to this single cache file before upload, so
     * each new picture overwrites the previous file.
     */
    public String imagePath = App.getAppContext().getCacheDir().getPath() + "/image.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载布局
     *
     * @return
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_feedback;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {

        // The order of adding decides which slot is filled first, and it must match the
        // index-based hiding in uploading's onFinished.
        iv1 = findViewById(R.id.iv1);
        imageViews.add(iv1);
        iv2 = findViewById(R.id.iv2);
        imageViews.add(iv2);
        iv3 = findViewById(R.id.iv3);
        imageViews.add(iv3);
        nbAgre = (NavigationBar) findViewById(R.id.nb_agre);
        nbAgre.setOnBackListen(this);
        /**
         * 获取上传图片的id
         * 点击事件
         */
        ivAdd = (ImageView) findViewById(R.id.iv_add);
        ivAdd.setOnClickListener(this);
        bt = (Button) findViewById(R.id.bt);
        bt.setOnClickListener(this);
        /**
         * 获取意见的id
         */
        evaluationfragmentEtContent = (EditText) findViewById(R.id.evaluationfragment_et_content);
        et = (EditText) findViewById(R.id.et);

    }

    /**
     * 点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 添加图片的点击事件
             */
            case R.id.iv_add:
                showPicWindow();
                break;
            /**
             * 提交按钮的点击事件
             */
            case R.id.bt:
                // check also stores the trimmed inputs in mOpion and mPhone, so it has to run
                // before submit reads those fields.
                if (check()) {
                    submit(mOpion, mPhone);
                }
                break;
        }
    }

    /**
     * 提交数据的方法
     *
     * @param opinion
     * @param phone
     */
    private void submit(String opinion, String phone) {
        // Repeats the empty checks on the arguments; the progress dialog started here is stopped
        // in the callback's onFinished.
        if (!TextUtils.isEmpty(opinion) && !TextUtils.isEmpty(phone)) {
            ProgressDialogUtil.getInstance().startLoad(this, "提交意见中...");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("content", opinion);
            map.put("contact", phone);
            /**
             * 拼接传给后台的字符串  多个以;隔开 最后不需要加;
             */
            if (imgList.size() > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < imgList.size(); i++) {
                    String s = imgList.get(i);
                    // The separator is left off when i + 1 equals the size, which is only true for
                    // the last element.
                    stringBuffer.append(s + (imgList.size() == i + 1 ? "" : ";"));
                }
                map.put("img_list", stringBuffer.toString());
            } else {
                map.put("img_list", "");
            }
            map.put("token", App.getToken());
            HttpClient.getInstance().post(this, "https://api.host.example/feedback/saveData", map, new BaseCallback<String>(String.class) {
                @Override
                public void onSuccess(String result) {

                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        // Success needs a code field equal to 200; either way the server's msg is
                        // shown, and on success only the opinion box is cleared while the phone,
                        // thumbnails and imgList stay as they are.
                        if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                            AppToast.showToast(jsonObject.getString("msg"));
                            evaluationfragmentEtContent.setText("");
                        } else {
                            AppToast.showToast(jsonObject.getString("msg"));
                        }
                    } catch (JSONException e) {
                        // A response that is not valid JSON, or lacks msg, gets the same failure
                        // toast as a network error.
                        e.printStackTrace();
                        AppToast.showToast("您的意见提交失败");
                    }
                }

                @Override
                public void onError(String msg) {
                    AppToast.showToast("您的意见提交失败");
                }

                @Override
                public void onCancelled(Callback.CancelledException cancelledException) {

                }

                @Override
                public void onFinished() {
                    // Runs after success, error or cancellation, so the dialog is dismissed in
                    // each case.
                    ProgressDialogUtil.getInstance().stopLoad();
                }
            });
        } else {
            AppToast.showToast("意见内容和手机号不能不为空");
        }
    }

    /**
     * 对手机号匹配并验证
     *
     * @return
     */
    private boolean check() {
        // Returns true only when both fields are non-empty after trimming and the phone text has
        // exactly 11 characters; for example "1380013800" has 10 and is rejected.
        boolean flag = false;
        mOpion = evaluationfragmentEtContent.getText().toString().trim();
        mPhone = et.getText().toString().trim();
        if (TextUtils.isEmpty(mOpion)) {
            AppToast.showToast("请输入您的意见反馈内容");
        } else if (TextUtils.isEmpty(mPhone)) {
            AppToast.showToast("请输入您的手机号");
        } else if (mPhone.length() != 11) {
            AppToast.showToast("请输入您正确的手机号");
        } else {
            flag = true;
        }
        return flag;
    }


    /**
     * 显示选择图片的PopupWindow
     */
    private void showPicWindow() {
        // A new popup is built on each tap; its listener dismisses it first, then routes the
        // camera or gallery choice through its permission request.
        pop = new SelectPicPopupWindow(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                switch (v.getId()) {
                    case R.id.item_popupwindows_camera:
                        goOpenCamera();
                        break;
                    case R.id.item_popupwindows_Photo:
                        goWrite();
                        break;
                    default:

                        break;
                }
            }
        });
        pop.showAtLocation(findViewById(R.id.llImage), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 选择照片
    private void openPic() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, REQUST_CODE_101);
    }

    // 选择相机
    private void goCamera() {
        Intent intent = new Intent();
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Empty ContentValues insert a new row in external images; the camera writes the photo to
        // that URI via EXTRA_OUTPUT, so the URI is kept in photoUri for the result.
        ContentValues values = new ContentValues();
        photoUri = getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUST_CODE_102);
    }


    /**
     * 获取相机权限
     */
    private void goOpenCamera() {

        // request emits a single Boolean that is true only when both the camera and the storage
        // permission are granted.
        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);
        rxPermissions
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LogUtil.d("用户已经同意该权限");
                            goCamera();
                        } else {
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法拍照上传");
                        }
                    }
                });
    }

    /**
     * 获取读写权限
     */
    private void goWrite() {

        RxPermissions rxPermissions = new RxPermissions((Activity) mContext);

        // requestEach emits one Permission per requested permission, here once for storage; both
        // denial branches show the same toast and differ only in whether the system will ask
        // again.
        rxPermissions
                .requestEach(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            LogUtil.d("用户已经同意该权限");
                            openPic();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法选择相册上传");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            LogUtil.d("用户已经拒绝该权限");
                            AppToast.showToast("拒绝该权限将无法选择相册上传");
                        }
                    }
                });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both picture branches follow the same steps: decode, size check, save to imagePath,
        // place in a free slot, then upload only if a slot was free. The file is saved before the
        // slot check, so with all slots full it is rewritten but not uploaded.
        switch (requestCode) {
            case REQUST_CODE_101:
                if (resultCode == RESULT_OK) {
                    LogUtil.e("是否进入相册返回值");
                    if (data == null) {
                        AppToast.showToast("选择图片文件出错");
                        return;
                    }
                    // The gallery result replaces whatever URI goCamera left in photoUri.
                    photoUri = data.getData();
                    if (photoUri == null) {
                        AppToast.showToast("返回照片错误");
                        return;
                    }
                    try {
                        // A FileNotFoundException from readBitmap is caught below and reported as
                        // a picking error.
                        Bitmap bm = BitmapUtils.readBitmap(photoUri,this);
                        // Saving and uploading happen only when getBitmapSize returns true;
                        // otherwise the picture is rejected as too large.
                        if (BitmapUtils.getBitmapSize(bm)) {
                            File file = BitmapUtils.saveBitmapFile(bm, imagePath);
                            if (setImageView(bm)) {
                                uploading(file);
                            }
                        } else {
                            AppToast.showToast("该图片过大！");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        AppToast.showToast("选择图片文件出错");
                    }
                }
                break;
            case REQUST_CODE_102:
                if (resultCode == RESULT_OK) {
                    LogUtil.e("是否进入相机返回值");
                    // The image URI comes from goCamera's MediaStore insert, not from data; it is
                    // null if that insert returned null.
                    if (photoUri == null) {
                        AppToast.showToast("返回照片错误");
                        return;
                    }
                    try {
                        Bitmap bm = BitmapUtils.readBitmap(photoUri,this);
                        if (BitmapUtils.getBitmapSize(bm)) {
                            File file = BitmapUtils.saveBitmapFile(bm, imagePath);
                            if (setImageView(bm)) {
                                uploading(file);
                            }
                        } else {
                            AppToast.showToast("该图片过大！");
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        AppToast.showToast("选择图片文件出错");
                    }
                }
                break;
            default:
                LogUtil.e("是否进入默认返回值");
                break;
        }

        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 将图片显示出来
     *
     * @param bm
     * @return
     */
    private Boolean setImageView(Bitmap bm) {
        // Fills the first GONE slot in list order; with iv1 visible and iv2, iv3 gone, the bitmap
        // goes to iv2. With no GONE slot it shows the three-picture limit and returns false, so
        // onActivityResult starts no upload.
        for (int i = 0; i < imageViews.size(); i++) {
            ImageView imageView = imageViews.get(i);
            if (imageView.getVisibility() == View.GONE) {
                imageView.setVisibility(View.VISIBLE);
                imageView.setImageBitmap(bm);
                return true;
            }
        }
        AppToast.showToast("最多能上传三张图片");
        return false;
    }

    /**
     * 上传图片
     *
     * @param flie
     */
    private void uploading(File flie) {
        // A null file shows the failure toast and sends no request.
        if (flie != null) {
            ProgressDialogUtil.getInstance().startLoad(this, "上传图片中...");
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("token", App.getToken());
            HashMap<String, File> mapFlie = new HashMap<>();
            mapFlie.put("file", flie);
            // Multipart upload with the token as a form value and the picture under the field name
            // file.
            HttpClient.getInstance().upLoadFile("https://api.host.example/feedback/saveImg", map, mapFlie, "file", new UpLoadCallback<String>(String.class) {
                @Override
                public void onSuccess(String result) {
                    LogUtil.d(result);
                    try {
                        JSONObject jsonObject = new JSONObject(result);

                        if (jsonObject.has("code") && jsonObject.getInt("code") == 200) {
                            AppToast.showToast("上传图片成功");
                            // Reads data.img from the response; a missing data or img throws
                            // JSONException, which is reported as a failed upload and adds nothing
                            // to imgList.
                            String imgUri = jsonObject.getJSONObject("data").getString("img");
                            imgList.add(imgUri);
                        } else {
                            AppToast.showToast("上传图片失败");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppToast.showToast("上传图片失败");
                    }
                }

                @Override
                public void onError(Throwable e, String requestcode) {
                    AppToast.showToast("上传图片失败");
                }

                @Override
                protected void onCancelled(Callback.CancelledException cancelledException) {

                }

                @Override
                public void onFinished() {
                    ProgressDialogUtil.getInstance().stopLoad();
                    // Hides every slot from index imgList.size() up. For example, two earlier
                    // successes and a failed third upload leave the size at 2, so iv3 at index 2
                    // is hidden again and can be reused.
                    for (int i = imgList.size(); i < imageViews.size(); i++) {
                        imageViews.get(i).setVisibility(View.GONE);//上传失败的图片不占位
                    }
                }

                @Override
                public void onWaiting() {

                }

                @Override
                public void onStarted() {

                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading, String requestcode) {

                }
            });
        } else {
            AppToast.showToast("上传图片失败");
        }
    }
}
