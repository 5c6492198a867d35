// Stand-in for the Baidu location SDK (com.baidu.location), which no registry here serves and whose
// location service cannot be reached: receives the fixes of a LocationClient, on the main thread.
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
