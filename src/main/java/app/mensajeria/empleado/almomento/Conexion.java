/*
 * Base URL to which each server request appends a PHP script and query.
 */
package app.mensajeria.empleado.almomento;

public class Conexion {
     public static  String host = "https://www.servidor.example/almomento/al_php_empleados/";

}
