/*
 * Holds the SDK's integer result codes and their Chinese display texts. The codes are plain int
 * constants grouped by sign and range: small negatives for client checks, -101 to -147 for local
 * flow results, and large positives such as 2001xx for server results. getErrorMsg maps a code to
 * text statically. The package-private constructors build a mutable errCode and description pair,
 * and parseInt turns a code string into an int with a fixed fallback.
 */
package com.dortefen.loginsdk.utils;

import androidx.annotation.Keep;

/**
 * 错误码
 */
@Keep
public class ErrorCode {
    /**
     * Both switches use these constants as case labels, so within each switch every value must be
     * distinct or the class will not compile; the client checks take -1 to -5.
     */
    public static final int EC_CLIENT_EMPTY_NAME_PASS = -3;// 用户名为空
    public static final int EC_CLIENT_INPUT_OVERSIZE = -2;// 超过最大
    public static final int EC_CLIENT_PICTURE_OVERSIZE = -5;// 上传图片过大
    /**
     * 0 is also the initial value of errCode and of ErrorCodeValues.OK, and getErrorMsg maps it to
     * "成功".
     */
    public static final int EC_OK = 0;// response errorCode，非此值为错误
    public static final int EC_UNKNOWN = -1;// 未知错误
    public static final int EC_SERVER_NETWORK = 1;// 网络错误
    public static final int EC_SERVER_AIRPLANE_ON = 4;// 网络错误
    public static final int EC_SAFE_GUARD = 2;// www安全
    public static final int EC_CLIENT_PARAMS = -4;// 客户端参数问题
    //手机号绑定
    public static final int EC_PHONE_BIND_CODE = 18;//当前ip请求次数达到上限，需要输入验证码
    public static final int EC_SHOW_VERIFY_CODE = 785;//转手机登录-密码次数过多需要验证码
    public static final int EC_INPUT_VERIFY_CODE_FAIL = 786; //手机登录-验证码错误，请重新输入
    public static final int EC_RESSURE_PWD_CODE= 1537;//当前ip请求次数达到上限，需要输入验证码
    public static final int EC_TEL_VERIFY_LOGIN = 3; //验证码登录
    public static final int EC_THIRD_BIND_REGISTER = 1538; //三方首次绑定需要注册或登录
    public static final int EC_CHANGE_BIND_CODE = 1539; //三方更换手机，需要验证旧手机
    public static final int EC_THIRD_BIND_FAIL = 1548; //手机绑定失败

    /**
     * Of this server block only EC_SERVER_PROGRAMS (100001) and EC_SERVER_SAMEVERSION (200002)
     * have their own text; the 2001xx values, 200003 and 200004 all fall to the default.
     */
    public static final int EC_SERVER_WRONG_PASSWORD = 200101; // 错误的密码
    public static final int EC_SERVER_NOPERMISION_LOGIN = 200102;
    public static final int EC_SERVER_NOCREDIT = 200103;
    public static final int EC_SERVER_NOPERMISION_OPERATION = 200104;// 没有操作权限
    public static final int EC_SERVER_SYSTEMWRONG = 200105;
    public static final int EC_SERVER_PASSWORD_LENGTH = 200107;
    public static final int EC_SERVER_PASSWORD_CHECK = 200108;
    public static final int EC_SERVER_PASSWORD_MODIFY = 200109;
    public static final int EC_SERVER_PASSWORD_NULL = 200110;
    public static final int EC_SERVER_PARAMETER_NULL = 200112;
    public static final int EC_SERVER_USER_NOTEXIST = 200113;
    /**
     * parseInt also returns this value for text that is not an int, so a caller cannot tell a
     * parse failure from a server-reported 100001.
     */
    public static final int EC_SERVER_PROGRAMS = 100001;// 程序代码异常！
    public static final int EC_SERVER_SAMEVERSION = 200002;// 有数据，因为版本号相同不需要更新！
    public static final int EC_SERVER_TIME_OUT = 200116; // 连接超时
    public static final int EC_SERVER_NULL = 200004;
    public static final int EC_SERVER_FAILTURE_REGISTER = 200106;
    public static final int EC_SERVER_DATA_NULL = 200111;//请求不到任何数据
    public static final int EC_SERVER_DATA_OPERATION_FAILTURE =200115;//请求失败
    public static final int EC_SERVER_NET_EXCEPTION =200114;//系统出现异常
    public static final int EC_SERVER_ZEROLENGTH = 200003;
    public static final int EC_EXCEPTION = 200117;//本次请求出现异常
    //跳转web自定义错误码 结束
    public static final int EC_JUMP_WEB_END = 2304;

