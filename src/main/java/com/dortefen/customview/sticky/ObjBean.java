/*
 * Holds one list entry's string fields, sends six of them through a Parcel, and derives a
 * one-letter sort key from name using CharacterParser.getSelling. getSortWord stores its result in
 * sortWord on first use, and getSection reads that same value, so name must be set before the
 * first call or later name changes are ignored. sortWord and the three boolean flags are not
 * written to the Parcel, so a rebuilt copy starts with them unset or false.
 */
package com.dortefen.customview.sticky;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

@SuppressLint("DefaultLocale")
public class ObjBean implements Parcelable, FilterListener {
    /**
     * Set in both constructors; getSortWord and getLetter depend on it.
     */
    private CharacterParser mParser;

    public ObjBean() {
        mParser = CharacterParser.getInstance();
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other shifts every value into the wrong field.
     */
    public ObjBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        post = in.readString();
        typex = in.readString();
        oppIds = in.readString();
        sortName = in.readString();
        mParser = CharacterParser.getInstance();
    }

    public String id;
    public String name;
    public String post;
    public String typex;
    public String oppIds;
    public String sortName;
    public String sortWord;

    public boolean isHasContact = false;
    public boolean isContact = false;
    public boolean isAllAgent = false;


    @Override
    public String getSortWord() {
        try {
            // sortWord is computed once and then cached. With an empty name it stays null and "#" is
            // returned.
            if(!TextUtils.isEmpty(name) && TextUtils.isEmpty(sortWord))  {
                sortWord = mParser.getSelling(name);
                // If getSelling returns "", substring throws, the catch swallows it, and sortWord
                // stays "", so "#" is returned and the next call tries again.
                sortWord = sortWord.substring(0,1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (!sortWord.matches("[A-Z]")) {
                    sortWord = "#";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return TextUtils.isEmpty(sortWord) ? "#" : sortWord;
    }

    @Override
    public int getHeadID() {
        return 0;
    }

    @Override
    public int getSection() {
        // Returns the char code of the sort letter, e.g. "A" gives 65 and "#" gives 35. An empty
        // or unparsable name gives "#".
        return getSortWord().charAt(0);
    }

    /**
     * Returns the full getSelling result, not cached, or "~" when name is empty or parsing throws;
     * "~" compares greater than any ASCII letter under String.compareTo.
     */
    public String getLetter() {
        String pingyin = "~";
        try {
            if(!TextUtils.isEmpty(name)) {
                pingyin = mParser.getSelling(name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pingyin;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(post);
        dest.writeString(typex);
        dest.writeString(oppIds);
        dest.writeString(sortName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this factory to rebuild ObjBean instances and arrays from a Parcel.
     */
    public static final Creator<ObjBean> CREATOR = new Creator<ObjBean>() {

        @Override
        public ObjBean[] newArray(int size) {
            return new ObjBean[size];
        }

        @Override
        public ObjBean createFromParcel(Parcel in) {
            return new ObjBean(in);
        }
    };
}
