/*
 * Describes one saved favourite: its own id, the stop id it points to, a sort order, a type flag,
 * an apodo, a color string and a line code. All are set in the constructor and only read
 * afterwards.
 */
package lorvano.santiagobus.model;

public class ParadaFavorita {
    /**
     * The two values for mTipo: TIPO_PARADA marks a favourite stop and TIPO_LINEA a favourite
     * line.
     */
    public final static int TIPO_PARADA = 0;
    public final static int TIPO_LINEA = 1;
    private int idParadaFavorita;
    private int idParada;
    private int order;
    private int mTipo;
    private String apodo;
    private String color;
    private String cod_linea;

    public ParadaFavorita(int idParadaFavorita, int idParada,int order,int tipo,String apodo,String color,String cod_linea) {
        this.idParadaFavorita = idParadaFavorita;
        this.idParada = idParada;
        this.order=order;
        this.mTipo=tipo;
        this.apodo=apodo;
        this.color=color;
        this.cod_linea=cod_linea;
    }

    public int getIdParadaFavorita() {
        return this.idParadaFavorita;
    }

    public int getIdParada() {
        return this.idParada;
    }

    public int getOrder() {
        return order;
    }

    public int getmTipo() {
        return mTipo;
    }

    public String getApodo() {
        return apodo;
    }

    public String getColor() {
        return color;
    }

    public String getCod_linea() {
        return cod_linea;
    }

}
