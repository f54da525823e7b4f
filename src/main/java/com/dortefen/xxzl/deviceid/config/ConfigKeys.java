package com.dortefen.xxzl.deviceid.config;

import java.util.HashMap;

/**
 * class_describe: 关于配置项收集的keycode
 **/

public class ConfigKeys {
    public static String resultKey = "r";
    public static String location = "location";
    public static String wifiName = "wifi_name";
    public static String neighboring = "neighboring";
    public static String cameraSize = "camera_size";
    public static String bluetooth = "bluetooth";
    public static String language = "language";
    public static String ringtone = "ringtone";
    public static String volume = "volume";
    public static String notification = "notification";
    public static String alarm = "alarm";
    public static String font = "font";
    public static String input = "input";
    public static String localTime = "local_time";
    public static String timezone = "timezone";
    public static String mutiopenApp = "mutiopen_app";
    public static String isMultiopen = "is_multiopen";
    public static String usbCharging = "usb_charging";
    public static String mac = "mac";
    public static String imsi = "imsi";
    public static String imei = "imei";
    public static String androidId = "android_id";
    public static String cpuNumber = "cpu_number";
    public static String cpuMaxFreq = "cpu_max_freq";
    public static String cpuMinFreq = "cpu_min_freq";
    public static String cpuModel = "cpu_model";
    public static String cpuAbi = "cpu_abi";
    public static String linearAcceleration = "linear_acceleration";
    public static String gyroscope = "gyroscope";
    public static String latitude = "lat";
    public static String longitude = "lon";
    public static String phoneType = "phone_type";
    public static String simOperator = "sim_operator";
    public static String simMcc = "sim_mcc";
    public static String networkType = "network_type";
    public static String simCount = "sim_count";
    public static String sdkInt = "sdk_int";
    public static String buildDisplay = "build_display";
    public static String buildId = "build_id";
    public static String buildDevice = "build_device";
    public static String buildFingerprint = "build_fingerprint";
    public static String buildHardware = "build_hardware";
    public static String buildBrand = "build_brand";
    public static String buildSerial = "build_serial";
    public static String buildProduct = "build_product";
    public static String buildModel = "build_model";
    public static String buildManufacturer = "build_manufacturer";
    public static String buildBoard = "build_board";
    public static String buildBootloader = "build_bootloader";
    public static String buildRadio = "build_radio";
    public static String appName = "app_name";
    public static String appVersion = "app_version";
    public static String appDbging = "app_dbging";
    public static String audioInput = "audio_input";
    public static String audioOutput = "audio_output";
    public static String basebandVersion = "baseband_version";
    public static String batteryPercent = "battery_percent";
    public static String country = "country";
    public static String screen = "screen";
    public static String adbEnable = "adb_enable";
    public static String osv = "osv";
    public static String uuid = "uuid";
    public static String uid = "uid";
    public static String sdcard = "sdcard";
    public static String iccCard = "icc_card";
    public static String root = "root";
    public static String simulator = "simulator";
    public static String os = "os";
    public static String sensors = "sensors";
    public static String sensorVals = "sensor_vals";
    public static String orientation = "orientation";
    public static String isVpn = "is_vpn";
    public static String sdcardA = "sdcard_a";
    public static String intranetIp = "intranet_ip";
    public static String boottime = "boottime";
    public static String light = "light";
    public static String storage = "storage";
    public static String storageA = "storage_a";
    public static String ram = "ram";
    public static String installApps = "installapps";
    // Keys of TaskRunner's timer report; where a collected field above holds the same value, they share its name and code
    public static String rootChecks = root;
    public static String rootFirstCheck = "root_first";
    public static String rootSecondCheck = "root_second";
    public static String batteryCharging = "battery_charging";
    public static String batteryLevel = batteryPercent;
    public static String multiOpen = isMultiopen;
    public static String deviceState = "device_state";
    public static String deviceProperty = "device_property";
    public static String vmSuspect = simulator;
    // 字段名到编码的映射
    private static HashMap<String, Integer> codeMap;

    /**
     * 获取字段名对应的编码
     * @param fieldName 对应的key
     * @return 对应的编码，不存在时返回-1
     */
    public static int indexOf(String fieldName) {

        if (codeMap == null) {
            codeMap = new HashMap<String, Integer>();
            initCodeMap();
        }

        if (codeMap.containsKey(fieldName)) {
            return codeMap.get(fieldName);
        }
        return -1;
    }

    private static void initCodeMap() {
        codeMap.put(country, 98);
        codeMap.put(appVersion, 99);
        codeMap.put(appDbging, 100);
        codeMap.put(buildBootloader, 101);
        codeMap.put(buildBoard, 102);
        codeMap.put(buildSerial, 103);
        codeMap.put(screen, 104);
        codeMap.put(language, 105);
        codeMap.put(sdcard, 106);
        codeMap.put(notification, 107);
        codeMap.put(sdcardA, 108);
        codeMap.put(buildDevice, 109);
        codeMap.put(osv, 110);
        codeMap.put(cpuAbi, 111);
        codeMap.put(audioInput, 112);
        codeMap.put(ram, 113);
        codeMap.put(phoneType, 114);
        codeMap.put(buildBrand, 115);
        codeMap.put(cpuMaxFreq, 116);
        codeMap.put(audioOutput, 117);
        codeMap.put(input, 118);
        codeMap.put(storageA, 119);
        codeMap.put(buildId, 120);
        codeMap.put(boottime, 121);
        codeMap.put(buildHardware, 122);
        codeMap.put(iccCard, 123);
        codeMap.put(mutiopenApp, 124);
        codeMap.put(intranetIp, 125);
        codeMap.put(buildManufacturer, 126);
        codeMap.put(simCount, 127);
        codeMap.put(installApps, 128);
        codeMap.put(usbCharging, 129);
        codeMap.put(timezone, 130);
        codeMap.put(buildRadio, 131);
        codeMap.put(cpuNumber, 132);
        codeMap.put(buildFingerprint, 133);
        codeMap.put(imsi, 134);
        codeMap.put(sdkInt, 135);
        codeMap.put(storage, 136);
        codeMap.put(neighboring, 137);
        codeMap.put(mac, 138);
        codeMap.put(cpuModel, 139);
        codeMap.put(root, 140);
        codeMap.put(alarm, 141);
        codeMap.put(cpuMinFreq, 142);
        codeMap.put(basebandVersion, 143);
        codeMap.put(buildDisplay, 144);
        codeMap.put(simMcc, 145);
        codeMap.put(simOperator, 146);
        codeMap.put(simulator, 147);
        codeMap.put(adbEnable, 148);
        codeMap.put(buildProduct, 149);
        codeMap.put(ringtone, 150);
        codeMap.put(appName, 151);
        codeMap.put(isVpn, 152);
        codeMap.put(resultKey, 153);
        codeMap.put(bluetooth, 154);
        codeMap.put(wifiName, 155);
        codeMap.put(buildModel, 156);
        codeMap.put(imei, 157);
        codeMap.put(androidId, 158);
        codeMap.put(networkType, 159);
        codeMap.put(font, 160);
        codeMap.put(location, 161);
        codeMap.put(sensors, 162);
        codeMap.put(linearAcceleration, 163);
        codeMap.put(gyroscope, 164);
        codeMap.put(light, 165);
        codeMap.put(batteryPercent, 166);
        codeMap.put(volume, 167);
        codeMap.put(orientation, 168);
        codeMap.put(isMultiopen, 169);
        codeMap.put(batteryCharging, 170);
        codeMap.put(sensorVals, 171);
        codeMap.put(cameraSize, 172);
    }
}
