/*
 * Process-wide key-value store of login configuration, built lazily as a single instance and
 * seeded with defaults. The typed getters return a stored value only if the key exists and holds
 * exactly the requested boxed type; otherwise the given default comes back. fetchAppConfig
 * throttles network fetches using lastFetchTime and the refresh-interval key, passes the response
 * text to ConfigBeanParser, and then calls GatewayManager.prefetchPhoneIfNeeded after success or
 * error. loadConfigFromDisk and saveConfigToDisk post tasks through TaskHelper.postToMain that
 * read or replace the pre_load_config file in the app's files directory.
 */
package com.dortefen.loginsdk.config;

import com.dortefen.loginsdk.internal.gateway.GatewayManager;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.login.PassportSettings;
import com.dortefen.loginsdk.network.RequestManager2;
import com.dortefen.loginsdk.network.ResponseCallback;
import com.dortefen.loginsdk.task.TaskHelper;
import com.dortefen.loginsdk.task.ThreadTask;
import com.dortefen.loginsdk.utils.FileUtils;
import com.dortefen.loginsdk.utils.NetworkUtil;
import com.dortefen.loginsdk.utils.LazyValue;

import java.util.HashMap;

/**
 * 公共数据 支持key:values 公共的保存配置信息数据
 */
public final class CommonValue {

	/**
	 * Every static accessor goes through getInstance, so the first access of any kind runs the
	 * constructor and its defaults.
	 */
	private static LazyValue<CommonValue> instanceHolder = new LazyValue<CommonValue>() {

		@Override
		protected CommonValue createValue() {
			return new CommonValue();
		}
	};

	private HashMap<String, Object> values;
	private static final String TAG = "CommonValue";
	/**
	 * Starts at 0, so the first fetch always passes the throttle check: 0 + 1800000 is far below
	 * the current time in milliseconds.
	 */
	private static long lastFetchTime = 0;
	private static final String PRE_LOAD_CONFIG_FILE = "pre_load_config";

	private CommonValue() {
		values = new HashMap<String, Object>();
		initDefaultValues();
	}

	/**
	 * Replaces any earlier value for the key, including a default, and can change the type that
	 * key holds.
	 */
	public static void putString(String key, String value) {
		getInstance().values.put(key, value);
	}

	public static String getString(String key) {
		return getString(key, "");
	}

	/**
	 * The type must match exactly: after putInt(k, 5), getString(k) and getLong(k) return their
	 * defaults, because the stored value is an Integer.
	 */
	public static String getString(String key, String def) {
		if (getInstance().values.containsKey(key)) {
			Object value = getInstance().values.get(key);
			if (value instanceof String) {
				return (String) value;
			}
		}
		return def;
	}

	public static void putBoolean(String key, boolean value) {
		getInstance().values.put(key, value);
	}

	public static boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public static boolean getBoolean(String key, boolean def) {
		if (getInstance().values.containsKey(key)) {
			Object value = getInstance().values.get(key);
			if (value instanceof Boolean) {
				return ((Boolean) value).booleanValue();
			}
		}
		return def;
	}

	public static void putLong(String key, long value) {
		getInstance().values.put(key, value);
	}

	public static long getLong(String key) {
		return getLong(key, 0);
	}

	/**
	 * Requires a Long; an Integer under the same key yields def.
	 */
	public static long getLong(String key, long def) {
		if (getInstance().values.containsKey(key)) {
			Object value = getInstance().values.get(key);
			if (value instanceof Long) {
				return ((Long) value).longValue();
			}
		}
		return def;
	}

	public static void putInt(String key, int value) {
		getInstance().values.put(key, value);
	}

	public static int getInt(String key) {
		return getInt(key, 0);
	}

	public static int getInt(String key, int def) {
		if (getInstance().values.containsKey(key)) {
			Object value = getInstance().values.get(key);
			if (value instanceof Integer) {
				return ((Integer) value).intValue();
			}
		}
		return def;
	}

	/**
	 * 从server下载app的配置信息，如网关开关，协议等。两次请求至少间隔配置的刷新时间（默认1800000 ms）
	 */
	public static void fetchAppConfig() {

		// Returns before touching lastFetchTime, so the next call with a network checks again.
		if (!NetworkUtil.isNetworkAvailable()) {
			return;
		}
		// Reads 0 if the key is missing or not a Long, which turns the throttle off.
		long intervalTime = getLong(ConfigKeys.CONFIG_REFRESH_INTERVAL_TIME);
		long commonTimeGap = lastFetchTime + intervalTime;
		// Example: lastFetchTime 1,000,000 and interval 1,800,000 give 2,800,000, so a call at
		// time 2,000,000 returns here.
		if (commonTimeGap > System.currentTimeMillis()) {
			return;
		}
		LOGGER.d(TAG, "fetchAppConfig start");
		// The success result is the config text, parsed as config.
		RequestManager2.fetchRsaKey(new ResponseCallback<String>() {

			@Override
			public void onSuccess(String result) {
				handleConfig(result);
			}

			/**
			 * 统一处理拿到的数据
			 */
			public void handleConfig(String data) {
				// Recorded only on success and before parsing; a failed request leaves the old
				// time, so the next call may fetch again at once.
				lastFetchTime = System.currentTimeMillis();
				ConfigBeanParser.parse(data, true);
				onFetchFinished();
			}

			@Override
			public void onError(Exception exception) {
				LOGGER.d(TAG, "fetchAppConfig exception", exception);
				onFetchFinished();
			}
		});
	}

