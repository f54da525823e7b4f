/*
 * Scores the presence of one emulator's traces instead of answering yes or no: checkFolders tests
 * a fixed list of paths under external storage, and checkBstFiles runs shell probes through
 * CommandUtil.exec2 over /system, /lib, /dev and /proc. Both add 100 for each hit and return the
 * sum, so callers can compare or combine the two scores. Neither method stops early or keeps
 * state, and the class returns no keywords for the inherited keyword matching.
 */
package com.dortefen.xxzl.deviceid.utils.checker;

import android.os.Environment;
import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.FileUtils2;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

public class BlueLightVmChecker extends BaseChecker {

    @Override
    public String[] getSensorKeywords() {
        // 无关键词，返回空数组
        return new String[0];
    }

    /**
     * 蓝光模拟器文件夹检测，每命中一项加100
     */
    public int checkFolders() {
        int count = 0;
        // Each entry below starts with a slash and is appended directly to this storage root, so
        // "/windows" becomes the root path followed by /windows.
        String externalPath = Environment.getExternalStorageDirectory().getPath();
        // Ten paths, files as well as folders; exists is checked on each independently, so a
        // nested path and its parent each score when both exist.
        String[] foldersArr = new String[]{"/windows", "/windows/BstSharedFolder", "/windows/InputMapper/UserFiles", "/windows/InputMapper/Profiles.zip", "/windows/PublicDocuments", "/windows/Pictures", "/windows/Documents", "/windows/PublicPictures", "/BlueAgent", "/BlueAgent/17huang_agent.log"};
        for (String folderName : foldersArr) {
            if (FileUtils2.exists(externalPath + folderName)) {
                // Each existing path adds 100, e.g. two present paths give 200 and all ten give
                // 1000.
                count += 100;
                LogUtil.d("BlueLightVmChecker", "checkFolders: find folder " + externalPath + folderName);
            }
        }
        return count;
    }

    /**
     * 蓝光模拟器系统文件检测，每命中一项加100
     */
    public int checkBstFiles() {
        // Sums 100 per probe with non-empty exec2 output; all 21 probes run whatever earlier ones
        // returned, so a full match yields 2100 and no match yields 0.
        int resultCount = 0;
        // 1. agent日志
        String agentLog = CommandUtil.exec2("cat /storage/sdcard/BlueAgent/17huang_agent.log | grep com.blue.");
        if (!TextUtils.isEmpty(agentLog)) {
            LogUtil.d("BlueLightVmChecker", "checkSysFiles: find bst agent log");
            resultCount += 100;
        }
        // 2. bst libs
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib | grep libbstfolder_jni.so"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst system libs");
        }
        // 3. bst gles so
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /lib/egl | grep _bst.so"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst gles so");
        }
        // 4. bst hw
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /lib/hw | grep -E \".bst.so\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst hw lib");
        }
        // 5. bst media_codecs.xml
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /etc/media_codecs.xml | grep bluestacks"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst media codecs");
        }
        // 6. bst devices
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /dev | grep -E \"bst_gps|bstacce|bstcmd|bstgyro|bstmegn|bstorie|com.bluestacks.\""))) {
            // A single grep over /dev covers several device names, so several matching devices
            // still add only 100.
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst devs");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /dev/socket | grep bstfolderd"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst dev socket");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc | grep -E \"bstfolder_exports|bstid\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst proc sub folder");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/interrupts | grep -E \"bstblock|bstfolder|bstmouse|bsttouch|bstnet|bstaudio|bstgps|bstcamera|bstcmd|bstsensor|bstkbd\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst interrupts");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/devices | grep bstgsensordrv"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst devices");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/filesystems | grep bstfolder"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst file system");
        }
        // Matching any one listed kernel module in /proc/modules is one hit; the score does not
        // grow with the number of modules loaded.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/modules | grep -E \"bstcamera|bstsensor|bstgps|bstcmd|bstaudio|bsttouch|bstmouse|bstkbd|bstfolder|bstvideo|bstnet|bstblock\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst modules");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/asound | grep bstaudio"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst audio");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/asound/cards | grep bst_audio"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst sound card");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/misc | grep -E \"bstsensor|bstcmd|bstcamera|bstgps|bstaudio|bstnet|bsttouch|bstmouse|bstfolder|bstblock|bstkbd|bst_gps|bstcmd\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst misc");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/* | grep -E \"bstsensor|bstcmd|bstcamera|bstgps|bstaudio|bstnet|bsttouch|bstmouse|bstfolder|bstblock|bstkbd\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst irqs");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/fb | grep bstvideo"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst video");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/sys/kernel | grep bst_kern_hardness"))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst kernal hardness");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/input/devices | grep -E \"bstkbd|bstmouse|bsttouch\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst input devs");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/net/unix | grep -E \"bst-orientation-notify|com.bluestacks|bstfolderd\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst net unix");
        }
        // Both letter cases of the prefix are listed because grep is case-sensitive; one or many
        // matching mount lines still add a single 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/mounts | grep -E \"bst|Bst\""))) {
            resultCount += 100;
            LogUtil.d("BlueLightVmChecker", "checkSysFils: find bst mounts");
        }
        // A result of 0 means no probe matched; each hit raises it by exactly 100.
        return resultCount;
    }
}
