/*
 * Declares an empty callback interface with no methods to implement.
 */
package app.mensajeria.empleado.almomento.callback;

public interface onClickNotificacion {
}
