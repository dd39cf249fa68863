/*
 * Common view of KCDSA keys: each exposes its domain parameters.
 */
package com.lordara.paccel.kcdsa;

public interface KCDSAKey {
    KCDSAParams getParams();
}
