/*
 * Scores how much the device resembles a BlueStacks-style emulator. It runs shell commands that
 * list a directory or print a file, and filters each result through grep -E for marker strings.
 * getBlueStacksScore sends every probe through CommandUtil.exec2 and adds 100 whenever the
 * returned text is non-empty. Each hit is also logged under the tag "Vm51mnqChecker" with a key
 * label. The probes share only the reused output variable and never read each other's results, so
 * their order changes nothing but the order of log lines.
 */
package com.dortefen.xxzl.deviceid.utils.checker;

import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

/**
 * A BaseChecker subclass that supplies no sensor keywords, so its detection rests entirely on the
 * filesystem probes in getBlueStacksScore.
 */
public class BlueStacksChecker extends BaseChecker {

    /**
     * Returns a zero-length array rather than null, so a caller can loop over it without a null
     * check and simply finds no keywords.
     */
    @Override
    public String[] getSensorKeywords() {
        return new String[0];
    }

    /**
     * Runs 42 probes, so the result is 100 times the number of hits, always a multiple of 100 from
     * 0 to 4200, with no cap or weighting. For example, if only /mnt/prebundledapps exists and its
     * listing names a bluestacks file, the probes at key11 and key12 both hit and the method
     * returns 200.
     */
    public int getBlueStacksScore() {

        int score = 0;
        // Each exec2 call overwrites this variable before the following isEmpty test, so every
        // check sees only its own command's output.
        String output = null;
        output = CommandUtil.exec2("ls /storage/sdcard | grep -E \"51共享目录\"");
        // TextUtils.isEmpty treats null and "" alike, so either return value from exec2 counts as
        // a miss. Any non-empty text, whether one matching line or many, adds exactly 100.
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key3");
        }
        output = CommandUtil.exec2("ls /storage/sdcard/windows/InputMapper/UserFiles | grep -E \"tmgp|tencent\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key4");
        }
        // This file lives inside the directory listed by the previous probe, so one trace on disk
        // can score twice here and contribute 200.
        output = CommandUtil.exec2("cat /storage/sdcard/windows/InputMapper/UserFiles/com.tencent.tmgp.pubgmhd.cfg | grep -E \"51mnq\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key5");
        }
        output = CommandUtil.exec2("ls /storage/sdcard/Android/data | grep -E \"com.blue|bluestacks\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key6");
        }
        output = CommandUtil.exec2("ls /storage/sdcard/Android/data/com.bluestacks.settings/files | grep -E \"blue.inputmethods\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key7");
        }
        output = CommandUtil.exec2("cat /storage/sdcard/Android/data/com.bluestacks.settings/files/blue.inputmethods/newIMEs/ime_names.json | grep -E \"bluestacks\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key8");
        }
        // Under grep -E an unescaped dot matches any character, so "bst." accepts "bst" followed
        // by anything, such as "bstserial" or "bst_x". The "=x86" alternative catches property
        // lines whose value begins with x86.
        output = CommandUtil.exec2("cat /storage/sdcard/.bluestacks.prop | grep -E \"bstserial|bst.|=x86|51mnq|universal5420\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key9");
        }
        // Checks only whether the /mnt listing contains the name. The next probes then look inside
        // that same tree, so its presence can raise the score by several hundred points at once.
        output = CommandUtil.exec2("ls /mnt | grep -E \"prebundledapps\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key11");
        }
        output = CommandUtil.exec2("ls /mnt/prebundledapps | grep -E \"bluestacks|bst_appdetails|china_gmgr\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key12");
        }
        output = CommandUtil.exec2("ls /mnt/prebundledapps/downloads | grep -E \"com.blue|bluestacks\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key13");
        }
        output = CommandUtil.exec2("cat /mnt/prebundledapps/downloads/config.db | grep -E \"bluestacks|tmgp|qq|tencent|tiantang|amd\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key14");
        }
        output = CommandUtil.exec2("cat /mnt/prebundledapps/downloads/suppressed.db | grep -E \"com.blue|bluestacks|bstfolder\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key15");
        }
        output = CommandUtil.exec2("ls /mnt/prebundledapps/downloads/.xb | grep -E \"bstk\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key16");
        }
        // The S4_ghei and NOTE3_ddfa pairs below run identical checks on two sibling directories:
        // a listing probe and then a probe of the xml file inside it. Each pair can add up to 200.
        output = CommandUtil.exec2("ls /mnt/prebundledapps/permissions/S4_ghei | grep -E \"emulator\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key17");
        }
        output = CommandUtil.exec2("cat /mnt/prebundledapps/permissions/S4_ghei/com.sec.feature.barcode_emulator.xml | grep -E \"emulator\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key18");
        }
        output = CommandUtil.exec2("ls /mnt/prebundledapps/permissions/NOTE3_ddfa | grep -E \"emulator\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key19");
        }
        output = CommandUtil.exec2("cat /mnt/prebundledapps/permissions/NOTE3_ddfa/com.sec.feature.barcode_emulator.xml | grep -E \"emulator\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key20");
        }
        output = CommandUtil.exec2("ls /mnt/prebundledapps/propfiles/156 | grep -E \"bluestacks\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key21");
        }
        // Uses the same pattern as the .bluestacks.prop probe on the sdcard, applied to a
        // different property file path.
        output = CommandUtil.exec2("cat /mnt/prebundledapps/propfiles/156/bluestacks.prop.cn.note3.cmcc_156 | grep -E \"bstserial|bst.|=x86|51mnq|universal5420\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key22");
        }
        // This pattern differs from the other prop probes: it drops "bst." and "universal5420" and
        // adds several spellings of x86 with separators. A line such as "ro.product.cpu.abi=x86"
        // matches through "=x86".
        output = CommandUtil.exec2("cat /mnt/prebundledapps/bluestacks.prop.orig.156 | grep -E \"bstserial|=x86|/x86|_x86|x86/|-x86|android_x86|android-x86|51mnq\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key23");
        }
        // Reads ueventd.rc at the filesystem root and looks for the bstpgaipc device name, the
        // same name checked under /sys at key89, key90 and key97.
        output = CommandUtil.exec2("cat /ueventd.rc | grep -E \"bstpgaipc\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key24");
        }
        output = CommandUtil.exec2("cat /system/build.prop | grep -E \"51mnq|universal5420\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key25");
        }
        output = CommandUtil.exec2("ls /system/xbin | grep -E \"bstk\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key26");
        }
        output = CommandUtil.exec2("ls /system/priv-app | grep -E \"com.blue|bluestacks|bstfolder\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key27");
        }
        output = CommandUtil.exec2("cat /system/etc/media_codecs.xml | grep -E \"bluestacks\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key30");
        }
        output = CommandUtil.exec2("ls /system/bin | grep -E \"bstsyncfs|bstshutdown|bstfolder|bstsvc\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key65");
        }
        output = CommandUtil.exec2("ls /system/lib | grep -E \"libbst|bstfolder\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key66");
        }
        // As at the .bluestacks.prop probe, "bst." matches any filename that contains "bst"
        // followed by at least one more character.
        output = CommandUtil.exec2("ls /system/lib/hw | grep -E \"bst.\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key67");
        }
        output = CommandUtil.exec2("ls /system/lib/egl | grep -E \"bst.\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key69");
        }
        // The serio2 and input6 path segments are fixed, so these three probes only hit when the
        // device is enumerated under exactly those numbers.
        output = CommandUtil.exec2("cat /sys/devices/serio2/input/input6/phys | grep -E \"bstk\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key78");
        }
        output = CommandUtil.exec2("cat /sys/devices/serio2/input/input6/uevent | grep -E \"bstk\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key79");
        }
        output = CommandUtil.exec2("cat /sys/devices/serio2/description | grep -E \"bstk\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key80");
        }
        // Matching either bstpgaipc or bst_gps in this listing scores once. The two probes that
        // follow read each device's uevent separately and can add 100 each.
        output = CommandUtil.exec2("ls /sys/devices/virtual/misc | grep -E \"bstpgaipc|bst_gps\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key89");
        }
        output = CommandUtil.exec2("cat /sys/devices/virtual/misc/bstpgaipc/uevent | grep -E \"bstpgaipc\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key90");
        }
        output = CommandUtil.exec2("cat /sys/devices/virtual/misc/bst_gps/uevent | grep -E \"bst_gps\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key91");
        }
        // grep here is case-sensitive and has no -i, so only the capitalised "BlueStack" matches.
        // A lower-case "bluestacks" in these input names would not count.
        output = CommandUtil.exec2("cat /sys/devices/virtual/input/input7/name | grep -E \"BlueStack\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key92");
        }
        output = CommandUtil.exec2("cat /sys/devices/virtual/input/input7/uevent | grep -E \"BlueStack\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key93");
        }
        output = CommandUtil.exec2("cat /sys/devices/virtual/input/input8/name | grep -E \"BlueStack\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key94");
        }
        output = CommandUtil.exec2("cat /sys/devices/virtual/input/input8/uevent | grep -E \"BlueStack\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key95");
        }
        output = CommandUtil.exec2("cat /sys/devices/virtual/video4linux/video0/name | grep -E \"bstcamera\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key96");
        }
        // Repeats the misc-device name check of key89 against /sys/class/misc, so the same devices
        // can score in both places.
        output = CommandUtil.exec2("ls /sys/class/misc | grep -E \"bstpgaipc|bst_gps\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key97");
        }
        // Searches the whole dynamic debug control listing, and any number of bstvideo lines still
        // counts as a single 100-point hit.
        output = CommandUtil.exec2("cat /sys/kernel/debug/dynamic_debug/control | grep -E \"bstvideo\"");
        if (!TextUtils.isEmpty(output)) {
            score += 100;
            LogUtil.d("Vm51mnqChecker", "find vm key key98");
        }

        // The sum stays far below the int range, since it can be at most 42 × 100 = 4200.
        return score;

    }
}
