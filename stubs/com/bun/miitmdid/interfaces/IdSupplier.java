// Stand-in for the MSA device-identifier SDK (com.bun.miitmdid.interfaces): the identifiers a device's
// OAID service hands back.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {

    String getOAID();
}
