/*
 * Shows a full-screen camera preview and takes one photo, saved as a JPEG under the name given in
 * the launching intent's PhotoName extra. onCreate sizes the SurfaceView to the display and
 * registers SurfaceCallback, which opens the camera when the surface is created, sets sizes and
 * starts the preview when it changes, and releases it when it is destroyed. The flash choice is
 * shared through the int key onoff in the issetValueXml preferences: the popup writes it, initView
 * reads it for the button icon, and the shutter button applies it before the picture is taken.
 * TakePictureCallback recompresses the captured image, writes it, releases the camera and finishes
 * with RESULT_OK or RESULT_CANCELED.
 */
package com.welvitor.app.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.ui.workform.revision.eoms.deal.DialogFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Camera activity.
 *
 */
public class CameraActivity extends Activity {
	/**
	 * Log tag used by the surface and picture callbacks.
	 */
	private static final String TAG = "CameraActivity";

	private static final String EXTENSION = ".jpg";

	/**
	 * Opened in surfaceCreated and released in surfaceDestroyed, btnRetclick or after a picture is
	 * saved; both button handlers check it for null before use.
	 */
	private Camera camera;

	private SurfaceView surfaceView;

	/**
	 * Set once startPreview has run and cleared when the camera is released here; surfaceDestroyed
	 * calls stopPreview only while it is true.
	 */
	private boolean preview;

	// PopUp Window
	private ListView listView;
	/**
	 * A new popup is built on each flash-button click in showTipPopup.
	 */
	private PopupWindow tipPopupWindow;
	/**
	 * Holds the button bar from the layout at first, then is replaced by the inflated popup
	 * content on each showTipPopup call.
	 */
	private View layout;
	private ImageButton flashModeBtn;// 闪关灯图片
	/**
	 * Popup labels in list order; positions 0, 1 and 2 match the onoff values and the auto, open
	 * and off drawables.
	 */
	private String[] title = { "自动", "开启", "关闭" };
	private Resources res;

	/**
	 * Appended to AppContext.CURRENT_PHOTOS_FOLDER when saving; stays null when the intent carries
	 * no extras.
	 */
	private String currPhotoName;

	String namepre = "";

	/**
	 * Display size in pixels read in onCreate, used for the surface size and the preview and
	 * picture sizes.
	 */
	int screenWidth;

