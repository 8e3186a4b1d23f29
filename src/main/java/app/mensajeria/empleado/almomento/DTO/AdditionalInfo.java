/*
 * Declares an empty class holding no fields or methods.
 */
package app.mensajeria.empleado.almomento.DTO;

public class AdditionalInfo {
}
