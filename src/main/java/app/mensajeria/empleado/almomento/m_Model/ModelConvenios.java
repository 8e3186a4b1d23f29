/*
 * Holds one agreement record as plain strings, with the same fields as ModelAliados plus three
 * subtitle lines. It is Serializable and exposes every field through a getter and setter pair.
 */
package app.mensajeria.empleado.almomento.m_Model;

import java.io.Serializable;

public class ModelConvenios implements Serializable {
    private String id;
    private String nombre;
    private String imagen;
    private String descripcion;
    private String Tipo;
    private String Link;
    private String Tituloo;
    /**
     * The three subtitle fields are set only by the constructor or their own setters and are
     * independent of each other.
     */
    private  String Subtitulo;
    private  String Sudtitulo2;
    private  String Sudtitulo3;
    private String Piedepagina;
    private String Direccion;

    /**
     * Takes twelve strings by position: after tituloo comes direccion, then the three subtitles,
     * and piedepagina last. A swapped call still compiles but stores values in the wrong fields;
     * logo lands in imagen.
     */
    public ModelConvenios(String id, String nombre, String logo, String descripcion, String tipo, String link,
                          String tituloo,String direccion, String subtitulo,String sudtitulo2, String sudtitulo3,
                          String piedepagina) {
        this.id = id;
        this.nombre = nombre;
        this.imagen = logo;
        this.descripcion = descripcion;
        this.Tipo = tipo;
        this.Link = link;
        this.Tituloo =  tituloo;
        this.Subtitulo = subtitulo;
        this.Sudtitulo2 = sudtitulo2;
        this.Sudtitulo3 = sudtitulo3;
        this.Piedepagina = piedepagina;
        this.Direccion = direccion;
    }

    public String getId() {
        return id;
    }

    /**
     * Setters overwrite without validation, so a null stored here comes back from the getter as
     * null.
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
     * Returns imagen, the value given as logo, under the same Escudo name ModelAliados uses.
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

    public void setDireccion(String direccion) {
        Direccion = direccion;
    }

    public String getSubtitulo() {
        return Subtitulo;
    }

    public void setSubtitulo(String subtitulo) {
        Subtitulo = subtitulo;
    }

    /**
     * Sudtitulo2 and Sudtitulo3 are read and written only under these spellings, which callers
     * must match.
     */
    public String getSudtitulo2() {
        return Sudtitulo2;
    }

    public void setSudtitulo2(String sudtitulo2) {
        Sudtitulo2 = sudtitulo2;
    }

    public String getSudtitulo3() {
        return Sudtitulo3;
    }

    public void setSudtitulo3(String sudtitulo3) {
        Sudtitulo3 = sudtitulo3;
    }

    public String getPiedepagina() {
        return Piedepagina;
    }

    public void setPiedepagina(String piedepagina) {
        Piedepagina = piedepagina;
    }
}
