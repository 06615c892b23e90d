package com.selrarex.security.pinblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.junit.Before;
import org.junit.Test;

/**
 * Pruebas de PinblockManager, obtenido y configurado como en una aplicación Seam.
 *
 * Pinblock en claro de PIN 1234 y PAN 4111111111111111: 041234FFFFFFFFFF XOR 0000111111111111 =
 * 041225EEEEEEEEEE. Los valores esperados se calcularon con
 * {@code openssl enc -des-ecb -nopad -K <TPK>} sobre ese bloque, con las TPKs de tpks.properties.
 */
public class PinblockManagerTest {

    private PinblockConfiguration config;

    private PinblockManager manager;

    @Before
    public void setUp() {
        // Components outlive each test in one shared map, so the class name is reset here after a
        // test changes it.
        config = (PinblockConfiguration) Component.getInstance(PinblockConfiguration.class, ScopeType.APPLICATION);
        config.setClassName(PinblockISO0.class.getName());
        TpkConfiguration.instance().setTmkFile("tmk.key");
        TpkConfiguration.instance().setTpkFile("tpks.properties");
        manager = (PinblockManager) Component.getInstance(PinblockManager.class, ScopeType.EVENT);
    }

    @Test
    public void generatePinblockWithBin() {
        // TPK del BIN 4111: 1A2B3C4D5E6F7081
        assertEquals("61D3403B32647F3D", manager.generatePinblock("4111", "4111111111111111", "1234"));
    }

    @Test
    public void generatePinblockWithoutBinUsesLongestBin() {
        // TPK del BIN 411111: 8192A3B4C5D6E7F8
        assertEquals("83B46F8EB4AC9B3D", manager.generatePinblock(null, "4111111111111111", "1234"));
    }

    @Test
    public void generatePinblockFailsWithoutValidClassName() {
        // A null class name fails only when a pinblock is generated, not when it is set.
        config.setClassName(null);
        assertThrows(PinblockException.class, () -> manager.generatePinblock("4111", "4111111111111111", "1234"));

        // A class that does not exist must fail the same way.
        config.setClassName("com.selrarex.security.pinblock.PinblockISO9");
        PinblockException ex = assertThrows(PinblockException.class,
                () -> manager.generatePinblock("4111", "4111111111111111", "1234"));
        // The missing class shows up as the ClassNotFoundException cause of the PinblockException.
        assertEquals(ClassNotFoundException.class, ex.getCause().getClass());
    }
}
