/*
 * Declares an empty class holding no fields or methods.
 */
package app.mensajeria.empleado.almomento.payU.dto.request;

public class RequestRecarga {
}
