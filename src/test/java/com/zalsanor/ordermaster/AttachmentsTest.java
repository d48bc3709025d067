/*
 * Tests attachment flows end to end against the stub backend by driving the app with AppDriver
 * steps and then checking two things: the form's attachment list, read by reflection from
 * BaseAttachmentActivity, and what the stub stores, fetched over HTTP with the stored session's
 * token. Gallery picks come from images placed with MediaImages. A camera shot is played by
 * writing bytes into the file behind the capture intent's URI and then delivering the activity
 * result. The viewer, view-rights and download screens are also opened directly by intent, using
 * attachment entities built to match the stub's seeded attachments.
 */
package com.zalsanor.ordermaster;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalsanor.ordermaster.activity.DownloadFileActivity;
import com.zalsanor.ordermaster.activity.EditLookRightActivity;
import com.zalsanor.ordermaster.activity.PhotoPickerActivity;
import com.zalsanor.ordermaster.activity.WriteFollowUpActivity;
import com.zalsanor.ordermaster.activity.ZoomViewPagerActivity;
import com.zalsanor.ordermaster.app.AppConfig;
import com.zalsanor.ordermaster.common.BaseAttachmentActivity;
import com.zalsanor.ordermaster.common.expview.ExpAttamentView;
import com.zalsanor.ordermaster.entity.AttachmentEntity;
import com.zalsanor.ordermaster.utils.FileUtils;
import com.zalsanor.ordermaster.common.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Attachments: pick or shoot and upload photos, the full-screen viewer, view rights, downloads. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AttachmentsTest extends AppTest {

    /**
     * Base URL of the stub. The seeded entities' url_new values are built from it, so that they
     * equal the URLs the app gets from the stub.
     */
    private static final String STUB = "http://localhost:" + AppDriver.PORT;

    @Before
    public void mountStorage() {
        // Uploads, camera shots, gallery saves and downloads all go through external storage, so
        // every test here needs it mounted.
        app.mountStorage();
    }

    /**
     * Depth-first search in child order, starting with the view itself; the first match wins, and
     * null is returned when nothing in the tree has the type.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the first picture shown on the form. */
    private void tapThumbnail() {
        // The first child of ll_images is the first thumbnail. Settling lets the screen started by
        // the tap become app.current().
        app.click(((ViewGroup) app.view("ll_images")).getChildAt(0));
        app.settle();
    }

    // ---- helpers ----

    @SuppressWarnings("unchecked")
    private static List<AttachmentEntity> attachments(Activity form) {
        // attachmentList is private to BaseAttachmentActivity. The returned list is the form's
        // own, so it reflects later uploads and deletions without another call.
        try {
            Field f = BaseAttachmentActivity.class.getDeclaredField("attachmentList");
            f.setAccessible(true);
            return (List<AttachmentEntity>) f.get(form);
        } catch (ReflectiveOperationException e) {
            // Reflection failures are rethrown unchecked so that callers need no throws clause and
            // the test fails at once.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Copies the stream through an 8 KiB buffer until read reports no more bytes.
     */
    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static byte[] get(String url) throws IOException {
        // try-with-resources closes the stream even when reading fails.
        try (InputStream in = new URL(url).openStream()) {
            return read(in);
        }
    }

    /**
     * Uploaded and saved bytes are compared against this file's contents.
     */
    private static byte[] sample() throws IOException {
        return Files.readAllBytes(Paths.get(MediaImages.SAMPLE));
    }

    /** A call to the stub with the stored session's token, as the app makes it. */
    private static JsonObject api(String path, String form) throws IOException {
        // If no token is stored, the empty default is sent, as an app without a session would send
        // it.
        return api(path, form, (String) SPUtils.get(RuntimeEnvironment.getApplication(), AppConfig.USER_TOKE, ""));
    }

    private static JsonObject api(String path, String form, String token) throws IOException {
        // Every call is a form-urlencoded POST under /api/v3/, and the token goes bare into the
        // Authorization header.
        HttpURLConnection c = (HttpURLConnection) new URL(STUB + "/api/v3/" + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.setRequestProperty("Authorization", token);
        // The body must be fully written and closed before the response is read. getInputStream
        // throws for an HTTP error status, which fails the test.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new JsonParser().parse(new String(read(in), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The roles the stub has chosen for the attachment's "部分成员可见" level, which must be the one set. */
    private static List<String> chosenRoles(String id) throws IOException {
        // Index 2 of object_t is the third level, the one for some members. The assert below makes
        // sure that level is the selected one, since its role list would mean nothing otherwise.
        JsonArray levels = api("activities/access_rights", "attachment_id=" + id).getAsJsonObject("data").getAsJsonArray("object_t");
        JsonObject part = levels.get(2).getAsJsonObject();
        assertEquals("1", part.get("is_choose").getAsString());
        List<String> chosen = new ArrayList<>();
        // Collects, in the stub's order, the names of the roles whose is_choose is "1".
        for (com.google.gson.JsonElement role : part.getAsJsonArray("value")) {
            JsonObject r = role.getAsJsonObject();
            if (r.get("is_choose").getAsString().equals("1")) chosen.add(r.get("name").getAsString());
        }
        return chosen;
    }

    /** The follow-up form of an order's tracking, reached from the main screen of a stored session. */
    private Activity followUp() {
        launchSignedIn();
        // Opens the order list, taps order DD20240612011, then rl_addDT, which opens the follow-up
        // form for its tracking.
        steps("click:txt_order", "tap:DD20240612011", "click:rl_addDT");
        assertTrue(app.current() instanceof WriteFollowUpActivity);
        return app.current();
    }

    /** A follow-up with one gallery photo picked and uploaded. */
    private Activity followUpWithPhoto() {
        // The image is added before launching so that the picker lists it. The done label carries
        // the selection count, so the step text must match it exactly.
        MediaImages.add("IMG_1.png");
        Activity form = followUp();
        steps("click:iv_add", "tap:从相册选择", "click:iv_selected", "tap:完成(1/3)");
        return form;
    }

    /** A seeded attachment of the stub (stub-data.json, attachments) as a document shows it. */
    private static AttachmentEntity seeded(String id, String name, String contentType, String file) {
        // id and attachment_id hold the same value, and the file lives under the stub's /files/
        // path.
        AttachmentEntity a = new AttachmentEntity();
        a.id = id;
        a.attachment_id = id;
        a.name = name;
        a.content_type = contentType;
        a.url_new = STUB + "/files/" + file;
        a.popedom = "1";
        a.is_permission = "1";
        return a;
    }

    /**
     * Signs in first so the viewer's calls carry a session, then opens it on a single attachment
     * at position 0.
     */
    private Activity viewer(AttachmentEntity attachment) {
        launchSignedIn();
        ArrayList<AttachmentEntity> list = new ArrayList<>();
        list.add(attachment);
        Intent intent = new Intent();
        intent.putExtra("Attachments", list);
        intent.putExtra("position", 0);
        return open(ZoomViewPagerActivity.class, intent);
    }

    private static AttachmentEntity pdf() {
        // A non-image attachment, so the viewer shows a download button instead of a picture.
        return seeded("5002", "验货标准.pdf", "application/pdf", "attachments/inspection-standard.pdf");
    }

    // ---- attach and upload ----

    @Test
    public void aGalleryPhotoIsPickedOnAFollowUpAndUploaded() throws IOException {
        MediaImages.add("IMG_1.png");
        Activity form = followUp();
        steps("click:iv_add", "tap:从相册选择");
        assertTrue(app.current() instanceof PhotoPickerActivity);
        steps("click:iv_selected", "tap:完成(1/3)");
        // Finishing the picker returns to the same form instance that started it.
        assertEquals(form, app.current());
        List<AttachmentEntity> list = attachments(form);
        assertEquals(1, list.size());
        // A non-null attachment_id means the stub accepted the upload.
        assertNotNull(list.get(0).attachment_id);
        // The stub keeps the bytes and serves them at the URL the form keeps.
        assertArrayEquals(sample(), get(list.get(0).url_new));
        // Published, the photo shows in the tracking's feed.
        steps("click:relayout_right");
        // Publishing sends the follow-up. The feed of tracking trk1111 is then read from the stub,
        // and its JSON text must contain the photo's URL.
        assertTrue(api("trackings/trk1111/new_activities", "page=1").toString().contains(list.get(0).url_new));
    }

    @Test
    public void aGalleryPhotoIsUploadedOnANewOrderAndShownInItsDetails() throws IOException {
        MediaImages.add("IMG_1.png");
        launchSignedIn();
        steps("click:txt_order", "tap:新增", "click:客户>txt_content", "tap:苏州锦华服饰有限公司",
                "click:附件>iv_add", "tap:从相册选择", "click:iv_selected", "tap:完成(1/3)");
        List<AttachmentEntity> list = attachments(app.current());
        assertEquals(1, list.size());
        assertArrayEquals(sample(), get(list.get(0).url_new));
        // After the currency and progress template are picked, saving creates the order.
        steps("click:币种>txt_content", "tap:USD", "click:进度模板>txt_content", "tap:简易订单流程", "tap:保存");
        // The new order's number is today's date as yyyyMMdd followed by 001; on the 12th of June
        // 2024 the step would tap 20240612001.
        steps("tap:" + new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + "001", "click:txtDocuDetails");
        // The details' attachment field shows the photo before the (hidden) add button.
        ExpAttamentView field = find(app.current().getWindow().getDecorView(), ExpAttamentView.class);
        // Two children: the uploaded photo's thumbnail and the add button.
        assertEquals(2, field.getLl_images().getChildCount());
    }

    @Test
    public void aCameraPhotoIsWrittenThroughTheFileProviderAndUploaded() throws IOException {
        Application application = RuntimeEnvironment.getApplication();
        // Without CAMERA granted the capture intent would not be started.
        shadowOf(application).grantPermissions(Manifest.permission.CAMERA);
        Activity form = followUp();
        steps("click:iv_add");
        app.click(app.text("拍照"));
        // No camera runs in Robolectric; the intent is taken from the shadow, where
        // startActivityForResult recorded it.
        Intent capture = shadowOf(application).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalsanor.ordermaster.android7.fileprovider", output.getAuthority());
        // The camera app writes the photo into the file behind the URI.
        File[] shots = new File(AppConfig.CAMERA_PIC_PATH).listFiles();
        // The app has already created exactly one empty file in CAMERA_PIC_PATH for the shot.
        assertEquals(1, shots.length);
        Files.write(shots[0].toPath(), sample());
        // The result carries no data, so the app has to read the file it created itself.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        app.settle();
        List<AttachmentEntity> list = attachments(form);
        assertEquals(1, list.size());
        assertArrayEquals(sample(), get(list.get(0).url_new));
    }

    @Test
    public void aFailedUploadIsRetriedByATapOnItsThumbnail() throws IOException {
        String path = MediaImages.add("IMG_1.png");
        // An empty file: the stub refuses the upload.
        Files.write(Paths.get(path), new byte[0]);
        Activity form = followUp();
        steps("click:iv_add", "tap:从相册选择", "click:iv_selected", "tap:完成(1/3)");
        assertTrue(app.texts().contains("重新上传"));
        // The failed upload stays in the list, but with no attachment_id.
        assertEquals(null, attachments(form).get(0).attachment_id);
        // Publishing now finds nothing to send.
        steps("click:relayout_right");
        assertEquals("您未填写跟进内容或上传相关照片，请完善后再保存", app.newToast());
        // Sample bytes are written back, so the retry can succeed.
        Files.write(Paths.get(path), sample());
        steps("tap:重新上传");
        assertFalse(app.texts().contains("重新上传"));
        assertArrayEquals(sample(), get(attachments(form).get(0).url_new));
        // Uploaded, the thumbnail opens the viewer again.
        tapThumbnail();
        assertTrue(app.current() instanceof ZoomViewPagerActivity);
    }

    // ---- full-screen viewer ----

    @Test
    public void anUploadedPhotoOpensFullScreenAndDeletingItRemovesItFromTheForm() {
        Activity form = followUpWithPhoto();
        tapThumbnail();
        assertTrue(app.current() instanceof ZoomViewPagerActivity);
        // 1/1 is the page indicator for a single photo.
        assertTrue(app.texts().contains("1/1"));
        steps("back");
        // A screen that lets the user delete (an editable form field) opens the viewer with hasDelete.
        Intent intent = new Intent();
        intent.putExtra("Attachments", new ArrayList<>(attachments(form)));
        intent.putExtra("hasDelete", true);
        open(ZoomViewPagerActivity.class, intent);
        // The wait covers the delay before a deletion is carried out. The viewer then closes and
        // the form is current again.
        steps("click:relayout_right", "tap:删除", "wait:1100");
        assertEquals(form, app.current());
        assertTrue(attachments(form).isEmpty());
    }

    @Test
    public void aPhotoDeletedJustBeforeASwipeIsTheOneRemoved() {
        MediaImages.add("IMG_2.png");
        Activity form = followUpWithPhoto();
        steps("click:iv_add", "tap:从相册选择", "click:iv_selected", "tap:完成(1/2)");
        // A copy is taken because attachments(form) is the form's live list, and the deletion
        // would change it.
        List<AttachmentEntity> both = new ArrayList<>(attachments(form));
        Intent intent = new Intent();
        intent.putExtra("Attachments", new ArrayList<>(both));
        intent.putExtra("hasDelete", true);
        open(ZoomViewPagerActivity.class, intent);
        steps("click:relayout_right");
        // The page is turned before the deletion (a second after the tap) is carried out.
        app.click(app.text("删除"));
        steps("swipe:zoom_view_pager", "wait:1100");
        assertEquals(1, attachments(form).size());
        // The deleted photo is the one that was on screen at the tap, the first; the second one
        // remains.
        assertEquals(both.get(1).url_new, attachments(form).get(0).url_new);
    }

    @Test
    public void aRemotePictureIsSavedToTheGallery() throws IOException {
        viewer(seeded("5001", "样品照片.png", "image/png", "attachments/sample-photo.png"));
        // The wait lets the remote picture be downloaded and written before the toast is read.
        steps("click:relayout_right", "tap:保存到相册", "wait:500");
        assertEquals("保存成功", app.newToast());
        // The saved file takes the attachment's name under DCIM/camera of external storage.
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/camera/样品照片.png");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/attachments/sample-photo.png")), Files.readAllBytes(saved.toPath()));
    }

    // ---- view rights ----

    @Test
    public void theViewRightsOfAnUploadedPhotoChangeAndReadBack() throws IOException {
        Activity form = followUpWithPhoto();
        String id = attachments(form).get(0).attachment_id;
        tapThumbnail();
        // Opened from the viewer's menu, the rights screen offers three levels.
        steps("click:relayout_right", "tap:编辑查看权限");
        assertTrue(app.current() instanceof EditLookRightActivity);
        assertTrue(app.texts().containsAll(java.util.Arrays.asList("所有人可见", "仅自己可见", "部分成员可见")));
        // Choosing the some-members level plus one role and confirming returns to the viewer, and
        // the choice is stored at the stub.
        steps("tap:部分成员可见", "tap:业务员", "click:relayout_right");
        assertTrue(app.current() instanceof ZoomViewPagerActivity);
        assertEquals(java.util.Arrays.asList("业务员"), chosenRoles(id));
        // Reopened, the chosen role is unticked for another.
        steps("click:relayout_right", "tap:编辑查看权限", "tap:跟单员", "tap:业务员", "click:relayout_right");
        assertEquals(java.util.Arrays.asList("跟单员"), chosenRoles(id));
    }

    @Test
    public void viewRightsForSomeMembersNeedARoleAndOnlyTheUploaderOrAnAdminMayChangeThem() throws IOException {
        Activity form = followUpWithPhoto();
        String id = attachments(form).get(0).attachment_id;
        Intent intent = new Intent();
        // Opened directly, the screen needs only the attachment's id.
        intent.putExtra("AttachmentId", id);
        open(EditLookRightActivity.class, intent);
        // Choosing the some-members level without picking a role must be refused before anything
        // is sent.
        steps("tap:部分成员可见", "click:relayout_right");
        assertEquals("请选择可以查看的角色", app.newToast());
        assertTrue(app.current() instanceof EditLookRightActivity);
        // A member who neither uploaded it nor is an admin (李娜, 业务员 of the same organisation) is refused.
        String token = AppDriver.post("/api/v3/auth/login.json", "phone=13800000002&password=" + PASSWORD)
                .getAsJsonObject("data").get("user_token").getAsString();
        // Selects organisation 11 for that user, so the refusal below comes from the user's rights
        // and not from a missing organisation.
        api("auth/choose_org", "user_id=2&org_id=11", token);
        JsonObject refused = api("activities/set_access", "attachment_id=" + id + "&access_level=self", token);
        assertEquals("你没有权限修改此附件的查看权限", refused.get("message").getAsString());
    }

    // ---- download and open ----

    @Test
    public void aFileAttachmentDownloadsWithItsBytesAndOpens() throws IOException {
        viewer(pdf());
        assertTrue(app.texts().contains("下载"));
        // The wait lets the download finish. The button's label then changes to 打开.
        steps("click:tv_download_file", "wait:500");
        assertTrue(app.texts().contains("打开"));
        // The local file name is the attachment's name stem, an underscore, its id and the
        // extension: 验货标准.pdf with id 5002 gives 验货标准_5002.pdf.
        File file = FileUtils.getFileByFileName("验货标准_5002.pdf");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/files/attachments/inspection-standard.pdf")), Files.readAllBytes(file.toPath()));
        // Clicked again on the downloaded file, the same button starts an ACTION_VIEW through the
        // FileProvider.
        app.click(app.view("tv_download_file"));
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("com.zalsanor.ordermaster.android7.fileprovider", view.getData().getAuthority());
    }

    // ---- downloaded files ----

    @Test
    public void downloadedFilesAreListedNewestFirstOpenedAndDeleted() throws IOException {
        File dir = new File(FileUtils.getmDownLoadFile());
        dir.mkdirs();
        // The folder is emptied so that only the two files below are counted.
        for (File f : dir.listFiles()) f.delete();
        File older = new File(dir, "报价_1.txt");
        File newer = new File(dir, "合同_2.pdf");
        Files.write(older.toPath(), "a".getBytes(StandardCharsets.UTF_8));
        Files.write(newer.toPath(), "b".getBytes(StandardCharsets.UTF_8));
        // Modification times of 1.0e12 and 1.5e12 ms make 合同_2.pdf the newer file, even though it
        // was written second.
        older.setLastModified(1_000_000_000_000L);
        newer.setLastModified(1_500_000_000_000L);
        launchSignedIn();
        open(DownloadFileActivity.class, null);
        List<String> texts = app.texts();
        assertTrue(texts.contains("共2个文件"));
        // The newer file must be listed above the older one.
        assertTrue(texts.indexOf("合同_2.pdf") < texts.indexOf("报价_1.txt"));
        app.click(app.text("合同_2.pdf"));
        assertEquals(Intent.ACTION_VIEW, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        // relayout_right switches to selection, the newer file is ticked, and deleting it asks for
        // confirmation before the file is removed.
        steps("click:relayout_right", "tap:合同_2.pdf", "click:tv_delete", "tap:删除");
        assertTrue(app.texts().contains("共1个文件"));
        assertFalse(newer.exists());
        // Only the selected file is deleted from disk.
        assertTrue(older.exists());
    }
}
