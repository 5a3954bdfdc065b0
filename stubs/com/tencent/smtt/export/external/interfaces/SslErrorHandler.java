// Stands in for X5's SslErrorHandler: go on loading despite a certificate error, or stop.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void proceed();

    void cancel();
}
