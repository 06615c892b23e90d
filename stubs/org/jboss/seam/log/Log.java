/*
 * Stand-in de JBoss Seam 2, que Maven Central no sirve: sólo lo que usan los componentes.
 * Una aplicación real corre sobre Seam real; el jar de la librería no lo incluye.
 */
package org.jboss.seam.log;

import java.util.Arrays;

/**
 * Log de un componente: escribe en la salida de error estándar.
 */
public class Log {

    public void warn(Object message, Object... params) {
        // Seam interpolates; this appends.
        System.err.println("WARN " + message + " " + Arrays.toString(params));
    }
}
