/*
 * Stand-in de JBoss Seam 2, que Maven Central no sirve: sólo lo que usan los componentes.
 * Una aplicación real corre sobre Seam real; el jar de la librería no lo incluye.
 */
package org.jboss.seam.core;

import java.net.URL;

/**
 * Carga los recursos de la aplicación desde el class path.
 */
public class ResourceLoader {

    private static final ResourceLoader INSTANCE = new ResourceLoader();

    public static ResourceLoader instance() {
        return INSTANCE;
    }

    /**
     * Devuelve el recurso indicado, sin la barra inicial, del class loader de contexto.
     *
     * @param resource Nombre del recurso.
     *
     * @return La URL del recurso, o null si no existe.
     */
    public URL getResource(String resource) {
        String name = resource.startsWith("/") ? resource.substring(1) : resource;
        // Only the context loader; Seam also tries others.
        return Thread.currentThread().getContextClassLoader().getResource(name);
    }
}
