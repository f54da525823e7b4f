/*
 * Defines the string keys under which CommonValue stores configuration values. The keys fall into
 * groups: button labels, dialog text, gateway and refresh settings, tip text, page agreement text,
 * and carrier agreement titles with their links. CommonValue.initDefaultValues seeds a default for
 * each key. The typed getters need the stored type to match, so CLOSE_GATEWAY is read as a
 * Boolean, CONFIG_REFRESH_INTERVAL_TIME as a Long, and the three dialog keys as Integers.
 */
package com.dortefen.loginsdk.config;

/**
 * Holds constants only; each value is a map key, so two constants with the same string would share
 * one entry.
 */
public final class ConfigKeys {

	// 个各个登录按钮的文案
	public static final String GATEWAY_LOGIN_BTN = "GateWayLoginBtn";
	public static final String USERNAME_LOGIN_BTN = "UserNameLoginBtn";
	public static final String MOBILE_CODE_LOGIN_BTN = "MobileCodeLoginBtn";
	public static final String REG_BTN = "RegBtn";

	// 弹框协议的文案描述
	public static final String REFUSE_PROTOCOL = "RefuseProtocol";
	public static final String POP_PROTOCOL_1 = "PopProtocol1";
	public static final String POP_PROTOCOL_2 = "PopProtocol2";

	// 关闭网关登录
	public static final String CLOSE_GATEWAY = "close-gateway";
	// app后台配置更新刷新间隔时间
	public static final String CONFIG_REFRESH_INTERVAL_TIME = "config-refresh-interval-time";

	// 登录协议弹框状态
	public static final String LOGIN_PROTOCOL_DIALOG_STATUS = "login-protocol-dialog-status";
	// 注册协议弹框状态
	public static final String REGISTER_PROTOCOL_DIALOG_STATUS = "register-protocol-dialog-status";
	// 协议弹框版本号
	public static final String PROTOCOL_DIALOG_VERSION = "protocol-dialog-version";


	//提示类
	//网关验证码页内容提示验证码提示内容
	public static final String VERIFY_CODE_TIP="verifyCodeTip";
	//密码类提示
	public static final String PWD_INPUT="pwdInput";
	//密码类提示
	public static final String PWD_TIP="pwdTip";


	//协议类
	//登录页协议
	public static final String LOGIN_PROTOCOL="loginProtocol";
	//注册页协议
	public static final String REG_PROTOCOL="regProtocol";

	//运营商协议名称
	public static final String GATEWAY_PROTOCOL = "gatewayProtocol";
	/**
	 * Each carrier title key pairs with one of the URL keys below and is seeded in CommonValue
	 * with a default title.
	 */
	public static final String TELECOM_PROTOCOL = "telecomProtocol";
	public static final String MOBILE_PROTOCOL = "mobileProtocol";
	public static final String UNICOM_PROTOCOL = "unicomProtocol";

	//运营商协议链接
	public static final String TELECON_URL="teleconUrl";
	/**
	 * Seeded in CommonValue with a link string; fetched config may replace it through the same
	 * key.
	 */
	public static final String MOBILE_URL="mobileUrl";
	public static final String UNICOM_URL="unicomUrl";


}
