/*
 * Presenter for a line timetable fragment: it reads the "linea" argument once and, on onCreate,
 * looks up that line's data with LineasDAOImpl and passes the result straight to the fragment
 * listener.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.dao.LineasDAO;
import lorvano.santiagobus.dao.LineasDAOImpl;
import lorvano.santiagobus.listener.Frag_Horario_lineaListener;

import android.content.Context;
import android.os.Bundle;

public class mFrag_Horario_lineaPresenterImpl implements Frag_Horario_lineaPresenter {

    private final Frag_Horario_lineaListener frag_horario_lineaListener;
    private final Context mContext;
    private final String linea;

    public mFrag_Horario_lineaPresenterImpl(Context context, Frag_Horario_lineaListener listener, Bundle arguments) {
        frag_horario_lineaListener = listener;
        mContext = context;
        // getString returns null if the key is absent.
        linea = arguments.getString("linea");
    }

    @Override
    public void onCreate() {
        LineasDAO lineas = new LineasDAOImpl(mContext);
        // Runs on the calling thread, so the DAO lookup blocks until it returns.
        frag_horario_lineaListener.onReturnSchedules(lineas.getInfoParada(linea));
    }
}
