// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the device ids, when the device supports them.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
