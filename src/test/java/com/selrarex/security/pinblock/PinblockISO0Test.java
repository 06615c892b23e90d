/*
 * Tests the ISO format 0 clear pinblock from PinblockISO0 and the hexadecimal XOR it relies on,
 * including a hand-computed block and rejected PIN, PAN and XOR input.
 */
package com.selrarex.security.pinblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

/**
 * Pruebas del pinblock ISO 0 y del XOR hexadecimal en que se apoya.
 */
public class PinblockISO0Test {

    private PinblockISO0 pinblock(String pin, String pan) {
        PinblockISO0 pinblock = new PinblockISO0();
        pinblock.setPin(pin);
        pinblock.setPan(pan);
        return pinblock;
    }

    /**
     * The PIN field is 04, then 1234, padded with F. The PAN field is 0000 plus the 12 PAN digits
     * before the check digit, here 000123456789. XOR gives 041234FEDCBA9876.
     */
    @Test
    public void clearBlock() {
        // 041234FFFFFFFFFF XOR 0000000123456789 (12 dígitos del PAN antes del dígito verificador), a mano
        assertEquals("041234FEDCBA9876", pinblock("1234", "4000001234567899").toString());
    }

    @Test
    public void clearBlockChecks() {
        assertThrows(NullPointerException.class, () -> pinblock(null, "4111111111111111").toString());
        // A two-digit PIN and a 15-digit PAN both end in a state error.
        assertThrows(IllegalStateException.class, () -> pinblock("12", "4111111111111111").toString());
        assertThrows(NullPointerException.class, () -> pinblock("1234", null).toString());
        assertThrows(IllegalStateException.class, () -> pinblock("1234", "411111111111111").toString());
    }

    @Test
    public void xor() {
        // Lowercase input is accepted and the result comes out uppercase: 0F5a XOR FFFF = F0A5.
        assertEquals("F0A5", new PinblockISO0().xor("0F5a", "FFFF"));
    }

    @Test
    public void xorChecks() {
        PinblockISO0 pinblock = new PinblockISO0();
        assertThrows(NullPointerException.class, () -> pinblock.xor(null, null));
        assertThrows(NullPointerException.class, () -> pinblock.xor(null, "0F"));
        assertThrows(NullPointerException.class, () -> pinblock.xor("0F", null));
        // Operands of unequal length, and empty operands, are refused.
        assertThrows(IllegalArgumentException.class, () -> pinblock.xor("0F", "0F0"));
        assertThrows(IllegalArgumentException.class, () -> pinblock.xor("", ""));
    }
}
