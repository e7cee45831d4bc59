/*
 * Stand-in for the VIVO union SDK (com.vivo.unionsdk.open), a sign-in and billing service that no
 * package registry serves. Only what the project calls; a game ships the real SDK.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orders);
}
