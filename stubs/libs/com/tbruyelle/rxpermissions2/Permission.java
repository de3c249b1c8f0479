// Stand-in for RxPermissions 0.9.x (com.tbruyelle.rxpermissions2): the answer for the permissions asked.
package com.tbruyelle.rxpermissions2;

public class Permission {
    /**
     * This holds only the grant flag; the library's Permission also carries the name and
     * shouldShowRequestPermissionRationale.
     */
    public final boolean granted;

    public Permission(boolean granted) {
        this.granted = granted;
    }
}
