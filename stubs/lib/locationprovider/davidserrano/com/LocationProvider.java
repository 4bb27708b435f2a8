// Small stand-in for the LocationProvider library (locationprovider.davidserrano.com).
package locationprovider.davidserrano.com;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/** Reports one location fix from the GPS or network provider to a {@link LocationCallback}. */
public class LocationProvider {

    /** Receives the progress and result of {@link #requestLocation()}. */
    public interface LocationCallback {
        void updateLocationInBackground(float lat, float lng);

        void networkListenerInitialised();

        void locationServicesNotEnabled();

        void onNewLocationAvailable(float lat, float lon);

        void locationRequestStopped();
    }

    /** Builds a {@link LocationProvider} from a context and a callback. */
    public static class Builder {
        private Context context;
        private LocationCallback listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setListener(LocationCallback listener) {
            this.listener = listener;
            return this;
        }

        public LocationProvider create() {
            return new LocationProvider(context, listener);
        }
    }

    private final Context context;
    private final LocationCallback callback;
    private LocationManager manager;
    private boolean done;

    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!done) {
                manager.removeUpdates(this);
                report(location);
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationProvider(Context context, LocationCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /** Reports the newest last-known fix at once, or waits on the main looper for a fresh one. */
    public void requestLocation() {
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = new ArrayList<>();
        if (manager != null) {
            for (String p : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.isProviderEnabled(p)) {
                    providers.add(p);
                }
            }
        }
        if (providers.isEmpty() || !hasPermission()) {
            callback.locationServicesNotEnabled();
            return;
        }
        callback.networkListenerInitialised();
        done = false;
        try {
            Location best = null;
            for (String p : providers) {
                Location last = manager.getLastKnownLocation(p);
                if (last != null && (best == null || last.getTime() > best.getTime())) {
                    best = last;
                }
            }
            if (best != null) {
                report(best);
                return;
            }
            for (String p : providers) {
                manager.requestLocationUpdates(p, 0L, 0f, updates, Looper.getMainLooper());
            }
        } catch (SecurityException e) {
            callback.locationServicesNotEnabled();
        }
    }

    private boolean hasPermission() {
        return context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    private void report(Location location) {
        done = true;
        float lat = (float) location.getLatitude();
        float lng = (float) location.getLongitude();
        callback.onNewLocationAvailable(lat, lng);
        callback.updateLocationInBackground(lat, lng);
        callback.locationRequestStopped();
    }
}
