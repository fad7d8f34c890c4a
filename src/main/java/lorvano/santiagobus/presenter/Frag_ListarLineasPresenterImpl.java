/*
 * Presenter that loads bus lines from the local DAO and passes them to the fragment's adapter.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.dao.LineasDAO;
import lorvano.santiagobus.dao.LineasDAOImpl;
import lorvano.santiagobus.listener.Frag_ListarLineasListenner;

import android.content.Context;
import android.os.Bundle;

public class Frag_ListarLineasPresenterImpl implements Frag_ListarLineasPresenter {
    private final Frag_ListarLineasListenner mListennerFrag;
    private final boolean mLockedRecycler;
    private final Context mContext;


    /**
     * mbundle must be non-null. A missing "locked" key gives false.
     */
    public Frag_ListarLineasPresenterImpl(Context context, Bundle mbundle, Frag_ListarLineasListenner listennerFrag) {

        mListennerFrag = listennerFrag;
        mContext = context;
        mLockedRecycler = mbundle.getBoolean("locked", false);
    }


    @Override
    public void onCreate() {
        LineasDAO lineasDAO = new LineasDAOImpl(mContext);

        // The DAO result goes straight to the listener and is not kept here.
        mListennerFrag.setAdapter(lineasDAO.getLineas());


    }
}
