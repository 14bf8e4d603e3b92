/*
 * Holds app-wide constants, grouped into nested interfaces that each act as a namespace for one
 * concern: service result codes and messages, operation types, install, photo and version states,
 * selection modes, tab indexes, request codes, storage folders, timeouts, coordinate systems and
 * sign-in states. Interface fields are implicitly public static final, so callers read them as
 * BaseConstants.OptCode.OPT_SUCCESS without an instance. The BaseFolder paths are built once, when
 * that interface is first initialized, from Android's external storage directory. Each path ends
 * with a slash, so a file name can be appended directly. BusiConstants extends this class, so
 * business code reaches both sets of constants through one name.
 */
package com.welvitor.app;

import android.os.Environment;

import java.io.Serializable;

/**
 * 基础常量类.
 * <p>
 * Title: BaseConstants
 * </p>
 * <p>
 * Description: BaseConstants
 * </p>
 * 
 * 
 */
public class BaseConstants implements Serializable {
	
	/**
	 * Fixes the serialization stream version for instances; BusiConstants declares its own value
	 * for the subclass.
	 */
	private static final long serialVersionUID = -7258692665757150449L;

    /**
     * 登录时是否不要求GPS定位.
     */
    public static final boolean loginWithoutGps = true;
    /**
     * 安全登录时使用的拨测电话号码.
     */
    public static final String PRE_CALL_NUMBER = "11832506";
    /** 另一拨测号码，当前为空. */
    public static final String PRE_XIAN_CALL_NUMBER = "";
    /** 缺省值 N/A. */
	public static final String NA = "N/A";
    /** UTF-8 编码字符集. */
    public static final String UTF8_ENCODING = "UTF-8";
    /** GBK 编码字符集. */
    public static final String GBK_ENCODING = "GBK";
    /** 默认编码字符集. */
    public static final String DEFAULT_ENCODING = UTF8_ENCODING;
    /**
     * 上传图片的质量，取值范围1~100.
     */
	public static final int PHOTO_SIZE = 100;
	/**
     * 预览图片的质量，取值范围1~100.
     */
	public static final int PHOTO_SIZE_PRE = 30;
	
    /** HTTP请求发送JSON串时，设置的属性名. */
	public static final String CONTENT_TYPE = "Content-Type";
	/**
	 * HTTP 调用请求统一参数格式类型，设置为此字符串值时，
	 * 表示HTTP请求字符串为JSON格式.
	 */
	public static final String APPLICATION_JSON_VALUES = "application/json";
	
	/**
	 * 服务接口调用结果状态常量.
	 * <p>
	 * Title: OptCode 
	 * </p>
	 * <p>
	 * Description: 服务接口调用结果状态常量.
	 * </p>
	 */
    public interface OptCode {
    	  /** 操作成功. */
        Integer OPT_SUCCESS = 1000;
        /** 操作失败. */
        Integer OPT_FAILURE = 1001;
        /** 用户名空值. */
        Integer USERNAME_NULL = 2001;
        /** 密码空值. */
        Integer PASSWORD_NULL = 2002;
        /** 用户名中包含非法字符. */
        Integer USERNAME_ERROR = 2003;
        /** 密码中包含非法字符. */
        Integer PASSWORD_ERROR = 2004;
        /** 手机号码错误. */
        Integer MOBILE_ERROR = 2005;
        /** 移动IMSI验证错误. */
        Integer IMSI_ERROR = 2006;
        /** 请求参数错误. */
        Integer PARAMETER_ERROR = 2007;
        /** 未知错误. */
        Integer UNKNOWN_ERROR = 2008;
        /** 服务器内部错误. */
        Integer SERVER_INTERNAL_ERROR = 2009;
        /** 数据库连接错误. */
        Integer DATABASE_CONNECTION_ERROR = 2010;
    }
    
    /**
     * Message texts for service results; OPT_SUCCESS, OPT_FAILURE, PARAMETER_ERROR and
     * SERVER_INTERNAL_ERROR share their names with the numeric codes in OptCode, which lets the
     * two be matched by name.
     */
    public interface OptMsg {
    	  /** 操作成功. */
        String OPT_SUCCESS = "成功";

        /** 服务测试成功. */
        String TEST_GET_SUCCESS = "GET测试成功";
        /**
         * POST counterpart of TEST_GET_SUCCESS.
         */
        String TEST_POST_SUCCESS = "POST测试成功";

        /** 操作失败. */
        String OPT_FAILURE = "失败";
       
        /** 请求参数错误. */
        String PARAMETER_ERROR = "参数错误";

        /** 服务器内部错误. */
        String SERVER_INTERNAL_ERROR = "服务器内部错误";
    }
    