    /**
     * Only the bounds 2049 and 2304 are named; no other code declared in this class falls between
     * them, and neither bound has a case in the switches.
     */
    public static final int EC_JUMP_WEB_START = 2049;//认证/封号/注销 开始

    /**
     * Public and mutable; the no-arg constructor leaves errCode at EC_OK and description at the
     * empty string.
     */
    public int errCode = EC_OK;//默认成功

    public String description = "";

    public ErrorCode() {
    }

    /**
     * Sets description from a fixed subset of codes. For example, ErrorCode(-5) gets "上传图片过大！",
     * while ErrorCode(-102) and ErrorCode(0) take the default branch even though getErrorMsg
     * returns "登录失败" and "成功" for them.
     */
    ErrorCode(int errcode) {
        this.errCode = errcode;
        // Some labels, such as EC_SERVER_NODATA and EC_PHONE_HAS_BINDED, are declared further
        // down; that is legal because they are compile-time constants.
        switch (errcode) {
            case EC_CLIENT_PICTURE_OVERSIZE:
                description = "上传图片过大！";
                break;
            case EC_CLIENT_PARAMS:
                description = "输入参数有误！";
                break;
            case EC_TEL_VERIFY_LOGIN:
                description = "回填手机号！";
                break;
            case EC_SERVER_NETWORK:
                description = "网络传输错误，请重试！";
                break;
            case EC_SAFE_GUARD:
                description = "当前用户高危!";
                break;
            case EC_SERVER_AIRPLANE_ON:
                description = "网络不可用,请检查网络!";
                break;
            case EC_SERVER_NODATA:
                description = "没有该数据！";
                break;
            case EC_CLIENT_INPUT_OVERSIZE:
                description = "发送内容过大！";
                break;
            case EC_CLIENT_EMPTY_NAME_PASS:
                description = "用户名和密码不能为空！";
                break;
            case EC_SERVER_SAMEVERSION:
                description = "有数据，因为版本号相同不需要更新！";
                break;
            case EC_SERVER_PROGRAMS:
                description = "程序代码异常！";
                break;
            case EC_PHONE_HAS_BINDED:
                description = "手机号已绑定!";
                break;
            case EC_LOCAL_TICKET_EXCEPTION:
                description = "票据异常";
                break;
            default:
                description = "未知错误！";
                break;
        }
    }

    /**
     * Stores the message as given, with no lookup; a null msg replaces the empty default with
     * null.
     */
    ErrorCode(int errCode , String msg ){
        this.errCode = errCode;
        this.description = msg;
    }

    /**
     * OK has no initializer and so starts at 0, matching EC_OK; the fields are static but not
     * final, so code in the package can reassign them.
     */
    static class ErrorCodeValues {
        public static int OK;// response errorCode，非此值为错误
        public static int ONE = 1;
        public static int MINUS_ONE = -1;
    }

