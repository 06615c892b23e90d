/*
 * Stand-in de JBoss Seam 2, que Maven Central no sirve: sólo lo que usan los componentes.
 * Una aplicación real corre sobre Seam real; el jar de la librería no lo incluye.
 */
package org.jboss.seam.annotations;

/**
 * Componente creado al iniciar la aplicación.
 */
public @interface Startup {
}
