// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves and whose
// location service cannot be reached: how a LocationClient locates. The platform's network provider
// is used, and GPS too when opened; a scan span of 1000 ms or more, or the auto-notify mode, keeps
// updates coming, else one fix is given. Settings about Baidu's own service have no effect here.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving
    }

    boolean openGps;
    boolean needAddress;
    int scanSpan;
    boolean autoNotify;
    int autoNotifyMinTime;
    int autoNotifyMinDistance;

    public void setLocationMode(LocationMode mode) {
        // Battery saving is the network provider, which is always used.
    }

    /** Coordinates are not handed out, so their type has no effect. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.needAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Notify when the position moves, at most every minTimeInterval ms and past minDistance metres. */
    public void setOpenAutoNotifyMode(int minTimeInterval, int minDistance, int locSensitivity) {
        this.autoNotify = true;
        this.autoNotifyMinTime = minTimeInterval;
        this.autoNotifyMinDistance = minDistance;
    }

    // No effect here: these tune Baidu's own service (descriptions, POIs, compass, altitude, its
    // cache and its separate process).
    public void setIsNeedLocationDescribe(boolean isNeedLocationDescribe) {
    }

    public void setNeedDeviceDirect(boolean needDeviceDirect) {
    }

    public void setLocationNotify(boolean locationNotify) {
    }

    public void setIgnoreKillProcess(boolean ignoreKillProcess) {
    }

    public void setIsNeedLocationPoiList(boolean isNeedLocationPoiList) {
    }

    public void SetIgnoreCacheException(boolean ignoreCacheException) {
    }

    public void setIsNeedAltitude(boolean isNeedAltitude) {
    }
}
