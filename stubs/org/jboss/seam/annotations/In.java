/*
 * Stand-in de JBoss Seam 2, que Maven Central no sirve: sólo lo que usan los componentes.
 * Una aplicación real corre sobre Seam real; el jar de la librería no lo incluye.
 */
package org.jboss.seam.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Atributo en el que se inyecta otro componente.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface In {

    /**
     * Required here, unlike Seam.
     */
    String value();
}
