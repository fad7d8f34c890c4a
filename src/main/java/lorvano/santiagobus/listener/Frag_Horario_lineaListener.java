/*
 * Callback through which a schedule is handed back as text.
 */
package lorvano.santiagobus.listener;

public interface Frag_Horario_lineaListener {
    void onReturnSchedules(String horario);
}
