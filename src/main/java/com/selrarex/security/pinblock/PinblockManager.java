package com.selrarex.security.pinblock;

import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;

/**
 * Objeto de sesión para la obtención de un PIN proteguido.
 *
 *
 */
@Name("com.selrarex.security.pinblock.manager")
@Scope(ScopeType.EVENT)
public class PinblockManager {

    /**
     * Injected from the application-scoped configuration, while this manager itself lives for one
     * event.
     */
    @In(PinblockConfiguration.NAME)
    PinblockConfiguration config;

    @In(TpkManager.NAME)
    TpkManager tpkManager;

    public PinblockConfiguration getConfig() {
        return config;
    }

    public void setConfig(PinblockConfiguration config) {
        this.config = config;
    }

    public TpkManager getTpkManager() {
        return tpkManager;
    }

    public void setTpkManager(TpkManager tpkManager) {
        this.tpkManager = tpkManager;
    }

    /**
     * Genera un PIN protegido a partir del Bin/PAN y PIN.
     *
     * @param bin nro se tarjeta de tarjeta.
     * @param pan nro completo de la tarjeta.
     * 
     * @param pin PIN a proteger.
     *
     * @return el pinblock protegido, en hexadecimal.
     */
    public String generatePinblock(String bin, String pan, String pin) {

        // With no BIN given, the longest configured BIN that prefixes the PAN is used. It is still
        // null when none matches.
        if (bin == null) {
            bin = tpkManager.aproximateBinForPan(pan);
        }
        // The clear block is built first and then encrypted with the TPK for that BIN.
        String pinblock = createPinblockInClearText(pan, pin);

        pinblock = protectPinblock(bin, pinblock);

        return pinblock;
    }

    /**
     * Crea un pinblock de acuerdo a la configuración del sistema.
     *
     * @param pan nro completo de la tarjeta.
     * @param pin pin a protejer.
     * 
     * @return el pinblock en claro, codificado en hexadecimal.
     * 
     * @throws PinblockException si se produce un error no esperado que impide la generación del PIN.
     */
    private String createPinblockInClearText(String pan, String pin) {

        // A new instance is created on each call, so the PIN and PAN set here are never shared.
        Pinblock pinblock = getPinblock();
        pinblock.setPin(pin);
        pinblock.setPan(pan);

        String pinblockClear = pinblock.toString();

        return pinblockClear;
    }

    private Pinblock getPinblock() throws PinblockException {
        try {

            String className = config.getClassName();
            if (className == null) {
                throw new PinblockException("Pinblock class name not specified in configuration");
            }

            // A class that does not implement Pinblock fails the cast with ClassCastException,
            // which is not wrapped.
            return (Pinblock) Class.forName(className).newInstance();

        } catch (ClassNotFoundException ex) {
            throw new PinblockException("Class " + config.getClassName() + " not found.", ex);

        } catch (InstantiationException ex) {
            throw new PinblockException("Can't instantiate " + config.getClassName(), ex);

        } catch (IllegalAccessException ex) {
            throw new PinblockException("Can't access " + config.getClassName() + " constructor", ex);
        }
    }

    private String protectPinblock(String bin, String pinblock) {

        CipherTool cipherTool = createCipherForBin(bin);

        String protectedPinblock = cipherTool.encrypt(pinblock);

        return protectedPinblock;
    }

    /**
     * A new cipher per call, keyed with this BIN's TPK. The recovered TPK must be 8 bytes, or
     * setKeyBytes throws.
     */
    private CipherTool createCipherForBin(String bin) {
        CipherTool cipherTool = new CipherTool();
        byte[] tpk = tpkManager.findTpk(bin);
        cipherTool.setKeyBytes(tpk);
        return cipherTool;
    }
}
