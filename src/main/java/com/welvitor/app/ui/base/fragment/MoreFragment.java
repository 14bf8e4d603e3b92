/*
 * Builds the More tab. It shows a fixed list of six entries, each with its own click handler: the
 * settings, check_version, aboutus, reload_APK, Share_Other and create_QrPic strings. An exit
 * button sits below the list. initData fills mMoreList once in onCreate. initControls, run from
 * onCreateView, wraps that same list in a MoreItemAdapter and sends each row click to the handler
 * stored at that row's position. The remaining lifecycle overrides only log and call through to
 * the superclass.
 */
package com.welvitor.app.ui.base.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.adapter.base.MoreItemAdapter;
import com.welvitor.app.bean.base.MyAdapterExItem;
import com.welvitor.app.bean.base.MyAdapterItem;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.common.UIHelper;
import com.welvitor.app.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreFragment extends BaseFragment {

    private static final String TAG = MoreFragment.class.getSimpleName(); // log
                                                                          // tag

    private Activity mActivity;

    // 视图消息控件
    private ListView mMoreListView;
    private MoreItemAdapter mAdapter;
    private Button mExitBtn;

    private Resources res;

    /**
     * Holds the latest QR popup so the click listener on its image can dismiss it; each tap on the
     * QR entry builds a new one and replaces it.
     */
    PopupWindow popupWin;

    // 私有变量
    private List<MyAdapterExItem> mMoreList = new ArrayList<MyAdapterExItem>();
    /**
     * Set to true once initData has filled the list.
     */
    private boolean isInitData = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        Log.d(TAG, "call onCreate() method");
        // The activity and res must be assigned before initData, which reads res for every title.
        // Calling initData here fills mMoreList before onCreateView hands it to the adapter.
        super.onCreate(savedInstanceState);
        // 获得当前Activity的引用，在本fragment中下列方法中要使用该引用会比较方便
        // 所以赋值给一个成员变量保存起来使用
        mActivity = getActivity();
        // 获取资源文件的引用，后面的初始化工作要使用到，所以也赋值给一个成员变量保存起来
        res = mActivity.getResources();
        // 开始初始化数据
        initData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        Log.d(TAG, "call onCreateView() method");
        // 创建fragment显示的View
        // 一般我们都通过inflater加载一个布局xml文件，然后将其转换为一个view
        // 后面都会使用产生的view来根据id获取其中的控件
        // a fragment inflate a layout to an view
        // then we can manipulate this object
        View view = inflater
                .inflate(R.layout.more_fragment, container, false);
        // 根据获取每个控件对象的引用，并进行必要的初始化
        // get control objects in fragment, and init the obj
        // such as bind data or setting listener
        initControls(view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        Log.d(TAG, "call onCreateView() method");
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * This and the lifecycle overrides below only log their call and defer to BaseFragment.
     */
    @Override
    public void onAttach(Activity activity) {

        Log.d(TAG, "call onAttach() method");
        // fragment与父Activity将要被关联
        // fragment will relative to parent activity
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {

        Log.d(TAG, "call onDetach() method");
        // fragment与父Activity将要被分开
        // fragment will depart from parent activity
        super.onDetach();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "call onStart() method");
        super.onStart();
    }

    @Override
    public void onResume() {
        Log.d(TAG, "call onResume() method");
        super.onResume();

    }

    @Override
    public void onPause() {
        Log.d(TAG, "call onPause() method");
        super.onPause();
    }

    @Override
    public void onStop() {
        Log.d(TAG, "call onStop() method");
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        Log.d(TAG, "call onDestroyView() method");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "call onDestroy() method");
        super.onDestroy();
    }

    // ==========================================================================

    /**
     * <p>
     * 功能描述：初始化数据
     * </p>
     * 
     * @access private
     * @return void
     */
    private void initData() {

        // 初始化更多页面列表数据
        if (mMoreList.size() <= 0) {
            // 设置
            final MyAdapterExItem setAdapterItem = new MyAdapterExItem(
                    res.getString(R.string.settings),
                    res.getString(R.string.settings_memo),
                    R.drawable.setting_ico, new MyAdapterItem.ItemHandler() {
                        // 响应onItemClick
                        public void handle(View view, int position) {
                            // The clicked row's own context is used to open the settings screen.
                            UIHelper.showSettings(view.getContext());
                        }
                    });

            // 检测当前版本
            String versionName = AppContext.versionName;
            // 处理版本说明格式字串
            String str = res.getString(R.string.check_version_memo,
                    versionName);
            // The formatted memo marks the version with $1$ and $2$, which become opening and
            // closing font tags; for example, Version $1$2.1$2$ becomes Version <font
            // color='#ff0000'><bold>2.1</bold></font>, and Html.fromHtml then renders 2.1 in red.
            str = str.replace("$1$", "<font color='#ff0000'><bold>");
            str = str.replace("$2$", "</bold></font>");
            // 配置版本说明串
            Spanned chekVersionMemo = Html.fromHtml(str);

            // 检测当前版本
            final MyAdapterExItem checkVerAdapterItem = new MyAdapterExItem(
                    res.getString(R.string.check_version), chekVersionMemo,
                    R.drawable.update_ico, new MyAdapterItem.ItemHandler() {
                        // 响应onItemClick
                        public void handle(View view, int position) {

                            // 获取登录人员的ID
                            Long staffId = SessionManager.getInstance().getStaffId();

                            // The version check is given the logged-in staff id from the session
                            // singleton.
                            UIHelper.optCheckVersion(view.getContext(), staffId);
                        }
                    });

            // 关于我们
            final MyAdapterExItem aboutusAdapterItem = new MyAdapterExItem(
                    res.getString(R.string.aboutus),
                    res.getString(R.string.aboutus_memo),
                    R.drawable.about_us_ico, new MyAdapterItem.ItemHandler() {
                        // 响应onItemClick
                        public void handle(View view, int position) {

                            UIHelper.showAbout(view.getContext());
                        }
                    });

            // Follows the same shape as the entries above, with a title, a memo, an icon and a
            // handler; this handler passes the staff id to UIHelper.reloadAPK.
            final MyAdapterExItem reloadAPKItem = new MyAdapterExItem(res.getString(R.string.reload_APK), res.getString(R.string.reload_apk_about), R.drawable.xie_zai, new MyAdapterItem.ItemHandler() {
                @Override
                public void handle(View view, int position) {
                    Long staffId = SessionManager.getInstance().getStaffId();

                    UIHelper.reloadAPK(view.getContext(), staffId);
                }
            });

            final MyAdapterExItem shareOtherItem = new MyAdapterExItem(res.getString(R.string.Share_Other), res.getString(R.string.share_other_about), R.drawable.fen_xiang, new MyAdapterItem.ItemHandler() {
                @Override
                public void handle(View view, int position) {
                    SessionManager.getInstance().getStaffId();

                    // 分享到其他应用
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");

                    // 其他应用列表的Title
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Share");

                    // 内容
                    shareIntent.putExtra(Intent.EXTRA_TEXT, "http://t.im/appstore");

                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The chooser has an empty title and lists every app that accepts plain text.
                    // The subject and text extras above are handed to whichever app is picked.
                    startActivity(Intent.createChooser(shareIntent, ""));
                }
            });
            final MyAdapterExItem createQrPic = new MyAdapterExItem(res.getString(R.string.create_QrPic), res.getString(R.string.create_qr_pic), R.drawable.qr_pic, new MyAdapterItem.ItemHandler() {
                @Override
                public void handle(View view, int position) {
                    View qrCodeView = mActivity.getLayoutInflater().inflate(R.layout.qrcode_share_layout, null);

                    popupWin = new PopupWindow();
                    // The popup is a fixed 440 by 440 pixels, whatever the screen density.
                    popupWin.setWidth(440);
                    popupWin.setHeight(440);

                    popupWin.setContentView(qrCodeView);

                    ImageView imageView1 = (ImageView) qrCodeView.findViewById(R.id.imageView1);
                    imageView1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Tapping the QR image closes the popup that popupWin currently refers
                            // to.
                            popupWin.dismiss();
                        }
                    });

                    // Focusable lets the popup take key and touch focus, and outside-touchable
                    // lets touches beyond its bounds reach it.
                    popupWin.setFocusable(true);
                    popupWin.setOutsideTouchable(true);

                    // Centred in the window that holds the clicked row view.
                    popupWin.showAtLocation(view, Gravity.CENTER, 0, 0);

                }
            });

            // 为数据装载立项
            mMoreList.add(setAdapterItem);
            // The order of these adds sets the row order, and the click listener in initControls
            // uses the row position as the index for each handler.
            mMoreList.add(checkVerAdapterItem);
            mMoreList.add(aboutusAdapterItem);
            mMoreList.add(reloadAPKItem);
            mMoreList.add(shareOtherItem);
            mMoreList.add(createQrPic);

            // The size check above this block keeps the six entries from being added twice.
            isInitData = true;
        }
    }

    /**
     * <p>
     * 功能描述：初始化控件
     * </p>
     * 
     * @access private
     * @return void
     */
    private void initControls(View view) {

        // The exit button hands the activity to UIHelper.exit.
        mExitBtn = (Button) view.findViewById(R.id.more_exit_btn);
        mExitBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UIHelper.exit(mActivity);
            }
        });

        // 初始化ListView
        mAdapter = new MoreItemAdapter(mActivity, mMoreList);
        mMoreListView = (ListView) view.findViewById(R.id.more_list_lv);
        // 为ListView绑定adapter
        mMoreListView.setAdapter(mAdapter);

        ViewUtils.setListViewHeightBasedOnChildren(mMoreListView);

        // 为ListView 列表绑定selectlistener
        mMoreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // The position indexes mMoreList directly, which holds because the adapter was
                // built on that same list; a row with a null handler does nothing on click.
                MyAdapterItem.ItemHandler handler = mMoreList.get(position).getHandler();
                if (handler != null) {
                    handler.handle(view, position);
                }
            }
        });
    }

}
