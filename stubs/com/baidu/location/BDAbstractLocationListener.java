// Stands in for Baidu location's BDAbstractLocationListener: gets each fix.
package com.baidu.location;

public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
