/*
 * Builds every server endpoint as a string. A scheme, host address, port, module name and API
 * prefix are joined into URL_API_HOST, and each endpoint appends a fixed path to it. All static
 * final strings are computed once, at class initialization, so changing the address, port or
 * MODULE moves every endpoint together. A few methods add caller values as extra path segments,
 * and formatURL adds a missing scheme to an address.
 */
package com.welvitor.app;

import com.welvitor.android.util.StringUtils;

import java.io.Serializable;
import java.net.URLEncoder;

/**
 * 基础URL地址类.
 * <p>
 * Title: BaseURLs
 * </p>
 * <p>
 * Description: BaseURLs
 * </p>
 * 
 * 
 */
public class BaseURLs implements Serializable {
	
	private static final long serialVersionUID = 3204491065739769831L;
	public static final String URL_UNDERLINE = "_";
	public static final String HTTP = "http://";
    public static final String HTTPS = "https://";
    /**
     * Module name that appears as a path segment in both CONTEXT_PATH and URL_API_HOST.
     */
    public static final String MODULE = "ZPHONE";
    public static final String VERSION = "v2";
    /**
     * Host address shared by HOST and CITY_HOST.
     */
    public static final String IP ="203.0.113.10";
    /**
     * Port placed after the address in HOST and CITY_HOST_PORT; 80 is the default HTTP port.
     */
    public static final int XMPP_PORT = 80;
    /**
     * Address and port joined as "address:port", which URL_HOST prefixes with the scheme.
     */
    public static final String HOST = IP+":"+XMPP_PORT; 
    
    public static final String URL_SPLITTER = "/";
    /** The four pieces BusiURLs joins: host, port, context path and API prefix. */
    public static final String CITY_HOST = HTTP + IP;
    /**
     * Starts with a colon so it can be appended straight after CITY_HOST.
     */
    public static final String CITY_HOST_PORT = ":" + XMPP_PORT;
    public static final String CONTEXT_PATH = "/" + MODULE;
    /**
     * Same text as API_URI. Concatenating CITY_HOST, CITY_HOST_PORT, CONTEXT_PATH and
     * API_HOST_PREFIX in that order yields exactly URL_API_HOST: scheme, address, ":80",
     * "/ZPHONE", "/api/client".
     */
    public static final String API_HOST_PREFIX = "/api/client";
    /** API公共URL Context根目录. */
    public static final String API_URI = "/api/client";
    
    /** 主站域名地址. */
    public static final String URL_HOST = HTTP + HOST;
    /** 调用移动主站API地址. */
    public static final String URL_API_HOST = URL_HOST + URL_SPLITTER + MODULE + API_URI;
    
    /** 状态码：安卓设备，值为1. */
    public static final String ANDROID_OS_TYPE = "1";
    /** 状态码：IOS设备，值为2. */
    public static final String IOS_OS_TYPE = "2";
    /** 状态码：WP设备，值为3. */
    public static final String WP_OS_TYPE = "3";
    
    /** 员工登录接口地址. */
    public static final String STAFF_LOGIN_API = URL_API_HOST + "/staff/login";
    /**员工安全认证接口地址*/
    public static final String STAFF_AUTHENICATE_API = URL_API_HOST + "/staff/authenicate";
    /** 员工更新密码接口地址. */
    public static final String UPDATE_PASSWD_API = URL_API_HOST + "/staff/passwd/update";
    /** 员工登出接口地址. */
    public static final String STAFF_LOGOUT_API = URL_API_HOST + "/staff/logout";
    /** 员工退出接口地址. */
    public static final String STAFF_EXIT_API = URL_API_HOST + "/staff/exit";
    /** 提交反馈信息接口地址. */
    public static final String FEEDBACK_SUBMIT_API = URL_API_HOST + "/common/feedback/submit";
    /** 查询员工上下班签到列表接口地址. */
    public static final String SIGNIN_QUERY_API = URL_API_HOST + "/staff/signin/list";
    /** 员工上下班签到接口地址. */
    public static final String STAFF_SIGNIN_API = URL_API_HOST + "/staff/signin";
    /** 保存员工定位坐标信息接口地址. */
    public static final String STAFF_LOCATION_API = URL_API_HOST + "/staff/location";
    /** 应用同步接口地址. */
    public static final String APP_SYNC_API = URL_API_HOST + "/common/app/sync/android";
    /** 应用初始化同步数据接口地址. */
    public static final String APP_INIT_API = URL_API_HOST + "/common/app/init/android";
    /** 检查版本更新接口地址. */
    public static final String CHECK_VERSION_API = URL_API_HOST + "/common/version/check/android";
    /**用户业务承载列表接口地址*/
    public static final String JOB_LIST_API = URL_API_HOST + "/staff/job/list/all";
    /**用户默认业务承载查询接口地址*/
    public static final String DEFAULT_JOB_API = URL_API_HOST + "/staff/job/default";
    /**常规业务承载列表接口地址*/
    public static final String NORMAL_JOB_LIST_API = URL_API_HOST + "/staff/job/list/normal";
    
