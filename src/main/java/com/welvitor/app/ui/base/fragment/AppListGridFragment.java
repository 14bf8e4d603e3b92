/*
 * Shows a grid of app menus for one menu catalog, beside a left panel listing all catalogs that
 * slides in and out. initControls reads the catalogs and their menus from AppContext.ebizDB into
 * map and keyList, pads the selected list so the last row is full, and builds the grid adapter
 * before attaching it. Touches on the main layout, the left layout and the action bar button go
 * through onTouch into the GestureDetector: onDown records which way the panel already sits,
 * onScroll moves both layouts together through rollLayout, and onRelease or onSingleTapUp start a
 * SlideMenu task that finishes the movement step by step. Choosing a catalog in the left list
 * calls reLoad, which swaps the grid contents. Session ids are read from SessionManager at
 * construction and again in onCreate; they are saved to and restored from the instance state
 * bundle, and the restored values are used for the database queries.
 */
package com.welvitor.app.ui.base.fragment;

import android.app.Activity;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.welvitor.R;
import com.welvitor.app.AppContext;
import com.welvitor.app.adapter.base.AppListItemAdapter;
import com.welvitor.app.bean.base.AppMenu;
import com.welvitor.app.bean.base.AppMenuCatalog;
import com.welvitor.app.bean.base.AppMenuConfig;
import com.welvitor.app.common.MenuHelper;
import com.welvitor.app.common.SessionManager;
import com.welvitor.app.util.SaveActionBar;
import com.welvitor.app.widget.LayoutRelative;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is the touch listener for the layouts and the menu button, the gesture listener for
 * its own detector, and the item click listener for the catalog list; the grid has a separate
 * anonymous click listener.
 */
