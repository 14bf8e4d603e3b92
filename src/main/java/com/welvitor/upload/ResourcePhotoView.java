/*
 * Shows one resource photo at full size, fetched from a server by the id passed in the launching
 * intent, and lets the user view its details or delete it from an options menu opened by tapping
 * the image. Each action is gated by checkId, shows a progress dialog and calls sendRequest with a
 * request code. getRequestContent and getRequestData supply the URL and form fields for a code,
 * and parseResponse routes the reply by the same code to its handler. The id and type fields, read
 * once in onCreate, feed every request body along with the session and user ids from the shared
 * DataSource. A successful delete hands a result back to the caller and closes the screen.
 */
package com.welvitor.upload;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvitor.R;
import com.welvitor.manager.config.DataSource;
import com.welvitor.manager.log.Log;
import com.welvitor.manager.ui.ManagerActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 资源相片查看界面。
 */
public class ResourcePhotoView extends ManagerActivity {

	// 菜单项
	private static final int QUERY_PHOTO_INFO = 1;
	private static final int DELETE_PHOTO = 2;
	private static final int BACK = 3;
	/**
	 * Progress message shared by the view, info and delete requests.
	 */
	String hit="处理中,请稍候.";
	// 三种审核状态
	private static final int STATE_IS_APPROVING = 0;
	private static final int STATE_PASS_APPROVE = 1;
	private static final int STATE_NOT_PASS_APPROVE = 2;

	// 查看照片
	private static final int RESOURCE_PHOTO_VIEW = 1;
	// 查看照片相信信息
	private static final int RESOURCE_PHOTO_INFO = 2;
	// 删除照片
	private static final int RESOURCE_PHOTO_DELETE = 3;
	/**
	 * Passed to onHttpResponse together with every server result code this screen receives.
	 */
	public final static int TYPE_RESOURCE_PHOTO = 17;

	private static DataSource mDataSource = DataSource.getInstance();
	private ImageView rpvPhoto;

	private TextView rpiCodeText, rpiStateText, rpiUploadDateText,
	rpiStaffText, rpiInputTitle1,
	rpiCommentText;

