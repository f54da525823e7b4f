/*
 * Collects device, SIM, network, storage, screen, sensor and battery details as return values,
 * most of them strings. Failures are reported as sentinel strings rather than exceptions: "-1" is
 * returned where an AppContext.hasPermission check fails, "-2" after a caught exception, and "-3"
 * where a service or value is missing. Each getter is independent and reads a system service,
 * /proc or /sys, or runs a command through CommandUtil. The one shared mutable state is the static
 * batteryInfo object, filled by a receiver that getBatteryInfo registers and then removes straight
 * away.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.NeighboringCellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;

import org.json.JSONObject;

public class DeviceUtil2 {

    /**
     * Reads the highest frequency of cpu0 only, by running cat on the cpufreq sysfs node; sysfs
     * gives this value in kHz. A null result from CommandUtil.exec2 becomes "-3", and any other
     * string is returned as-is.
     */
    public static String getCpuMaxFreq(){
        String retVal = CommandUtil.exec2("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq");
        if(retVal == null){
            return "-3";
        }
        return retVal;
    }

    private static String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * MemoryInfo.totalMem only exists from API 16, so older devices get "-3". A null
     * ActivityManager gives "-2". Otherwise the result is the total RAM in bytes, as decimal text.
     */
    public static String getMemTotal(Context context){
        if(android.os.Build.VERSION.SDK_INT < 16 ){
            return "-3";
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            am.getMemoryInfo(mi);
            return String.valueOf(mi.totalMem);
        }
        return "-2";
    }

    /**
     * Returns the text after the colon of the first line that starts with "Hardware". It is not
     * trimmed, so "Hardware\t: X" yields " X". If the line splits into more or fewer than two
     * parts on ":", the whole line is returned. Null is returned when no line matches or when
     * reading throws. The finally block closes the underlying stream on every path.
     */
    public static String readHardwareLine(String name){
        InputStream is = null;
        try{
            is = new FileInputStream(name);
            BufferedInputStream bis = new BufferedInputStream(is);
            BufferedReader br = new BufferedReader(new InputStreamReader(bis, "UTF-8"));
            String line;
            while ((line = br.readLine()) != null) {
                if(line.startsWith("Hardware")){
                    String[] tArr = line.split(":");
                    if(tArr.length == 2){
                        return tArr[1];
                    }
                    return line;
                }
            }
            br.close();
            bis.close();
            return null;
        }catch (Exception e){
            DebugLog.error("DeviceUtil","io failed",e);
            return null;
        }finally {
            try {
                if(is != null){
                    is.close();
                }
            } catch (Exception e) {
                DebugLog.error("DeviceUtil","io failed 2",e);
            }
        }
    }

    /**
     * Same approach as getCpuMaxFreq, but reads the lowest frequency of cpu0.
     */
    public static String getCpuMinFreq(){
        String retVal = CommandUtil.exec2("cat /sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_min_freq");
        if(retVal == null){
            return "-3";
        }
        return retVal;
    }

    /**
     * Number of active SIM subscriptions.
     * */
    public static String getSimCount(Context context) {
        // The permission check runs before the API check, so a missing permission gives "-1" on
        // every API level. Devices below API 22, where SubscriptionManager is absent, get "-3".
        if(!AppContext.hasPermission( "android.permission.READ_PHONE_STATE")){
            return "-1";
        }
        if (android.os.Build.VERSION.SDK_INT >= 22) {
            SubscriptionManager localSubscriptionManager = (SubscriptionManager) context
                    .getSystemService("telephony_subscription_service");
            return String.valueOf(localSubscriptionManager.getActiveSubscriptionInfoCount());
        }
        return "-3";
    }

    /**
     * 获取硬件信息中的Hardware一行
     * @param name 获取硬件信息的文件
     * @return Hardware行
     * */
    public static String getHardwareLine(String name){
        // Thin wrapper that hands the path to readHardwareLine, so it keeps the same
        // untrimmed-value and null results.
        return readHardwareLine(name);
    }

    @SuppressWarnings({ "deprecation" })
    public static long getTotalStorage(String storagePath) {
        // The API 18+ branch uses the long getters. The older branch stores the int getters in
        // long variables before multiplying, so in both branches the product is computed in 64
        // bits. Example: 4096-byte blocks × 1,000,000 blocks = 4,096,000,000 bytes.
        StatFs stat = new StatFs(storagePath);
        if (Build.VERSION.SDK_INT >= 18) {
            // 获取单个数据块的大小(Byte)
            long blockSize = stat.getBlockSizeLong();
            // 获取存储区块的个数
            long totalBlocks = stat.getBlockCountLong();
            // 获取可存放的空间
            return totalBlocks * blockSize;
        } else {
            // 获取单个数据块的大小(Byte)
            long blockSize = stat.getBlockSize();
            // 获取存储区块的个数
            long totalBlocks = stat.getBlockCount();
            // 获取可存放的空间
            return totalBlocks * blockSize;
        }
    }

    public static String getCpuHardware() {
        // Uses the key/value parser, so the value is trimmed, unlike getHardwareOrZero. If cpuinfo
        // is missing, unreadable or has no Hardware key, the map lookup gives null, which becomes
        // "-3".
        HashMap<String,String> mapResult = parseKeyValueFile("/proc/cpuinfo");
        String retVal = mapResult.get("Hardware");
        if(retVal == null){
            return "-3";
        }
        return retVal;
    }

    /**
     * 获取IMSI
     * @return IMSI
     * */
    public static String getImsi(Context context) {
        try{
            // The permission is checked only after the service lookup, so a null TelephonyManager
            // reports "-3" even when the permission is missing. Runtime failures such as a
            // SecurityException map to "-2".
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (manager != null) {
                if(AppContext.hasPermission( "android.permission.READ_PHONE_STATE")){
                    final String simno = manager.getSubscriberId();
                    return simno == null ? "-3" : simno;
                }else{
                    return "-1";
                }
            }else {
                return "-3";
            }
        }catch (Exception e){
            DebugLog.error("DeviceUtil","get sub id failed",e);
            return "-2";
        }
    }


    /**
     * Splits each line on ": " and keeps the trimmed first two parts; lines without that separator
     * are skipped. Later duplicate keys overwrite earlier ones, so on /proc/cpuinfo a key repeated
     * per core keeps its last value. Example: "a : b: c" splits to "a ", "b", "c", which stores
     * a→b and drops c. On an exception, the entries read so far are returned.
     */
    private static HashMap<String,String> parseKeyValueFile(String name){
        HashMap<String,String> result = new HashMap<>();
        try{
            Scanner sc = new Scanner(new File(name));
            while(sc.hasNextLine()){
                String line = sc.nextLine();
                String[] tArr = line.split(": ");
                if(tArr.length > 1){
                    result.put(tArr[0].trim(),tArr[1].trim());
                }
            }
            sc.close();
        }catch(Exception e){
            DebugLog.error("DeviceUtil","get cpu faild",e);
        }

        return result;
    }

    @SuppressWarnings({ "deprecation" })
    public static long getAvailableStorage(String storagePath) {
        // Counts only the blocks available to the app, multiplied by the block size in 64-bit
        // arithmetic as in getTotalStorage.
        StatFs stat = new StatFs(storagePath);
        if (Build.VERSION.SDK_INT >= 18) {
            // 获取单个数据块的大小(Byte)
            long blockSize = stat.getBlockSizeLong();
            // 获取空闲数据块的数量
            long availableBlocks = stat.getAvailableBlocksLong();
            // 获取可用空间大小
            return availableBlocks * blockSize;
        } else {
            // 获取单个数据块的大小(Byte)
            long blockSize = stat.getBlockSize();
            // 获取空闲数据块的数量
            long availableBlocks = stat.getAvailableBlocks();
            // 获取可用空间大小
            return availableBlocks * blockSize;
        }
    }

    public static String getHardwareOrZero() {
        // This placeholder is returned only when /proc/cpuinfo does not exist. When the file
        // exists, a null from readHardwareLine (no Hardware line, or a read error) becomes "-3".
        String retVal = "0000000000000000";
        File file = new File("/proc/cpuinfo");
        if(file.exists()){
            retVal = DeviceUtil2.getHardwareLine("/proc/cpuinfo");
        }
        if(retVal == null){
            return "-3";
        }
        return retVal;
    }

    public static String getIccState(Context context) {
        try{
            TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Permission is checked before the manager here, the reverse of getImsi, so a missing
            // permission gives "-1" even when the manager is null. hasIccCard is reported as "1"
            // or "0".
            if(AppContext.hasPermission( "android.permission.READ_PHONE_STATE")){
                if (manager != null) {
                    return manager.hasIccCard() ? "1" : "0";
                }
                else {
                    return "-3";
                }
            }else {
                return "-1";
            }
        }catch (Exception e){
            DebugLog.error("DeviceUtil","get icc failed",e);
            return "-2";
        }
    }

    public static String getUuid() {
        // An empty or null stored value causes a random UUID to be created and passed to
        // IdStore.saveUuid. Later calls that get it back from IdStore.getUuid return the same
        // value.
        String retVal = IdStore.getUuid();
        if (TextUtils.isEmpty(retVal)) {
            retVal = UUID.randomUUID().toString();
            IdStore.saveUuid(retVal);
        }
        return retVal;
    }

    public static String getImei(Context context) {
        TelephonyManager manager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // getDeviceId may give null, which is reported as "-3"; without the permission the result
        // is "-1".
        if(AppContext.hasPermission( "android.permission.READ_PHONE_STATE")){
            String imei = manager.getDeviceId();
            return imei == null ? "-3" : imei;
        }else {
            return "-1";
        }
    }

    public static String getBluetoothAddress() {
        // A device without a Bluetooth adapter gives "-3". The adapter's address is returned as
        // the platform reports it.
        if(AppContext.hasPermission( "android.permission.BLUETOOTH")) {
            BluetoothAdapter adapter = BluetoothAdapter
                    .getDefaultAdapter();
            if (adapter != null) {
                return adapter.getAddress();
            }else{
                return "-3";
            }
        } else {
            return "-1";
        }
    }

    public static String getAndroidId(Context context) {
        // Both null and empty values of the secure setting are reported as "-3".
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if(TextUtils.isEmpty(androidId)){
            return "-3";
        }else{
            return androidId;
        }
    }

    /**
     * Reports "1" if an su binary exists at either of the two fixed paths, checking /system/bin
     * first, and "0" otherwise. "-2" is reached only when a File check throws, for example with a
     * SecurityException.
     */
    public static String isRooted() {
        try{
            String rootFilePathA = "/system/bin/su";
            String rootFilePathB = "/system/xbin/su";
            File fileA = new File(rootFilePathA);
            if (fileA.exists()) {
                return "1";
            } else {
                File fileB = new File(rootFilePathB);
                if (fileB.exists()) {
                    return "1";
                } else {
                    return "0";
                }
            }
        }catch (Exception e){
            DebugLog.error("DeviceUtil","get root state failed",e);
        }
        return "-2";
    }

    public static String getMacAddress(Context contex) {
        String ret = null;
        try {
            // Walks every interface but keeps only the address of the one named wlan0. If no such
            // interface has a hardware address, the result is "-3"; a failure while listing
            // interfaces gives "-2".
            Enumeration<NetworkInterface> nis = NetworkInterface.getNetworkInterfaces();
            while (nis.hasMoreElements()) {
                NetworkInterface networkInterface = nis.nextElement();
                // Starting from an empty array means a SocketException leaves buf empty, so that
                // interface is skipped instead of the whole loop failing.
                byte[] buf = new byte[0];
                try {
                    buf = networkInterface.getHardwareAddress();
                } catch (SocketException e) {
                    DebugLog.error("DeviceUtil","get ha failed",e);
                }

                if (buf == null || buf.length == 0) {
                    continue;
                }

                StringBuilder buffer = new StringBuilder();
                for (byte b : buf) {
                    // %02X on a negative byte prints its unsigned value, so 0xFF shows as "FF".
                    // Bytes {0x0A, 0xFF} build "0A:FF:", and the trailing colon is then removed to
                    // give "0A:FF".
                    buffer.append(String.format("%02X:", b));
                }
                if (buffer.length() > 0) {
                    buffer.deleteCharAt(buffer.length() - 1);
                }
                String mac = buffer.toString();

                // only the wlan0 interface is reported
                if (networkInterface.getName().equals("wlan0")) {
                    ret = mac;
                }
            }
        } catch (Exception e) {
            DebugLog.error("DeviceUtil","get ma failed",e);
            return "-2";
        }

        if (ret != null) {
            return ret;
        } else{
            return "-3";
        }
    }

    /* Boot time in nanoseconds: wall clock minus time since boot */
    public static long getBootTime() {
        // Scales milliseconds to nanoseconds before subtracting, so both operands are in
        // nanoseconds. Example: a wall clock of 5,000 ms and an uptime of 2,000,000,000 ns give
        // 5,000,000,000 − 2,000,000,000 = 3,000,000,000 ns.
        return System.currentTimeMillis() * 1000000L - getUptimeNanos();
    }

    /**
     * The SSID is returned as the platform gives it; for UTF-8 names that includes surrounding
     * double quotes. "-3" is used only when the manager or the connection info is null.
     */
    public static String getWifiSsid(Context context){
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if(wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null) {
                return info.getSSID();
            }
        }
        return "-3";
    }

    public static String getIpAddress2(Context context) {
        try{
            if(!AppContext.hasPermission( "android.permission.ACCESS_NETWORK_STATE")){
                return "-1";
            }
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netWorkInfo = connectivityManager.getActiveNetworkInfo();
            if (netWorkInfo != null && netWorkInfo.isConnected()) {
                if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    try {
                        Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
                        while (en.hasMoreElements()) {
                            NetworkInterface networkInterface = en.nextElement();
                            Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();
                            while (enumIpAddress.hasMoreElements()) {
                                InetAddress inetAddress = enumIpAddress.nextElement();
                                if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                    return inetAddress.getHostAddress();
                                }
                            }
                        }
                    }catch (Exception e){
                        DebugLog.error("DeviceUtil","get ni failed",e);
                        return "-2";
                    }
                    // Reached when the interface scan finds no IPv4 address other than loopback.
                    return "-3";

                } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) (context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    return intToIp(wifiInfo.getIpAddress());
                }else if(netWorkInfo.getType() == ConnectivityManager.TYPE_ETHERNET){
                    return getLocalIpv4Address();
                }
                return "-3";

            }else {
                return "-3";
            }
        }catch (Exception ex){
            DebugLog.error("DeviceUtil","fail to get ip",ex);
        }
        return "-2";
    }

    /**
     * Width in physical pixels from the current display metrics; it changes with orientation, as
     * does the height.
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * get ipv4 address
     *
     * @return 0.0.0.0 if fail to get ip
     */
    private static String getLocalIpv4Address() {
        try {
            Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces();
            while (en.hasMoreElements()) {
                NetworkInterface networkInterface = en.nextElement();
                Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses();
                while (enumIpAddress.hasMoreElements()) {
                    InetAddress inetAddress = enumIpAddress.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            DebugLog.error("DeviceUtil", "get li failed", e);
        }
        return "0.0.0.0";
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static long getUptimeNanos() {
        // API 17+ returns the nanosecond clock directly. Older devices parse the first field of
        // /proc/uptime, which is seconds since boot. Example: "12345.67 54321.00" gives 12345.67 ×
        // 1e9 = 12,345,670,000,000 ns.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            return SystemClock.elapsedRealtimeNanos();
        } else {
            String strLine = null;
            try {
                Scanner sc = new Scanner(new File("/proc/uptime"));
                if (sc.hasNextLine()) {
                    strLine = sc.nextLine();
                }
                sc.close();
            } catch (Exception e) {
                DebugLog.error("DeviceUtil","read uptime failed",e);
            }
            if (!TextUtils.isEmpty(strLine)) {
                String[] uptimeStrings = strLine.split(" ");
                if (uptimeStrings.length > 0) {
                    try {
                        double result = Double.parseDouble(uptimeStrings[0]) * 1e9;
                        return (long) result;
                    } catch (Exception e) {
                        DebugLog.error("DeviceUtil","cast failed",e);
                    }
                }
            }
        }
        // Fallback when /proc/uptime is unreadable or unparsable: elapsedRealtime in ms scaled to
        // ns, at millisecond precision.
        return SystemClock.elapsedRealtime() * 1000000L;
    }

    /**
     * Converts each side to inches using that axis's own dpi, then takes the diagonal. Example:
     * 1080 px / 400 dpi = 2.7 in and 1920 px / 400 dpi = 4.8 in, so the result is √(7.29 + 23.04)
     * ≈ 5.51 in.
     */
    public static float getScreenSizeInches(Context context) {
        float dpiX = context.getResources().getDisplayMetrics().xdpi;
        float dpiY = context.getResources().getDisplayMetrics().ydpi;
        int sreenWidthInPixels = context.getResources().getDisplayMetrics().widthPixels;
        int sreenHeightInPixels = context.getResources().getDisplayMetrics().heightPixels;
        float widthInInches = sreenWidthInPixels / dpiX;
        float heightInInches = sreenHeightInPixels / dpiY;
        return (float) Math.sqrt((widthInInches * widthInInches)
                + (heightInInches * heightInInches));
    }

    /**
     * The ISO code is returned as-is, so no SIM can yield an empty string. getSimOperator, by
     * contrast, maps an empty value to "-3".
     */
    public static String getSimCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(manager != null) {
            return manager.getSimCountryIso();
        }else{
            return "-3";
        }
    }

    public static String getSimOperator(Context context) {
        String simOperatorName = null;
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            simOperatorName = tm.getSimOperatorName();
            if(TextUtils.isEmpty(simOperatorName)){
                return "-3";
            }else{
                return simOperatorName;
            }
        }
        return "-3";
    }

    public static String getCellIds(Context context) {
        // Each neighbouring cell id is followed by a comma, so ids 10 and 20 give "10,20," with a
        // trailing comma. No manager or no neighbours give an empty string rather than a sentinel.
        if(!AppContext.hasPermission( "android.permission.ACCESS_COARSE_LOCATION")){
            return "-1";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            StringBuilder stringBuilder = new StringBuilder();
            if (tm != null) {
                List<NeighboringCellInfo> neighboringCellInfos = tm
                        .getNeighboringCellInfo();
                if (neighboringCellInfos != null) {
                    for (NeighboringCellInfo neighboringCellInfo : neighboringCellInfos) {
                        stringBuilder.append(neighboringCellInfo.getCid()).append(
                                ",");
                    }
                }
            }

            return stringBuilder.toString();
        }catch (Exception e){
            DebugLog.error("DeviceUtil","get cell id failed",e);
            return "-2";
        }
    }

    /**
     * Returns the numeric TelephonyManager phone-type constant as text, not a name.
     */
    public static String getPhoneType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            return Integer.toString(tm.getPhoneType());
        }
        return "-3";
    }

    /**
     * Lists the numeric type of every sensor, comma-separated, with the trailing comma removed.
     * Types 1 and 4 give "1,4". With no manager or no sensors, the result is "".
     */
    public static String getSensorTypes(Context context) {
        SensorManager sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        StringBuilder stringBuilder = new StringBuilder();
        if (sensorManager != null) {
            List<Sensor> sensors = sensorManager.getSensorList(Sensor.TYPE_ALL);
            if (sensors != null) {
                for (Sensor sensor : sensors) {
                    stringBuilder.append(Integer.toString(sensor.getType()))
                            .append(",");
                }
            }
            if (stringBuilder.length() > 0) {
                stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
        }
        return stringBuilder.toString();
    }

    /**
     * A null AudioManager throws inside the try, so it ends in the "-2" path too. The value is the
     * ring stream's volume step, not a percentage.
     */
    public static String getSoundVolume(Context context) {
        AudioManager aManager = (AudioManager)context.getSystemService(Context.AUDIO_SERVICE);
        try {
            int voumeNum = aManager.getStreamVolume(AudioManager.STREAM_RING);
            return Integer.toString(voumeNum);
        }catch (Exception e){
            DebugLog.error("DeviceUtil","faild to get sound volume",e);
        }
        return "-2";
    }

    /**
     * The device's current switches as JSON, e.g. {"screen_on":"1","adb":"0","airplane":"0"}.
     */
    public static String getDeviceState(Context context) {
        try {
            JSONObject state = new JSONObject();
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            // The nested ternary gives "-3" without a PowerManager, and "1" or "0" from
            // isInteractive otherwise. The two Settings.Global flags fall back to 0 when the
            // setting is absent.
            state.put("screen_on", pm == null ? "-3" : pm.isInteractive() ? "1" : "0");
            state.put("adb", String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0)));
            state.put("airplane", String.valueOf(Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0)));
            return state.toString();
        } catch (Exception e) {
            DebugLog.error("DeviceUtil", "get state failed", e);
            return "-2";
        }
    }

    /**
     * Fixed properties of the build and kernel as JSON.
     */
    public static String getDeviceProperty(Context context) {
        // Build fields and the os.version system property are placed under fixed JSON keys.
        // JSONObject.put omits a key whose value is null.
        try {
            JSONObject prop = new JSONObject();
            prop.put("fingerprint", Build.FINGERPRINT);
            prop.put("hardware", Build.HARDWARE);
            prop.put("board", Build.BOARD);
            prop.put("model", Build.MODEL);
            prop.put("manufacturer", Build.MANUFACTURER);
            prop.put("kernel", System.getProperty("os.version"));
            return prop.toString();
        } catch (Exception e) {
            DebugLog.error("DeviceUtil", "get property failed", e);
            return "-2";
        }
    }

    /**
     * Shared, mutable result holder. Its defaults (100%, not plugged, status "0") stay in place
     * until a battery intent has been read.
     */
    public static class BatteryInfo {
        public int level = 100;
        public boolean plugged = false;
        public String status = "0";
    }
    private static BatteryInfo batteryInfo = new BatteryInfo();
    /**
     * Converts the battery extras to a percentage. Example: level 45 with scale 50 gives 45 × 100
     * / 50 = 90. A scale of 0 throws ArithmeticException, which sets status to "-2". plugged
     * becomes true only for the USB plug type. A null intent sets status to "-3".
     */
    private static BroadcastReceiver batteryReceiver =  new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent != null){
                try{
                    int level = intent.getIntExtra("level", 0);
                    int scale = intent.getIntExtra("scale", 100);

                    batteryInfo.level = level * 100 / scale;
                    int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                    batteryInfo.plugged = plugged == BatteryManager.BATTERY_PLUGGED_USB;
                    batteryInfo.status = "0";
                }catch (Exception e){
                    batteryInfo.status = "-2";
                }
            }else{
                batteryInfo.status = "-3";
            }
        }
    };

    /**
     * unregisterReceiver throws IllegalArgumentException if the receiver is not registered; that
     * case is logged and ignored.
     */
    public static void unregisterBatteryReceiver(Context context) {
        try {
            context.getApplicationContext().unregisterReceiver(batteryReceiver);
        } catch (Exception ex) {
            DebugLog.error("DeviceUtil","fail to unreg battery receiver", ex);
        }
    }

    /**
     * Synchronized so that concurrent callers do not interleave register and unregister on the one
     * shared receiver. The value returned is the shared static instance, not a copy.
     */
    public synchronized static BatteryInfo getBatteryInfo(Context context) {
        registerBatteryReceiver(context);
        unregisterBatteryReceiver(context);
        return batteryInfo;
    }

    /**
     * ACTION_BATTERY_CHANGED is a sticky broadcast, so registerReceiver returns the last battery
     * intent at once, and this method fills in level and plugged from it. status is set here only
     * on failure; only onReceive sets it back to "0".
     */
    private static void registerBatteryReceiver(Context context) {
        try {
            IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            Intent intent = context.getApplicationContext().registerReceiver(batteryReceiver, filter);
            if (intent != null) {
                int level = intent.getIntExtra("level", 0);
                int scale = intent.getIntExtra("scale", 100);

                batteryInfo.level = level * 100 / scale;
                int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
                batteryInfo.plugged = plugged == BatteryManager.BATTERY_PLUGGED_USB;
            }
        } catch (Exception ex) {
            DebugLog.error("DeviceUtil","fail to reg battery receiver", ex);
            batteryInfo.status = "-2";
        }
    }
}
