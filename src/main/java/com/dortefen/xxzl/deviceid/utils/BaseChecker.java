/*
 * Scores how strongly the running environment looks like an emulated or virtualized x86 machine by
 * adding fixed points for each trace it finds. checkCommonKeys runs a long fixed series of shell
 * pipelines through CommandUtil. They read system files, proc and sysfs entries and folder
 * listings and filter them with grep. It adds 100 for most pipelines that return text, 4 per
 * listening-socket key, and 100 per matching device node. countSensorMatches adds 100 per hardware
 * sensor whose name contains a keyword that the subclass supplies through getSensorKeywords, and
 * checkSensors hands its Context to the HardwareChecker held by each instance. The methods need no
 * call order and share only that field, and each returns a raw sum with no threshold applied here.
 */
package com.dortefen.xxzl.deviceid.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.checker.HardwareChecker;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Each concrete subclass must provide getSensorKeywords. Only countSensorMatches uses it;
 * checkCommonKeys and checkSensors work the same whatever keywords a subclass returns.
 */
public abstract class BaseChecker {
    /**
     * Created along with each checker instance and read only by checkSensors; countSensorMatches
     * and checkCommonKeys never touch it.
     */
    private HardwareChecker checker = new HardwareChecker();

    /**
     * 遍历传感器信息，是否匹配某些关键字
     */
    public int countSensorMatches(Context context) {
        // Adds 100 for each sensor whose name contains at least one keyword, so a sensor matching
        // several keywords still counts once. For example, 2 matching sensors out of 12 give 200,
        // and an empty sensor list gives 0.
        int result = 0;
        // The cast relies on SENSOR_SERVICE handing back a SensorManager; the context is used for
        // nothing but this lookup.
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // TYPE_ALL asks for every sensor of every type, so keyword hits are not limited to one
        // kind of sensor.
        List<Sensor> sensorList = sensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor sensor : sensorList) {
            // getSensorKeywords is called again for every sensor, so a subclass should return the
            // same keywords each time or the rule could change partway through the loop. The
            // substring matching itself is left to KeywordMatcher.containsAny, whose boolean
            // result decides the 100.
            if (KeywordMatcher.containsAny(sensor.getName(), getSensorKeywords())) {
                result+=100;

            }
        }

