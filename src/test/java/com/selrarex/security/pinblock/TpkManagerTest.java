package com.selrarex.security.pinblock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.junit.Before;
import org.junit.Test;

/**
 * Pruebas de TpkManager con tmk.key y tpks.properties. Las TPKs protegidas se generaron con
 * {@code openssl enc -des-ecb -K 2A3B4C5D6E7F8091} (la TMK de tmk.key) sobre cada TPK en claro.
 */
public class TpkManagerTest {

    private TpkManager tpkManager;

    @Before
    public void setUp() {
        TpkConfiguration.instance().setTmkFile("tmk.key");
        TpkConfiguration.instance().setTpkFile("tpks.properties");
        tpkManager = (TpkManager) Component.getInstance(TpkManager.class, ScopeType.EVENT);
    }

    @Test
    public void findTpkGivesClearTpk() {
        assertArrayEquals(CipherTool.genArray("8192A3B4C5D6E7F8"), tpkManager.findTpk("411111"));
    }

    @Test
    public void aproximateBinForPan() {
        assertEquals("411111", tpkManager.aproximateBinForPan("4111111111111111"));
        assertEquals("4111", tpkManager.aproximateBinForPan("4111221111111111"));
        assertNull(tpkManager.aproximateBinForPan("5500000000000004"));
    }
}