	int screenHeight;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 隐藏标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 全屏
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.camera_view);
        layout = findViewById(R.id.buttonLayout);

        // With no extras an alert is shown and finish() is requested, but the rest of onCreate
        // still runs.
        Bundle data = this.getIntent().getExtras(); ;
        res = getResources();
        // Sets the flash button listener and icon before the extras are checked.
        initView();

        if(data != null){
            currPhotoName = data.getString("PhotoName") ;
        }else{
            new DialogFactory().createAlertDialog(CameraActivity.this, "提示",
                    "拍照程序打开失败，请稍候重试", "确定").show();
            finish();
        }

        surfaceView = (SurfaceView) findViewById(R.id.surfaceView);

        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        screenHeight = mDisplayMetrics.heightPixels;
        screenWidth = mDisplayMetrics.widthPixels;

        // Fixes the surface buffer to the full display size, e.g. 1080 x 1920 on a portrait phone.
        surfaceView.getHolder().setFixedSize(screenWidth, screenHeight);

        // The push-buffer type is needed by the legacy Camera preview on older platform versions
        // and is ignored on newer ones.
        surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        // Add a listener to the Surface so we get notifications when it is created, changed, and destroyed.
        surfaceView.getHolder().addCallback(new SurfaceCallback());
    }

    /**
     * An unset onoff counts as 0 here and shows the auto icon; a stored value other than 0, 1 or 2
     * leaves the layout's own background.
     */
    private void initView() {
        flashModeBtn = (ImageButton) findViewById(R.id.flashModeBtn);
        flashModeBtn.setOnClickListener(new flashModeCameraOnClick());
        // 获取配置文件中的数据
        SharedPreferences sharedPreferences = getSharedPreferences(
                "issetValueXml", Context.MODE_PRIVATE);

        int i = sharedPreferences.getInt("onoff", 0);
        if (i == 0) {
            flashModeBtn.setBackgroundResource(R.drawable.flashmode_auto);
        } else if (i == 1) {
            flashModeBtn.setBackgroundResource(R.drawable.flashmode_open);
        } else if (i == 2) {
            flashModeBtn.setBackgroundResource(R.drawable.flashmode_off);
        }

    }

	/**
	 * 显示tip popup
	 */
	public void showTipPopup() {
		// 一个自定义的布局，作为显示的内容
		layout = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.camera_bubble_dialog, null);
		listView = (ListView) layout.findViewById(R.id.lv_dialog);
		listView.setAdapter(new ArrayAdapter<String>(this,
				R.layout.camera_bubble_text, R.id.tv_text, title));

		// The fixed 80 x 250 size and the 80, 40 offset below are raw pixels, not dp.
		tipPopupWindow = new PopupWindow(this);

		// A non-null background lets outside touches and the back key dismiss the popup on older
		// platform versions.
		tipPopupWindow.setBackgroundDrawable(new BitmapDrawable());
		tipPopupWindow.setWidth(80);
		tipPopupWindow.setHeight(250);

		// 设置弹窗外可点击
		tipPopupWindow.setOutsideTouchable(true);
		// Focusable lets the list receive taps while the popup is open.
		tipPopupWindow.setFocusable(true);
		// 设置弹窗的布局界面
		tipPopupWindow.setContentView(layout);

		// 设置好参数之后再show
		tipPopupWindow.showAtLocation((View) findViewById(R.id.flashModeBtn),
				Gravity.LEFT | Gravity.TOP, 80, 40);
		// Each item commits its position as onoff, so the next shot sees it, then updates the icon
		// and closes the popup; e.g. tapping the third item writes 2 and shows flashmode_off.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				SharedPreferences sharedPreferences = getSharedPreferences(
						"issetValueXml", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPreferences.edit();
				if (position == 0) {
					editor.putInt("onoff", 0);
					editor.commit();
					flashModeBtn.setBackgroundResource(R.drawable.flashmode_auto);
					tipPopupWindow.dismiss();
				} else if (position == 1) {
					editor.putInt("onoff", 1);
					editor.commit();
					flashModeBtn.setBackgroundResource(R.drawable.flashmode_open);
					tipPopupWindow.dismiss();
				} else if (position == 2) {
					editor.putInt("onoff", 2);
					editor.commit();
					flashModeBtn.setBackgroundResource(R.drawable.flashmode_off);
					tipPopupWindow.dismiss();
				}
			}
		});

	}

	/**
	 * 重写闪光灯按钮点击事件
	 */
		class flashModeCameraOnClick implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				showTipPopup();
			}

		}

	// Get the correct preview orientation
	public static int getPreviewDegree(Activity activity) {
		int degree = 0;
		int rotation = activity.getWindowManager().getDefaultDisplay()
				.getRotation();
		// Maps display rotation to preview rotation: ROTATION_0 gives 90, ROTATION_90 gives 0,
		// ROTATION_180 gives 270 and ROTATION_270 gives 180; any other value keeps 0.
		switch (rotation) {
		case Surface.ROTATION_0:
			degree = 90;
			break;
		case Surface.ROTATION_90:
			degree = 0;
			break;
		case Surface.ROTATION_180:
			degree = 270;
			break;
		case Surface.ROTATION_270:
			degree = 180;
			break;
		}
		return degree;
	};

    /**
     * 拍照
     *
     * @param v
     */

    public void btnOnclick(View v) {
        // Does nothing until surfaceCreated has opened the camera.
        if (camera != null) {
            switch (v.getId()) {
                case R.id.takepicture:
                    // Focuses first and shoots only when focus reports success; a failed focus
                    // takes no picture and leaves the preview running.
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            if (success) {
                                // 获取配置文件中的数据
                                SharedPreferences sharedPreferences = getSharedPreferences(
                                        "issetValueXml", Context.MODE_PRIVATE);

                                // An unset onoff defaults to 2 (off) here, while initView treats
                                // unset as 0 for the icon.
                                int i = sharedPreferences.getInt("onoff", 2);
                                Camera.Parameters parameters = camera.getParameters();
                                parameters.getSupportedFlashModes();
                                // The flash mode is applied just before takePicture, so a change
                                // made in the popup takes effect on the next shot.
                                if (i == 0) {
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
                                    camera.setParameters(parameters);
                                } else if (i == 1) {
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
                                    camera.setParameters(parameters);
                                } else if (i == 2) {
                                    parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                                    camera.setParameters(parameters);
                                }

                                // shutterCallback shows a toast at the shutter moment; only the
                                // JPEG callback is given, so no raw data is requested.
                                camera.takePicture(shutterCallback, null,
                                        new TakePictureCallback());
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * 返回
     * @param v
     */
    public void btnRetclick(View v) {
        if (camera != null) {
            switch (v.getId()) {
                case R.id.ret:
                    // Stops and releases the camera and clears preview before finishing.
                    camera.stopPreview();
                    camera.release();
                    preview = false;
                    finish();
                    break;
            }
        }
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Adds one item with id 0, which onOptionsItemSelected handles.
		menu.add(0, 0, 0, "拍照").setIcon(android.R.drawable.ic_menu_camera);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Shoots without the shutter toast and without applying the stored flash mode.
			camera.autoFocus(new Camera.AutoFocusCallback() {
				@Override
				public void onAutoFocus(boolean success, Camera camera) {
					if (success) {
						camera.takePicture(null, null, new TakePictureCallback());
					}
				}
			});
			break;
		}
		// Returns true for every item, marking it handled.
		return true;
	}

	Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
		@Override
		public void onShutter() {
			Toast.makeText(CameraActivity.this, "拍照成功！", Toast.LENGTH_SHORT)
					.show();
		}
	};

	/**
	 * Ties the camera's lifetime to the preview surface: open on create, configure and start on
	 * change, stop and release on destroy.
	 */
	private final class SurfaceCallback implements
			SurfaceHolder.Callback {
		// When the surface changes
		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width,
				int height) {
			Camera.Parameters parameters = camera.getParameters();
			parameters.getSupportedPictureSizes();
			try {
				// Height goes first, so a 1080 x 1920 portrait display asks for 1920 x 1080, the
				// landscape order in which camera sizes are usually listed.
				parameters.setPreviewSize(screenHeight, screenWidth);
				parameters.setPictureSize(screenHeight, screenWidth);
				Log.e(TAG, "11 " + screenHeight + " * " + screenWidth);
				parameters.setPictureFormat(PixelFormat.JPEG);
				camera.setParameters(parameters);
			} catch (Exception e) {
				parameters.setPictureFormat(PixelFormat.JPEG);
			}

			// Runs on every surface change, after the parameters are applied.
			camera.startPreview();
			preview = true;

		}

		// When the surface is created
		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			// Camera.open() with no argument opens the first back-facing camera.
			camera = Camera.open(); // Open the camera
			try {
				camera.setPreviewDisplay(surfaceView.getHolder());
				// The orientation is set once here from the rotation at surface creation.
				camera.setDisplayOrientation(getPreviewDegree(CameraActivity.this));
			} catch (IOException e) {
				Log.e(TAG, e.toString());
			}
		}

		// When the surface is destroyed
		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			// Stops the preview only if it was started, then releases the camera.
			if (camera != null) {
				if (preview) {
					camera.stopPreview();
				}
				camera.release();
			}

		}

	}

	private final class TakePictureCallback implements Camera.PictureCallback {
		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
                // Starts at quality 80 and lowers by 20 while the output exceeds 100 KB and
                // quality is above 40: a 250 KB first pass is redone at 60 and, if still over 100
                // KB, at 40, which is kept whatever its size.
                int quality = 80;
                Bitmap mybit = BitmapFactory.decodeByteArray(data, 0,
                        data.length);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mybit.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                baos.toByteArray();

                Log.e("PIC", baos.toByteArray().length / 1024 + " KB");

                while ((baos.toByteArray().length / 1024) > 100
                        && quality > 40) {// 循环判断如果压缩后图片是否大于100kb,大于继续压缩
                    baos.reset();// 重置baos即清空baos
                    quality -= 20;// 每次都减少20
                    mybit.compress(Bitmap.CompressFormat.JPEG, quality, baos);// 这里压缩quality%，把压缩后的数据存放到baos中
                }

                // Writes the bytes of the last compression pass to the photos folder under the
                // name from the intent.
                FileOutputStream outStream = new FileOutputStream(
                        AppContext.CURRENT_PHOTOS_FOLDER + currPhotoName);
                Log.e(TAG, "相片文件名: " + AppContext.CURRENT_PHOTOS_FOLDER + currPhotoName);
                outStream.write(baos.toByteArray());

                mybit.recycle();
                baos.close();
                outStream.close();

                // Releases the camera and returns RESULT_OK to the caller.
                camera.stopPreview();
                camera.release();
				preview = false;
				CameraActivity.this.setResult(RESULT_OK);
				finish();
			} catch (Exception e) {
				Log.e(TAG, e.toString());
				Toast.makeText(CameraActivity.this, "照片保存失败，请重试", Toast.LENGTH_SHORT)
						.show();
				CameraActivity.this.setResult(RESULT_CANCELED);
				finish();
			}

		}
	}

}
