/*
 * Callbacks that deliver Linea lists for an adapter, and report successes, errors with an action,
 * snackbar messages and whether a favorite stop was saved.
 */
package lorvano.santiagobus.listener;

import lorvano.santiagobus.model.Linea;

import java.util.ArrayList;

public interface RecogedatosDetalleParadaListener {
    void createAdapter(ArrayList<Linea> lineas);

    void showSnackbar(String message);

    void sendError(String messageError, boolean state, String action);

    void onSucessHorarios();

    void senSucessList();

    void paradaFavoritaGuardada(boolean newParada);
}
