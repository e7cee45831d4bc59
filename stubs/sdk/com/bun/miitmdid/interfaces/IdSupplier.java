/*
 * Stand-in for the MSA device identifier SDK (com.bun.miitmdid), a device service that no package
 * registry serves. Only what the project calls; a game ships the real SDK.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
