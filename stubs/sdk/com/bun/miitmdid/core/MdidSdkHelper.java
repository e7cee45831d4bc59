/*
 * Stand-in for the MSA device identifier SDK (com.bun.miitmdid), a device service that no package
 * registry serves. Only what the project calls; a game ships the real SDK.
 */
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

import java.util.UUID;

/**
 * Answers through the listener, at once, with an OAID that it makes once.
 */
public class MdidSdkHelper {
    public static final String OAID = UUID.randomUUID().toString();

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, new IdSupplier() {
            @Override
            public String getOAID() {
                return OAID;
            }
        });
        return 0;
    }
}
