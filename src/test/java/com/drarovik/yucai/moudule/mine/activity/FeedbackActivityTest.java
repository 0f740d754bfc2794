/*
 * Robolectric tests of the feedback form. Pictures are picked through a popup and the system
 * album, and each one is uploaded to the server as soon as it comes back. The text and contact are
 * then submitted together with the uploaded pictures' URLs. The helpers write a real PNG into the
 * cache, answer the album intent with its Uri, and wait for the upload toast while counting server
 * uploads. The second test covers the storage permission, the three-picture limit, and the local
 * checks on content and phone.
 */
package com.drarovik.yucai.moudule.mine.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.drarovik.yucai.AppTest;
import com.drarovik.yucai.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

public class FeedbackActivityTest extends AppTest {

    /** A real small PNG picture in the app's cache, as a file Uri. */
    private static Uri picture(String name) throws Exception {
        // A 40 by 30 RGB image with one red pixel whose column is the name's length, so files
        // whose names differ in length also differ in content.
        BufferedImage image = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        image.setRGB(name.length(), 3, 0xff0000);
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(image, "png", file);
        return Uri.fromFile(file);
    }

    private static void tapPhotoAlbum(FeedbackActivity fb) {
        tap(fb.findViewById(R.id.iv_add));
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // tap returns whether it found the text, so a missing menu entry fails here.
        assertTrue(tap(pop.getContentView(), "从相册中选择"));
    }

    /** Picks the picture in the album the activity opened, as the system hands the result back. */
    private static void pick(FeedbackActivity fb, Uri picture) {
        tapPhotoAlbum(fb);
        // The activity starts a GET_CONTENT intent for the album, and the shadow records it
        // instead of opening anything.
        Intent album = shadowOf(fb).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        // Hands the picture Uri back as if the user had chosen it, which runs the activity's
        // result handling.
        shadowOf(fb).receiveResult(album, Activity.RESULT_OK, new Intent().setData(picture));
    }

    private void upload(FeedbackActivity fb, Uri picture, int uploadsAfter) {
        // Counting toasts first stops the wait from accepting an earlier 上传图片成功 toast that is
        // still the latest.
        int toasts = ShadowToast.shownToastCount();
        pick(fb, picture);
        // The second supplier builds the failure message, listing the uploads seen so far.
        waitUntil(() -> ShadowToast.shownToastCount() > toasts && "上传图片成功".equals(lastToast()), () -> "uploads " + server.uploads());
        assertEquals(uploadsAfter, server.uploads().size());
    }

    private static void fill(FeedbackActivity fb, String content, String contact) {
        ((EditText) fb.findViewById(R.id.evaluationfragment_et_content)).setText(content);
        ((EditText) fb.findViewById(R.id.et)).setText(contact);
        tap(fb, "提交");
    }

    @Test
    public void sendsTextWithTwoPictures() throws Exception {
        String userId = login("13977770001").getString("id");
        FeedbackActivity fb = SetActivityTest.fromSettings("意见反馈", FeedbackActivity.class);
        // Granting the permission before picking lets the album open; without it the activity only
        // shows a toast, as the second test checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        upload(fb, picture("a.png"), 1);
        upload(fb, picture("b.png"), 2);
        assertEquals(View.GONE, fb.findViewById(R.id.iv3).getVisibility());
        fill(fb, "视频播放时偶尔卡顿", "13977770001");
        waitUntil(() -> "感谢您的反馈，我们会尽快处理".equals(lastToast()));
        // A successful submit clears the content field.
        assertEquals("", ((EditText) fb.findViewById(R.id.evaluationfragment_et_content)).getText().toString());

        List<Map<String, String>> kept = server.feedback();
        assertEquals(1, kept.size());
        assertEquals(userId, kept.get(0).get("user_id"));
        assertEquals("视频播放时偶尔卡顿", kept.get(0).get("content"));
        assertEquals("13977770001", kept.get(0).get("contact"));
        List<String> uploads = server.uploads();
        // img_list joins the two file URLs with a semicolon, in upload order.
        assertEquals(server.url() + "/files/" + uploads.get(0) + ";" + server.url() + "/files/" + uploads.get(1),
                kept.get(0).get("img_list"));
        // Reads the first stored upload back from the server to check its leading bytes.
        byte[] kept0 = new java.net.URL(server.url() + "/files/" + uploads.get(0)).openStream().readAllBytes();
        assertTrue((kept0[0] & 0xff) == 0xff && (kept0[1] & 0xff) == 0xd8);  // the picture, recompressed as JPEG
    }

    @Test
    public void refusesEmptyFieldsAFourthPictureAndAlbumWithoutPermission() throws Exception {
        login("13977770002");
        FeedbackActivity fb = open(FeedbackActivity.class, intent(FeedbackActivity.class));
        tapPhotoAlbum(fb);
        assertEquals("拒绝该权限将无法选择相册上传", lastToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Three uploads fill the limit, and the fourth pick is refused before any upload, so the
        // server count stays at 3.
        for (int i = 1; i <= 3; i++) upload(fb, picture(i + ".png"), i);
        pick(fb, picture("4.png"));
        assertEquals("最多能上传三张图片", lastToast());
        fill(fb, "", "13977770002");
        assertEquals("请输入您的意见反馈内容", lastToast());
        // A seven-digit contact is refused as a phone number.
        fill(fb, "题目解析有错别字", "1397777");
        assertEquals("请输入您正确的手机号", lastToast());
        assertEquals(3, server.uploads().size());
        // No refused submit reaches the server.
        assertTrue(server.feedback().isEmpty());
    }
}
