/*
 * Callbacks through which code drives the implementer of a Parada_Favorita list. It delivers the
 * list and reports inserts, changes, range updates and deletions by position. It toggles
 * reordering, messages and a menu icon, relays short and long clicks and forced syncs, scrolls,
 * starts activities for a result, and shows toasts and dialogs.
 */
package lorvano.santiagobus.listener;

import lorvano.santiagobus.model.Parada_Favorita;

import android.content.Intent;

import java.util.ArrayList;

public interface Frag_ParadaFavoritaListener {

    void onAdapterList(ArrayList<Parada_Favorita> paradas);

    void notifyItem(int posicion);

    void notifydelete(int inicio, int rango, ArrayList<Parada_Favorita> listParadasBorradas);

    void notifyAdapterInsert(int fin);

    void finishProcessForceSync();

    void setReorder(boolean check);

    void controlParadasMensaje(boolean mostrarMensaje);

    void showIconMenu(boolean mostrarIcono);


    void onLongItemRecyclerView(int idLinea);

    void onLongHeaderRecyclerView(int posicion);

    void onClickRecyclerView(int posicion);

    void notifyDeleteWithOutSnack(int posicion);

    void forceSync(int posicion);

    void scrollRecycler(int posicion);

    void startActivityResult(Intent intent);

    void showToast(String msg);

    void notifyChangeItem(int indexOf);

    void notifyRangeItem(int positionStart, int itemCount);

    void showDialog(String title, String body);
}