	/**
	 * A null or empty id makes checkId refuse every request.
	 */
	private String id;
	private int type;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resource_photo_view);
		// 资源相片界面传递过来的id
		Intent intent = getIntent();
		id = intent.getStringExtra("id");
		// Defaults to -1 when the extra is absent and is only sent in the photo-info request body.
		type = intent.getIntExtra("type", -1);
		System.out.println("=================跳转到查看原尺寸照片页面，id:" + id);
		iniView();
		// The full-size photo is requested as soon as the screen opens, before any tap.
		doShowPhoto(id);
	}

	public void iniView() {
		rpvPhoto = (ImageView) findViewById(R.id.rpvPhoto);
		// 设置事件
		rpvPhoto.setOnClickListener(this);
	}

	/**
	 * 获取服务器端的数据
	 */
	private void doShowPhoto(String id) {
		if (checkId()) {
			// Request code 1 is also the menu id for photo info, but getRequestData maps it to the
			// view JSON and parseResponse routes its reply to doShowPhotoHandler.
			showProgress(null, hit, null, null, true);
			// 发送请求, 查看原尺寸照片
			sendRequest(this, QUERY_PHOTO_INFO,
					0, null);
		}
	}

	/**
	 * 处理查看原尺寸照片请求的返回值。
	 */
	private void doShowPhotoHandler(String responseJson) {
		if (responseJson.length() > 0) {
			System.out.println("=================服务器返回信息：" + responseJson);
			try {
				// 解析服务端返回的结果
				JSONObject holder = new JSONObject(responseJson);
				// The result is reported before the body is read, and the body is parsed whatever
				// the result, so a reply lacking body or photo ends in the catch block with an
				// error dialog.
				onHttpResponse(TYPE_RESOURCE_PHOTO, Integer
						.valueOf(holder.getString("result")));
				JSONObject body = holder.getJSONObject("body");
				String photo = body.getString("photo");
				// 将服务端返回的字符串，转成图片显示到前台
				byte[] photoData = ResourcePhoto.convertHexStringToByte(photo);
				// decodeByteArray returns null for bytes it cannot decode, which leaves the image
				// view empty instead of throwing.
				Bitmap bitmap = BitmapFactory.decodeByteArray(photoData, 0,
						photoData.length);
				rpvPhoto.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("查看照片原图", "解析服务器返回的结果出错。");
				showInfo(getString(R.string.point_out),
						getString(R.string.server_json_error), null,
						getString(R.string.button_ok), null);
			}
		}
	}

	/**
	 * Tapping the photo is the only way this screen opens its options menu.
	 */
	@Override
	/**
	 * 图片的点击事件。
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rpvPhoto:
			// 显示菜单
			doShowMenu();
			break;
		default:
			break;
		}
	}

	/**
	 * 显示菜单。
	 */
	private void doShowMenu() {
		openOptionsMenu();
	}

	/**
	 * 创建选项菜单。
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// 查看相片信息
		menu.add(0, QUERY_PHOTO_INFO, 1, this.getString(R.string.view_info))
		.setIcon(android.R.drawable.ic_menu_info_details);
		// 删除
		menu.add(0, DELETE_PHOTO, 2, this.getString(R.string.delete)).setIcon(
				android.R.drawable.ic_menu_delete);
		// 返回
		menu.add(0, BACK, 3, this.getString(R.string.back)).setIcon(
				android.R.drawable.ic_menu_revert);

		// Returning true lets the menu be shown.
		return true;
	}

	/**
	 * 选项菜单的点击事件。
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 点击菜单"相片信息"
		case QUERY_PHOTO_INFO: {
			// 查看相片信息
			LayoutInflater inflater = getLayoutInflater();
			// The info views live in this inflated dialog layout, so each time the menu item is
			// picked they are looked up again and the info handler writes into the newest dialog.
			View layout = inflater.inflate(R.layout.resource_photo_info,
					(ViewGroup) findViewById(R.id.rpiLayout));

			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
			dialog.setTitle(this.getString(R.string.view_info));
			dialog.setView(layout);
			dialog.setPositiveButton(this.getString(R.string.button_ok), null);

			// 初始化页面内容
			initPhotoInfoView(layout);
			// 展示
			dialog.show();
			break;
		}
		// 点击菜单"删除"
		case DELETE_PHOTO:
			showDeletePhotoDialog();
			break;
		// 点击菜单"返回"
		case BACK:
			this.finish();
			break;
		default:
			break;
		}
		// Every item, including unknown ids, is reported as handled.
		return true;
	}

	/**
	 * 初始化查看相片信息页面
	 * 
	 * @param layout
	 *            相片信息布局
	 */
	private void initPhotoInfoView(View layout) {
		rpiInputTitle1 = (TextView) layout.findViewById(R.id.rpiInputTitle1);
		rpiCodeText = (TextView) layout.findViewById(R.id.rpiCodeText);
		rpiStateText = (TextView) layout.findViewById(R.id.rpiStateText);
		rpiUploadDateText = (TextView) layout
				.findViewById(R.id.rpiUploadDateText);
		rpiStaffText = (TextView) layout.findViewById(R.id.rpiStaffText);
		rpiCommentText = (TextView) layout.findViewById(R.id.rpiCommentText);
		// The label is whatever getResourceCodeTitle returns for type, followed by a full-width
		// colon.
		rpiInputTitle1
		.setText(getResourceCodeTitle(type) + "：");

		// 请求服务器上的数据
		doShowPhotoInfo();
	}

	/**
	 * 获取服务器的数据。
	 */
	private void doShowPhotoInfo() {
		if (checkId()) {
			showProgress(null, hit, null, null, true);
			// Code 2 makes getRequestData build the info JSON, which, unlike the other two, also
			// carries type.
			sendRequest(this, RESOURCE_PHOTO_INFO,
					0, null);
		}
	}

	/**
	 * 处理查看相片信息请求的返回值。
	 * 
	 * @param responseJson
	 *            服务器的返回信息
	 */
	private void doShowPhotoInfoHandler(String responseJson) {
		if (responseJson.length() > 0) {
			System.out.println("=================服务器返回信息：" + responseJson);
			try {
				// 取得结果
				JSONObject holder = new JSONObject(responseJson);
				int result = Integer.valueOf(holder.getString("result"));
				onHttpResponse(TYPE_RESOURCE_PHOTO, Integer.valueOf(holder.getString("result")));
				// 取得body里的值
				JSONObject body = holder.getJSONObject("body");
				// The text views are filled only on result 0; any other result leaves the dialog
				// fields blank.
				if(result==0){
					//结果为0表示返回成功

				// 取得code。
				rpiCodeText.setText(body.getString("code"));

				// 取得状态。
				int state = body.getInt("state");
				String stateStr = "";
				// A state outside 0 to 2 leaves the state text empty.
				switch (state) {
				case STATE_IS_APPROVING:
					stateStr = this.getString(R.string.state_is_approving);
					break;
				case STATE_PASS_APPROVE:
					stateStr = this.getString(R.string.state_pass_approve);
					break;
				case STATE_NOT_PASS_APPROVE:
					stateStr = this.getString(R.string.state_not_pass_approve);
					break;
				}
				rpiStateText.setText(stateStr);

				// 取得时间
				rpiUploadDateText.setText(body.getString("date"));

				// 取得上传人
				rpiStaffText.setText(body.getString("upload_user"));

				// 取得注释
				rpiCommentText.setText(body.getString("comments"));
				}

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("查看照片相信信息", "解析服务器返回的结果出错。");
				showInfo(getString(R.string.point_out),
						getString(R.string.server_json_error), null,
						getString(R.string.button_ok), null);
			}
		}
	}

	/**
	 * 待是否删除相片的提示框。
	 */
	private void showDeletePhotoDialog() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setMessage(this.getString(R.string.is_sure_delete));
		dialog.setPositiveButton(this.getString(R.string.button_ok),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The confirmation closes before the delete request so only the progress dialog
				// stays up.
				dialog.dismiss();
				// 删除服务器上的当前相片
				doDeletePhoto();
			}
		});
		dialog.setNegativeButton(this.getString(R.string.button_cancel),
				new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		dialog.create().show();
	}

	/**
	 * 删除相片。
	 */
	private void doDeletePhoto() {
		if (checkId()) {
			showProgress(null, hit, null, null, true);
			sendRequest(this, RESOURCE_PHOTO_DELETE,
					0, null);
		}
	}

	/**
	 * 处理删除服务器上照片请求的返回值。
	 * 
	 * @param responseJson
	 *            服务器的返回信息
	 */
	private void doDeletePhotoHandler(String responseJson) {
		if (responseJson.length() > 0) {
			System.out.println("=================服务器返回信息：" + responseJson);
			try {
				// 取得结果
				JSONObject holder = new JSONObject(responseJson);
				int result=Integer.valueOf(holder.getString("result"));
				onHttpResponse(TYPE_RESOURCE_PHOTO, result);
				// On any non-zero result the screen stays open; onHttpResponse above is the only
				// reaction.
				if(result==0){
				// 返回相片列表界面
				Intent intent = new Intent(this, ResourcePhoto.class);
				intent.putExtra("isDeleteSuccess", "true");
				// The launching screen receives result code 3 and an isDeleteSuccess extra holding
				// the string "true", not a boolean.
				this.setResult(RESOURCE_PHOTO_DELETE, intent);
				this.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("删除照片", "解析服务器返回的结果出错。");
				showInfo(getString(R.string.point_out),
						getString(R.string.server_json_error), null,
						getString(R.string.button_ok), null);
			}
		}
	}

	/**
	 * @return 返回请求的路径
	 */
	@Override
	public String getRequestContent(int type) {
		// The type is ignored: every request goes to the same endpoint and is told apart by the
		// requestType field.
		DataSource.getInstance();
		String address = String.valueOf(DataSource.getSysAdress());
		return address + "/MOBILE_YYW/rest/mobileService/andrmob";
	}

	@Override
	public Map getRequestData(int type, String nextTeachName) {
		// getData puts a placeholder params entry that the next line replaces.
		Map map = getData(nextTeachName);
		// Type 2 gives the info JSON, type 3 the delete JSON, and any other type, such as 1, the
		// full-size view JSON.
		map.put("params", type == RESOURCE_PHOTO_INFO ? createRequestJsonForPhotoInfo() : type == RESOURCE_PHOTO_DELETE ? createRequestJsonForDeletePhoto() : createRequestJsonForPhotoView());
		// The request code is sent as a decimal string, for example "3" for delete.
		map.put("requestType", String.valueOf(type));
		return map;
	}

	
	/**
	 * 获取要传递的数据。
	 * 
	 * @return 返回要存贮数据的Map集合
	 */
	private Map getData(String topage) {
		Map map=null;
		try{
			JSONObject jsonData = new JSONObject();
			map = new HashMap();

			// An empty JSON object, giving "{}" as the params value until getRequestData
			// overwrites it.
			map.put("params", jsonData.toString());		
		}catch(Exception e){
			map = null;
		}
		return map;
	}


	/**
	 * 解析服务器端地返回请求方法。
	 * 
	 * @param type
	 *            请求类型
	 * @param response
	 *            服务器地返回值
	 * @return 总是返回true
	 */
	@Override
	public boolean parseResponse(int type, String response) {
		// Handlers run only when the base class returns false for this reply.
		if (!super.parseResponse(type, response)) {
			switch (type) {
			case QUERY_PHOTO_INFO:
				doShowPhotoHandler(response);
				break;
			case RESOURCE_PHOTO_INFO:
				doShowPhotoInfoHandler(response);
				break;
			case RESOURCE_PHOTO_DELETE:
				doDeletePhotoHandler(response);
				break;
			}
			// Runs after any of the three handlers, and also for a type none of them matches.
			this.removeDialog(2);
		}
		// Always reports the response as consumed, whether or not a handler ran.
		return true;
	}

	private String getResourceCodeTitle(int type) {
		String codeTitle="";
		return codeTitle;
	}

	/**
	 * 检测相片id是否合法
	 * 
	 * @return true：合法；否则false。
	 */
	private boolean checkId() {
		boolean result;
		// Showing the dialog here means callers need only skip the request on false.
		if (id == null || id.length() == 0) {
			result = false;
			showInfo(getString(R.string.point_out),
					getString(R.string.photo_info_error), null,
					getString(R.string.button_ok), null);
		} else {
			result = true;
		}
		return result;
	}

	/**
	 * 生成请求的协议内容:查看原图<br>
	 */
	@SuppressWarnings("unused")
	private String createRequestJsonForPhotoView() {
		// On a JSON failure the empty string is returned and sent as params.
		String jsonData = "";
		try {
			// 生成JSON
			JSONObject data = new JSONObject();

			// 体
			JSONObject body = new JSONObject();
			// The view and delete bodies are identical apart from the request code that selects
			// them.
			body.put("id", id);
			data.put("body", body);
			data.put("session_id", mDataSource.getSessionId());
			data.put("user_id",mDataSource.getSuserId());

			jsonData = data.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("查看照片原图", "生成JSON出错");
		}
		return jsonData;
	}

	/**
	 * 生成请求的协议内容:查看相片信息<br>
	 */
	@SuppressWarnings("unused")
	private String createRequestJsonForPhotoInfo() {
		String jsonData = "";
		try {
			// 生成JSON
			JSONObject data = new JSONObject();
			// 体
			JSONObject body = new JSONObject();
			body.put("type", type);
			body.put("id", id);
			data.put("body", body);
			data.put("session_id", mDataSource.getSessionId());
			data.put("user_id", mDataSource.getSuserId());
			jsonData = data.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("查看照片详细信息", "生成JSON出错");
		}
		return jsonData;
	}

	/**
	 * 生成请求的协议内容:删除照片<br>
	 */
	@SuppressWarnings("unused")
	private String createRequestJsonForDeletePhoto() {
		String jsonData = "";
		try {
			// 生成JSON
			JSONObject data = new JSONObject();

			// 体
			JSONObject body = new JSONObject();
			body.put("id", id);
			data.put("body", body);
			data.put("session_id", mDataSource.getSessionId());
			data.put("user_id",mDataSource.getSuserId());

			jsonData = data.toString();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("删除照片", "生成JSON出错");
		}
		return jsonData;
	}
}
