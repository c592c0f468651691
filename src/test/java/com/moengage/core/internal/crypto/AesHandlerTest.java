/*
 * Encrypts a short JSON text twice with a 32-character key, expects the two results to differ
 * because each gets its own IV, and decrypts one back to the original. Empty input encrypts to
 * null.
 */
package com.moengage.core.internal.crypto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

/** Stored data encrypted with a key reads back with it; each encryption gets its own IV. */
@RunWith(RobolectricTestRunner.class)
public class AesHandlerTest {

    @Test
    public void encryptedTextDecryptsWithItsKey() throws Exception {
        String key = "0123456789abcdef0123456789abcdef";
        String sealed = AesHandler.encrypt(key, "{\"push_id\":\"fcm-token-42\"}");
        // Equal ciphertexts here would mean the IV was reused.
        assertNotEquals(sealed, AesHandler.encrypt(key, "{\"push_id\":\"fcm-token-42\"}"));
        assertEquals("{\"push_id\":\"fcm-token-42\"}", AesHandler.decrypt(key, sealed));
        assertNull(AesHandler.encrypt(key, ""));
    }
}
