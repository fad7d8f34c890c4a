/*
 * Represents a favourite stop: its id, nombre, codigo, linea, color, apodo and lineasPorParada,
 * plus a list of LineaFavorita entries attached to it. id, color and apodo can be changed after
 * construction.
 */
package lorvano.santiagobus.model;

import java.util.ArrayList;
import java.util.List;

public class Parada_Favorita {
    private int id;
    private String nombre;
    private String codigo;
    private String linea;
    private int color;
    private String apodo;
    /**
     * Starts as an empty list, so getLineaFavoritaList never returns null unless a null list is
     * set.
     */
    private List<LineaFavorita> lineaFavoritaList=new ArrayList<>();
    private final int orderVirtual;
    private String lineasPorParada;

    public Parada_Favorita(int id, String linea, String nombre, String codigo, String apodo, int color, String lineasPorParada,int orderVirtual) {
        this.id = id;
        this.nombre = nombre;
        this.codigo = codigo;
        this.linea = linea;
        this.color = color;
        this.apodo = apodo;
        this.lineasPorParada=lineasPorParada;
        this.orderVirtual=orderVirtual;
    }

    /**
     * Returns the stored list itself, not a copy. Callers that add or remove entries change this
     * object's list.
     */
    public List<LineaFavorita> getLineaFavoritaList() {
        return this.lineaFavoritaList;
    }

    /**
     * Replaces the list reference. The passed list is kept as it is, so later changes to it show
     * up here.
     */
    public void setLineaFavoritaList(List<LineaFavorita> list) {
        this.lineaFavoritaList = list;
    }

    //Parada Favoritas
    public int getId() {
        return id;
    }

    public String getNombre() {
        return nombre;
    }

    public String getCodigo() {
        return codigo;
    }

    public String getLinea() {
        return linea;
    }

    public int getColor() {
        return color;
    }

    public String getApodo() {
        return apodo;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getLineasPorParada() {
        return lineasPorParada;
    }

    public void setApodo(String apodo) { this.apodo = apodo;}

    public void setId(int id) {this.id = id;}
}