        // Returned as a plain sum with no cap, so the total grows by 100 for each further matching
        // sensor.
        return result;
    }

    /**
     * Sensors包含设备名字的关键字
     */
    public abstract String[] getSensorKeywords();

   
    /**
     * 检查系统文件与命令输出中的模拟器特征，返回累计分值
     */
    public int checkCommonKeys() {
        // Most checks below follow one pattern: run a shell pipeline through CommandUtil, and add
        // points if any text comes back. grep prints nothing when no line matches, so empty text
        // means the trace was not seen. The pipes and globs in these strings rely on a shell to
        // run them. Each check adds to score on its own and none reads another's result, but
        // several read the same file with different patterns and can each add 100.
        LogUtil.d("BaseChecker", "checkCommonKeys: start");
        // Running total. Most hits add 100, each netstat key adds 4, and the /dev count adds 100
        // per matching entry.
        int score = 0;

        // Lists the native library folder of a preinstalled system app and keeps only names
        // containing x86. The next three checks do the same for other app library folders, each
        // worth its own 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/app/AndroidTerm/lib |  grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key3");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/app/PacProcessor/lib |  grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key4");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/app/PicoTts/lib |  grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key5");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/app/webview/lib |  grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key6");
        }
        // Reads a text file from a shared folder and searches it for virtualization, x86 and CPU
        // vendor words. grep -E takes the alternatives as one expression, so a single word on any
        // line is enough for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /mnt/shared/Bug/debuggerd.txt | grep -E \"nativebridge|windows|virtio|vbox|android_x86|android-x86|VirtualBox|intel|x86|Intel|AMD\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkCommonKeys: find vm dbg text");
        }
        // The input device list names each input device, so a virtual pointer or keyboard shows up
        // here by name.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/input/devices | grep -E \"androVM|VirtualBox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find virtual box mouse input device");
        }
        // The kernel module folder names are matched. x86 alone is one of the alternatives, so any
        // module name containing x86 scores.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules | grep -E \"android-x86|x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find android-x86 sys lib module ");
        }
        // Reads /selinux_version at the root. Plain x86 is in the pattern, so any line mentioning
        // x86 scores even without the longer build names.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /selinux_version | grep -E \"android-x86|vbox86|android_x86|x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find x86 info in selinux_version");
        }
        // Plain grep without -E, so the pattern has no alternation and matches the one literal
        // name.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /etc/excluded-input-devices.xml | grep Android-x86"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find andro x86 exclude input dev xml");
        }
        // /etc/init.sh is searched here. /system/etc/init.sh is searched later with a wider
        // pattern, and each adds 100 on a hit.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /etc/init.sh | grep -E \"Android-x86|VirtualBox|Intel|x86.prop\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find etc init sh");
        }
        // A vendor word in the media codec list adds 100. /system/etc/media_codecs.xml is checked
        // separately further down and can add another 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /etc/media_codecs.xml | grep -E \"Intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find bst media codecs");
        }
        // wc -l always prints a count, even 0 when grep finds nothing, so non-empty output alone
        // cannot signal a hit. The count is parsed and must be above 0.
        String out = CommandUtil.exec2("ls /sdcard/windows/InputMapper | grep .cfg | wc -l");
        if (!TextUtils.isEmpty(out)) {
            // trim drops the trailing newline and padding around the number, and the parse needs
            // the remaining text to be digits only.
            int count = Integer.valueOf(out.trim());
            // Any positive count adds a flat 100, so 1 file and 50 files score the same. In the
            // grep before wc, the dot in .cfg matches any character, so a name like xcfg is
            // counted too.
            if (count > 0) {
                score += 100;
                LogUtil.d("BaseChecker", "checkSysFiles: find bst input mappers");
            }
        }

        // In grep -E a dot matches any character, so .x86.so also matches a name such as a_x86_so.
        // The match is wider than a literal file suffix.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /lib/hw | grep -E \".x86.so\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find bst hw lib");
        }

        // Reads the asset library list kept in /lib/arm. A similar list under /system/lib/arm is
        // checked later and scored on its own.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /lib/arm/.assets_lib_list | grep -E \".x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find bst asslibs");
        }

        // Interrupt table lines carry driver names, so a virtual device driver that owns an
        // interrupt shows up as text here.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/interrupts | grep -E \"tbox|virtio|vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vm interrupts");
        }

        // /sys/bus has one entry per registered bus type, so a virtio entry appears only when that
        // bus exists.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/bus | grep virtio"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find virtio bus files");
        }

        // Looks for one word in the boot init script. The same file is searched again further down
        // with other words, so it can add 200 in all.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /init.rc | grep vbox"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vm rc file");
        }
        // A CPU's uevent holds its modalias. The colon before x86 ties the match to that modalias
        // form rather than to any x86 text. cpu1 is checked next, so a machine matching on both
        // adds 200.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/system/cpu/cpu0/uevent | grep -E \":x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key70");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/system/cpu/cpu1/uevent | grep -E \":x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key71");
        }

        // This file is read again further down with plain x86 as the pattern. Any line matching
        // :x86 also matches x86, so a hit here always brings that later 100 as well.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/system/cpu/modalias | grep -E \":x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "modalias");
        }

        // The DMI identity files describe the machine's firmware. The next four checks read the
        // board name, modalias, firmware version and uevent with the same pattern, so one matching
        // product string can add up to 500.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/product_name | grep -E \"VirtualBox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key73");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/board_name | grep -E \"VirtualBox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key74");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/modalias | grep -E \"VirtualBox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key75");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/bios_version | grep -E \"VirtualBox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key76");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/dmi/id/uevent | grep -E \"VirtualBox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key77");
        }

        // Each folder under /proc/irq is named by interrupt number and holds entries for handlers
        // registered on it. This check and the ones on 19, 20 and 21 look only at those fixed
        // numbers.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/17 | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key85");
        }

        // Paths under /sys/kernel/debug exist only where debugfs is mounted and readable, so this
        // check and the tracing checks after it can score only where the listing succeeds.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/kernel/debug | grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key87");
        }

        // Lists the tracepoint names in the irq_vectors event group. Names beginning with x86_ are
        // enough for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/kernel/debug/tracing/events/irq_vectors | grep -E \"x86_\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key93");
        }

        // The format file of a single tracepoint is read, and the x86_ prefix in its field or
        // event text is matched. The exit tracepoint below is checked the same way and scores
        // separately.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/kernel/debug/tracing/events/irq_vectors/x86_platform_ipi_entry/format | grep -E \"x86_\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key94");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/kernel/debug/tracing/events/irq_vectors/x86_platform_ipi_exit/format | grep -E \"x86_\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key95");
        }

        // available_events lists tracepoints as group:event, so the :x86 alternative catches
        // events in an x86 group, and x86_ catches event names starting with that prefix.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/kernel/debug/tracing/available_events | grep -E \"x86_|:x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key96");
        }

        // trace_clock lists the clock sources the tracer offers, and any x86 text in it is enough
        // for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/kernel/debug/tracing/trace_clock | grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key97");
        }

        // The drivers folder under a /sys/module entry exists only while that module is loaded and
        // has registered drivers, so this check and the other module checks need the module
        // present.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/snd_intel8x0/drivers | grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key101");
        }

        // Same fixed-interrupt listing as above on number 19. Numbers 20 and 21 follow with
        // different driver words.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/19 | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key111");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/20 |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key118");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /proc/irq/21 | grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key113");
        }

        // The PCI virtio module's drivers folder is searched, and a listed virtio driver is enough
        // for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/virtio_pci/drivers | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key102");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/pata_amd/drivers | grep -E \"amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key103");
        }

        // This folder and the holders folder checked next both belong to the same guest module. A
        // loaded module with matching entries in both adds 200.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/vboxguest/drivers |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key110");
        }

        // A module's holders folder lists the modules that depend on it. A matching dependent name
        // adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/vboxguest/holders |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key115");
        }

        // A crypto helper module is counted here if a module with a CPU vendor word depends on it.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/aes_i586/holders |  grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key116");
        }

        // dynamic_debug/control lists debug call sites with their source file paths. /x86 and x86/
        // catch arch source folders, and the other words catch driver paths.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/kernel/debug/dynamic_debug/control | grep -E \"virtio|vbox|Intel|/x86|x86/|AMD\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key88");
        }
        // Two fixed class folders follow. Listing them shows entries only where those virtual pipe
        // devices exist.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class/virtpipe-common | grep -E \"virtpipe\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key67");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class/virtpipe-render | grep -E \"virtpipe\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key68");
        }

        // /sys/class is listed with two words here. It is listed again later with virtio only, and
        // the two checks can each add 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class | grep -E \"virtpipe|vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vbox sys class");
        }

        // Substrings looked for in the listening-socket table. Most end in a port, and the entry
        // ending in a dot matches every address that starts with that prefix. The last two are
        // names, which can appear in the process column that -p adds.
        String[] netstatKeys = new String[]{
                "0.0.0.0:18016",
                "0.0.0.0:25000",
                "0.0.0.0:6703",
                "0.0.0.0:8470",
                "0.0.0.0:18011",
                "127.0.0.1:6703",
                "127.0.0.1:8470",
                "0.0.0.0:22469",
                "172.17.99.",
                "com.bignox.app",
                "nemu"
        };
        // The whole netstat text is lowercased before matching, so every entry in netstatKeys must be
        // written in lowercase or it can never match.
        String netstat = CommandUtil.exec2("netstat -ntlp").toLowerCase();

        for (String s : netstatKeys) {
            if (netstat.contains(s)) {
                score += 4;
                LogUtil.d("BaseChecker", "checkSysFiles: find netstat key " + s);
            }

        }


        // This copy of excluded-input-devices.xml lives under /system/etc, apart from the /etc
        // copy above. Its pattern is wider and scores independently.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/excluded-input-devices.xml | grep -E \"VirtualBox|-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vbox excluded input device");
        }
        // /proc/cmdline holds the kernel boot arguments, and a hardware setting naming the CPU
        // vendor adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/cmdline | grep -E \"hardware=intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vm cmdline");
        }
        // grep -v removes any name containing intelligent or libsystemInfo_x86, so those names
        // never score even though the first grep would keep them through intel and _x86. This is
        // the only check that logs the matched text itself.
        out = CommandUtil.exec2("ls /system/lib | grep -E \"vboxpcismv.ko|tbox|vbox|_x86|x86.|intel|-x86|mg.ko|msf.ko|libhoudini\" | grep -v intelligent | grep -v libsystemInfo_x86");
        if (!TextUtils.isEmpty(out)) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find tbox or x86 houdini libs \n" + out);
        }
        // Native bridge libraries listed under /system/lib/arm are enough for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/arm |  grep -E \"nativebridge\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key37");
        }
        // Looks for a folder with the given name in the storage root. It is a plain listing, so
        // only the name matters.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /storage/sdcard | grep -E \"windows\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key sdcard vm folders");
        }
        // The kernel module version folders are listed here, and a folder name with the x86 build
        // tag adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /lib/modules | grep android-x86"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFils: find andro x86 modules");
        }
        // ls / lists root entries. In grep -E a dot matches any character, so x86. and .x86 match
        // x86 with any neighbour; for example, init.x86_64.rc hits through x86 followed by the
        // underscore.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls / | grep -E \"intel.rc|.intel|android_x86|vbox86|vbox|_x86|x86.|.x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vobx rc files");
        }
        // /data/data lists app data folders. This check can score only where that listing is
        // permitted, and a folder name containing the given package prefix is enough.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /data/data | grep -E \"com.microvirt\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find tiantian data");
        }
        // Unlike the other counted checks, this one multiplies: 3 matching /dev entries add 300.
        // trim runs before the emptiness test here, so output that is only whitespace counts as
        // empty.
        out = CommandUtil.exec2("ls /dev | grep -E \"vboxpci|vboxguest|vboxuser|vhost-net|vbox|virtpipe|tbox\" | wc -l").trim();
        if (!TextUtils.isEmpty(out)) {
            int count = Integer.valueOf(out);
            if (count > 0) {
                score += 100 * count;
                LogUtil.d("BaseChecker", "checkSysFiles: find tbox or tt vm dev sub folder");
            }
        }
        // The kernel version string includes builder names. Plain x86 is one alternative, so any
        // version text mentioning x86 scores.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/version | grep -E \"build@Build2|android-x86|dxu@mv-mobl1|x86|denglibo@ubuntu\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find tencent proc version info");
        }

        // Counts matching executable names but adds a flat 100 for any count above 0, so ten
        // matching binaries score the same as one.
        out = CommandUtil.exec2("ls /system/bin | grep -E \"com.tencent.tmgp.pubgmhd.sh|vboxsf|microvirt|houdini|tbox|androVM|vbox|nativebridge\" | wc -l").trim();
        if (!TextUtils.isEmpty(out)) {
            int count = Integer.valueOf(out);
            if (count > 0) {
                score += 100;
                LogUtil.d("BaseChecker", "checkSysFiles: find vm bins");
            }

        }
        // /system/etc is listed, and file names containing either word are enough for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/etc | grep -E \"AbiDB|androVM\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vm init sh");
        }
        // /sys/class is listed once more, this time for virtio only. It scores apart from the
        // earlier /sys/class check, so a system with both kinds of class adds 200.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class | grep virtio"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find virt classes");
        }

        out = CommandUtil.exec2("ls /sys/class/* | grep -E \"vbox|vhost_net\" | wc -l").trim();
        if (!TextUtils.isEmpty(out)) {
            int count = Integer.valueOf(out);
            if (count > 0) {
                score += 100;
                LogUtil.d("BaseChecker", "checkSysFiles: find sub virtual devices class");
            }

        }

        // /proc/mounts shows every mounted filesystem with its type. Shared-folder filesystem
        // types or a mount path containing the first word add 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/mounts | grep -E \"windows|vboxsf|vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find tbox proc mounts");
        }

        // The device-node rules file at the root is searched for the virtual guest word.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /ueventd.rc | grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key13");
        }
        // osrelease holds just the kernel release string, and a match on the x86 build tag adds
        // 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/sys/kernel/osrelease | grep android-x86"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find andro x86 os release");
        }
        // /proc/misc lists misc device minors with their names. Any count above 0 gives a flat
        // 100, unlike the /dev check, which multiplies.
        out = CommandUtil.exec2("cat /proc/misc | grep -E \"vbox|vboxpci|vboxuser|vboxguest|vhost-net\" | wc -l").trim();
        if (!TextUtils.isEmpty(out)) {
            int count = Integer.valueOf(out);
            if (count > 0) {
                score += 100;
                LogUtil.d("BaseChecker", "checkSysFiles: find ttvm proc misc");
            }
        }
        // /proc/devices lists registered character and block device major numbers by name. The
        // last alternative alone matches any name containing that vendor word.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/devices | grep -E \"virtpipe|virtblk|intel_mid_scu|intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vm proc devices");
        }
        // /proc/filesystems lists the filesystem types the kernel supports. A shared-folder type
        // is enough for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/filesystems | grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find ttvmz file systems");
        }
        // /data/property holds persisted system properties as files. A property file name
        // containing nativebridge adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /data/property | grep nativebridge"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find nb prop");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat version | grep android-x86"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find version info");
        }
        // The PCI device table is searched for driver or vendor words. Any matching line adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/bus/pci/devices | grep -E \"vbox|tbox|virtio|intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find nemu pci dev");
        }
        // /proc/modules lists loaded modules by name, so any loaded module whose name holds one of
        // the words scores.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/modules | grep -E \"virtio|vbox|intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find nume modules");
        }
        // The sound driver version file is searched for the x86 build tag.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/asound/version | grep android-x86"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find asound ver for andro x86");
        }

        // sched_debug dumps scheduler state with task names, so matching process or build text
        // there is enough for the 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/sched_debug | grep -E \"VBox|android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find bst schedule dbg");
        }
        // The /system/etc copy of init.sh is searched with a wider pattern than the /etc copy
        // above. The two files score separately.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/init.sh |  grep -E \"/x86|x86.|-x86|droidbot|VirtualBox|intel|Intel|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find nemu init sh");
        }
        // This is the copy of cpuinfo under /system/etc, not /proc/cpuinfo, which is checked
        // later. Vendor words in either add their own 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/cpuinfo | grep -E \"Intel|AMD\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key18");
        }
        // Asset library list in the arm-1 folder. The lists under /system/lib/arm and /lib/arm are
        // separate checks.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/arm-1/.assets_lib_list | grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key20");
        }
        // The four files under this fixed kernel version folder are module index files. Each is
        // searched on its own with slightly different words, and each hit adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android/modules.order | grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key21");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android/modules.dep | grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key22");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android/modules.builtin | grep -E \"/x86|x86/|virtio|intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key23");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android/modules.alias | grep -E \"amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key24");
        }
        // The three folders under this module tree list network driver modules, and a vendor word
        // in a name is enough.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android/kernel/drivers/net/ethernet | grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key25");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android/kernel/drivers/net/ethernet/amd | grep -E \"amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key26");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android/kernel/drivers/net/phy | grep -E \"amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key27");
        }
        // The uevent of one fixed PCI slot is read, so this check depends on a device sitting at
        // exactly that address.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:05.0/uevent | grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key28");
        }

        // -e marks the next argument as the pattern. It is needed because the pattern starts with
        // a dash, which grep would otherwise read as an option. The keychars checks below use the
        // same form.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/idc/GenericTouch.idc | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key29");
        }

        // Asset library list under /system/lib/arm. A dot before x86 means any character then x86.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/arm/.assets_lib_list | grep -E \".x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key30");
        }

        // Lists the hardware module folder. The dots in x86. and .x86 match any character, so
        // names like gralloc.x86_64.so hit through more than one alternative, still for a single
        // 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/hw | grep -E \"vbox86|vbox|-x86|_x86|x86-|x86_|x86.|.x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key31");
        }

        // Two sound init scripts are read in turn, each searched for the same vendor word and each
        // worth 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/share/alsa/init/hda | grep -E \"Intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key32");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/share/alsa/init/00main | grep -E \"Intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key33");
        }

        // Input device config for one touch controller, searched the same way as GenericTouch.idc
        // above.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/idc/IDEACOM__IDC_6680.idc | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key35");
        }

        // Lists input device configs and scores any file named with the given word.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/usr/idc | grep -E \"androVM\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key36");
        }

        // The checks from here to the virtio0 uevent walk one fixed PCI slot, 0000:00:09.0, and
        // the virtio device under it. Each path is listed or read on its own, so one device there
        // can add 100 for every path that exists and matches.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0 | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key52");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:09.0/uevent | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key38");
        }
        // virtio0 is the first virtio device bound at this slot. A virtpipe child folder there
        // adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0 | grep -E \"virtpipe\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key39");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-common | grep -E \"virtpipe\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key40");
        }

        // The device and subsystem entries under this virtual pipe node are symbolic links, so
        // listing them shows the target folder's contents.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-common/virtpipe-common/device | grep -E \"virtpipe|virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key41");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-common/virtpipe-common/subsystem | grep -E \"virtpipe|virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key42");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-common/virtpipe-common/uevent | grep -E \"virtpipe\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key43");
        }

        // The modalias of the virtio device names its bus type, so virtio appears here whenever
        // the node exists.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:09.0/virtio0/modalias | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key44");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-render | grep -E \"virtpipe\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key45");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-render/virtpipe-render/device | grep -E \"virtpipe|virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key46");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-render/virtpipe-render/subsystem | grep -E \"virtpipe|virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key47");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:09.0/virtio0/virtpipe-render/virtpipe-render/uevent | grep -E \"virtpipe\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key48");
        }

        // The driver link lists the bound driver's folder, and its entries carry the virtio name.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/driver | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key49");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:09.0/virtio0/subsystem | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key50");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:09.0/virtio0/uevent | grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key51");
        }

        // Each keyboard character map from here on is read and searched for the x86 build tag.
        // There are 28 of them, so these maps alone can add up to 2800.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_de_DE.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key19");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_no.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key17");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_ru_RU.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key16");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_en_GB.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key15");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_it_IT.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key14");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_pt.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key01");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_nl.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key12");
        }

        // Placed among the key maps but reads the media codec list under /system/etc. It uses
        // plain grep with one literal word.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/media_codecs.xml | grep Intel"))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key02");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_pt_BR.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key11");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_de_CH.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key10");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_fr_CH.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key9");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_pt_PT.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key8");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_es_US.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key7");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_es.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key eskcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_nl_NL.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key nlkcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_en.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key enkcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_de.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key dekcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_ru.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key rukcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_fr_FR.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key frfrkcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_fr_BE.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key frbekcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_se.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key seckm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_fi.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key fikcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_da.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key dakcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_it.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key itkcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_en_US.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key uskcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_be.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key bekcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_da_DK.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key dadkkcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_fr.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key frkcm");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/usr/keychars/Generic_es_ES.kcm | grep -E -e \"-x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key64");
        }

        // Lists key layout files and scores any file named with the given word.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/usr/keylayout | grep -E \"androVM\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find nemu key layout");
        }

        // Second search of /init.rc with different words from the first, so this file can add 200
        // in all. qemu=1 is matched as literal text.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /init.rc | grep -E \"microvirt|qemu=1|enable_houdini|mg.ko|msf.ko\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vbox init rc content");
        }

        // default.prop holds key=value lines. =x86 catches any property whose value starts with
        // x86, and several literal settings are listed as well.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /default.prop | grep -E \"=x86|native.bridge=1|abi=x86|vbox86tp|ro.arch=x86|libnb.so\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vm default prop");
        }

        // /proc/cpuinfo names the processor. A line matching any alternative adds 100, separately
        // from the /system/etc copy above.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/cpuinfo | grep -E \"AMD|Intel|placeholder\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find pc cpu info");
        }


        // The module list is counted with wc -l. Short words such as kvm and virtio also match the
        // longer names beside them. Any count above 0 gives one flat 100.
        String module = CommandUtil.exec2("ls /sys/module | grep -E \"vbox|snd_intel8x0|snd_hda_intel|vboxguest|kvm|kvm_amd|kvm_intel|intel_mid_dma|vboxpcismv|vboxsf|vhost_net|vsock|virtio_pci|virtio_mmio|virtio_blk|virtio_net|tbox|virtio|intel\" | wc -l");
        if (!TextUtils.isEmpty(module)) {
            int moduleCount = Integer.valueOf(module.trim());
            if (moduleCount > 0) {
                score += 100;
                LogUtil.d("BaseChecker", "checkSysFiles: find virtio sys module");
            }
        }

        // /proc/ioports names the devices holding I/O port ranges. A virtio device or a vendor
        // name there adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/ioports | grep -E \"virtio|Intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vm ioports");
        }

        // /proc/iomem names the devices holding memory ranges, searched for guest and virtio
        // words.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/iomem | grep -E \"vbox|virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find vbox iomem");
        }

        // /proc/crypto lists registered cipher drivers. A driver name containing the vendor word
        // adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /proc/crypto |  grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key123");
        }

        // /proc/kallsyms is the kernel symbol table and can be very long, so this read goes
        // through execWithTimeout with a 7-second limit instead of exec2. The result is still a wc
        // -l count, parsed like the others.
        String kallsyms = CommandUtil.execWithTimeout("cat /proc/kallsyms | grep -E \"virtio|virtqueue|virtnet|amd_microcode|intel_microcode|vbox|VBox\" | wc -l", 7, TimeUnit.SECONDS);
        if (!TextUtils.isEmpty(kallsyms)) {
            int kallsymsCounts = Integer.valueOf(kallsyms.trim());
            if (kallsymsCounts > 0) {
                score += 100;
                LogUtil.d("BaseChecker", "checkSysFiles: find vm kallsysms");
            }
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class/* | grep -E \"vbox|vhost_net|virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find virt classes");
        }

        // The /boot/android/android/system tree mirrors /system paths checked above. Each file is
        // tested again under this prefix and scores separately from its /system twin.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/lib/modules/4.0.9-android/modules.order | grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key130");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/lib/modules/4.0.9-android/modules.dep | grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key131");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/lib/modules/4.0.9-android/modules.builtin | grep -E \"virtio|intel|x86|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key132");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/lib/modules/4.0.9-android/modules.alias | grep -E \"amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key133");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/lib/modules/4.0.9-android/kernel/drivers/net/ethernet | grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key134");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/lib/modules/4.0.9-android/kernel/drivers/net/ethernet/amd | grep -E \"amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key135");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /boot/android/android/system/lib/modules/4.0.9-android/kernel/drivers/net/phy | grep -E \"amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key136");
        }

        // Asset library list under the mirrored tree. It is matched on plain x86, not on a dot and
        // x86.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/lib/arm/.assets_lib_list | grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key139");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/share/alsa/init/hda | grep -E \"Intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key141");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/share/alsa/init/00main | grep -E \"Intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key142");
        }

        // Sound card alias config under the mirrored tree. It has no /system twin among the checks
        // above.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/share/alsa/cards/aliases.conf | grep -E \"Intel|AMD\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key143");
        }
        // Unlike the /system copies, the patterns under the mirrored tree start with x86 rather
        // than a dash, so grep takes them without -e. Plain x86 also widens the match to any x86
        // text.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/idc/IDEACOM__IDC_6680.idc | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key144");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/idc/GenericTouch.idc | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key145");
        }
        // The keyboard maps under the mirrored tree repeat the 28 maps above with plain x86, which
        // can add up to another 2800.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_de_DE.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key146");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_no.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key147");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_ru_RU.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key148");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_en_GB.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key149");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_it_IT.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key150");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_pt.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key151");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_nl.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key152");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_pt_BR.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key153");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_de_CH.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key154");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_fr_CH.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key155");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_pt_PT.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key156");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_es_US.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key157");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_es.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key158");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_nl_NL.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key159");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_en.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key160");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_de.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key161");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_ru.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key162");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_fr_FR.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key163");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_fr_BE.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key164");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_se.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key165");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_fi.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key166");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_da.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key167");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_it.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key168");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_en_US.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key169");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_be.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key170");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_da_DK.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key171");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_fr.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key172");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/usr/keychars/Generic_es_ES.kcm | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key173");
        }
        // A root file under /boot is read and searched for x86 text.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/4-dpi | grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key178");
        }

        // /sys/dev/char links each character device number to its sysfs folder. A virtio link name
        // there adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/dev/char | grep virtio"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find virt io char devs");
        }
        // Mirrored copies of the input exclusion list and cpuinfo. Each is matched with its own
        // words and scores separately.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/etc/excluded-input-devices.xml | grep -E \"x86|Android-x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key124");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /boot/android/android/system/etc/cpuinfo | grep -E \"Intel|AMD\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key127");
        }

        // The backslash is doubled for Java, so the shell receives \: and reads it as a plain
        // colon. The glob then lists every entry under the PCI root folder.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000\\:00/* | grep -E \"virtio|intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find virt pci devs");
        }
        // Second read of the CPU modalias, this time with plain x86. Any hit on the :x86 check of
        // this file above also hits here.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/system/cpu/modalias | grep x86"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find x86 cpu mode alias");
        }

        // The name and uevent of one fixed input device are read. Both contain the same name, so a
        // match usually adds 200.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/input/input4/name | grep -E \"androVM\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key2");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/input/input4/uevent | grep -E \"androVM\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key60");
        }
        // /sys/devices/virtual/bdi lists backing devices for storage. An entry containing the
        // given word adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/virtual/bdi | grep msf"))) {
            score += 100;
            LogUtil.d("BaseChecker", "checkSysFiles: find msf vdevs");
        }


        // grep is case-sensitive here, which is why X86 and =x86 are separate alternatives. Any
        // build property line with one of the words adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/build.prop | grep -E \"nativebridge|genymotion|native.bridge|vbox86|androVM|vbox|android_x86|android-x86|=x86|X86|ubuntu|fake_camera\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "build prop");
        }
        // The app arch list is searched for x86, and any line naming it is enough.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/etc/app_arch_list |  grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key61");
        }
        // This module tree is named by a fixed kernel version with an x86 suffix. These checks can
        // score only on a system built with that exact folder.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/arch |  grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key57");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/arch/x86/crypto |  grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key58");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/arch/x86/kvm |  grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key59");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/drivers |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key62");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/drivers/block |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key63");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/drivers/char |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key64");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/drivers/char/hw_random |  grep -E \"virtio|intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key65");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/drivers/net |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key66");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/drivers/net/ethernet |  grep -E \"intel|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key69");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/lib/modules/4.0.9-android-x86/kernel/drivers/virtio |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key78");
        }
        // The four module index files under this tree are searched with overlapping word sets.
        // Case matters, so amd and AMD are listed separately.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android-x86/modules.alias |  grep -E \"thunder|virtio|intel|x86|amd|AMD\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key79");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android-x86/modules.builtin |  grep -E \"virtio|intel|x86|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key53");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android-x86/modules.dep |  grep -E \"thunder|virtio|intel|x86|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key54");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android-x86/modules.order |  grep -E \"thunder|virtio|intel|x86|amd\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key55");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /system/lib/modules/4.0.9-android-x86/modules.symbols |  grep -E \"intel|x86|amd|Intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key56");
        }
        // Lists native libraries of a privileged system app, the same way as the /system/app
        // checks at the start.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /system/priv-app/DefaultContainerService/lib |  grep -E \"x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key80");
        }
        // The checks through the virtio uevent below walk PCI slot 0000:00:03.0 and its virtio
        // network device. Each path scores on its own.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:03.0 |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key81");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:03.0/uevent |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key82");
        }
        // These paths go through the eth0 network interface under the virtio device and list its
        // device link and first receive queue.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:03.0/virtio0/net/eth0/device |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key83");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:03.0/virtio0/net/eth0/queues/rx-0 |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key84");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:03.0/virtio0/modalias |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key89");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/pci0000:00/0000:00:03.0/virtio0/driver |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key86");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:03.0/virtio0/uevent |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key90");
        }
        // The name and uevent of an input device at slot 04.0 are read, and the slot's own uevent
        // is checked next with a different word.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:04.0/input/input3/name |  grep -E \"VirtualBox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key91");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:04.0/input/input3/uevent |  grep -E \"VirtualBox\""))) {
            score += 100;

            LogUtil.d("BaseChecker", "find vm key " + "key92");
        }
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:04.0/uevent |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key98");
        }

        // The USB host at slot 1f.4 reports a manufacturer string, and x86 text there adds 100.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:1f.4/usb1/manufacturer |  grep -E \"android-x86|x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key99");
        }

        // The virtual misc device folder is listed. The two uevent files read next belong to guest
        // devices under it.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/devices/virtual/misc |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key100");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/misc/vboxuser/uevent |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key104");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/devices/virtual/misc/vboxguest/uevent |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key105");
        }

        // /sys/class/misc holds links to the same misc devices, so a device found above usually
        // scores here too.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/class/misc |  grep -E \"vbox\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key114");
        }

        // The debugfs USB device list is searched for x86 text. It can be read only where debugfs
        // is mounted.
        if (!TextUtils.isEmpty(CommandUtil.exec2("cat /sys/kernel/debug/usb/devices |  grep -E \"android-x86|x86\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key109");
        }
        // The holders of the lrw, xts and ablk_helper crypto helper modules are listed. A
        // dependent module name containing the vendor word adds 100 each.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/lrw/holders |  grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key108");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/xts/holders |  grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key107");
        }

        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/ablk_helper/holders |  grep -E \"intel\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key106");
        }

        // The virtio network module's drivers folder is the last file check.
        if (!TextUtils.isEmpty(CommandUtil.exec2("ls /sys/module/virtio_net/drivers |  grep -E \"virtio\""))) {
            score += 100;
            LogUtil.d("BaseChecker", "find vm key " + "key112");
        }
 

        // The end log pairs with the start log, so a log reader can see that every check above
        // ran.
        LogUtil.d("BaseChecker", "checkCommonKeys: end");
        // Raw total with no cap or threshold. Each file hit adds at least 100, so even one
        // outweighs all netstat keys together.
        return score;
    }

    /**
     * Delegates to the HardwareChecker created with this instance. The Context passes through
     * unchanged, and the score comes entirely from checkVendorSensors.
     */
    public int checkSensors(Context context) {
        return checker.checkVendorSensors(context);
    }

   
}
