/*
 * Holds six display and navigation flags (horizontal screen, full screen, transparent title bar,
 * go back, close, swipe back) and travels between components as a Parcelable, with each flag
 * written as one byte. The Builder keeps its own copies of the flags and writes them onto a single
 * UIConfig it created in its constructor. Repeated build calls therefore return and mutate the
 * same object.
 */
package com.dortefen.mobile.plugin.weblib.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UIConfig implements Parcelable {

    /**
     * By default only canCloseWeb and canSwipeBack start true; the other four flags start false.
     */
    public boolean screenHorizontal = false;
    public boolean fullScreen = false;
    public boolean titleBarTransparent = false;
    public boolean canGoBack = false;
    public boolean canCloseWeb = true;
    public boolean canSwipeBack = true;

    public UIConfig() {

    }

    public UIConfig(boolean screenHorizontal, boolean fullScreen,
                    boolean titleBarTransparent, boolean canGoBack,
                    boolean canCloseWeb, boolean canSwipeBack) {
        this.screenHorizontal = screenHorizontal;
        this.fullScreen = fullScreen;
        this.titleBarTransparent = titleBarTransparent;
        this.canGoBack = canGoBack;
        this.canCloseWeb = canCloseWeb;
        this.canSwipeBack = canSwipeBack;
    }

    public UIConfig(boolean screenHorizontal, boolean fullScreen, boolean titleBarTransparent) {
        // This three-argument form sets canCloseWeb to false, unlike the field default of true;
        // canGoBack stays false and canSwipeBack true.
        this(screenHorizontal, fullScreen, titleBarTransparent, false, false, true);
    }

    /**
     * Each byte reads as true when it is nonzero, in the same order writeToParcel uses; adding a
     * flag means changing both methods.
     */
    protected UIConfig(Parcel in) {
        screenHorizontal = in.readByte() != 0;
        fullScreen = in.readByte() != 0;
        titleBarTransparent = in.readByte() != 0;
        canGoBack = in.readByte() != 0;
        canCloseWeb = in.readByte() != 0;
        canSwipeBack = in.readByte() != 0;
    }

    public static final Creator<UIConfig> CREATOR = new Creator<UIConfig>() {
        @Override
        public UIConfig createFromParcel(Parcel in) {
            return new UIConfig(in);
        }

        @Override
        public UIConfig[] newArray(int size) {
            return new UIConfig[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans become 1 or 0 bytes, since the order here defines the parcel layout.
        dest.writeByte((byte) (screenHorizontal ? 1 : 0));
        dest.writeByte((byte) (fullScreen ? 1 : 0));
        dest.writeByte((byte) (titleBarTransparent ? 1 : 0));
        dest.writeByte((byte) (canGoBack ? 1 : 0));
        dest.writeByte((byte) (canCloseWeb ? 1 : 0));
        dest.writeByte((byte) (canSwipeBack ? 1 : 0));
    }

    public static class Builder {
        /**
         * Created once per Builder; build and buildDefaultConfig both return this instance, so a
         * later build changes an object already handed out.
         */
        private UIConfig uiConfig;
        public boolean screenHorizontal = false;
        public boolean fullScreen = false;
        public boolean titleBarTransparent = false;

        public boolean canGoBack = false;
        public boolean canCloseWeb = true;
        public boolean canSwipeBack = true;

        public Builder() {
            uiConfig = new UIConfig();
        }

        public Builder setScreenHorizontal(boolean screenHorizontal) {
            this.screenHorizontal = screenHorizontal;

            return this;
        }

        public Builder setFullScreen(boolean isFullScreen) {
            this.fullScreen = isFullScreen;

            return this;
        }

        public Builder setTitleBarTransparent(boolean isTitleBarTransparent) {
            this.titleBarTransparent = isTitleBarTransparent;

            return this;
        }

        public Builder setCanGoBack(boolean backable) {
            this.canGoBack = backable;
            return this;
        }

        public Builder setCanCloseWeb(boolean closeable) {
            this.canCloseWeb = closeable;

            return this;
        }

        public Builder setCanSwipeBack(boolean swipeBack) {
            this.canSwipeBack = swipeBack;
            return this;
        }



        /**
         * Forces only the three navigation flags and ignores every setter, so orientation, full
         * screen and title-bar flags keep whatever the shared instance holds: false on a fresh
         * Builder, or values from an earlier build.
         */
        public UIConfig buildDefaultConfig() {
            uiConfig.canCloseWeb = true;
            uiConfig.canGoBack = false;
            uiConfig.canSwipeBack = true;
            return uiConfig;
        }

        /**
         * Copies all six builder fields onto the shared instance; calling setters alone changes
         * nothing on it until this runs.
         */
        public UIConfig build() {
            uiConfig.screenHorizontal = screenHorizontal;
            uiConfig.fullScreen = fullScreen;
            uiConfig.titleBarTransparent = titleBarTransparent;
            uiConfig.canGoBack = canGoBack;
            uiConfig.canCloseWeb = canCloseWeb;
            uiConfig.canSwipeBack = canSwipeBack;
            return uiConfig;
        }
    }
}
