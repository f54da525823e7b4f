/*
 * Scores a device for signs of a particular virtual machine by running shell pipelines through
 * CommandUtil.exec2 and adding 100 for each one that prints anything. checkVmProcesses looks at
 * the process list, and checkVmFiles greps file listings and the contents of files under storage,
 * /system, /sys, /proc, /boot and /dev. The two methods share no state and can be called in any
 * order. Each returns its own total, so combining them is left to the caller. getSensorKeywords
 * fills in the BaseChecker contract with an empty array.
 */
package com.dortefen.xxzl.deviceid.utils.checker;

import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

/**
 * Every check depends on exec2 output: TextUtils.isEmpty treats both null and "" as no hit, so a
 * failed or empty command adds nothing.
 */
public class BluestackVmChecker extends BaseChecker {
    /**
     * Returns either 0 or 100, because a single grep over the ps output covers both process names.
     */
    public int checkVmProcesses(){
        //bstsvc process
        int score = 0;
        // grep -E takes the alternation, so a line matching either name counts, and several
        // matching lines still add only 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ps  | grep -E \"bstinput|bstsvc\""))){
            score+=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key1");
        }

        return score;
    }

    /**
     * Runs 61 independent checks in a fixed sequence, each adding at most 100, so the result is a
     * multiple of 100 between 0 and 6100. For example, hits from the /system/bin listing and
     * /proc/misc alone give 200. Every check starts its own shell pipeline, so the call blocks for
     * as long as all of them take together.
     */
    public int checkVmFiles(){
        int score = 0;
        //bst agent log
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /storage/sdcard/BlueAgent/17huang_agent.log | grep com.blue."))){
            LogUtil.d("BluestackVmChecker", "checkSysFiles: find bst agent log");
            score +=100;
        }
            //bst gles so
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /lib/egl | grep _bst.so"))){
            score += 100;
            LogUtil.d("BluestackVmChecker", "checkSysFiles: find bst gles so");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/kernel/debug/dynamic_debug/control | grep -E \"bstvideo\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key88");
        }
        // In these patterns "com.blue" is a regular expression, so the dot matches any character,
        // such as "comXblue".
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /storage/sdcard/Android/data | grep -E \"com.blue|bluestacks\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key4");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /storage/sdcard/Android/data/com.bluestacks.settings/files/blue.inputmethods/newIMEs/ime_names.json | grep -E \"bluestacks\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key5");
        }
        // The pattern includes generic words like "tencent" and "emulator", so any listed name
        // containing one of them scores here.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /storage/sdcard/windows/InputMapper | grep -E \"tmgp|tencent|com.blue|bluestacks|emulator\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key6");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /storage/sdcard/windows/InputMapper/UserFiles | grep -E \"com.blue|bluestacks\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key7");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /storage/sdcard/windows/InputMapper/UserFiles/app_config_list.xml | grep -E \"tmgp|qq|tencent|bluestacks\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key8");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /storage/sdcard/windows/InputMapper/UserFiles/com.bluestacks.appmart_normal.cfg | grep -E \"BlueStack\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key9");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /storage/sdcard/windows/InputMapper/com.bluestacks.appmart.cfg | grep -E \"BlueStack\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key10");
        }
        // Only the listing of /mnt is searched, so a matching name anywhere in that directory
        // counts, not only an exact entry.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /mnt | grep -E \"prebundledapps\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key12");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /ueventd.rc | grep -E \"bstpgaipc\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key13");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/media_codecs.xml | grep -E \"bluestacks\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key16");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/bin | grep -E \"bstshutdown|bstfolder|bstsvc\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key19");
        }
        // The "x86" alternative matches any module name containing that text, so a hit here does
        // not need a "bst" name.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/hw | grep -E \"bst.|x86\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key28");
        }
        // "bst." needs at least one character after "bst", so an entry named exactly "bst" does
        // not match.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/egl | grep -E \"bst.\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key29");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/priv-app | grep -E \"bstfolder|com.blue|bluestacks\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key31");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/xbin | grep -E \"bst\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key65");
        }
        // These three sysfs reads use fixed device numbers (serio2, input6), so markers under
        // other device numbers are not seen by these checks.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/serio2/input/input6/phys | grep -E \"bst\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key67");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/serio2/input/input6/uevent | grep -E \"bst\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key68");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/serio2/description | grep -E \"bst\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key69");

        }
        // The directory listing and the uevent contents below are scored separately, so one device
        // present in both places adds 200.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/virtual/misc | grep -E \"bstpgaipc\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key78");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/misc/bstpgaipc/uevent | grep -E \"bstpgaipc\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key79");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/misc/bst_gps/uevent | grep -E \"bst\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key80");
        }
        // input7 and input8 are each checked by name and by uevent, giving up to 400 from these
        // four reads.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/input/input7/name | grep -E \"BlueStack\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key81");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/input/input7/uevent | grep -E \"BlueStack\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key82");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/input/input8/name | grep -E \"BlueStack\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key83");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/input/input8/uevent | grep -E \"BlueStack\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key84");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/video4linux/video0/name | grep -E \"bstcamera\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key85");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class/misc | grep -E \"bstpgaipc\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key86");
        }
        // One listing covers four module names, yet matching several of them still adds only 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module | grep -E \"bstcamera|bstpgaipc|bstvideo|bstinput\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key98");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/videobuf_core/holders | grep -E \"bstcamera\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key99");
        }

        // Each module's drivers directory is checked on its own, so a module found in /sys/module
        // can add another 100 here.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/bstpgaipc/drivers | grep -E \"bstpgaipc\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key100");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/bstinput/drivers | grep -E \"bstinput\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key104");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/bstvideo/drivers | grep -E \"bstvideo\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key105");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/bstcamera/drivers | grep -E \"bstcamera\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key106");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/fb | grep -E \"bstvideo\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key107");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/input/devices | grep -E \"BlueStack\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key108");
        }
        // The IRQ numbers are fixed, so these checks only hit when a driver of that name is listed
        // under that exact interrupt.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/17 | grep -E \"bstcamera\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key109");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/18 | grep -E \"bstinput\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key110");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/20 | grep -E \"bstpgaipc\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key112");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/misc | grep -E \"bstpgaipc\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key114");
        }
        // Like the /sys/module listing, several matching lines in /proc/iomem still count as a
        // single 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/iomem | grep -E \"bstcamera|bstpgaipc|bstvideo|bstinput\""))){
            score += 100;
            LogUtil.d("BluestackVmChecker",  "find vm key key115");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/interrupts | grep -E \"bstcamera|bstpgaipc|bstinput\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key119");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/timer_list | grep -E \"bstfolder\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key120");
        }
        // Matching is case-sensitive, so "bluestacks" here does not match a line with a capital B.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/sched_debug | grep -E \"bstinput|bstfolder|bstsvc|bluestacks\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key121");
        }
        // The /boot checks that follow read files under /boot and its subfolders, and each adds
        // its own 100 independently of this listing.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot | grep -E \"bstmods|bstsetup\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key122");
        }
        // The "x86" alternative also matches any build.prop line that contains it, not only lines
        // with the product markers.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/build.prop | grep -E \"bstserial|android-bluestacks|BlueStack|ro.product.device=AppPlayer|bluestacks|android_x86|android-x86|x86\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key123");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/etc/media_codecs.xml | grep -E \"bluestacks|Intel\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key125");
        }
        // "intel" and "Intel" are listed separately because grep -E without -i tells the two cases
        // apart.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/etc/init.sh | grep -E \"VirtualBox|intel|x86|Intel|Android-x86\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key126");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/bin | grep -E \"bstshutdown|bstfolder|bstsvc\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key128");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/lib | grep -E \"bstfolder|libbst|intel|x86\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key129");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/lib/hw | grep -E \"bst.|x86\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key137");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/lib/egl | grep -E \"bst.\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key138");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/priv-app | grep -E \"bstfolder|com.blue|bluestacks\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key140");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/xbin | grep -E \"bstk\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key174");
        }
        // "bst." and "x86" are broad alternatives, so many lines in this file can match even
        // without the other markers.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/bstsetup.env | grep -E \"bst_appdetails|bstserial|android-bluestacks|BlueStack|ro.product.device=AppPlayer|prebundledapps|bst.|com.blue|bluestacks|x86\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key175");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/bstmods | grep -E \"bstcamera|bstpgaipc|bstvideo|bstinput|vbox\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key176");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/init | grep -E \"bstsensor|bstcamera|bstpgaipc|bstvideo|bstinput|BlueStack|bstmods|vbox\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key177");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/stage2.sh | grep -E \"BlueStack|prebundledapps|bstsetup|bstfolder|bluestacks|windows\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key179");
        }
        // Matches device nodes whose names contain "bstpgaipc" or "vbox".
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /dev | grep -E \"bstpgaipc|vbox\""))){
            score +=100;
            LogUtil.d("BluestackVmChecker",  "find vm key key180");
        }
        // The total is returned as is, with no cap and no threshold applied inside this class.
        return score;
    }

    /**
     * Gives back a fresh empty array, so no sensor keywords come from this checker.
     */
    @Override
    public String[] getSensorKeywords() {
        return new String[0];
    }
}
