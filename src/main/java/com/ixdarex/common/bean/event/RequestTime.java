/*
 * Stores a service time and derives a request time from it.
 */
package com.ixdarex.common.bean.event;

public class RequestTime {
    public long serviceTime;
    public long requestTime;

    public RequestTime(long serviceTime){
        this.serviceTime = serviceTime;
        // Subtracts 14,400,000, which is four hours in milliseconds; for example, 20,000,000 gives
        // 5,600,000.
        requestTime = serviceTime - 4 * 60 * 60 * 1000;
    }
}
