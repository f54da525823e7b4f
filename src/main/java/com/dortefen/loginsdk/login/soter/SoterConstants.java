/*
 * Constants shared by the SOTER steps: the scene id passed to SOTER initialization, and a
 * directory path under external storage.
 */
package com.dortefen.loginsdk.login.soter;

import android.os.Environment;

import java.io.File;

public interface SoterConstants {
    int SCENE_VALUE = 1; // specify the scene
    /**
     * Built once when the interface is first used, and it ends with a separator so file names can
     * be appended directly.
     */
    String SOTER_EXT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separatorChar + "soter_sample_ext_path" + File.separatorChar;

    boolean ENABLE_FLAG = false;
}