public class AppListGridFragment extends BaseFragment implements
        GestureDetector.OnGestureListener, View.OnTouchListener, AdapterView.OnItemClickListener {
    /**
     * 日志
     */
    private static final String TAG = "AppListGridFragment";

    private View loadingView;

    /**
     * Fragment对应的Activity
     */
    private Activity mActivity;

    /**
     * 主界面内容GridView
     */
    private GridView mMenuGrid;

    /**
     * 包裹在GridView上的grid页面布局
     */
    private RelativeLayout main_applist_grid;

    /**
     * 左侧滑动listView
     */
    private ListView mListMore;

    /**
     * 资源
     */
    private Resources res;

    /**
     * 应用菜单类别ID
     */
    private Long menuCatalogId;

    /**
     * 上一个菜单类别ID
     */
    private Long prevMenuCatalogId;

    /**
     * STAFF ID
     */
    private Long staffId = SessionManager.getInstance().getStaffId();

    /**
     * JOB ID
     */
    private Long jobId = SessionManager.getInstance().getJobId();

    /**
     * DEFAULT JOB ID
     */
    private Long defaultJobId = SessionManager.getInstance().getDefaultJobId();

    /**
     * GridView显示数据适配器对象
     */
    private AppListItemAdapter mAdapter;

    /**
     * 菜单列表数据
     */
    private List<AppMenu> menuList = new ArrayList<AppMenu>();

    private List<AppMenu> savedMenuList = new ArrayList<AppMenu>();

    /**
     * 设置GridView列数
     */
    private static final int NUMBER_OF_COLUMNS = 4;

    /**
     * 菜单滑动步长
     */
    private static final int SPEED = 30;

    /**
     * 是否正在滑动
     */
    private boolean bIsScrolling = false;

    /**
     * Last view that received a touch; onSingleTapUp toggles the panel only when it is non-null.
     */
    private View mClickedView = null;

    /**
     * Horizontal distance of the current scroll step, rounded and then clamped in onScroll so the
     * panel cannot move past fully open or fully closed.
     */
    private int mScroll = 0;

    /**
     * Sign of the main layout's leftMargin at touch-down: 1 when shifted right (panel open), -1
     * when shifted left, 0 when closed; onScroll uses it to ignore drags that would push further
     * in that direction.
     */
    private int iLimited = 0;

    private RelativeLayout mainLayout, leftLayout, rightLayout;

    /**
     * Its scroll listener forwards drags and releases to the same onScroll and onRelease used by
     * the gesture detector.
     */
    private LayoutRelative layoutSlideMenu;

    private RelativeLayout.LayoutParams lp;

    /**
     * Created in initControls with long press disabled; every event passed to onTouch is fed to
     * it.
     */
    private GestureDetector mGestureDetector;

    // 默认菜单条目单击下标
    private int currentIndex = 0;
    // 上次菜单条目单击下标
    private int prevIndex = 0;
    // 类型对应菜单列表映射
    private Map<Long, List<AppMenu>> map = new HashMap<Long, List<AppMenu>>();
    // 类型列表
    private List<Long> keyList = new ArrayList<Long>();
    // 是否刷新
    private boolean isRefresh = false;
    // 是否触发长按菜单操作
    private boolean isShowPopMenu = false;

    /**
     * 新建实例的静态方法
     *
     * @param menuCatalogId 菜单类别ID
     * @return 新的实例
     */
    public static AppListGridFragment newInstance(Long menuCatalogId) {
        // The catalog id is stored only in the field, not in fragment arguments, so after
        // recreation it comes back from the bundle written in onSaveInstanceState.
        AppListGridFragment fragment = new AppListGridFragment();
        fragment.menuCatalogId = menuCatalogId;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "Call onCreate method.");
        super.onCreate(savedInstanceState);
        // Resources and session ids are read here because the field initializers ran at
        // construction, before the fragment was attached.
        this.mActivity = getActivity();
        res = mActivity.getResources();
        staffId = SessionManager.getInstance().getStaffId();
        jobId = SessionManager.getInstance().getJobId();
        defaultJobId = SessionManager.getInstance().getDefaultJobId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.d(TAG, "调用onCreateView method.");

        // Restored before initControls runs, so the database queries below use these ids;
        // Bundle.getLong yields 0 for a missing key.
        if (savedInstanceState != null) {
            this.staffId = savedInstanceState.getLong("staffId");
            this.jobId = savedInstanceState.getLong("jobId");
            this.defaultJobId = savedInstanceState.getLong("defaultJobId");
            this.menuCatalogId = savedInstanceState.getLong("menuCatalogId");
            Log.d(TAG, "从状态恢复中获取STAFF_ID: " + this.staffId +
                    ", JOB_ID: " + this.jobId +
                    ", DEFAULT_JOB_ID: " + this.defaultJobId +
                    ", MENU_CATALOG_ID: " + this.menuCatalogId);
        } else {
            Log.d(TAG, "savedInstanceState的值为null");
        }

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.app_list_grid_fragment,
                container, false);
        initControls(view);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Log.d(TAG, "Call onDestroy method.");
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(TAG, "Call onPause method.");
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(TAG, "Call onResume method.");
    }

    @Override
    public void onStart() {
        super.onStart();

        Log.d(TAG, "Call onStart method.");
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        Log.d(TAG, "Call onAttach method.");
    }

    @Override
    public void onDetach() {
        super.onDetach();

        Log.d(TAG, "Call onDetach method.");
    }

    /**
     * Replaces the grid contents with the menus of the catalog at currentIndex, and does nothing
     * when isLoad is false. Index 0 is queried again from the database each time, while other
     * indices use the list cached in map; that cached list is padded in place, but once its size
     * is a multiple of four the padding adds nothing, so selecting it again does not add more
     * placeholders.
     */
    private void reLoad(boolean isLoad){
        if(isLoad){
            // The adapter is cleared first; if the new catalog has no menus, addMenu is skipped
            // and the grid stays empty.
            mAdapter.clearAll(true);
            if (currentIndex == 0){
                menuCatalogId = keyList.get(currentIndex);
                menuList = AppContext.ebizDB.getMenu(menuCatalogId,
                        staffId, jobId);
            }else{
                menuCatalogId = keyList.get(currentIndex);
                menuList = map.get(menuCatalogId);
            }
            if (menuList.size()>0){
                // 补足占位条目，使最后一行填满
                int addNum = NUMBER_OF_COLUMNS -
                        (menuList.size() % NUMBER_OF_COLUMNS == 0 ?
                                NUMBER_OF_COLUMNS : menuList.size() % NUMBER_OF_COLUMNS);
                // Example: 6 menus gives 6 % 4 = 2, so two placeholders make 8; 8 menus gives
                // remainder 0, treated as 4, so none are added.
                for(;addNum > 0;addNum--){
                    AppMenu menu = new AppMenu();
                    // Placeholder entries carry only this name and no menu id.
                    menu.setMenuName("spaceHold");
                    menuList.add(menu);
                }
                mAdapter.addMenu(menuList);
            }
        }
    }

    /**
     * 初始化MAIN_APPLIST_FRAGMENT控件
     *
     * @param view 控件布局对象
     */
    private void initControls(View view) {
        loadingView = view.findViewById(R.id.app_list_loading_layout);
        main_applist_grid = (RelativeLayout) view.findViewById(R.id.main_applist_grid);

        // 初始化菜单数据
        List<AppMenuCatalog> list = AppContext.ebizDB.getMenuCatalog(staffId, jobId);
        // Must run before setAdapter below, because with isRefresh false it is what creates
        // mAdapter.
        initMenusData(list, isRefresh);

        mMenuGrid = (GridView) view.findViewById(R.id.app_list_grid_view);
        // A tap on a menu first closes the left panel if it is open, then looks up that menu's
        // config by id and hands it to MenuHelper.
        mMenuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Log.d(TAG, "Click on " + position);

                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                        .getLayoutParams();
                // 如果左边又划出菜单表，单击执行关闭动作
                if (lp.leftMargin > 0) {
                    // Closing always starts from the full panel width with a negative step.
                    new SlideMenu().execute(new Integer[]{leftLayout.getLayoutParams().width, -SPEED});
                }

                // 获取并处理单击菜单条目
                if (mAdapter.getMenuList().get(position) != null) {
                    Long menuId = mAdapter.getMenuList().get(position)
                            .getMenuId();
                    AppMenuConfig configItem = AppContext.ebizDB
                            .getMainMenuConfigById(menuId);
                    MenuHelper.handleMenu(mActivity, new Bundle(), configItem);
                }

            }
        });

        mMenuGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        mMenuGrid.setAdapter(mAdapter);
        // The action bar's left button is shown and given this fragment's touch listener, so a tap
        // on it reaches onSingleTapUp and toggles the panel.
        ActionBar actionBar = SaveActionBar.getActionBar();
        ImageButton ibtnMenu = (ImageButton) actionBar.getCustomView()
                .findViewById(R.id.left_btn);
        // 设置左右滑动主菜单按钮可见
        ibtnMenu.setVisibility(View.VISIBLE);
        // 右侧主界面菜单Gridview
        mainLayout = (RelativeLayout) view.findViewById(R.id.mainLayout);
        // 左侧滑动listview
        leftLayout = (RelativeLayout) view.findViewById(R.id.leftLayout);
        // 右侧隐藏listview
        rightLayout = (RelativeLayout) view.findViewById(R.id.rightLayout);
        // 滑动布局
        layoutSlideMenu = (LayoutRelative) view
                .findViewById(R.id.layoutSlideMenu);
        layoutSlideMenu
                .setOnScrollListener(new LayoutRelative.OnScrollListener() {

                    @Override
                    public void doOnScroll(MotionEvent e1, MotionEvent e2,
                                           float distanceX, float distanceY) {

                        AppListGridFragment.this.onScroll(distanceX);

                    }

                    @Override
                    public void doOnRelease() {

                        AppListGridFragment.this.onRelease();

                    }

                });
        // 获取类型列表视图
        mListMore = (ListView) view.findViewById(R.id.listMore);
        // 类型条目内容数据初始化
        List<String> listTitle = new ArrayList<String>();
        // Titles are added in the same order as keyList, so a list position indexes the matching
        // catalog id.
        for (int i = 0; i < list.size(); i++) {
            AppMenuCatalog item = list.get(i);
            listTitle.add(item.getCatalogName());
        }
        //设置适配器
        mListMore.setAdapter(new ArrayAdapter<String>(mActivity, R.layout.item,
                R.id.tv_item, listTitle));
        mListMore.setOnItemClickListener(this);
        mainLayout.setOnTouchListener(this);
        leftLayout.setOnTouchListener(this);
        ibtnMenu.setOnTouchListener(this);
        // With long press disabled, holding a finger down and then dragging still produces scroll
        // callbacks.
        mGestureDetector = new GestureDetector(this);
        mGestureDetector.setIsLongpressEnabled(false);

        // 重新设置大小
        resizeLayout();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "Call onSaveInstanceState method @MENU_CATALOG_ID: " + menuCatalogId);
        // The Long fields are unboxed by putLong; defaultJobId falls back to jobId when it is
        // null.
        outState.putLong("staffId", this.staffId);
        outState.putLong("jobId", this.jobId);
        outState.putLong("defaultJobId", this.defaultJobId == null ? this.jobId : this.defaultJobId);
        outState.putLong("menuCatalogId", this.menuCatalogId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Handles clicks in the catalog list; clicking the already selected position reloads nothing
     * and leaves the panel as it is.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // 条目是否重新加载标志
        boolean isLoad = false;
        if (position != currentIndex) {
            currentIndex = position;
            isLoad = true;
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                    .getLayoutParams();
            // 当滑动菜单打开时，触发关闭动作
            if (lp.leftMargin > 0) {
                new SlideMenu().execute(new Integer[]{leftLayout
                        .getLayoutParams().width, -SPEED});
            }
        }
        // 重新加载数据
        reLoad(isLoad);
    }

    /**
     * Positive distanceX means the finger moved left. Moving left is clamped to the current
     * leftMargin, so the panel stops at closed; moving right is clamped to the left width minus
     * leftMargin, so it stops at fully open. Example: width 300, leftMargin 280, distanceX -35
     * gives distance 20, mScroll -20, and rollLayout(20) leaves leftMargin at 300.
     */
    private void onScroll(float distanceX) {
        bIsScrolling = true;
        mScroll = Math.round(distanceX);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                .getLayoutParams();
        RelativeLayout.LayoutParams lpLeft = (RelativeLayout.LayoutParams) leftLayout
                .getLayoutParams();
        int distance = 0;
        if (mScroll > 0) {
            if (lp.leftMargin <= 0) {
                if (iLimited > 0)
                    return;
            } else if (lp.leftMargin > 0) {
                distance = lp.leftMargin;
            }

            if (mScroll >= distance) {
                mScroll = distance;
            }
        } else if (mScroll < 0) {
            if (lp.leftMargin >= 0) {
                if (iLimited < 0)
                    return;
                else {
                    distance = lpLeft.width - Math.abs(lp.leftMargin);
                }
            } else if (lp.leftMargin < 0) {
                distance = Math.abs(lp.leftMargin);
            }
            if (mScroll <= -distance) {
                mScroll = -distance;
            }
        }
        if (mScroll != 0)
            rollLayout(-mScroll);

    }

    /**
     * Snaps a partly open panel: past half its width it slides the rest of the way open, otherwise
     * it slides shut. Example: width 300, leftMargin 200 runs SlideMenu(100, 30); leftMargin 100
     * runs SlideMenu(100, -30). Nothing happens when leftMargin is not positive.
     */
    private void onRelease() {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                .getLayoutParams();
        if (lp.leftMargin > 0) {
            if (Math.abs(lp.leftMargin) > leftLayout.getLayoutParams().width / 2) {
                new SlideMenu().execute(new Integer[]{leftLayout
                        .getLayoutParams().width - Math.abs(lp.leftMargin), SPEED});
            } else {
                new SlideMenu().execute(new Integer[]{Math.abs(lp.leftMargin),
                        -SPEED});
            }
        }

    }

    /**
     * Shifts the main and left layouts by the same amount so the panel stays next to the grid; the
     * main layout's right margin changes the opposite way.
     */
    private void rollLayout(int margin) {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                .getLayoutParams();
        lp.leftMargin += margin;
        lp.rightMargin -= margin;
        mainLayout.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) leftLayout
                .getLayoutParams();
        lp1.leftMargin += margin;
        leftLayout.setLayoutParams(lp1);
    }

    /**
     * Makes the main layout exactly one screen wide and moves the left layout off screen by its
     * own width, which is the closed starting position.
     */
    private void resizeLayout() {
        DisplayMetrics dm = this.getResources().getDisplayMetrics();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                .getLayoutParams();
        lp.width = dm.widthPixels;
        mainLayout.setLayoutParams(lp);
        RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) leftLayout
                .getLayoutParams();
        lp1.leftMargin = -lp1.width;
        leftLayout.setLayoutParams(lp1);
    }

    /**
     * Action 1 is MotionEvent.ACTION_UP; when a drag was in progress the panel is snapped by
     * onRelease before the detector sees the event.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        mClickedView = v;
        if (1 == event.getAction() && bIsScrolling) {
            onRelease();
        }
        return mGestureDetector.onTouchEvent(event);

    }

    /**
     * Resets the per-gesture scroll state; returning true lets the detector go on delivering
     * scroll and tap events for this gesture.
     */
    @Override
    public boolean onDown(MotionEvent e) {

        bIsScrolling = false;
        mScroll = 0;
        iLimited = 0;

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                .getLayoutParams();
        if (lp.leftMargin > 0) {
            iLimited = 1;
        } else if (lp.leftMargin < 0) {
            iLimited = -1;
        }
        return true;

    }

    /**
     * Flings are not handled here; returning false leaves the final position to onRelease on
     * ACTION_UP.
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        Log.e("1111111111111111111111", "11111111111111111");
        return false;

    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Forwards the horizontal distance to the private onScroll; the vertical distance is ignored.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {

        onScroll(distanceX);
        return false;

    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    /**
     * Toggles the panel: a leftMargin of exactly 0 slides it open across the full width, any other
     * value slides it closed.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {

        if (mClickedView != null) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mainLayout
                    .getLayoutParams();
            if (lp.leftMargin == 0) {
                new SlideMenu().execute(new Integer[]{leftLayout
                        .getLayoutParams().width, SPEED});
            } else {
                new SlideMenu().execute(new Integer[]{leftLayout
                        .getLayoutParams().width, -SPEED});
            }
        }
        return true;

    }

    /**
     * Animates the panel in steps: params are a total distance and a signed step. doInBackground
     * only counts steps and publishes one progress update per step, and onProgressUpdate runs on
     * the UI thread, where rollLayout may touch the layouts.
     */
    public class SlideMenu extends AsyncTask<Integer, Integer, Void> {

        @Override
        protected Void doInBackground(Integer... params) {
            if (params.length != 2) {
                Log.e(TAG, "error, params must have 2!");
            }

            // Step count is distance divided by the step size, rounded up: 100 with step 30 gives
            // 3 remainder 10, so 4 steps.
            int times = params[0] / Math.abs(params[1]);
            if (params[0] % Math.abs(params[1]) != 0) {
                times++;
            }

            for (int i = 0; i < times; i++) {
                publishProgress(params[0], params[1], i + 1);
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            if (values.length != 3) {
                Log.e(TAG, "error, values must have 3!");
            }

            // values are distance, signed step and step number; the remaining distance after this
            // step decides the move. With 100 and 30, steps 1 to 3 leave 70, 40 and 10 and each
            // moves 30; step 4 leaves -20, so it moves 30 - 20 = 10, a total of 100. When the
            // remainder is exactly 0 the last step moves the full 30.
            int distance = Math.abs(values[1]) * values[2];
            int leftMargin = values[0] - distance;

            // 最后一步只移动剩余的距离
            if (values[1] < 0)
                leftMargin = leftMargin > 0 ? values[1] : -(Math
                        .abs(values[1]) - Math.abs(leftMargin));
            else
                leftMargin = leftMargin > 0 ? values[1] : Math.abs(values[1])
                        - Math.abs(leftMargin);

            rollLayout(leftMargin);

        }

    }

    /**
     * Queries the menus of every catalog once, caching each list in map under its id, with keyList
     * keeping the catalog order. It then selects the catalog at currentIndex, pads that list in
     * place to full rows, and either creates the adapter or adds the list to the existing one. An
     * empty catalog list loads nothing and creates no adapter.
     */
    private void initMenusData(List<AppMenuCatalog> list, boolean isRefresh) {
        if (!list.isEmpty()) {
            for (int i = 0; i < list.size(); i++) {
                Long menuCatalogId = list.get(i).getMenuCatalogId();
                keyList.add(menuCatalogId);
                List<AppMenu> menuList = AppContext.ebizDB.getMenu(menuCatalogId,
                        staffId, jobId);
                map.put(menuCatalogId, menuList);
            }
            this.menuCatalogId = keyList.get(currentIndex);
            this.menuList = map.get(this.menuCatalogId);
            map.put(this.menuCatalogId, this.menuList);
            // 补足占位条目，使最后一行填满
            int addNum = NUMBER_OF_COLUMNS -
                    (this.menuList.size() % NUMBER_OF_COLUMNS == 0 ?
                            NUMBER_OF_COLUMNS : this.menuList.size() % NUMBER_OF_COLUMNS);
            for(;addNum > 0;addNum--){
                AppMenu menu = new AppMenu();
                menu.setMenuName("spaceHold");
                this.menuList.add(menu);
            }
            if (!isRefresh) {
                mAdapter = new AppListItemAdapter(mActivity,
                        this.menuList, AppContext.mCache);
            } else {
                mAdapter.addMenu(this.menuList);
            }
        }
    }
}
