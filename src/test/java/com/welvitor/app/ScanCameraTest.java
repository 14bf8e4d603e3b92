package com.welvitor.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.welvitor.R;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.ui.base.BarcodeResultActivity;
import com.welvitor.app.ui.base.ImagePreviewActivity;
import com.welvitor.app.ui.base.MainActivity;
import com.welvitor.app.ui.base.MultiCaptureActivity;
import com.welvitor.app.ui.base.MyCameraActivity;
import com.welvitor.app.ui.base.zxing.activity.CaptureActivity;
import com.welvitor.app.ui.workform.revision.kt.ReplyOrderKtActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderQueryKtActivity;
import com.welvitor.app.ui.workform.revision.kt.WorkOrderSnCodeQueryActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

/** Barcode scan and its result screen, the camera and the multi-photo capture with upload, image preview. */
@RunWith(RobolectricTestRunner.class)
public class ScanCameraTest extends MainTestBase {

	/** A camera preview frame (NV21) showing the code: luminance plane from ZXing's encoder, neutral chroma. */
	private static byte[] frame(String text, BarcodeFormat format, int width, int height) throws Exception {
		BitMatrix m = new MultiFormatWriter().encode(text, format, width, height);
		byte[] nv21 = new byte[width * height * 3 / 2];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				nv21[y * width + x] = (byte) (m.get(x, y) ? 0 : 255);
			}
		}
		java.util.Arrays.fill(nv21, width * height, nv21.length, (byte) 128);
		return nv21;
	}

	private static void showFrame(CaptureActivity capture, byte[] nv21) {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(nv21);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static byte[] frameFor(CaptureActivity capture, String text, BarcodeFormat format) throws Exception {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		Camera.Size size = camera.getParameters().getPreviewSize();
		return frame(text, format, size.width, size.height);
	}

	@Test
	public void scanFromTheMenuShowsTheResultWhichOpensAUrlOrCopiesText() throws Exception {
		MainActivity main = loginToMain();
		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(108L));
		CaptureActivity capture = follow(main, CaptureActivity.class);
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());

		// a frame without a code is skipped
		byte[] blank = new byte[frameFor(capture, "x", BarcodeFormat.QR_CODE).length];
		java.util.Arrays.fill(blank, (byte) 255);
		showFrame(capture, blank);
		assertFalse(capture.isFinishing());

		showFrame(capture, frameFor(capture, "http://203.0.113.10:80/ZPHONE/api/client/page/help", BarcodeFormat.QR_CODE));
		assertTrue(capture.isFinishing());
		BarcodeResultActivity url = follow(capture, BarcodeResultActivity.class);
		assertTrue(texts(root(url)).contains("http://203.0.113.10:80/ZPHONE/api/client/page/help"));
		Intent browser = shadowOf(url).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://203.0.113.10:80/ZPHONE/api/client/page/help", browser.getDataString());

		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(108L));
		CaptureActivity again = follow(main, CaptureActivity.class);
		showFrame(again, frameFor(again, "SN20240510001", BarcodeFormat.CODE_128));
		BarcodeResultActivity text = follow(again, BarcodeResultActivity.class);
		assertNull(shadowOf(text).getNextStartedActivity());
		text.findViewById(R.id.copy_content_btn).performClick();
		assertEquals("SN20240510001", ((ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(text.getString(R.string.already_copy_content)));
	}

	@Test
	public void scanStartedForAResultHandsTheCodeBackAsOrderScreensReadIt() throws Exception {
		MainActivity main = loginToMain();
		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(211L));
		WorkOrderSnCodeQueryActivity hub = follow(main, WorkOrderSnCodeQueryActivity.class); // the barcode hub
		hub.findViewById(R.id.img_btn).performClick();
		CaptureActivity capture = follow(hub, CaptureActivity.class);
		shadowOf(capture).setCallingActivity(hub.getComponentName()); // the hub started it for a result
		showFrame(capture, frameFor(capture, "SN20240510001", BarcodeFormat.CODE_128));
		assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
		assertEquals("SN20240510001", shadowOf(capture).getResultIntent().getExtras().getString("result"));
		assertNull(shadowOf(capture).getNextStartedActivity());
	}

	@Test
	public void cameraScreenOpensThePreviewAndTakesAPictureOnTap() {
		MultiCaptureActivity multi = devicePhotosOfAnOrder();
		multi.findViewById(R.id.multi_capture_take_btn).performClick();
		MyCameraActivity camera = follow(multi, MyCameraActivity.class);
		SurfaceView surface = (SurfaceView) camera.findViewById(R.id.surfaceView);
		for (SurfaceHolder.Callback cb : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			cb.surfaceCreated(surface.getHolder());
			cb.surfaceChanged(surface.getHolder(), 0, 480, 800);
		}
		Camera device = ReflectionHelpers.getField(camera, "camera");
		assertTrue(shadowOf(device).isPreviewing());
		camera.findViewById(R.id.takepicture).performClick();
		assertTrue(shadowOf(device).hasRequestedAutoFocus());
		camera.findViewById(R.id.ret).performClick();
		assertTrue(camera.isFinishing());
	}

	/** The provisioning to-do list's reply (slide menu of order 50005, row 4) and its 设备照片 button. */
	private MultiCaptureActivity devicePhotosOfAnOrder() {
		MainActivity main = loginToMain();
		MenuHelper.handleMenu(main, new Bundle(), AppContext.ebizDB.getMainMenuConfigById(201L));
		WorkOrderQueryKtActivity list = follow(main, WorkOrderQueryKtActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.listViewWorkOrder);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > rows.getHeaderViewsCount() + 4);
		pressArrow(rows, 4);
		list.findViewById(R.id.linearLayoutReplyOrder).performClick();
		ReplyOrderKtActivity reply = follow(list, ReplyOrderKtActivity.class);
		reply.findViewById(R.id.device_photo_btn).performClick();
		return follow(reply, MultiCaptureActivity.class);
	}

	/** A capture with the given order (every order the app lists has its OrderID, so an empty one is built here). */
	private MultiCaptureActivity multiCapture(String orderId) {
		Bundle bundle = new Bundle();
		bundle.putString("Type", "DEVICE");
		bundle.putString("Title", "设备照片上传");
		bundle.putString("OrderID", orderId);
		bundle.putString("WorkOrderID", "W-" + orderId);
		org.robolectric.android.controller.ActivityController<MultiCaptureActivity> c =
				org.robolectric.Robolectric.buildActivity(MultiCaptureActivity.class, new Intent().putExtras(bundle));
		shadowOf(c.get()).setCallingActivity(new ComponentName("com.welvitor", "com.welvitor.app.ui.base.MainActivity"));
		return c.setup().get();
	}

	/** Takes a photo: the camera screen is asked for it and, as it does, writes the picture and returns RESULT_OK. */
	private void takePhoto(MultiCaptureActivity multi, int colour) throws Exception {
		multi.findViewById(R.id.multi_capture_take_btn).performClick();
		Intent cam = shadowOf(multi).getNextStartedActivityForResult().intent;
		assertEquals(MyCameraActivity.class.getName(), cam.getComponent().getClassName());
		File file = new File(AppContext.CURRENT_PHOTOS_FOLDER + cam.getStringExtra("PhotoName"));
		Bitmap picture = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		picture.eraseColor(colour);
		FileOutputStream out = new FileOutputStream(file);
		picture.compress(Bitmap.CompressFormat.JPEG, 80, out);
		out.close();
		shadowOf(multi).receiveResult(cam, Activity.RESULT_OK, null);
	}

	@Test
	public void multiCaptureUploadsEveryPhotoAndReturnsOk() throws Exception {
		MultiCaptureActivity multi = devicePhotosOfAnOrder();
		assertTrue(texts(root(multi)).contains("设备照片上传"));
		multi.findViewById(R.id.multi_capture_upload_btn).performClick();
		assertTrue(texts(latestDialog().getWindow().getDecorView()).contains(multi.getString(R.string.multi_capture_no_photo)));

		takePhoto(multi, 0xFF3366CC);
		takePhoto(multi, 0xFFCC6633);
		GridView grid = (GridView) multi.findViewById(R.id.multi_capture_grid);
		assertEquals(2, grid.getAdapter().getCount());

		grid.performItemClick(null, 0, 0);
		ImagePreviewActivity preview = follow(multi, ImagePreviewActivity.class);
		ImageView image = find(root(preview), ImageView.class);
		assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());

		multi.findViewById(R.id.multi_capture_upload_btn).performClick();
		waitUntil(() -> multi.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(multi).getResultCode());
		JSONArray photos = server.data("core").getJSONArray("photos");
		assertEquals(2, photos.length());
		JSONObject first = photos.getJSONObject(0);
		assertEquals("DEVICE", first.getString("type"));
		assertEquals("70005", first.getString("orderId"));
		assertEquals("1001", first.getString("staffId"));
		assertTrue(first.getInt("size") > 0);
	}

	@Test
	public void uploadWithoutAnOrderIsRefusedAndTheScreenStays() throws Exception {
		loginToMain();
		MultiCaptureActivity multi = multiCapture("");
		takePhoto(multi, 0xFF3366CC);
		multi.findViewById(R.id.multi_capture_upload_btn).performClick();
		waitUntil(() -> multi.findViewById(R.id.multi_capture_upload_btn).isEnabled());
		assertEquals("参数错误: 缺少工单OrderID", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
		assertFalse(multi.isFinishing());
		assertEquals(0, server.data("core").getJSONArray("photos").length());
	}
}
