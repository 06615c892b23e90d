package com.selrarex.security.pinblock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.Properties;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.AutoCreate;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Logger;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.core.ResourceLoader;
import org.jboss.seam.log.Log;

/**
 * Componente que permite obtener un TPK (DES clave única) asociado a un BIN particular.
 *
 * El TPK dado está protegido con una clave general llamada TMK y se almacena en un recurso.
 *
 *
 */
@Name(TpkManager.NAME)
@Scope(ScopeType.EVENT)
@AutoCreate
public class TpkManager {

    /**
     * Loaded once per instance. The component is event-scoped, so the properties are read at most
     * once per event, while the TMK is read again on every findTpk.
     */
    private Properties tpksCache = null;

    /**
     * Nombre del componente seam.
     */
    public static final String NAME = "com.selrarex.security.pinblock.tpkManager";

    public static final String ALGORITHM_DES = "DES";

    /**
     * Objeto de configuración.
     */
    @In(TpkConfiguration.NAME)
    TpkConfiguration config;

    /**
     * Logger
     */
    @Logger
    Log log;

    /**
     * Devuelve el TPK (DES binario) a utilizar para un par de en BIN/PAN.
     * 
     * @param bin nro de la tarjeta
     * 
     * @return the TPK as a byte array with 8 bytes of length.
     * 
     * @throws PinblockException si no se puede obtener el TPK.
     */
    public byte[] findTpk(String bin) {

        // The protected TPK is looked up first, so an unknown BIN fails before the TMK resource is
        // read.
        byte[] protectedTpk = recoverProtectedTpk(bin);

        Key tmk = recoverTmk();

        byte[] tpk = recoverClearTpk(tmk, protectedTpk);

        return tpk;
    }

    private byte[] recoverClearTpk(Key tmk, byte[] protectedTpk) throws PinblockException {

        byte[] tpk = null;

        try {
            // "DES" alone takes the provider's default mode and padding. The stored TPKs must have
            // been encrypted that way, and the clear result must be 8 bytes for CipherTool.
            Cipher cipher = Cipher.getInstance(ALGORITHM_DES);
            cipher.init(Cipher.DECRYPT_MODE, tmk);

            tpk = cipher.doFinal(protectedTpk);

        } catch (IllegalBlockSizeException ex) {
            throw new PinblockException(ex);

        } catch (BadPaddingException ex) {
            throw new PinblockException(ex);

        } catch (InvalidKeyException ex) {
            throw new PinblockException(ex);
        } catch (NoSuchAlgorithmException ex) {
            throw new PinblockException(ex);
        } catch (NoSuchPaddingException ex) {
            throw new PinblockException(ex);
        }

        return tpk;
    }

    private URL recoverTmkResource() {
        URL tmkFile = ResourceLoader.instance().getResource(config.getTmkFile());
        return tmkFile;
    }

    /**
     * Lee el material de llave del recurso indicado por tmkFile.
     *
     * @param tmkFile Ubicación del recurso que contiene la TMK.
     * @return A byte array containing raw key material.
     */
    private byte[] readKeyMaterial(URL tmkFile) throws PinblockException {
        // ResourceLoader gives null when the resource is not found.
        if (tmkFile == null) {
            throw new PinblockException("tmkFile is null");
        }

        InputStream in = null;

        try {
            in = tmkFile.openStream();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();

            int b;

            // The entire resource content becomes key material.
            while ((b = in.read()) != -1) {
                bos.write(b);
            }

            byte[] rawKey = bos.toByteArray();

            return rawKey;

        } catch (IOException ex) {
            throw new PinblockException("IO Error while reading key material", ex);

        } finally {
            // Los errores durante el cierre del recurso sólo se registran.
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException ex) {
                log.warn("Unexpected error raise while closing a resource.", ex);
            }
        }
    }

    private Key recoverTmk(byte[] rawkey) throws PinblockException {
        Key tmk = null;

        try {
            // DESKeySpec uses the first 8 bytes and rejects fewer than 8 with InvalidKeyException.
            KeySpec keySpec = new DESKeySpec(rawkey);
            SecretKeyFactory secretKeyFactory = SecretKeyFactory.getInstance(ALGORITHM_DES);
            tmk = secretKeyFactory.generateSecret(keySpec);

        } catch (NoSuchAlgorithmException ex) {
            throw new PinblockException("No DES provider", ex);
            
        } catch (InvalidKeySpecException ex) {
            throw new PinblockException("Invalid tmk material found", ex);
            
        } catch (InvalidKeyException ex) {
            throw new PinblockException("No DES provider", ex);
        }

        return tmk;
    }

    private byte[] recoverProtectedTpk(String bin) throws PinblockException {

        Properties tpks = readTpks();

        // An unknown BIN gives null here, and genArray then throws NullPointerException.
        String tpkHexa = tpks.getProperty(bin);

        byte[] tpk = CipherTool.genArray(tpkHexa);

        return tpk;
    }

    private Properties readTpks() {

        // On an IOException the empty or partly loaded properties stay cached, so later calls on
        // this instance do not retry the load.
        if (tpksCache == null) {
            URL tpkFile = recoverTpkResource();
            tpksCache = new Properties();
            try (InputStream in = tpkFile.openStream()) {
                tpksCache.load(in);
            } catch (IOException ex) {
                log.warn("Unexpected error raised while loading a properties file from #0. Returning an empty file.", tpkFile);
            }
        }
        return tpksCache;
    }

    private Key recoverTmk() {
        URL tmkFile = recoverTmkResource();
        byte[] rawkey = readKeyMaterial(tmkFile);
        Key tmk = recoverTmk(rawkey);
        return tmk;
    }

    private URL recoverTpkResource() {
        URL tpkFile = ResourceLoader.instance().getResource(config.getTpkFile());
        return tpkFile;
    }

    public String aproximateBinForPan(String pan) {
        // Búsqueda del BIN más largo que sea prefijo del PAN
        String bin = null;

        int binLength = 0;

        Properties tpks = readTpks();

        // Keeps the longest key that prefixes the PAN. Example: keys "4" and "450" with PAN
        // "4501..." give "450". Two distinct keys of the same length cannot both prefix the PAN,
        // so iteration order does not change the result.
        for (Object key : tpks.keySet()) {

            String candidate = (String)key;
            int candidateLength = candidate.length();

            if (pan.startsWith(candidate) && candidateLength > binLength) {
                bin = candidate;
                binLength = candidateLength;
            }
        }
        // Null when no key prefixes the PAN.
        return bin;
    }
}
