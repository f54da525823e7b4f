package com.dortefen.xxzl.deviceid.utils.checker;

import android.text.TextUtils;

import com.dortefen.xxzl.deviceid.utils.BaseChecker;
import com.dortefen.xxzl.deviceid.utils.CommandUtil;
import com.dortefen.xxzl.deviceid.utils.KeywordMatcher;
import com.dortefen.xxzl.deviceid.utils.LogUtil;

/**
 * Emulator probe set. Every score here is a multiple of 100, and a higher value only means more
 * probes matched.
 */
public class GenymotionChecker extends BaseChecker{

    @Override
    public String[] getSensorKeywords() {
        // One keyword, used by the base class for sensor matching. Changing it does not affect the
        // scores below.
        return new String[]{"Genymotion"};
    }


    /**
     * 每个全中得100分
     *  [key9, key14, key15, key16, key17, key18, key19, key21, key22, key23, key24, key25, key26, key27, key28, key29, key34, key36, key55, key56, key57, key58, key59, key60, key61, key65, key66, key73, key74, key78, key80, key82, key83, key86, key89]
     * @return int
     */
    public int getTxScore(){
          // Probes are independent and additive, so their order does not matter. With 35 probes
          // the result runs from 0 to 3500 in steps of 100; for example, three hits give 300.
          // Adding or removing a probe shifts that maximum.
          int score = 0;
          String output = null;
          //Find keywords through the Build property interface.
          output = CommandUtil.exec2("cat /system/build.prop | grep -E \"tencent|vbox86tp\"");
          // isEmpty treats null and "" alike. A missing file, an unreadable file and a file
          // without the keyword all score 0 instead of throwing.
          if(!TextUtils.isEmpty(output)){
              score +=100;
              // The log tag and key number are the only record of which probe fired. Keep the key
              // numbers in step with the list in the Javadoc.
              LogUtil.d("TxGameBoxChecker","find vm key key9");
          }

          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm/apk.conf | grep -E \"tmgp|tencent|tx|x86\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key14");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm/cpu_abi.conf | grep -E \"qq|tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key15");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm/cpu_abi.conf~ | grep -E \"qq|tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key16");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm/opengl.conf | grep -E \"tmgp|tencent|tx\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key17");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm/opengl.conf~ | grep -E \"tmgp|tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key18");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm/translate.conf | grep -E \"tmgp|qq|tencent|tx|AMD\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key19");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm-1/apk.conf | grep -E \"tmgp|tencent|tx|x86\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key21");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm-1/opengl.conf | grep -E \"tmgp|tencent|tx\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key22");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm-1/translate.conf | grep -E \"tmgp|qq|tencent|tx|AMD\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key23");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm-2/apk.conf | grep -E \"tmgp|tencent|tx|x86\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key24");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm-2/cpu_abi.conf | grep -E \"qq|tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key25");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm-2/opengl.conf | grep -E \"tmgp|tencent|tx\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key26");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/arm-2/translate.conf | grep -E \"tmgp|qq|tencent|tx|AMD\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key27");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("ls /system/lib/egl | grep -E \"tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key28");
          }
          //Find keywords through the Lib interface.
          output = CommandUtil.exec2("cat /system/lib/egl/egl.cfg | grep -E \"tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key29");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:04.0/uevent | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key34");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("cat /sys/devices/pci0000:00/0000:00:06.0/usb1/manufacturer | grep -E \"tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key36");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/devices/virtual/bdi | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key55");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/devices/virtual/bdi/tboxsf-1/subsystem | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key56");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/devices/virtual/misc | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key57");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/devices/virtual/misc/tboxguest/subsystem | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key58");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("cat /sys/devices/virtual/misc/tboxguest/uevent | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key59");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/devices/virtual/misc/tboxuser/subsystem | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key60");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("cat /sys/devices/virtual/misc/tboxuser/uevent | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key61");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/class/bdi | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key65");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/class/misc | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key66");
          }
          //Find keywords through the sysfs interface.
          output = CommandUtil.exec2("ls /sys/module/tboxguest/drivers | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key73");
          }
          //From /proc information to judge.
          output = CommandUtil.exec2("cat /proc/version | grep -E \"tencent|builder@ubuntu\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key74");
          }
          //From /proc information to judge.
          output = CommandUtil.exec2("cat /proc/filesystems | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key78");
          }
          //From /proc information to judge.
          output = CommandUtil.exec2("cat /proc/iomem | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key80");
          }
          //From /proc information to judge.
          output = CommandUtil.exec2("cat /proc/misc | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key82");
          }
          //From /proc information to judge.
          output = CommandUtil.exec2("ls /proc/irq/20 | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key83");
          }
          //From /proc information to judge.
          output = CommandUtil.exec2("cat /proc/sys/kernel/osrelease | grep -E \"tencent\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key86");
          }
          //From /proc information to judge.
          output = CommandUtil.exec2("cat /proc/mounts | grep -E \"tbox\"");
          if(!TextUtils.isEmpty(output)){
              score +=100;
              LogUtil.d("TxGameBoxChecker","find vm key key89");
          }
          // Never negative. 0 means no probe matched or every command produced no output.
          return score;
    }

    /**
     * 进程 ps: 100 points per matching process keyword
     * @return int
     */
    public int countProcessHits() {
        int hits = 0;
        // The whole ps output is one string, so a key counts once it appears anywhere in it.
        String process = CommandUtil.exec2("ps");
        final String[] keys = {"com.tencent.tinput",
                "/system/bin/vinput"};
        // Each matched key adds 100. If both keys match and countMatches returns 2, the result is
        // 200. Null output is passed straight to countMatches.
        hits += KeywordMatcher.countContains(process, keys) * 100;
        return hits;
    }

    /**
     * 100 points per matching build.prop entry
     * @return int
     */
    public int scoreBuildProps() {
        int hits = 0;
        // This is the same file as the first probe in getTxScore, so one device can score in both
        // methods.
        String buildProp = CommandUtil.exec2("cat /system/build.prop");
        // Entries include the "=" and the value, so only those exact assignments count, not just
        // the property names. The fingerprint entry matches a prefix of a longer value. The last
        // two entries are free text rather than assignments. With 11 entries the maximum is 1100.
        final String[] buildKeys = {
                "ro.build.display.id=vbox86tp-userdebug",
                "ro.product.brand=tencent",
                "ro.product.name=vbox86tp",
                "ro.product.device=vbox86tp",
                "ro.product.cpu.abi=x86",
                "ro.product.manufacturer=Tencent",
                "ro.build.product=vbox86tp",
                "ro.build.description=vbox86tp-userdebug",
                "ro.build.fingerprint=tencent/vbox86tp/vbox86tp",
                "from device/androVM/vbox86tp/system.prop",
                "system.prop for Genymotion"
        };
        hits += KeywordMatcher.countContains(buildProp, buildKeys) * 100;
        return hits;
    }


}
