// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves and whose
// location service cannot be reached. Fixes come from the platform's LocationManager: the newest
// last-known location of the providers in use, else the next update. Each fix is looked up with the
// platform's Geocoder (off the main thread) and handed to the listeners on the main thread. Without
// location permission or a fix nothing is reported.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    private final Context context;
    private final LocationManager locationManager;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final LocationListener platformListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!keepsUpdating()) {
                removeUpdates();
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started || locationManager == null) {
            return;
        }
        started = true;
        Location last = null;
        for (String provider : providers()) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (location != null && (last == null || location.getTime() > last.getTime())) {
                    last = location;
                }
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission for, or no such, provider
            }
        }
        if (last != null) {
            report(last);
        }
        if (last == null || keepsUpdating()) {
            long minTime = option.autoNotify ? option.autoNotifyMinTime : Math.max(option.scanSpan, 0);
            float minDistance = option.autoNotify ? option.autoNotifyMinDistance : 0;
            for (String provider : providers()) {
                try {
                    locationManager.requestLocationUpdates(provider, minTime, minDistance, platformListener,
                            Looper.getMainLooper());
                } catch (SecurityException | IllegalArgumentException e) {
                    // no permission for, or no such, provider
                }
            }
        }
    }

    public void stop() {
        started = false;
        removeUpdates();
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        providers.add(LocationManager.NETWORK_PROVIDER);
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        return providers;
    }

    private boolean keepsUpdating() {
        return option.scanSpan >= 1000 || option.autoNotify;
    }

    private void removeUpdates() {
        if (locationManager != null) {
            locationManager.removeUpdates(platformListener);
        }
    }

    private void report(final Location location) {
        final boolean needAddress = option.needAddress;
        new Thread(() -> {
            Address address = needAddress ? lookUp(location) : null;
            // The fix passed on carries only the geocoded address and drops the Location's
            // coordinates, unlike the Baidu SDK, whose BDLocation gives latitude and longitude.
            final BDLocation bdLocation = new BDLocation(address);
            mainHandler.post(() -> {
                if (!started) {
                    return;
                }
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(bdLocation);
                }
            });
        }, "LocationClient-geocoder").start();
    }

    private Address lookUp(Location location) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = new Geocoder(context, Locale.getDefault())
                    .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            return null;
        }
    }
}
