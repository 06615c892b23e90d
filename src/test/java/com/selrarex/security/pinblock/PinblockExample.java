package com.selrarex.security.pinblock;

import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;

/**
 * Ejemplo que hace la parte de la aplicación Seam: configura los componentes e imprime el pinblock
 * protegido.
 *
 * Argumentos: PAN, PIN y, opcional, BIN.
 */
public class PinblockExample {

    public static void main(String[] args) {

        PinblockConfiguration pinblockConfig = (PinblockConfiguration) Component.getInstance(
                PinblockConfiguration.class, ScopeType.APPLICATION);
        pinblockConfig.setClassName(PinblockISO0.class.getName());

        TpkConfiguration tpkConfig = TpkConfiguration.instance();
        tpkConfig.setTmkFile("tmk.key");
        tpkConfig.setTpkFile("tpks.properties");

        PinblockManager manager = (PinblockManager) Component.getInstance(PinblockManager.class, ScopeType.EVENT);

        // The BIN is optional. With null, the manager picks the longest configured BIN that
        // prefixes the PAN.
        String bin = args.length > 2 ? args[2] : null;
        // args[0] is the PAN and args[1] the PIN, so fewer than two arguments fails here.
        System.out.println(manager.generatePinblock(bin, args[0], args[1]));
    }
}
