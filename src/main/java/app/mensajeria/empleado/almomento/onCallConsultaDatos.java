/*
 * Callback contract with one method that receives a JSON reply as a string.
 */
package app.mensajeria.empleado.almomento;

public interface onCallConsultaDatos {
    public abstract void terminoConsulta(String jsonDated);
}
