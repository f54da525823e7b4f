/*
 * Decodes a login or user info reply into a full user profile. The base class parses the common
 * fields, then decode walks the data object key by key, copying each present value into a field
 * through its setter. LoginBeanConverter reads these fields back to build the bean handed to login
 * callers. Several flags have two getters that return the same field.
 */
package com.dortefen.loginsdk.model;

import org.json.JSONObject;

/**
 * Fields start at Java defaults (null, 0, false) and change only when decode finds the matching
 * key, so a missing key leaves 0 where LoginBeanConverter's common-bean path would put -1.
 */
public class UserInfoBean extends PassportCommonBean implements BaseType {

    /**
     * Contact and display fields, read from MOBILE, FACE, NICKNAME, EMAIL and PHONE.
     */
    private String nickname;
    private String mobile;
    private String face;
    private String email;
    private String phone;

    /**
     * Account and binding flags; hasMoney is read from the key hasYue and isQianGui from
     * isQiangui, both in a different case from the other keys.
     */
    private boolean isVip;
    private boolean isQianGui;
    private boolean hasMoney;
    private boolean qqverified;
    private boolean verifiedmobile;
    private boolean weixinverified;
    private boolean weiboverified;

    /**
     * aboutTime is filled from the ABOUTME key.
     */
    private String aboutTime;
    private String address;
    private String birthday;
    private int credit;
    private String extend;
    private int homeTownID;

    private String lastUpdateTime;
    /**
     * liveLocation comes from LIVINGLOCATIONID and livePlace from LIVINGPLACE.
     */
    private int liveLocation;
    private String livePlace;
    /**
     * locked comes from LOCKED and loginCity from LOGIN_CITY; loginIP and loginSource follow from
     * LOGIN_IP and LOGIN_SOURCE.
     */
    private boolean locked;
    private int loginCity;

    private String loginIP;
    private String loginSource;
    private String msn;
    private String name;
    private String postZip;

    private String qq;
    private String realName;
    /**
     * registCityID, registIP and registSource come from REG_CITYID, REG_IP and REG_SOURCE.
     */
    private int registCityID;
    private String registIP;
    private String registSource;

    /**
     * sex is stored as the raw integer from SEX; no mapping to labels happens here.
     */
    private int sex;
    /**
     * Verification flags from the VERIFIED keys; verifyBussiness reads VERIFIEDBUSINESS.
     */
    private boolean verifyBussiness;
    private boolean verifyEmail;
    private boolean verifyFace;
    private boolean verifyRealName;

    /**
     * workLocationID and workPlace come from WORKLOCATIONID and WORKPLACE.
     */
    private int workLocationID;
    private String workPlace;