	/**
	 * Reached from both the success and error paths, so the phone prefetch runs whatever the fetch
	 * outcome.
	 */
	private static void onFetchFinished() {
		GatewayManager.prefetchPhoneIfNeeded();
	}

	public static void loadConfigFromDisk() {
		TaskHelper.postToMain(new ThreadTask("loadConfigFromDisk") {

			@Override
			public void run() {
				try {
					// Exceptions here, including from the app context, are logged and not
					// rethrown; a null file result skips parsing.
					String config = FileUtils.readFile(PassportSettings.appContext.getFilesDir().getAbsolutePath(),
							PRE_LOAD_CONFIG_FILE);
					if (config != null) {
						ConfigBeanParser.parse(config, false);
					}
				} catch (Exception e) {
					e.printStackTrace();
					LOGGER.d(TAG, "loadConfigFromDisk Exception", e);
				}
			}
		});
	}

	/**
	 * config is final because the anonymous task captures it.
	 */
	static void saveConfigToDisk(final String config) {
		TaskHelper.postToMain(new ThreadTask("saveConfig2Disk") {

			@Override
			public void run() {
				try {
					// The old file is deleted before writing, so a write failure leaves no saved
					// config.
					FileUtils.deleteFile(PassportSettings.appContext.getFilesDir().getAbsolutePath(),
							PRE_LOAD_CONFIG_FILE);
					FileUtils.writeFile(PassportSettings.appContext.getFilesDir().getAbsolutePath(),
							PRE_LOAD_CONFIG_FILE, config);
				} catch (Exception e) {
					e.printStackTrace();
					LOGGER.d(TAG, "saveConfig2Disk Exception", e);
				}
			}
		});
	}

	/**
	 * The stored types matter to the typed getters: text keys hold Strings, CLOSE_GATEWAY a
	 * Boolean, the refresh interval a Long, and the dialog keys Integers.
	 */
	private void initDefaultValues() {
		// 网关验证码页内容提示
		values.put(ConfigKeys.VERIFY_CODE_TIP, "我们会使用短信或语音电话将验证码发送给您");
		values.put(ConfigKeys.PWD_INPUT, "密码6-16字符");
		// 密码设置页面提示
		values.put(ConfigKeys.PWD_TIP, "密码为6-16位非连续或重复的字母、数字和特殊字符");
		// 登录页协议提示
		values.put(ConfigKeys.LOGIN_PROTOCOL, "已阅并同意");
		// 注册页协议提示
		values.put(ConfigKeys.REG_PROTOCOL, "已阅并同意");
		// 统一协议提示
		values.put(ConfigKeys.GATEWAY_PROTOCOL, "");
		// Carrier agreement titles, each paired with a link stored under the matching URL key
		// below.
		values.put(ConfigKeys.TELECOM_PROTOCOL, "《中国电信认证服务条款》");
		values.put(ConfigKeys.MOBILE_PROTOCOL, "《中国移动认证服务条款》");
		values.put(ConfigKeys.UNICOM_PROTOCOL, "《中国联通认证服务条款》");
		values.put(ConfigKeys.TELECON_URL,
				"https://e.189.cn/sdk/agreement/detail.do?hidetop=true");
		values.put(ConfigKeys.MOBILE_URL, "https://wap.cmpassport.com/resources/html/contract.html");
		values.put(ConfigKeys.UNICOM_URL, "http://m.zzx.cnklog.com/html/oauth/protocol2.html");

		// 本机登录、验证码登录、注册按钮的文案
		values.put(ConfigKeys.GATEWAY_LOGIN_BTN, "同意协议并一键登录");
		values.put(ConfigKeys.USERNAME_LOGIN_BTN, "同意协议并登录");
		values.put(ConfigKeys.MOBILE_CODE_LOGIN_BTN, "同意协议并获取验证码");
		values.put(ConfigKeys.REG_BTN, "同意协议并注册");
		// 配置弹框的协议内容
		values.put(ConfigKeys.REFUSE_PROTOCOL, "若不同意，将会退出登录/注册流程哦");
		values.put(ConfigKeys.POP_PROTOCOL_1, "欢迎登录/注册示例生活，请您仔细阅读");
		values.put(ConfigKeys.POP_PROTOCOL_2, "，您同意全部条款后，可继续完成登录/注册流程");

		// 是否关闭网关登录
		values.put(ConfigKeys.CLOSE_GATEWAY, false);
		// 配置刷新间隔，默认30分钟
		values.put(ConfigKeys.CONFIG_REFRESH_INTERVAL_TIME, 1800000L);
		// 登录协议弹框状态
		values.put(ConfigKeys.LOGIN_PROTOCOL_DIALOG_STATUS, 0);
		// 注册协议弹框状态
		values.put(ConfigKeys.REGISTER_PROTOCOL_DIALOG_STATUS, 0);
		// 协议弹框版本号
		values.put(ConfigKeys.PROTOCOL_DIALOG_VERSION, 0);
	}

	/**
	 * The LazyValue holder creates the instance on first use.
	 */
	private static CommonValue getInstance() {
		return instanceHolder.get();
	}

}
