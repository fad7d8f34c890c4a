/*
 * Models a bus stop in several shapes, one per constructor: a stop on a line with direction and
 * coordinates, a next-pass row, a favourite with an apodo, and an API result with lineasPorParada.
 * Each constructor fills only its own fields, so getters for the rest return null, or 0 for id.
 * Only apodo and color can change afterwards.
 */
package lorvano.santiagobus.model;

public class Parada {
    private int id;
    private String lineasPorParada;
    private String codigo;
    private String nombre;
    private String idavuelta;
    private String latitud;
    private String longitud;
    private String linea;
    private String apodo;
    private String proximoPaso;
    private String minutosProximoPaso;
    private int color;

    /**
     * Leaves id at 0 and apodo, proximoPaso, minutosProximoPaso and lineasPorParada null. latitud
     * and longitud are kept as strings, not parsed.
     */
    public Parada(String codigo, String nombre, String idavuelta, String linea, String latitud, String longitud, int color) {
        this.codigo = codigo;
        this.nombre = nombre;
        this.idavuelta = idavuelta;
        this.linea = linea;
        this.latitud = latitud;
        this.longitud = longitud;
        this.color = color;
    }

    /**
     * Leaves codigo, id and the coordinates unset. The minutes are kept as a string, unlike the
     * int minutosProximoPaso in Linea.
     */
    public Parada(String linea, String nombre, int color, String proximoPaso, String minutosProximoPaso, long time){
        this.linea=linea;
        this.nombre=nombre;
        this.color=color;
        this.proximoPaso=proximoPaso;
        this.minutosProximoPaso=minutosProximoPaso;
    }

    //Parada Favoritas
    public Parada(int id, String linea, String nombre, String codigo, String apodo, int color) {
        // Java tells this constructor from the API-result one by where the int color sits: after
        // apodo here, before lineasPorParada there.
        this.id = id;
        this.nombre = nombre;
        this.codigo = codigo;
        this.linea = linea;
        this.color = color;
        this.apodo = apodo;
    }

    //Parada resultado del API
    public Parada(int id, String linea, String nombre, String codigo, int color, String lineasPorParada) {
        this.id = id;
        this.nombre = nombre;
        this.codigo = codigo;
        this.linea = linea;
        this.color = color;
        this.lineasPorParada = lineasPorParada;
    }

    public String getCodigo() {return codigo;}

    public String getNombre() {
        return nombre;
    }

    public String getIdavuelta() {
        return idavuelta;
    }

    public String getLinea() {
        return linea;
    }

    public String getLatitud() { return latitud; }

    public String getLongitud() { return longitud; }

    public String getProximoPaso() {
        return proximoPaso;
    }
    public String getMinutosProximoPaso() {
        return minutosProximoPaso;
    }

    //Parada Favorita
    public String getApodo() {
        return apodo;
    }
    public int getColor() {
        return color;
    }

    public String getLineasPorParada() {
        return lineasPorParada;
    }

    public int getId() {
        return id;
    }

    public void setApodo(String apodo) {this.apodo=apodo;}

    public void setColor(int color) {this.color=color;}

}