    /**简单查询所有菜单列表接口地址*/
    public static final String MENU_API = URL_API_HOST + "/menu/all";    
    /**菜单目录接口地址*/
    public static final String MENU_CATALOG_API = URL_API_HOST + "/menu/catalog"; 
    /**查询子级菜单列表接口地址*/
    public static final String SUB_MENU_API = URL_API_HOST + "/menu/sub";
    /**
     * Appends a slash, MODULE, another slash and menuUri to URL_API_HOST, which already contains
     * MODULE, so the module segment appears twice in the result. Unlike the other builders, it is
     * an instance method, so a caller needs a BaseURLs object.
     */
    public final String MENU_ICON_API(String menuUri) {
		return URL_API_HOST + URL_SPLITTER + MODULE +  URL_SPLITTER + menuUri;
	}
    /** 查询所有公共问题公告接口. */
	public static final String NOTICE_QUERY_API = URL_API_HOST + "/common/notice/list";
	/**
	 * 分页查询公告接口.
	 * @param startNoticeTime 起始时间，可为空
	 * @param endNoticeTime 结束时间，可为空
	 * @param pageIndex 页码
	 * @param pageSize 每页条数
	 * @return URI string
	 */
    public static final String NOTICE_PAGE_QUERY_API(String startNoticeTime, String endNoticeTime, 
    		int pageIndex, int pageSize) {
    	// pageSize comes before pageIndex in the path; for example, pageIndex 2 and pageSize 20
    	// give URL_API_HOST + "/common/notice/page/20/2".
    	StringBuilder uri = new StringBuilder(URL_API_HOST+ "/common/notice/page/"+pageSize+URL_SPLITTER+pageIndex);
    	
    	// Each time is added as its own path segment, as given and without encoding, and is
    	// skipped when StringUtils judges it blank.
    	if(StringUtils.isNotBlank(startNoticeTime)) {
    		uri.append(URL_SPLITTER + startNoticeTime);
    	}
    	
    	// If only the end time is set, it lands in the segment directly after the page index, the
    	// same position a start time takes.
    	if(StringUtils.isNotBlank(endNoticeTime)) {
    		uri.append(URL_SPLITTER + endNoticeTime);
    	}    	
		return uri.toString();
	}

    /** 手机Web配置信息接口. */
	public static final String MOBILE_WEB_CONFIG_API = URL_API_HOST + "/mobile/config";
	
	/**重要参数查询接口*/
	public static final String PARAM_LIST_API = URL_API_HOST + "/param/list";
	
	/**查询指定参数值接口*/
	public static final String PARAM_ONE_API = URL_API_HOST + "/param/one";
		
	/** 文件上传接口. */
	public static final String UPLOAD_FILE = URL_API_HOST + "/upload/file";
	
	//图片上传接口
	public static final String UPLOAD_PHOTO = URL_API_HOST + "/upload/photo";
	
	//安装photo上传接口
	public static final String UPLOAD_INS_PHOTO = URL_API_HOST + "/upload/kt/photo";
	
	
	public static final String formatURL(String url) {
        // The prefix test is case-sensitive and exact. A null url throws NullPointerException
        // here.
        if (!url.startsWith(HTTP) && !url.startsWith(HTTPS)) {
            url = HTTP + url;
        }
        return url;
    }
	
	/**
	 * 应用下载地址.
	 * @param appId
	 * @param staffId
	 * @return
	 */
	public static final String DOWNLOAD_APP_API(Long appId, Long staffId) {
		// The ids are boxed Longs joined by string concatenation, so a null id appears as the text
		// "null" in the path.
		return URL_API_HOST + "/downloads/apps/" + appId + "/" + staffId; 
	}
	
	/**
	 * 框架应用下载地址.
	 * @param appId
	 * @param staffId
	 * @return
	 */
	public static final String DOWNLOAD_FRAME_APP_API(Long appId, Long staffId) {
		// Same layout as DOWNLOAD_APP_API, under the "/downloads/frame/app/" path.
		return URL_API_HOST + "/downloads/frame/app/" + appId + "/" + staffId; 
	}
	
	
}