    @Override
    public void decode(JSONObject json) {
        // The base decode runs first, so the common fields are set even if the profile parsing
        // below fails.
        super.decode(json);

        // Keys are read in a fixed order and any exception ends parsing silently at that key. For
        // example, if CREDIT holds text, getInt throws, so MOBILE through BIRTHDAY are already set
        // while EXTEND and every later field keep their defaults.
        try {
            // A missing data key skips setData and leaves every profile field at its default.
            if (json.has("data")) {
                JSONObject dataObject = json.getJSONObject("data");

                // The whole data object is kept as a JSON string before any field is read, so
                // callers still get it even when a later key fails.
                setData(dataObject.toString());

                // MOBILE fills this class's own mobile field, which the overridden getMobile
                // returns.
                if (dataObject.has("MOBILE")) {
                    setMobile(dataObject.getString("MOBILE"));
                }

                if (dataObject.has("FACE")) {
                    setFace(dataObject.getString("FACE"));
                }

                if (dataObject.has("NICKNAME")) {
                    setNickname(dataObject.getString("NICKNAME"));
                }

                if (dataObject.has("EMAIL")) {
                    setEmail(dataObject.getString("EMAIL"));
                }

                if (dataObject.has("PHONE")) {
                    setPhone(dataObject.getString("PHONE"));
                }

                // QQVERIFIED and the other boolean keys use getBoolean, so a value of another type
                // throws and ends parsing here.
                if (dataObject.has("QQVERIFIED")) {
                    setQqverified(dataObject.getBoolean("QQVERIFIED"));
                }

                if (dataObject.has("VERIFIEDMOBILE")) {
                    setVerifiedmobile(dataObject.getBoolean("VERIFIEDMOBILE"));
                }

                // hasYue is the key for the money account flag.
                if (dataObject.has("hasYue")) {
                    setHasMoney(dataObject.getBoolean("hasYue"));
                }

                if (dataObject.has("isQiangui")) {
                    setQianGui(dataObject.getBoolean("isQiangui"));
                }

                if (dataObject.has("isVip")) {
                    setVip(dataObject.getBoolean("isVip"));
                }

                if (dataObject.has("WEIXINVERIFIED")) {
                    setWeixinverified(dataObject.getBoolean("WEIXINVERIFIED"));
                }

                if (dataObject.has("ABOUTME")) {
                    setAboutTime(dataObject.getString("ABOUTME"));
                }

                if (dataObject.has("ADDRESS")) {
                    setAddress(dataObject.getString("ADDRESS"));
                }

                if (dataObject.has("BIRTHDAY")) {
                    setBirthday(dataObject.getString("BIRTHDAY"));
                }

                // CREDIT and the other numeric keys use getInt; a non-numeric value throws and
                // skips every key after it.
                if (dataObject.has("CREDIT")) {
                    setCredit(dataObject.getInt("CREDIT"));
                }

                // EMAIL is read a second time with the same getter, so the field ends with the
                // same value as before.
                if (dataObject.has("EMAIL")) {
                    setEmail(dataObject.getString("EMAIL"));
                }

                if (dataObject.has("EXTEND")) {
                    setExtend(dataObject.getString("EXTEND"));
                }

                if (dataObject.has("HOMETOWNID")) {
                    setHomeTownID(dataObject.getInt("HOMETOWNID"));
                }

                if (dataObject.has("LASTUPDATETIME")) {
                    setLastUpdateTime(dataObject.getString("LASTUPDATETIME"));
                }

                if (dataObject.has("LIVINGLOCATIONID")) {
                    setLiveLocation(dataObject.getInt("LIVINGLOCATIONID"));
                }

                if (dataObject.has("LIVINGPLACE")) {
                    setLivePlace(dataObject.getString("LIVINGPLACE"));
                }

                if (dataObject.has("LOCKED")) {
                    setLocked(dataObject.getBoolean("LOCKED"));
                }

                if (dataObject.has("LOGIN_CITY")) {
                    setLoginCity(dataObject.getInt("LOGIN_CITY"));
                }

                if (dataObject.has("LOGIN_IP")) {
                    setLoginIP(dataObject.getString("LOGIN_IP"));
                }

                if (dataObject.has("LOGIN_SOURCE")) {
                    setLoginSource(dataObject.getString("LOGIN_SOURCE"));
                }

                if (dataObject.has("MSN")) {
                    setMsn(dataObject.getString("MSN"));
                }

                if (dataObject.has("NAME")) {
                    setName(dataObject.getString("NAME"));
                }

                if (dataObject.has("POSTZIP")) {
                    setPostZip(dataObject.getString("POSTZIP"));
                }

                if (dataObject.has("QQ")) {
                    setQq(dataObject.getString("QQ"));
                }

                if (dataObject.has("REALNAME")) {
                    setRealName(dataObject.getString("REALNAME"));
                }

                if (dataObject.has("REG_CITYID")) {
                    setRegistCityID(dataObject.getInt("REG_CITYID"));
                }

                if (dataObject.has("REG_IP")) {
                    setRegistIP(dataObject.getString("REG_IP"));
                }

                if (dataObject.has("REG_SOURCE")) {
                    setRegistSource(dataObject.getString("REG_SOURCE"));
                }

                if (dataObject.has("SEX")) {
                    setSex(dataObject.getInt("SEX"));
                }

                if (dataObject.has("VERIFIEDBUSINESS")) {
                    setVerifyBussiness(dataObject.getBoolean("VERIFIEDBUSINESS"));
                }

                if (dataObject.has("VERIFIEDEMAIL")) {
                    setVerifyEmail(dataObject.getBoolean("VERIFIEDEMAIL"));
                }

                if (dataObject.has("VERIFIEDFACE")) {
                    setVerifyFace(dataObject.getBoolean("VERIFIEDFACE"));
                }

                if (dataObject.has("VERIFIEDREALNAME")) {
                    setVerifyRealName(dataObject.getBoolean("VERIFIEDREALNAME"));
                }

                if (dataObject.has("WORKLOCATIONID")) {
                    setWorkLocationID(dataObject.getInt("WORKLOCATIONID"));
                }

                if (dataObject.has("WORKPLACE")) {
                    setWorkPlace(dataObject.getString("WORKPLACE"));
                }
                if (dataObject.has("WEIBOVERIFIED")) {
                    // Unlike the other keys, WEIBOVERIFIED uses optBoolean, which gives false for
                    // a value that is not a boolean instead of throwing.
                    setWeiboverified(dataObject.optBoolean("WEIBOVERIFIED"));
                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void encode(JSONObject json) {
        // Only the base fields are encoded; none of the profile fields are written back.
        super.encode(json);
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Overrides the base accessor, so LoginBeanConverter's getMobile call on a UserInfoBean
     * returns the value decoded from data.MOBILE.
     */
    @Override
    public String getMobile() {
        return mobile;
    }

    /**
     * Paired with the getMobile override; it sets this class's mobile field.
     */
    @Override
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    /**
     * Same field as isQqverified; LoginBeanConverter calls this one.
     */
    public boolean isQqVerified() {
        return qqverified;
    }

    public void setQqverified(boolean qqverified) {
        this.qqverified = qqverified;
    }

    /**
     * Same field as isVerifiedmobile; LoginBeanConverter calls this one.
     */
    public boolean isVerifiedMobile() {
        return verifiedmobile;
    }

    public void setVerifiedmobile(boolean verifiedmobile) {
        this.verifiedmobile = verifiedmobile;
    }

    /**
     * Same field as isWeixinverified; LoginBeanConverter calls this one.
     */
    public boolean isWeixinVerified() {
        return weixinverified;
    }

    public void setWeixinverified(boolean weixinverified) {
        this.weixinverified = weixinverified;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * Same field as isHasMoney; LoginBeanConverter reads the money flag through this one.
     */
    public boolean isHasMoneyAccount() {
        return hasMoney;
    }

    /**
     * Filled from the hasYue key during decode.
     */
    public void setHasMoney(boolean hasMoney) {
        this.hasMoney = hasMoney;
    }

    /**
     * Filled from the isQiangui key during decode.
     */
    public void setQianGui(boolean isQianGui) {
        this.isQianGui = isQianGui;
    }

    /**
     * Same field as isQianGui, which is the getter LoginBeanConverter uses.
     */
    public boolean isQianGuiStatus() {
        return isQianGui;
    }

    /**
     * Same field as isVip, which is the getter LoginBeanConverter uses.
     */
    public boolean isVipStatus() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public String getAboutTime() {
        return aboutTime;
    }

    public void setAboutTime(String aboutTime) {
        this.aboutTime = aboutTime;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    /**
     * Returns 0 when CREDIT was absent, not the -1 placeholder used for common beans.
     */
    public int getCredit() {
        return credit;
    }

    public void setCredit(int credit) {
        this.credit = credit;
    }

    public String getExtend() {
        return extend;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public int getHomeTownID() {
        return homeTownID;
    }

    public void setHomeTownID(int homeTownID) {
        this.homeTownID = homeTownID;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 0 when LIVINGLOCATIONID was absent.
     */
    public int getLiveLocation() {
        return liveLocation;
    }

    public void setLiveLocation(int liveLocation) {
        this.liveLocation = liveLocation;
    }

    public String getLivePlace() {
        return livePlace;
    }

    public void setLivePlace(String livePlace) {
        this.livePlace = livePlace;
    }

    public boolean isLocked() {
        return locked;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public int getLoginCity() {
        return loginCity;
    }

    public void setLoginCity(int loginCity) {
        this.loginCity = loginCity;
    }

    public String getLoginIP() {
        return loginIP;
    }

    public void setLoginIP(String loginIP) {
        this.loginIP = loginIP;
    }

    public String getLoginSource() {
        return loginSource;
    }

    public void setLoginSource(String loginSource) {
        this.loginSource = loginSource;
    }

    public String getMsn() {
        return msn;
    }

    public void setMsn(String msn) {
        this.msn = msn;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPostZip() {
        return postZip;
    }

    public void setPostZip(String postZip) {
        this.postZip = postZip;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public boolean isQqverified() {
        return qqverified;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getRegistCityID() {
        return registCityID;
    }

    public void setRegistCityID(int registCityID) {
        this.registCityID = registCityID;
    }

    public String getRegistIP() {
        return registIP;
    }

    public void setRegistIP(String registIP) {
        this.registIP = registIP;
    }

    public String getRegistSource() {
        return registSource;
    }

    public void setRegistSource(String registSource) {
        this.registSource = registSource;
    }

    /**
     * 0 when SEX was absent.
     */
    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public boolean isVerifyBussiness() {
        return verifyBussiness;
    }

    public void setVerifyBussiness(boolean verifyBussiness) {
        this.verifyBussiness = verifyBussiness;
    }

    public boolean isVerifyEmail() {
        return verifyEmail;
    }

    public void setVerifyEmail(boolean verifyEmail) {
        this.verifyEmail = verifyEmail;
    }

    public boolean isVerifyFace() {
        return verifyFace;
    }

    public void setVerifyFace(boolean verifyFace) {
        this.verifyFace = verifyFace;
    }

    public boolean isVerifiedmobile() {
        return verifiedmobile;
    }

    public boolean isVerifyRealName() {
        return verifyRealName;
    }

    public void setVerifyRealName(boolean verifyRealName) {
        this.verifyRealName = verifyRealName;
    }

    public boolean isWeixinverified() {
        return weixinverified;
    }

    public int getWorkLocationID() {
        return workLocationID;
    }

    public void setWorkLocationID(int workLocationID) {
        this.workLocationID = workLocationID;
    }

    public String getWorkPlace() {
        return workPlace;
    }

    public void setWorkPlace(String workPlace) {
        this.workPlace = workPlace;
    }

    public boolean isVip() {
        return isVip;
    }

    public boolean isQianGui() {
        return isQianGui;
    }

    public boolean isHasMoney() {
        return hasMoney;
    }

    /**
     * Set only from WEIBOVERIFIED; false when the key is absent or not a boolean.
     */
    public boolean isWeiboverified() {
        return weiboverified;
    }

    public void setWeiboverified(boolean weiboverified) {
        this.weiboverified = weiboverified;
    }
}
