/*
 * Carries one news item as five strings: titulo, titulo2, fecha, the noticia text and href. They
 * are set once in the constructor and only read afterwards, since there are no setters.
 */
package lorvano.santiagobus.model;

public class Noticia {
    private String titulo;
    private String titulo2;
    private String fecha;
    private String noticia;
    private String href;

    public Noticia(String titulo, String titulo2, String fecha, String noticia, String href) {
        this.titulo = titulo;
        this.titulo2 = titulo2;
        this.fecha = fecha;
        this.noticia = noticia;
        this.href = href;
    }

    public String getTitulo() {
        return titulo;
    }

    public String getTitulo2() {
        return titulo2;
    }

    public String getFecha() {
        return fecha;
    }

    public String getNoticia() {
        return noticia;
    }

    public String getHref() {
        return href;
    }
}
