/*
 * Reads all bus lines and, by line code, that line's stored information text.
 */
package lorvano.santiagobus.dao;

import lorvano.santiagobus.model.Linea;

import java.util.ArrayList;

public interface LineasDAO {
    ArrayList<Linea> getLineas();
    String getInfoParada(String codigo);
}
