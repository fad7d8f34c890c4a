package lorvano.santiagobus.model;

import com.google.gson.annotations.SerializedName;

/**
 * Incident filled by Gson from the API. fin is null when the incident has no end date.
 */
public class Incidenciav2 {

    @SerializedName("titulo")
    private String titulo;

    @SerializedName("inicio")
    private String inicio;

    @SerializedName("fin")
    private String fin;

    @SerializedName("descripcion")
    private String descripcion;

    public String getTitulo() {
        return titulo;
    }

    public String getInicio() {
        return inicio;
    }

    public String getFin() {
        return fin;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
