package com.selrarex.security.pinblock;

import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.annotations.Startup;
import org.jboss.seam.annotations.intercept.BypassInterceptors;

/**
 * Configuración para lograr recuperar las TPKs para proteger los pinblocks. Las TPKs se necesitan
 * obtener de distintos BINs dentro de una misma aplicación. Se configuran entre la TMK y los TPKs.
 *
 */
@Name(TpkConfiguration.NAME)
@Scope(ScopeType.APPLICATION)
@BypassInterceptors
@Startup
public class TpkConfiguration {

    /**
     * Nombre del componente seam.
     */
    public static final String NAME = "com.selrarex.security.pinblock.tpkConfiguration";

    /**
     * Recurso en donde se encuentra la clave de cifrado que protege los TPKs (TMK).
     */
    private String tmkFile;

    /**
     * Propiedades en donde están registradas las TPKs protegidas por la TMK.
     */
    private String tpkFile;

    /**
     * Resource name resolved through the Seam ResourceLoader; the whole file is read as raw DES
     * key bytes.
     */
    public String getTmkFile() {
        return tmkFile;
    }

    public void setTmkFile(String tmkFile) {
        this.tmkFile = tmkFile;
    }

    /**
     * Resource name of a properties file that maps each BIN to its TPK in hex, encrypted under the
     * TMK.
     */
    public String getTpkFile() {
        return tpkFile;
    }

    public void setTpkFile(String tpkFile) {
        this.tpkFile = tpkFile;
    }

    /**
     * Static lookup of the application-scoped instance created at startup.
     */
    public static TpkConfiguration instance() {
        return (TpkConfiguration) Component.getInstance(TpkConfiguration.class, ScopeType.APPLICATION);
    }
}
