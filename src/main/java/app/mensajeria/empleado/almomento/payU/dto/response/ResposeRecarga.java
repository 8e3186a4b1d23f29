/*
 * Declares an empty class holding no fields or methods.
 */
package app.mensajeria.empleado.almomento.payU.dto.response;

public class ResposeRecarga {
}
