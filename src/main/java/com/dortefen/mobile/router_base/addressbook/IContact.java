/*
 * Read-only contract for an address-book contact that can travel in a Parcel and also counts as an
 * ISuperDomain; getModel exposes an untyped backing object.
 */
package com.dortefen.mobile.router_base.addressbook;

import android.os.Parcelable;

import com.dortefen.mobile.router_base.ISuperDomain;

public interface IContact extends Parcelable, ISuperDomain {


    String getId();

    String getName();

    String getOaName();

    String getDeptId();

    String getStatus();

    int getType();

    String getHeadUrl();

    int getSize();

    int getGender();

    Object getModel();
}
