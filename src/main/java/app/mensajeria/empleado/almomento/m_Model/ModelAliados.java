/*
 * Holds one partner record as plain strings, read and written through getter and setter pairs;
 * being Serializable, an instance can be passed whole through Java serialization.
 */
package app.mensajeria.empleado.almomento.m_Model;

import java.io.Serializable;

public class ModelAliados implements Serializable {
    private String id;
    private String nombre;
    private String imagen;
    private String descripcion;
    private String Tipo;
    private String Link;
    private String Tituloo;
    private String Piedepagina;
    private String Direccion;

    /**
     * Argument order differs from field order: direccion comes before piedepagina, so callers must
     * pass them in that order, and the logo argument is stored in imagen.
     */
    public ModelAliados(String id, String nombre, String logo, String descripcion, String tipo, String link,String tituloo,String direccion, String piedepagina) {
        this.id = id;
        this.nombre = nombre;
        this.imagen = logo;
        this.descripcion = descripcion;
        this.Tipo = tipo;
        this.Link = link;
        this.Tituloo =  tituloo;
        this.Piedepagina = piedepagina;
        this.Direccion = direccion;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters assign without checks, so a null or empty value comes back unchanged from the
     * matching getter.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    /**
     * Escudo is the name under which the imagen field is exposed, holding the value given as logo
     * to the constructor.
     */
    public String getEscudo() {
        return imagen;
    }

    public void setEscudo(String logo) {
        this.imagen = logo;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }

    public String getTipo() {
        return Tipo;
    }

    public void setTipo(String tipo) {
        Tipo = tipo;
    }

    public String getLink() {
        return Link;
    }

    public void setLink(String link) {
        Link = link;
    }

    public String getTituloo() {
        return Tituloo;
    }

    public void setTituloo(String tituloo) {
        Tituloo = tituloo;
    }

    public String getDireccion() {
        return Direccion;
    }

    public String getPiedepagina() {
        return Piedepagina;
    }

    public void setPiedepagina(String piedepagina) {
        Piedepagina = piedepagina;
    }

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }
}
