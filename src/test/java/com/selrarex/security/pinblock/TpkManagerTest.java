/*
 * Tests three things in TpkManager: the clear TPK it recovers for a BIN, the longest BIN it picks
 * for a PAN, and that reading the TPK properties closes the stream. Each test points
 * TpkConfiguration at the same two files before taking the manager from Component.
 */
package com.selrarex.security.pinblock;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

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
        // findTpk yields the decrypted TPK, compared byte by byte with the hex turned into an
        // array.
        assertArrayEquals(CipherTool.genArray("8192A3B4C5D6E7F8"), tpkManager.findTpk("411111"));
    }

    @Test
    public void aproximateBinForPan() {
        assertEquals("411111", tpkManager.aproximateBinForPan("4111111111111111"));
        // The second PAN leaves 411111 after its fourth digit, so the shorter BIN 4111 wins; a PAN
        // matching no BIN gives null.
        assertEquals("4111", tpkManager.aproximateBinForPan("4111221111111111"));
        assertNull(tpkManager.aproximateBinForPan("5500000000000004"));
    }

    /**
     * Cada petición carga tpks.properties en un TpkManager nuevo: el stream leído debe cerrarse.
     */
    @Test
    public void readTpksClosesStream() throws Exception {
        // The one-element array lets the anonymous stream record its close, since captured locals
        // must be effectively final.
        final boolean[] closed = {false};
        final URL tpks = getClass().getResource("/tpks.properties");
        // The URL has its own handler, so opening it returns the real resource wrapped in a stream
        // that flags its closing.
        final URL tracked = new URL(null, tpks.toString(), new URLStreamHandler() {
            protected URLConnection openConnection(URL url) {
                return new URLConnection(url) {
                    public void connect() {
                    }

                    public InputStream getInputStream() throws IOException {
                        return new FilterInputStream(tpks.openStream()) {
                            public void close() throws IOException {
                                closed[0] = true;
                                super.close();
                            }
                        };
                    }
                };
            }
        });
        Thread thread = Thread.currentThread();
        ClassLoader original = thread.getContextClassLoader();
        // A lookup of tpks.properties now returns the tracked URL; other names fall through to the
        // original loader.
        thread.setContextClassLoader(new ClassLoader(original) {
            public URL getResource(String name) {
                return "tpks.properties".equals(name) ? tracked : super.getResource(name);
            }
        });
        // It is built directly because Component.getInstance would return the instance cached by
        // setUp; nothing is injected then, so config is set by hand.
        TpkManager fresh = new TpkManager();
        fresh.config = TpkConfiguration.instance();
        try {
            assertEquals("411111", fresh.aproximateBinForPan("4111111111111111"));
        } finally {
            thread.setContextClassLoader(original);
        }
        assertTrue(closed[0]);
    }
}
