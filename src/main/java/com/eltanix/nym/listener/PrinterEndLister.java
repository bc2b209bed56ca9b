/*
 * Callback with a single no-argument end() method and no result.
 */
package com.eltanix.nym.listener;

public interface PrinterEndLister {
    void end();
}
