/*
 * Callback contract for reporting a click on an item by its position.
 */
package lorvano.santiagobus.listener;

public interface AdaptaParadasV2Listenner {
    void onclickItem(int posicion);
}
