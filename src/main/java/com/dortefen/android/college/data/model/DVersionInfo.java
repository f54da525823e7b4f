/*
 * Version record from an update check, with public fields, which travels nested inside
 * CheckUpdateResult's JSON; being Serializable, it can also be put into an Intent or Bundle.
 */
package com.dortefen.android.college.data.model;

import java.io.Serializable;

public class DVersionInfo implements Serializable {
    public long id;
    public String downloadVersionCode;
    public long checkVersion;
    public int forceUpdate;
    public String showVersion;
    public String sourceFileUrl;
    public String clientType;
    public String upgradeContent;
    public int dataStatus;
    public String dataCreateTime;
    public String dataUpdateTime;
    public String upgradeDesc;
    public String releaseTime;
    public String releaseTimeFormat;
    public String companyId;
    public String qrUrl;
    public String storeURL;
}
