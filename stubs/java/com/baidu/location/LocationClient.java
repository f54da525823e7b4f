// Stand-in for the Baidu location SDK (not served by the registry): while started, passes the platform's last known fix (as the platform reports it, no address) to its listeners on the main thread, or a failed result when there is none, every scan span (once when under 1000 ms).
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;
    private volatile BDLocation lastKnownLocation;

    private final Runnable locateTask = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = locate();
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            int scanSpan = option.getScanSpan();
            if (started && scanSpan >= 1000) {
                handler.postDelayed(this, scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locateTask);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locateTask);
    }

    public boolean isStarted() {
        return started;
    }

    /** The last successful fix, or null when there has been none. */
    public BDLocation getLastKnownLocation() {
        return lastKnownLocation;
    }

    public void enableAssistantLocation(WebView webView) {
    }

    public void disableAssistantLocation() {
    }

    private BDLocation locate() {
        Location fix = null;
        int type = BDLocation.TypeGpsLocation;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager != null) {
                if (option.isOpenGps()) {
                    fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                }
                if (fix == null) {
                    fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    type = BDLocation.TypeNetWorkLocation;
                }
            }
        } catch (SecurityException | IllegalArgumentException e) {
            fix = null;
        }
        BDLocation location = new BDLocation();
        if (fix != null) {
            location.setLatitude(fix.getLatitude());
            location.setLongitude(fix.getLongitude());
            location.setLocType(type);
            lastKnownLocation = location;
        }
        return location;
    }
}
