package lorvano.santiagobus.model;

/**
 * Incident of the older incidents list: its date, title and HTML description.
 */
public class Incidencia {
    private String fecha;
    private String titulo;
    private String descripcion;

    public Incidencia(String fecha, String titulo, String descripcion) {
        this.fecha = fecha;
        this.titulo = titulo;
        this.descripcion = descripcion;
    }

    public String getFecha() {
        return fecha;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getDescripcion() {
        return descripcion;
    }
}
