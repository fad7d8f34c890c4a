/*
 * Maps a bus line as Gson reads it from JSON: id, sinoptico, nombre, estilo, next pass and its
 * minutes, informacion, and a list of Trayecto. The constructor also lets it serve as a plain
 * linea/descripcion/estilo holder. The two uses share only estilo. When the constructor is used,
 * the JSON fields stay at their defaults; when Gson fills the object, linea and descripcion stay
 * null.
 */
package lorvano.santiagobus.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Linea {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("sinoptico")
    @Expose
    private String sinoptico;
    @SerializedName("nombre")
    @Expose
    private String nombre;
    @SerializedName("estilo")
    @Expose
    private String estilo;
    @SerializedName("proximoPaso")
    @Expose
    private String proximoPaso;
    /**
     * Defaults to 0 when the JSON omits it, so a real 0 can't be told apart from a missing value.
     */
    @SerializedName("minutosProximoPaso")
    @Expose
    private int minutosProximoPaso;
    @SerializedName("informacion")
    @Expose
    private String informacion;
    /**
     * Public and starting as null. A JSON without "trayectos", or an object built through the
     * constructor, leaves it null, and getTrayectos then returns null.
     */
    @SerializedName("trayectos")
    @Expose
    public List<Trayecto> trayectos = null;

    private String linea;
    private String descripcion;


    public Linea(String linea, String descripcion, String estilo) {
        this.linea = linea;
        this.descripcion = descripcion;
        this.estilo = estilo;
    }

    public String getLinea() {
        return linea;
    }

    public void setLinea(String linea) {
        this.linea = linea;
    }

    public String getDescripcion() {
        return descripcion;
    }

    public String getEstilo() {
        return estilo;
    }

    public void setDescripcion(String descripcion) {
        this.descripcion = descripcion;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSinoptico() {
        return sinoptico;
    }

    public void setSinoptico(String sinoptico) {
        this.sinoptico = sinoptico;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getProximoPaso() {
        return proximoPaso;
    }

    public int getMinutosProximoPaso() {
        return minutosProximoPaso;
    }

    public String getInformacion() {
        return informacion;
    }

    public List<Trayecto> getTrayectos() {
        return trayectos;
    }
}