    /** 操作类型常量接口. */
    public interface OptType {
    	
    	/** 插入操作. */
        Integer INSERT = 0;

        /** 更新操作. */
        Integer UPDATE = 1;

        /** 删除操作. */
        Integer DELETE = 2;

        /** 查询操作. */
        Integer QUERY = 3;
    }
    
    /** 是否选择常量接口. */
    public interface YesOrNo {
    	/** 是. */
        Integer YES = 1;

        /** 否. */
        Integer NO = 0;
    }
    
    /**
     * 菜单类型常量接口.
     * <p>
     * Title: MenuType
     * </p>
     */
    public interface MenuType {
    	
    	/** 内置功能菜单. */
        Integer BUILTIN_TYPE_MENU = 0;

        /** 移动应用集成 */
        Integer INTEGR_TYPE_MENU = 1;
        
        /** 纯Web应用菜单 */
        Integer WEB_TYPE_MENU = 2;
        
        /** 配置功能菜单. */
        @Deprecated
        Integer CONFIG_TYPE_MENU = 3;
    }
    
    /**
     * 应用OS编码。
     * <p>
     * Title: AppOsType
     * </p>
     */
    public interface AppOsType {
    	/** 安卓. */
    	Integer ANDROID = 1;
    	
    	/** IOS. */
    	Integer IOS = 2;
    	
    	/** Windows Phone. */
    	Integer WP = 3;
    }
    
    /**
     * Install state of a managed app: 0 means not installed and 1 means installed, the same values
     * as AppStatus.
     */
    public interface AppMgrStatus {
    	/** 未安装. */
    	Integer UNINSTALLED = 0;
    	
    	/** 已安装. */
    	Integer INSTALLED = 1;
    }
    
    /**
     * Upload codes (0, 1) and capture codes (2, 3) are all distinct, so any of the four states
     * fits in one integer without clashing.
     */
    public interface PhotoMgrStatus {
    	/** 未上传. */
    	Integer UNUPLOADED = 0;
    	
    	/** 已上传. */
    	Integer UPLOADED = 1;
    	
    	/** 未收集. */
    	Integer UNCAPTURED = 2;
    	
    	/** 已收集. */
    	Integer CAPTURED = 3;
    }
    
    /**
     * Version decision: 0 keeps the current version, 1 upgrades and 2 rolls back. AppOptType
     * numbers rollback as 0 instead, so a value from one interface cannot be read with the other.
     */
    public interface UpdateFlag {
    	/** 保留 */
    	Integer REMAIN_VERSION = 0;
    	
    	/** 升级*/
    	Integer UPDATE_VERSION = 1;
    	
    	/** 降级 */
    	Integer ROLLBACK_VERSION = 2;
    	
    } 
    
    /**
     * Operation actually performed on an app; here rollback is 0 and upgrade is 1, the reverse of
     * UpdateFlag's order.
     */
    public interface AppOptType {
    	
    	/** 降级操作. */
    	Integer ROLLBACK = 0;
    	
        /** 升级操作. */
        Integer UPDATE = 1; 
    }
   
     /**
     * 
     *  是否支持单选、多选、可见设置接口
     */
    public interface SelectType {
    	
    	/**
    	 * 0 means no checkbox, radio or visibility option applies.
    	 */
    	Integer NONE = 0;
    	
    	/** 多选操作*/
    	Integer CHECKBOX = 1;
    	
        /** 单选操作*/
        Integer RADIOBOX = 2; 
        
        /** 可见 */
        Integer VISIBLE = 3; 
    }
   
    
    /**
     * 
     *首页管理：菜单选中状态预置选项
     */
    public interface MenuTab {
    	
    	/** 首页 */
    	Integer HOME_TAB = 0;
    	
    	/** 快捷功能*/
        Integer SHORTCUT_TAB = 1; 
               
        /** 应用列表 */
    	Integer APPLIST_TAB = 2;
    	
    	/** 集成工具*/
        Integer TOOLBOX_TAB = 3;
        
        /** 更多*/
        Integer MORE_TAB = 4;
    }
    
    /**
     * Common RequestCode
     *
     */
    public interface CameraRequestCode {
    	
		/** 相机调用Code. */
		int CAMERA_REQUEST_CODE = 0x3E9;
		/** 二维码扫描相关图标动作Code. */
		int BARCODE_SCANNER_REQUEST_CODE = 0x3EA;
		/** 选择图片相关图标动作. */
		int CHOOSE_IMAGE_REQUEST_CODE = 0x3EB;
    }
     
    /**
     * 公共字符常量.
     * 
     */
    public interface OptFlag {
    	
