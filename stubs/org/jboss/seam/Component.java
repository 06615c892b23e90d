/*
 * Stand-in de JBoss Seam 2, que Maven Central no sirve: sólo lo que usan los componentes.
 * Una aplicación real corre sobre Seam real; el jar de la librería no lo incluye.
 */
package org.jboss.seam;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.jboss.seam.annotations.In;
import org.jboss.seam.annotations.Logger;
import org.jboss.seam.annotations.Name;
import org.jboss.seam.log.Log;

/**
 * Crea, inyecta y guarda los componentes, por su nombre, en un único contexto para todos los scopes.
 */
public class Component {

    private static final Map<String, Object> context = new HashMap<String, Object>();

    /**
     * Devuelve el componente nombrado por la anotación Name de la clase. En su primer uso se crea con
     * su constructor sin argumentos; sus atributos In reciben el componente de su tipo y su atributo
     * Logger un Log.
     *
     * @param clazz Clase del componente.
     * @param scope Contexto del componente.
     *
     * @return El componente.
     */
    public static synchronized Object getInstance(Class<?> clazz, ScopeType scope) {

        String name = clazz.getAnnotation(Name.class).value();
        // The scope is ignored, so EVENT components persist across calls, unlike Seam, which makes
        // them per event.
        Object instance = context.get(name);

        if (instance == null) {
            try {
                instance = clazz.getDeclaredConstructor().newInstance();

                for (Field field : clazz.getDeclaredFields()) {
                    if (field.isAnnotationPresent(In.class)) {
                        field.setAccessible(true);
                        field.set(instance, getInstance(field.getType(), scope));

                    } else if (field.isAnnotationPresent(Logger.class)) {
                        field.setAccessible(true);
                        field.set(instance, new Log());
                    }
                }
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException("No se puede crear el componente " + name, ex);
            }
            context.put(name, instance);
        }
        return instance;
    }
}
