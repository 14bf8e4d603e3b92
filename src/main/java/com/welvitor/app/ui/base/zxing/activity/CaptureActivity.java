package com.welvitor.app.ui.base.zxing.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.welvitor.R;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.ui.BaseActivity;
import com.welvitor.app.util.AlertUtils;

import java.util.EnumMap;
import java.util.Map;

/**
 * Barcode / QR-code scanner. It reads the camera's preview frames (NV21) and decodes them with
 * ZXing. A caller that started it for a result gets RESULT_OK with the text in extra "result" (as
 * the order screens read it); started from a menu, it shows the text in BarcodeResultActivity.
 */
public class CaptureActivity extends BaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {

	private static final String TAG = "CaptureActivity";
	public static final String RESULT = "result";

	private Camera camera;
	private SurfaceView preview;
	private final MultiFormatReader reader = new MultiFormatReader();
	private boolean decoded;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		showSupportActionBar(getString(R.string.barcode_scan), true, false);
		preview = (SurfaceView) findViewById(R.id.capture_preview);
		preview.getHolder().addCallback(this);
		((TextView) findViewById(R.id.capture_hint)).setText(R.string.barcode_scan_hint);
		Map<DecodeHintType, Object> hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
		hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
		reader.setHints(hints);
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			Log.e(TAG, "no camera", e);
			camera = null;
		}
		if (camera == null) {
			AlertUtils.showAlert(this, R.string.opt_prompt, R.string.has_no_carema);
			return;
		}
		try {
			camera.setPreviewDisplay(preview.getHolder());
		} catch (Exception e) {
			Log.e(TAG, "preview display", e);
		}
		camera.setPreviewCallback(this);
		camera.startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	/** One preview frame: decoded in place; frames without a barcode are skipped. */
	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		if (decoded || data == null || cam == null) {
			return;
		}
		Camera.Size size = cam.getParameters().getPreviewSize();
		String text = decode(data, size.width, size.height);
		if (text != null) {
			decoded = true;
			handleDecode(text);
		}
	}

	private String decode(byte[] nv21, int width, int height) {
		if (nv21.length < width * height) {
			return null;
		}
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(nv21, width, height, 0, 0, width, height, false);
		try {
			Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
			return result.getText();
		} catch (NotFoundException e) {
			return null;
		} finally {
			reader.reset();
		}
	}

	private void handleDecode(String text) {
		if (getCallingActivity() != null) {
			Intent data = new Intent();
			data.putExtra(RESULT, text);
			setResult(RESULT_OK, data);
		} else {
			UIHelper.showBarcodeResult(this, text);
		}
		finish();
	}

	public void surfaceCreated(SurfaceHolder holder) {
		if (camera != null) {
			try {
				camera.setPreviewDisplay(holder);
			} catch (Exception e) {
				Log.e(TAG, "preview display", e);
			}
		}
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}
}
