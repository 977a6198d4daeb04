package com.garsalix.wakeup.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

@SuppressLint("MissingPermission")
public class LocationTracker implements LocationListener {

  private final Context mContext;

  protected LocationManager locationManager;

  Preferences prefs;

  public LocationTracker(Context context) {
    this.mContext = context.getApplicationContext();
    prefs = new Preferences(mContext);
  }

  private boolean isLocationStale() {
    long prevTime = prefs.getLong("KEY_LONG_LASTLOCATIONTIME", 0);
    // 4 * 3600 * 1000 = 14,400,000 ms (4 hours). abs() also treats a clock set backwards by more
    // than that as stale. A missing timestamp (0) is always stale.
    return (Math.abs(System.currentTimeMillis() - prevTime) > 4 * 3600 * 1000);
  }


  private boolean isLocationUpdateEnabled() {
    return prefs.getBoolean("KEY_BOOLEAN_ENABLE_LOCATION_UPDATE", false);
  }

  public void requestLocation() {
    try {
      locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
      boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
      boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
      Logger.debug("GPSTracker GPSEnable:" + isGPSEnabled);
      Logger.debug("GPStracker NetworkEnable:" + isNetworkEnabled);
      // Only the network provider's cached fix is read here. This does not reset the timestamp,
      // which only onLocationChanged writes, so a stale state persists until a fresh update
      // arrives.
      Location location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
      saveLocation(location);
      if (location == null || isLocationStale()) {
        // A fresh fix is requested only when the stored flag allows it. GPS is preferred and the
        // network provider is the fallback.
        if (isLocationUpdateEnabled()) {
          if (isGPSEnabled) {
            //if gps is enabled
            if (locationManager != null) {
              // With a null Looper the callback runs on the calling thread's Looper, so this must
              // be called from a thread that has one.
              locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, this, null);
            }

          } else if (isNetworkEnabled) {
            //otherwise fall back to the Network Provider
            if (locationManager != null) {
              locationManager.requestSingleUpdate(LocationManager.NETWORK_PROVIDER, this, null);
            }
          }
        }
      } else {
        Logger.debug("NoNeed Location.");
      }
    } catch (Throwable e) {
      Logger.logException(e);
    }
  }

  private void saveLocation(Location location) {
    Logger.debug("GPSTraceker try2SaveLocation:" + location);
    if (location != null) {
      double lat = location.getLatitude();
      double lon = location.getLongitude();
      if (lat != Double.NaN) {
        // Stored as strings and read back by DeviceInfo.getLatitude and getLongitude.
        prefs.setString("KEY_STRING_LAT", String.valueOf(lat));
      }
      if (lon != Double.NaN) {
        prefs.setString("KEY_STRING_LON", String.valueOf(lon));
      }
    }
  }

  @Override public void onLocationChanged(Location location) {
    Logger.debug("GPSTraceker onLocationChanged");
    prefs.setLong("KEY_LONG_LASTLOCATIONTIME", System.currentTimeMillis());  //记录获取Locatin时间
    saveLocation(location);
    locationManager.removeUpdates(LocationTracker.this);
  }

  @Override public void onProviderDisabled(String provider) {

  }

  @Override public void onProviderEnabled(String provider) {

  }

  @Override public void onStatusChanged(String provider, int status, Bundle extras) {

  }
}
