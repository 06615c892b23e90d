/*
 * Checks CipherTool against one known DES encryption, and checks that it refuses to encrypt
 * without a key and rejects short keys.
 */
package com.selrarex.security.pinblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * Pruebas de CipherTool.
 */
public class CipherToolTest {

    @Test
    public void encryptKnownAnswer() {
        // Vector DES conocido; también: openssl enc -des-ecb -nopad -K 133457799BBCDFF1
        CipherTool cipherTool = new CipherTool();
        cipherTool.setKeyHexa("133457799BBCDFF1");
        assertEquals("85E813540F0AB405", cipherTool.encrypt("0123456789ABCDEF"));
    }

    @Test
    public void keyChecks() {
        CipherTool cipherTool = new CipherTool();
        // No key is set yet, so encryption fails with a state error; the 14-hex-digit key and the
        // 7-byte key are each one byte short.
        assertThrows(IllegalStateException.class, () -> cipherTool.encrypt("0123456789ABCDEF"));
        assertThrows(IllegalArgumentException.class, () -> cipherTool.setKeyHexa("133457799BBCDF"));
        assertThrows(IllegalArgumentException.class, () -> cipherTool.setKeyBytes(new byte[7]));
    }
}
