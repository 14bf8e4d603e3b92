/*
 * Shows the signed-in staff member's home screen: name and job from the SessionManager singleton,
 * a saved location address, a rolling notice view filled by a server request, a sign-in button on
 * the shared action bar, and a round avatar the user can replace. onCreateView first sends the
 * notice request and then binds the views. The answer reaches text_gonggao through a
 * JsonResultParser. Tapping the avatar opens a bottom dialog whose buttons start a gallery pick or
 * a camera shot. onActivityResult passes either result into a square crop request, then shows the
 * cropped bitmap and writes it under IMGURL. The dialog field is shared between showDialog and the
 * crop result, which cancels it.
 */
package com.welvitor.app.ui.base.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxStatus;
import com.welvitor.R;
import com.welvitor.app.MyView.MyVerticalTextView;
import com.welvitor.app.adapter.base.OptionWordAdapter;
import com.welvitor.app.bean.Sentence;
import com.welvitor.app.bean.base.Session;
import com.welvitor.app.common.ParamHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.core.JsonAjaxCallback;
import com.welvitor.app.core.JsonCallbackHandler;
import com.welvitor.app.core.JsonResultParser;
import com.welvitor.app.util.ImageUtils;
import com.welvitor.app.util.SaveActionBar;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment extends BaseFragment {
    private static final String TAG = "HomeFragment";

    boolean started = false;

    private Activity mActivity;

    private Session session;
    private OptionWordAdapter mAdapter;
    private ListView optList = null;

    /* 头像文件 */
    private final static String IMAGE_FILE_NAME = "faceImage.jpg";
    private final static String IMAGE_FILE_NAME_TEMP = "temp_faceImage.jpg";
    /**
     * Directory on external storage that holds both the temporary camera capture and the saved
     * avatar; it is built once, when the class loads.
     */
    private final static String IMGURL = Environment.getExternalStorageDirectory() + "/Android/data/com.hang.dialog/";
    /* 请求码 */
    private static final int IMAGE_REQUEST_CODE = 0;
    /**
     * Request codes 0, 1 and 2 let onActivityResult tell the gallery pick, the camera shot and the
     * crop result apart, so they must stay distinct.
     */
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;

    /**
     * Created anew by showDialog on each avatar tap and cancelled by the crop-result branch of
     * onActivityResult.
     */
    private Dialog dialog;

    private ImageView login_bg;

    private MyVerticalTextView text_gonggao;
    private Resources res;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = getActivity();
        res = getResources();
        session = mAppContext.getSession();

        Log.i(TAG, "欢迎您：" + SessionManager.getInstance().getAreaId());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_fragment, container, false);

        // The request goes out before initControls assigns text_gonggao. Its answer comes back
        // later through AQuery's asynchronous callback, and only then does the parser write into
        // that view.
        LoadGonggao();
        initControls(view);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true); // 让fragment的选项菜单显示在acitivity的选项菜单中
    }

    private void initControls(View view) {
        TextView staffNameText = (TextView) view.findViewById(R.id.home_profile_staffname);
        staffNameText.setText(SessionManager.getInstance().getStaffName());
        TextView jobNameText = (TextView) view.findViewById(R.id.home_profile_jobname);
        jobNameText.setText(SessionManager.getInstance().getJobName());
        login_bg = (ImageView) view.findViewById(R.id.login_bg);

        // Starts from a rounded default bitmap; a successful crop in onActivityResult replaces it
        // with the rounded cropped photo.
        login_bg.setImageBitmap(ImageUtils.toRoundBitmap(ImageUtils.drawableToBitmap(res.getDrawable(R.drawable.staff_bg_blue))));

        login_bg.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                showDialog();
            }
        });

        TextView location_address = (TextView) view.findViewById(R.id.location_address);

        String address = mActivity.getApplicationContext()
                .getSharedPreferences("uploadlocation", Context.MODE_PRIVATE)
                .getString("Location_address", "");
        // A blank or missing saved address leaves the layout's own text in place.
        if (!address.trim().equals("")) {
            location_address.setText(address);
        }

        // The option list is given an empty JSON array, so it shows no rows from this method.
        JSONArray jsonList = new JSONArray();

        mAdapter = new OptionWordAdapter(mActivity, jsonList);

        optList = (ListView) view.findViewById(R.id.optaction_list);
        optList.setAdapter(mAdapter);

        text_gonggao = (MyVerticalTextView) view.findViewById(R.id.sampleView1);

        LinearLayout home_profile_layout_zw = (LinearLayout) view.findViewById(R.id.home_profile_layout_zw);
        home_profile_layout_zw.setOnClickListener(new View.OnClickListener() {

            // Switches the hosting activity's tab host to the tab tagged toolbox, which requires
            // the activity to hold a TabHost with the standard tabhost id.
            public void onClick(View v) {
                ((android.widget.TabHost) mActivity.findViewById(android.R.id.tabhost)).setCurrentTabByTag("toolbox");
            }
        });

        // The action bar comes from SaveActionBar and is shared; its right button is made visible
        // and given a new click listener here, which replaces any listener set on it earlier.
        ActionBar actionBar = SaveActionBar.getActionBar();
        ImageButton ibtnSignin = (ImageButton) actionBar.getCustomView().findViewById(R.id.right_btn);
        ibtnSignin.setVisibility(View.VISIBLE);
        ibtnSignin.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                Log.d(TAG, "点击了签到按钮");
                doSignin();
            }
        });
    }

    private void LoadGonggao() {
        AQuery aq = new AQuery(this.mActivity);
        Map<String, Object> params = new HashMap<String, Object>();

        String url = "http://203.0.113.10:80/ZPHONE/api/client/common/notice/list";
        try {
            // The value returned by ParamHelper replaces params, so the request sends whatever map
            // buildJSONParam produces for this url.
            params = ParamHelper.buildJSONParam(url, params);
            aq.ajax(url, params, JSONObject.class, new JsonAjaxCallback<JSONObject>() {

                @Override
                public void callback(String url, JSONObject json, AjaxStatus status) {
                    JsonResultParser parser = new JsonResultParser(mActivity) {
                        // Turns each noticeList entry into a Sentence of its noticeId and content;
                        // missing keys give 0 and empty text via optInt and optString, while a
                        // missing noticeList makes getJSONArray throw, which onSuccess declares.
                        protected void onSuccess(JSONObject json) throws Exception {
                            List<Sentence> lst = new ArrayList<Sentence>();
                            JSONArray noticeList = json.getJSONArray("noticeList");
                            for (int i = 0; i < noticeList.length(); i++) {
                                JSONObject notice = noticeList.getJSONObject(i);
                                lst.add(new Sentence(notice.optInt("noticeId"), notice.optString("content")));
                            }
                            // The view gets the full list and is then told to refresh; with an
                            // empty noticeList it receives an empty list.
                            text_gonggao.setList(lst);
                            text_gonggao.updateUI();

                        }
                    };
                    new JsonCallbackHandler(mActivity).handle(url, json, status, parser);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void doSignin() {
        Long staffId = SessionManager.getInstance().getStaffId();
        String staffName = SessionManager.getInstance().getStaffName();
        // The username from the session is what gets passed as the token argument of showSignin.
        String token = SessionManager.getInstance().getUsername();
        UIHelper.showSignin(mActivity, staffId, staffName, token);
    }

    private void showDialog() {
        LayoutInflater inflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.photo_choose_dialog, null);
        Button btn_openCamera = (Button) view.findViewById(R.id.openCamera);
        btn_openCamera.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openCamera();
            }
        });

        Button btn_openPhones = (Button) view.findViewById(R.id.openPhones);
        btn_openPhones.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                openPhones();
            }
        });

        Button btn_cancel = (Button) view.findViewById(R.id.cancel);
        btn_cancel.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        // The chooser view is built before the dialog exists; the cancel listener reads the dialog
        // field only when clicked, by which time it has been assigned.
        dialog = new Dialog(mActivity, R.style.transparentFrameWindowStyle);
        dialog.setContentView(view, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        // 根据x，y坐标设置窗口需要显示的位置
        wl.x = 0; // x小于0左移，大于0右移
        // Setting y to the full display height pushes the window down toward the bottom edge, and
        // width FILL_PARENT stretches it across the screen.
        wl.y = mActivity.getWindowManager().getDefaultDisplay().getHeight();
        wl.width = LayoutParams.FILL_PARENT;
        wl.height = LayoutParams.WRAP_CONTENT;
        dialog.onWindowAttributesChanged(wl);
        // 设置点击外围解散
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void openPhones() {
        // setAction two lines below replaces the capture action given here, so the request
        // actually sent is ACTION_GET_CONTENT for any image type, answered under
        // IMAGE_REQUEST_CODE.
        Intent intentFromGallery = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentFromGallery.setType("image/*"); // 设置文件类型
        intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intentFromGallery, IMAGE_REQUEST_CODE);
    }

    private void openCamera() {
        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 判断存储卡是否可以用，可用进行存储
        if (hasSdcard()) {
            // The directory is created first so the camera app can write the temp capture into it;
            // without a mounted card no EXTRA_OUTPUT is set.
            new File(IMGURL).mkdirs();
            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT,
                    Uri.fromFile(new File(IMGURL + IMAGE_FILE_NAME_TEMP)));
        }
        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
    }

    // 判断sdcard是否存在
    public boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    // 剪切图片
    public void startPhotoZoom(Uri uri) {
        // Asks a crop activity for a 1:1 selection scaled to 100 by 100 pixels, returned inline
        // through the data extra because return-data is true, and answered under
        // RESULT_REQUEST_CODE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 图片剪切的裁剪框的宽高比
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 图片剪切后生成的宽高
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra("outputX", 100);
        intent.putExtra("outputY", 100);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 结果码不等于取消时候
        if (resultCode != 0) {
            switch (requestCode) {
                case IMAGE_REQUEST_CODE: // 当选择从本地获取图片
                    // The content Uri from the gallery answer goes straight into the crop step.
                    startPhotoZoom(data.getData());
                    break;
                case CAMERA_REQUEST_CODE: // 当选择拍照时
                    // The camera wrote to the temp file named in openCamera, but that output was
                    // requested only when a card was mounted, so the storage state is checked
                    // again before cropping it.
                    if (hasSdcard()) {
                        File tempFile = new File(IMGURL + IMAGE_FILE_NAME_TEMP);
                        startPhotoZoom(Uri.fromFile(tempFile));
                    } else {
                        Toast.makeText(mActivity.getApplicationContext(), "未找到存储卡，无法存储照片！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                case RESULT_REQUEST_CODE: // 返回的结果

                    // After cropping, the temp capture is no longer needed, so it is deleted on a
                    // separate thread instead of the main thread.
                    final File tempFile = new File(IMGURL + IMAGE_FILE_NAME_TEMP);
                    if (tempFile.exists()) {
                        new Thread() {
                            public void run() {
                                tempFile.delete();
                            }
                        }.start();
                    }
                    if (data != null) {
                        Bundle extras = data.getExtras();
                        // The bitmap comes back as the data parcelable because startPhotoZoom set
                        // return-data; with no data, nothing is shown or saved.
                        if (extras != null && extras.getParcelable("data") != null) {
                            Bitmap photo = extras.getParcelable("data");
                            ByteArrayOutputStream baos = new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                            login_bg.setImageBitmap(ImageUtils.toRoundBitmap(photo));

                            try {
                                // The avatar is written as PNG under IMAGE_FILE_NAME, overwriting
                                // any earlier one. An IOException is only printed, and the
                                // on-screen avatar has already been updated.
                                File imageFile = new File(IMGURL + IMAGE_FILE_NAME);
                                if (!imageFile.exists()) {
                                    imageFile.getParentFile().mkdirs();
                                    imageFile.createNewFile();
                                }
                                FileOutputStream fOut = new FileOutputStream(imageFile);
                                photo.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // Closes the chooser dialog opened by showDialog once the crop result has been
                    // handled.
                    dialog.cancel();
                    break;
            }
        }
    }

}
