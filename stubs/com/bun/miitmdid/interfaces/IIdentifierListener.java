// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid.interfaces): receives the identifiers.
package com.bun.miitmdid.interfaces;

public interface IIdentifierListener {

    void onSupport(IdSupplier supplier);
}
