/*
 * Parcelable holder for a user's SSO and DUN cookies, OA login name and dunXxzlsid, passed between
 * Android components. All fields are public and may be null.
 */
package com.dortefen.mobile.plugin.weblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DunCookie implements Parcelable {
  public String ssocookie; // SSO相关cookie
  public String duncookie;// DUN相关cookie
  public String oaname;// OA登陆名
  public String dunXxzlsid;// dunXxzlsid 唯一标识
  public DunCookie() {

  }
  public DunCookie(String ssocookie, String duncookie, String oaname,
                   String dunXxzlsid) {
    this.ssocookie = ssocookie;
    this.duncookie = duncookie;
    this.oaname = oaname;
    this.dunXxzlsid = dunXxzlsid;
  }

  /**
   * Reads ssocookie, duncookie, oaname, dunXxzlsid in the same order writeToParcel writes them;
   * both must change together, and null strings come back as null.
   */
  protected DunCookie(Parcel in) {
    ssocookie = in.readString();
    duncookie = in.readString();
    oaname = in.readString();
    dunXxzlsid = in.readString();
  }

  public static final Creator<DunCookie> CREATOR = new Creator<DunCookie>() {
    @Override
    public DunCookie createFromParcel(Parcel in) {
      return new DunCookie(in);
    }

    @Override
    public DunCookie[] newArray(int size) {
      return new DunCookie[size];
    }
  };

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(ssocookie);
    dest.writeString(duncookie);
    dest.writeString(oaname);
    dest.writeString(dunXxzlsid);
  }
}