		/**
		 * A key name rather than a numeric code; the explicit modifiers change nothing, because
		 * interface fields are already public static final.
		 */
		public static final String UPDATE_FLAG = "updateFlag"; 
	
    }  
    
	/**
	 * 基础数据目录接口常量 <p> Title: BaseFolder </p> <p> Description:
	 * BaseFolder </p>
	 * 
	 */
    public interface BaseFolder {
        /** 应用根目录路径. */
        String ROOT_FOLDER = Environment
                .getExternalStorageDirectory().getAbsolutePath() + "/ebiz/";
    	/** 用户图片存储子目录. */
        String IMAGES_FOLDER = ROOT_FOLDER + "images" + "/";
        /** 数据缓存缩略图存储子目录. */
        String THUMBNAILS_FOLDER = ROOT_FOLDER + "thumbnails" + "/";
        /** 应用程序更新APK存储子目录. */
        String APKS_FOLDER = ROOT_FOLDER + "apks" + "/";
     
        /** 日志文件目录路径. */
        String LOGS_FOLDER = ROOT_FOLDER + "logs" + "/";
    
        /** 缓存文件目录路径. */
        String CACHES_FOLDER = ROOT_FOLDER + "caches" + "/";
        
        /** 本地拍照文件目录路径. */
        String PHOTOS_FOLDER = ROOT_FOLDER + "photos" + "/";
        
        /** 文件上传临时目录路径. */
        String UPLOAD_TMP_FOLDER = ROOT_FOLDER + "uploads" + "/"
                + "tmp" + "/";
        
        /** 文件归档目录路径. */
        String ARCHIVES_FOLDER = ROOT_FOLDER + "archived" + "/";
    }

    
    /**
     * All values are milliseconds derived from DEFAULT_TIMEOUT. 60000/4 = 15000, 60000/2 = 30000,
     * 30000 + 15000 = 45000, and IN_60SECOND equals DEFAULT_TIMEOUT, so changing the base rescales
     * every value.
     */
    public interface TimeOutUnit {
    	/** 默认超时时间. */
    	long DEFAULT_TIMEOUT = 60000L;
    	/** 15秒超时时间. */
    	long IN_15SECOND = DEFAULT_TIMEOUT/4;
    	/** 30秒超时时间. */
    	long IN_30SECOND = DEFAULT_TIMEOUT/2;
    	/** 45秒超时时间. */
    	long IN_45SECOND = DEFAULT_TIMEOUT/2 + IN_15SECOND;
    	/** 60秒超时时间. */
    	long IN_60SECOND = DEFAULT_TIMEOUT;
    }
	
	/**
	 * 定位器使用的坐标体系类型常量定义.
	 * <p>
	 * Title: CroodsType
	 * </p>
	 * <p>
	 * Description: CroodsType
	 * </p>
	 */
    public interface CroodsType {
    	
    	/** 使用百度GPS坐标. */
        int BD_CROODS_TYPE = 1;
        
        /** 使用谷歌GPS坐标. */
        int GG_CROODS_TYPE = 2;
        
        /** 使用Android手机提供的GPS坐标. */
        int GPS_CROODS_TYPE = 3;
    }
    
    /**
     * 登录验证返回状态码.
     * <p>
     * Title: SigninStatus
     * </p>
     * <p>
     * Description: SigninStatus
     * </p>
     * 
     */
    public interface SigninStatus {
    	 /** 未登录验证，默认状态. */
        int NOT_SIGNED = 0;
            /** 登录验证成功状态. */
        int SIGNED = 1;
        /** 暂停登录验证状态. */
        int SUSPEND_SIGNIN = 2;
    }

    /**
     * How a sign-in was made: 0 for automatic and 1 for manual, separate from the SigninStatus
     * result codes.
     */
    public interface SigninType {
    	/** 自动签到类型. */
        int AUTO_SIGNIN_TYPE = 0;
        /** 人工签到类型. */
        int MANUAL_SIGNIN_TYPE = 1;
    }
    
    /**
     * Install state with the same 0/1 values as AppMgrStatus.
     */
    public interface AppStatus {
    	Integer UNINSTALL = 0;
    	Integer INSTALL = 1;
    }
    
    /**
     * Only one owner type is defined; 0 marks a personal photo.
     */
    public interface PhotoOwnerType {
    	// 个人照片
    	Integer PERSONAL = 0;
    }

    /** Result code a work-order screen returns so that its caller reloads. */
    public interface ActivityCallbackOpt {
        /**
         * 0x10 is 16. When compared with an int result code, the Integer unboxes; two Integer
         * objects must be compared with equals, not ==.
         */
        Integer REFRESH = 0x10;
    }
}
