package com.selrarex.security.pinblock;

import org.jboss.seam.Component;
import org.jboss.seam.ScopeType;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.annotations.Scope;
import org.jboss.seam.annotations.Startup;
import org.jboss.seam.annotations.intercept.BypassInterceptors;

/**
 * Configuración del objeto utilizado para generar un PIN block.
 *
 *
 */

@Name(PinblockConfiguration.NAME)
@Scope(ScopeType.APPLICATION)
@BypassInterceptors
@Startup
public class PinblockConfiguration {

    /**
     * Nombre de este componente.
     */
    public static final String NAME = "com.selrarex.security.pinblock.pinblockConfiguration";

    /**
     * Nombre completo de la clase de implementación para los pinlocks.
     *
     */
    private String className;

    /**
     * Fully qualified name of a Pinblock implementation. PinblockManager loads it by reflection,
     * so it needs a public no-argument constructor.
     */
    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    /**
     * Returns the application-scoped component, which need not be the object this is called on.
     */
    public PinblockConfiguration instance() {
        return (PinblockConfiguration) Component.getInstance(PinblockConfiguration.class, ScopeType.APPLICATION);
    }
}
