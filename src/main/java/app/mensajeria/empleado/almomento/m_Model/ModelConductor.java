/*
 * Holds one driver entry's four strings, set only through the constructor.
 */
package app.mensajeria.empleado.almomento.m_Model;

public class ModelConductor {
    private String nombre;
    private String imagen;
    private String descripcion;
    private String tipo;

    public ModelConductor(String nombre, String imagen, String descripcion, String tipo) {
        this.nombre = nombre;
        this.imagen = imagen;
        this.descripcion = descripcion;
        this.tipo = tipo;
    }

    public String getNombre() {
        return nombre;
    }

    /**
     * Returns the imagen field.
     */
    public String getEscudo() {
        return imagen;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getTipo() {
        return tipo;
    }
}
