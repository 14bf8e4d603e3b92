/*
 * Shows a Baidu map centred on the device's position and offers a sign-in option menu. onCreate
 * starts the BMapManager, binds it to the activity, configures the MapView, adds a my-location
 * overlay and builds a location listener without registering it. onResume registers that listener
 * and enables the overlay's location and compass; onPause undoes those steps and stops the
 * manager, so location callbacks arrive only while the activity is in the foreground. Choosing the
 * sign-in item opens a confirmation dialog whose positive button shows a success toast.
 */
package com.welvitor.manager.map;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.LocationListener;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.MyLocationOverlay;
import com.welvitor.R;

/**
 * 演示MapView的用法
 */
public class MyLocationActivity extends MapActivity {

    /**
     * MapView 是地图主控件
     */
    private MapView mMapView = null;
    /**
     * Created in onCreate but registered only in onResume and removed in onPause, so the same
     * instance must be passed to both calls.
     */
    private LocationListener mLocationListener = null;
    private MyLocationOverlay mLocationOverlay = null;
    /**
     * Started in onCreate and again in each onResume, and stopped in each onPause.
     */
    private BMapManager mapManager = null;
    private MapController mapController = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mapviewdemo);

        mapManager = new BMapManager(getApplication());
        // The manager is initialised, then started, then handed to initMapActivity, and all three
        // steps happen before the MapView is looked up from the layout.
        mapManager.init("YOUR_BAIDU_MAP_KEY", null);
        mapManager.start();
        super.initMapActivity(mapManager);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.setBuiltInZoomControls(true);
        mMapView.setDrawOverlayWhenZooming(true);

        mapController = mMapView.getController();
        mapController.setZoom(15);

        mLocationOverlay = new MyLocationOverlay(this, mMapView);
        mMapView.getOverlays().add(mLocationOverlay);

        mLocationListener = new LocationListener() {
            public void onLocationChanged(Location location) {
                //启动定位监听后，该方法会被定时回调，根据实际需求，处理location中的定位信息，并刷新地图
                if (location != null) {
                    Log.d("DEBUG", "调试定位，纬度、经度：" + location.getLatitude() + ", " + location.getLongitude());
                    // GeoPoint takes integer microdegrees, so a latitude of 39.915123 becomes
                    // 39915123, and the cast truncates toward zero, dropping anything past the
                    // sixth decimal.
                    GeoPoint pt = new GeoPoint((int) (location.getLatitude() * 1E6),
                            (int) (location.getLongitude() * 1E6));
                    // Each non-null fix pans the map to that point with an animation.
                    mMapView.getController().animateTo(pt);
                }
            }
        };
    }

    @Override
    protected void onPause() {
        Log.d("DEBUG", "停止地图定位");
        mapManager.getLocationManager().removeUpdates(mLocationListener);
        mLocationOverlay.disableMyLocation();
        mLocationOverlay.disableCompass();
        if (mapManager != null) {
            mapManager.stop();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        Log.d("DEBUG", "恢复到地图定位");
        mapManager.getLocationManager().requestLocationUpdates(mLocationListener);
        if (mapManager != null) {
            mapManager.start();
        }
        mLocationOverlay.enableMyLocation();
        mLocationOverlay.enableCompass();
        super.onResume();
    }

    @Override
    protected boolean isRouteDisplayed() {
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d("DEBUG", "创建签到菜单");
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = new MenuInflater(this);
        inflater.inflate(R.menu.signin_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the sign-in item is consumed here; any other id falls through to the superclass,
        // whose answer is returned.
        boolean result = false;
        switch (item.getItemId()) {
            case R.id.signin_item: {
                Log.d("DEBUG", "签到操作");
                showSigninInfoByDialog();
                result = true;
                break;
            }
            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }
        return result;
    }

    private void showSigninInfoByToast() {
        Context context = this;
        String text = "签到成功！";
        int duration = 5000;
        Toast toast = Toast.makeText(context, text, duration);
        toast.show();
    }

    private void showSigninInfoByDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // setCancelable(false) means the back key cannot dismiss the dialog, so the user must
        // press one of the two buttons.
        builder.setMessage("是否签到？")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setCancelable(false)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                showSigninInfoByToast();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
        AlertDialog alert = builder.create();
        alert.show();
    }
}
