/*
 * Presenter for the stops of one line in one direction. The constructor reads the line and
 * direction from the Bundle. onCreate loads the stops from ParadasDAOImpl, keeps them in
 * mListaParadas and gives a list to the view. The position lookups read mListaParadas, so they
 * need onCreate to have run first.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.dao.ParadasDAO;
import lorvano.santiagobus.dao.ParadasDAOImpl;
import lorvano.santiagobus.listener.Frag_ListarParadasPorLineaListenner;
import lorvano.santiagobus.model.Parada;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;

public class Frag_ListarParadasPorLineaPresenterImpl implements Frag_ListarParadasPorLineaPresenter {
    private final Frag_ListarParadasPorLineaListenner mListennerFrag_ListarParadasPorLinea;
    private final Context mContext;
    private  final String mDireccion;
    private  final String mLinea;
    private ArrayList<Parada> mListaParadas;

    /**
     * The bundle must be non-null. Missing "direccion" or "linea" keys leave the fields null.
     */
    public Frag_ListarParadasPorLineaPresenterImpl(Context context, Bundle bundle, Frag_ListarParadasPorLineaListenner listennerFrag) {
        mContext = context;
        mDireccion = bundle.getString("direccion");
        mLinea     = bundle.getString("linea");
        mListennerFrag_ListarParadasPorLinea = listennerFrag;
    }


    @Override
    public void onCreate() {

        ParadasDAO paradasDAO = new ParadasDAOImpl(mContext);

        // This cached copy backs getCodeByStop and getStopColor.
        mListaParadas = paradasDAO.stopBycodeAndDirection(mDireccion, mLinea);

        // The adapter receives the result of a second DAO call. The lookups index the first list
        // by the adapter's position, so both calls must return the stops in the same order.
        mListennerFrag_ListarParadasPorLinea.onAdapterList(paradasDAO.stopBycodeAndDirection(mDireccion, mLinea));
    }

    @Override
    public String getCodeByStop(int positionlista) {
        // Throws if onCreate has not run yet, or if positionlista lies outside the list.
        return mListaParadas.get(positionlista).getCodigo();
    }

    @Override
    public int getStopColor(int positionlista) {
        return mListaParadas.get(positionlista).getColor();
    }
}
