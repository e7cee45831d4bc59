/*
 * Stand-in for the VIVO union SDK (com.vivo.unionsdk.open), a sign-in and billing service that no
 * package registry serves. Only what the project calls; a game ships the real SDK.
 */
package com.vivo.unionsdk.open;

public class VivoConfigInfo {
    public boolean passPrivacy;

    public void setPassPrivacy(boolean passPrivacy) {
        this.passPrivacy = passPrivacy;
    }
}
