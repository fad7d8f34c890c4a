/*
 * Presenter that fetches incidents and hands them to the fragment. onCreate starts the request
 * through UtilImpl with itself as the UtilListenner, and success forwards the received list
 * unchanged to the Frag_IncidenciasListenner.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.listener.Frag_IncidenciasListenner;
import lorvano.santiagobus.listener.UtilListenner;
import lorvano.santiagobus.model.Incidenciav2;
import lorvano.santiagobus.util.UtilImpl;

import android.content.Context;

import java.util.ArrayList;

public class Frag_IncidenciasPresenterImpl implements Frag_IncidenciasPresenter, UtilListenner {
    private final Frag_IncidenciasListenner mFrag_IncidenciasListenner;
    private final Context mContext;


    public Frag_IncidenciasPresenterImpl(Frag_IncidenciasListenner frag_incidenciasListenner, Context context) {

        mContext = context;
        mFrag_IncidenciasListenner = frag_incidenciasListenner;
    }


    @Override
    public void onCreate() {

        // A new helper is built on each call, so calling onCreate twice starts two requests, and
        // each request answers into success.
        UtilImpl util = new UtilImpl(mContext);
        util.getIncidents(this);
    }

    @Override
    public void success(ArrayList<Incidenciav2> incidenciav2List) {
        mFrag_IncidenciasListenner.successIncidents(incidenciav2List);
    }
}
