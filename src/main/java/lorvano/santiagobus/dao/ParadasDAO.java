/*
 * Reads stops from paradas by code or by line and direction and counts them. It also rebuilds the
 * table: it resets it, inserts a line's routes, refreshes each stop's line list, or runs raw SQL.
 */
package lorvano.santiagobus.dao;

import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.model.Parada;

import java.util.ArrayList;

public interface ParadasDAO {
    Parada stopBycode(int codigo);
    ArrayList<Parada> stopBycodeAndDirection(String idAvuelta, String linea);
    void updatelineas_parada();
    void executeOnDB(String query);
    String getTotalParadas();
    void resetDB();
    void insertDataLine(Linea linea);

}