    /**
     * Returns the parsed value, or EC_SERVER_PROGRAMS when Integer.parseInt throws. "200113" gives
     * 200113 and "-105" gives -105, while "abc", "", null and "99999999999" (beyond int range) all
     * give 100001.
     */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return EC_SERVER_PROGRAMS;
        }
    }

    /**
     * -888 and -777 lie outside the -101 to -147 local block and have no case in either switch, so
     * both map to "未知错误！".
     */
    public static final int EC_LOCAL_NET_ERROR = -888;
    public static final int EC_LOCAL_HTTP_ERROR = -777;
    public static final int EC_SERVER_NODATA = 200001;// 没有该数据！

    /**
     * 545 is positive but has a case in both switches, giving "手机号已绑定!".
     */
    public static final int EC_PHONE_HAS_BINDED = 545;// 手机号已被绑定

    //本地错误码
    public static final int EC_LOCAL_TICKET_EXCEPTION = -101;
    /**
     * The local codes fill every value from -101 to -147 with no gap, but not in declaration
     * order. For example, -112 is declared before -108, and the finger login codes run -115, -114,
     * -113. A new local code must be checked against the values, not the positions; the next free
     * one is -148.
     */
    public static final int EC_LOCAL_LOGIN_EXCEPTION = -102;
    public static final int EC_LOCAL_MOVE_LOGIN_FAIL = -103;
    public static final int EC_LOCAL_PARMAS_ERROR = -104;
    public static final int EC_LOCAL_GATEWAY_LOGIN_CANCEL = -105;
    public static final int EC_LOCAL_GATEWAY_LOGIN_SUCCESS = -106;
    public static final int EC_LOCAL_SMS_CODE_FAILED = -107;
    public static final int EC_LOCAL_GATEWAY_LOGIN_FAILED = -112;
    public static final int EC_LOCAL_ACCOUNT_LOGIN_FAILED = -108;
    public static final int EC_LOCAL_ACCOUNT_LOGIN_SUCCESS = -109;
    public static final int EC_LOCAL_DYNAMIC_LOGIN_FAILED = -110;
    public static final int EC_LOCAL_DYNAMIC_LOGIN_SUCCESS = -111;
    public static final int EC_LOCAL_FINGER_LOGIN_CANCEL = -115;
    public static final int EC_LOCAL_FINGER_LOGIN_SUCCESS = -114;
    public static final int EC_LOCAL_FINGER_LOGIN_FAILED = -113;

    public static final int EC_LOCAL_ACCOUNT_LOGIN_CANCEL = -125;
    public static final int EC_LOCAL_DYNAMIC_LOGIN_CANCEL = -126;


    public static final int EC_LOCAL_CANCEL_FINGER_VERIFY_FAILED = -116;
    public static final int EC_LOCAL_CANCEL_FINGER_VERIFY_SUCCESS = -117;
    public static final int EC_LOCAL_CANCEL_FINGER_VERIFY_CANCEL = -118;

    public static final int EC_LOCAL_CANCEL_RETRIEVE_PWD_FAILED = -119;
    public static final int EC_LOCAL_CANCEL_RETRIEVE_PWD_SUCCESS = -120;
    public static final int EC_LOCAL_CANCEL_RETRIEVE_PWD_CANCEL = -121;

    public static final int EC_LOCAL_AJK_SWAP_TICKET_FAILED = -122;
    public static final int EC_LOCAL_AJK_SWAP_TICKET_SUCCESS = -123;
    public static final int EC_LOCAL_GATEWAY_FETCH_INFO_FAILED= -124;
    public static final int EC_LOCAL_UNLOCK_FINISHED= -127;

    public static final int EC_LOCAL_THIRD_BIND_REGISTER_FAILED = -128;
    public static final int EC_LOCAL_THIRD_BIND_REGISTER_CANCEL = -129;
    public static final int EC_LOCAL_THIRD_BIND_REGISTER_FINISHED = -130;

    public static final int EC_LOCAL_GATEWAY_VERIFY_FINISHED = -131;
    public static final int EC_LOCAL_GATEWAY_VERIFY_FAILED = -132;

    public static final int EC_LOCAL_FACE_CHALLENGE_VERIFY_FINISHED = -133;
    public static final int EC_LOCAL_FACE_CHALLENGE_VERIFY_FAILED = -134;

    public static final int EC_LOCAL_AUTH_FAILED = -135;
    public static final int EC_LOCAL_AUTH_SUCCESS = -136;
    public static final int EC_LOCAL_AUTH_CANCEL = -137;
    public static final int EC_LOCAL_SYSTEM_NOT_SUPPORT = -138;
    public static final int EC_LOCAL_CHANGE_BIND_FAILED = -139;

    public static final int EC_LOCAL_REGISTER_FAILED = -140;
    public static final int EC_LOCAL_REGISTER_SUCCESS = -141;

    public static final int EC_LOCAL_CHANGE_BIND_CANCEL = -142;

    public static final int EC_LOCAL_OFF_ACCOUNT_FAILED = -143;
    public static final int EC_LOCAL_THIRD_UNBIND_FAILED = -144;

    public static final int EC_LOCAL_NET_REQUEST_FAILED = -145;

    public static final  int EC_LOCAL_SET_PWD_FAILED = -146;

    public static final int EC_LOCAL_USER_INFO_UPDATE_FAILED = -147;


    /**
     * Static lookup for callers that need only text. Its cases cover every constructor case and
     * add EC_OK and every local code from -101 to -147. Any other value, including the 2001xx
     * server codes and the 1537 to 1548 block, returns "未知错误！".
     */
    public static  String getErrorMsg(int errorcode){
        // The initial value matches the default branch, so an unmatched code gets the same text
        // either way.
        String msg = "未知错误！";
        switch (errorcode){
            case EC_CLIENT_PICTURE_OVERSIZE:
                msg = "上传图片过大！";
                break;
            case EC_CLIENT_PARAMS:
                msg = "输入参数有误！";
                break;
            case EC_TEL_VERIFY_LOGIN:
                msg = "回填手机号！";
                break;
            case EC_OK:
                msg = "成功";
                break;
            case EC_SERVER_NETWORK:
                msg = "网络传输错误，请重试！";
                break;
            case EC_SAFE_GUARD:
                msg = "当前用户高危!";
                break;
            case EC_SERVER_AIRPLANE_ON:
                msg = "网络不可用,请检查网络!";
                break;
            case EC_SERVER_NODATA:
                msg = "没有该数据！";
                break;
            case EC_CLIENT_INPUT_OVERSIZE:
                msg = "发送内容过大！";
                break;
            case EC_CLIENT_EMPTY_NAME_PASS:
                msg = "用户名和密码不能为空！";
                break;
            case EC_SERVER_SAMEVERSION:
                msg = "有数据，因为版本号相同不需要更新！";
                break;
            case EC_SERVER_PROGRAMS:
                msg = "程序代码异常！";
                break;
            case EC_PHONE_HAS_BINDED:
                msg = "手机号已绑定!";
                break;
            // From here the cases are local codes; with EC_LOCAL_TICKET_EXCEPTION they cover all
            // 47 values from -101 to -147. So getErrorMsg(-120) gives "重置密码成功", while
            // getErrorMsg(-148) gives the default.
            case EC_LOCAL_TICKET_EXCEPTION:
                msg = "票据异常";
                break;
            case EC_LOCAL_LOGIN_EXCEPTION:
                msg = "登录失败";
                break;
            case EC_LOCAL_MOVE_LOGIN_FAIL:
                msg = "迁移成功，登录失败";
                break;
            case EC_LOCAL_PARMAS_ERROR:
                msg = "参数错误";
                break;
            case EC_LOCAL_GATEWAY_LOGIN_CANCEL:
                msg = "取消免密登录";
                break;
            case EC_LOCAL_GATEWAY_LOGIN_SUCCESS:
                msg = "免密登录成功";
                break;
            case EC_LOCAL_SMS_CODE_FAILED:
                msg = "发送短信失败";
                break;

            // -125 and -126 are matched ahead of the -116 to -118 codes; because every label is
            // distinct, the order of the cases does not change any result.
            case EC_LOCAL_ACCOUNT_LOGIN_CANCEL:
                msg = "取消登录";
                break;
            case EC_LOCAL_DYNAMIC_LOGIN_CANCEL:
                msg = "取消手机登录";
                break;

            case EC_LOCAL_CANCEL_FINGER_VERIFY_FAILED:
                msg = "取消指纹认证失败";
                break;
            case EC_LOCAL_CANCEL_FINGER_VERIFY_SUCCESS:
                msg = "取消指纹认证成功";
                break;
            case EC_LOCAL_CANCEL_FINGER_VERIFY_CANCEL:
                msg = "取消指纹认证取消";
                break;

            case EC_LOCAL_CANCEL_RETRIEVE_PWD_FAILED:
                msg = "重置密码失败";
                break;
            case EC_LOCAL_CANCEL_RETRIEVE_PWD_SUCCESS:
                msg = "重置密码成功";
                break;
            case EC_LOCAL_CANCEL_RETRIEVE_PWD_CANCEL:
                msg = "取消重置密码";
                break;

            case EC_LOCAL_ACCOUNT_LOGIN_SUCCESS:
                msg = "帐密登录成功";
                break;
            case EC_LOCAL_ACCOUNT_LOGIN_FAILED:
                msg = "帐密登录失败";
                break;
            case EC_LOCAL_DYNAMIC_LOGIN_SUCCESS:
                msg = "手机登录成功";
                break;
            case EC_LOCAL_DYNAMIC_LOGIN_FAILED:
                msg = "手机登录失败";
                break;
            case EC_LOCAL_GATEWAY_LOGIN_FAILED:
                msg = "免密登录失败";
                break;
            case EC_LOCAL_FINGER_LOGIN_CANCEL:
                msg = "指纹登录取消";
                break;
            case EC_LOCAL_FINGER_LOGIN_SUCCESS:
                msg = "指纹登录成功";
                break;
            case EC_LOCAL_FINGER_LOGIN_FAILED:
                msg = "指纹登录失败";
                break;
            case EC_LOCAL_GATEWAY_FETCH_INFO_FAILED:
                msg = "登录失败，请再试一次";
                break;
            case EC_LOCAL_AJK_SWAP_TICKET_FAILED:
                msg = "安居客换票失败";
                break;
            case EC_LOCAL_AJK_SWAP_TICKET_SUCCESS:
                msg = "安居客换票成功";
                break;
            case EC_LOCAL_UNLOCK_FINISHED:
                msg = "解锁完成";
                break;
            case EC_LOCAL_THIRD_BIND_REGISTER_FAILED:
                msg = "绑定失败";
                break;
            case EC_LOCAL_THIRD_BIND_REGISTER_CANCEL:
                msg = "取消绑定";
                break;
            case EC_LOCAL_THIRD_BIND_REGISTER_FINISHED:
                msg = "绑定完成";
                break;

            case EC_LOCAL_GATEWAY_VERIFY_FINISHED:
                msg = "网关认证成功";
                break;
            case EC_LOCAL_GATEWAY_VERIFY_FAILED:
                msg = "网关认证失败";
                break;
            case EC_LOCAL_FACE_CHALLENGE_VERIFY_FINISHED:
                msg = "人脸挑战认证成功";
                break;
            case EC_LOCAL_FACE_CHALLENGE_VERIFY_FAILED:
                msg = "人脸挑战认证失败";
                break;

            case EC_LOCAL_AUTH_FAILED:
                msg = "授权失败";
                break;
            case EC_LOCAL_AUTH_SUCCESS:
                msg = "授权成功";
                break;
            case EC_LOCAL_AUTH_CANCEL:
                msg = "取消授权";
                break;
            case EC_LOCAL_SYSTEM_NOT_SUPPORT:
                msg = "系统不支持";
                break;
            case EC_LOCAL_CHANGE_BIND_FAILED:
                msg = "换绑失败";
                break;

            case EC_LOCAL_REGISTER_FAILED:
                msg = "取消注册";
                break;
            case EC_LOCAL_REGISTER_SUCCESS:
                msg = "注册成功";
                break;
            case EC_LOCAL_CHANGE_BIND_CANCEL:
                msg = "取消换绑";
                break;
            case EC_LOCAL_OFF_ACCOUNT_FAILED:
                msg = "注销账号失败";
                break;
            case EC_LOCAL_THIRD_UNBIND_FAILED:
                msg = "解绑失败";
                break;

            // -145 gives a generic retry text, separate from EC_SERVER_NETWORK (1), which gives
            // "网络传输错误，请重试！".
            case EC_LOCAL_NET_REQUEST_FAILED:
                msg = "网络请求失败，请重试";
                break;
            case EC_LOCAL_SET_PWD_FAILED:
                msg = "设置密码失败";
                break;

            case EC_LOCAL_USER_INFO_UPDATE_FAILED:
                msg = "用户信息更新失败";
                break;

            default:
                msg = "未知错误！";
                break;

        }
        // Never null or empty, since every branch assigns a non-empty literal.
        return msg;
    }
}
