/*
 * Drives a stop's detail screen. It fetches the stop's live line times through ApiService with
 * RxJava and keeps the favourite state of the stop. Favourite operations go through
 * Gest_Paradas_favoritas_Imp, which calls back into this object as its listener. The chosen colour
 * and the selected lines are held as pending state until anadeParadaFavorita finishes, and the
 * lines are then attached to the newly stored favourite. The same mListLineas instance is handed
 * to the view's adapter and refilled in place when a response arrives.
 */
package lorvano.santiagobus.presenter;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.dao.ParadaFavoritoDAO;
import lorvano.santiagobus.dao.ParadaFavoritoDAOImpl;
import lorvano.santiagobus.listener.Gest_Paradas_favoritas_Listener;
import lorvano.santiagobus.listener.RecogedatosDetalleParadaListener;
import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.model.LineaFavorita;
import lorvano.santiagobus.model.Parada_Favorita;
import lorvano.santiagobus.net.ApiService;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class RecogedatosDetalleParadaPresenterImpl implements RecogedatosDetalleParadaPresenter, Gest_Paradas_favoritas_Listener {
    private static final String TAG = "RecogedatosDetalleParad";
    private boolean isFavorite = false;
    private final RecogedatosDetalleParadaListener mListenerHorarioParada;
    private final Context mContext;
    /**
     * mCodigo is parsed from the bundle's "codigo" string, so a missing or non-numeric value
     * throws in the constructor; mColor defaults to 0.
     */
    private final int mColor, mCodigo;
    /**
     * The adapter gets this exact instance in onCreate, so updates must clear and refill it rather
     * than replace it.
     */
    private ArrayList<Linea> mListLineas = new ArrayList<>();
    private final ApiService mApiService;
    private Parada_Favorita paradaFavorita;
    private final Gest_Paradas_favoritas gest_paradas_favoritas;
    /**
     * 0 means no colour picked; any other value overrides mColor when the stop is added.
     */
    private int pickcolor = 0;
    /**
     * When true, sectionLines and seletedItems are waiting to be written once the favourite insert
     * completes.
     */
    private boolean saveLineforStop = false;
    private Disposable disposable;
    private String[] sectionLines;
    private boolean[] seletedItems;

    public RecogedatosDetalleParadaPresenterImpl(Context context, RecogedatosDetalleParadaListener listener, Bundle bundle) {
        gest_paradas_favoritas = new Gest_Paradas_favoritas_Imp(context, this);
        mListenerHorarioParada = listener;
        mContext = context;
        mCodigo = Integer.parseInt(bundle.getString("codigo"));
        mColor = bundle.getInt("color", 0);
        mListLineas = new ArrayList<>();
        mApiService = App.globals(mContext).getApiService();
    }

    @Override
    public void onCreate() {
        mListenerHorarioParada.createAdapter(mListLineas);
    }

    @Override
    public void checkParadaFavorita(int codigoStop) {
        // emiter 0 marks requests from this screen; isParadaFavoritaComplete does not use it.
        gest_paradas_favoritas.isParadaFavorita(codigoStop, 0);
    }

    @Override
    public int getCodigo() {
        return mCodigo;
    }

    @Override
    public boolean isFavorite() {
        return isFavorite;
    }

    @Override
    public int getColor() {
        return mColor;
    }

    @Override
    public void eliminarParada() {
        // The stored row is deleted only when the favourite was loaded; the flag is cleared in
        // every case.
        if (paradaFavorita != null) {
            gest_paradas_favoritas.eliminarParada(paradaFavorita.getId(), 0);
            mListenerHorarioParada.paradaFavoritaGuardada(false);
        }
        isFavorite = false;
    }

    @Override
    public void anadeParadaFavorita(String codigo, String apodo, int colorParada) {
        // Example: pickcolor 0 with mColor 5 stores colour 5; pickcolor 7 stores 7.
        int color = pickcolor == 0 ? mColor : pickcolor;
        // 99 is passed as the order and comes back as the first argument of
        // anadeParadaFavoritaComplete.
        gest_paradas_favoritas.anadeParadaFavorita(codigo, apodo, color, 99);

    }

    @Override
    public void saveLineFavorite(String[] sectionLines, boolean[] selected) {
        // Nothing is written here. This must be called before anadeParadaFavorita, whose
        // completion callback runs synchronously and consumes this pending selection.
        saveLineforStop = true;
        this.sectionLines = sectionLines;
        this.seletedItems = selected;
    }

    @Override
    public void addColor(int pickcolor) {
        this.pickcolor = pickcolor;
    }

    @Override
    public String[] getLineForStops(String code) {
        return gest_paradas_favoritas.getLineForStops(code);
    }

    @Override
    public void setDescripcionComplete(String descripcion, int id) {

    }

    @Override
    public void onDestroy() {
        // Disposing cancels an in-flight timetable request so its callbacks do not reach a
        // destroyed view.
        if (disposable != null) disposable.dispose();
    }

    @Override
    public void getHorariosParadas() {
        // The request runs on the io scheduler and results arrive on the main thread. retry(3)
        // resubscribes up to three times, giving four attempts. Only after the last failure does
        // doOnError show the no-timetable message, followed by the error dialog from the error
        // consumer.
        disposable = Observable.just(mCodigo)
                .flatMap(mApiService::getParada)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .retry(3)
                .doOnError(error -> mListenerHorarioParada.sendError(mContext.getString(R.string.noHorarios), false, null))
                .subscribe(parada -> {
                    mListLineas.clear();
                    mListLineas.addAll(parada.getLineas());
                    // A response with no lines is reported as having no timetable.
                    if (mListLineas.size() > 0) {
                        mListenerHorarioParada.senSucessList();
                    } else {
                        mListenerHorarioParada.sendError(mContext.getString(R.string.noHorarios), false, null);
                    }
                }, error -> {
                    Log.d(TAG, "call: " + Log.getStackTraceString(error));
                    // UnknownHostException means the host could not be resolved, so only a server
                    // error dialog without an action is shown. Other errors show a dialog whose OK
                    // button opens an email chooser.
                    if (error instanceof UnknownHostException) {
                        messageError(mContext.getString(R.string.error_servidor), null);
                    } else {
                        messageError(mContext.getString(R.string.error_tussa), (DialogInterface dialogInterface, int id) -> {
                            String[] TO = {"soporte@mail.example"};
                            Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                            emailIntent.setType("message/rfc822");
                            emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
                            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "#SantiagoBus");
                            emailIntent.putExtra(Intent.EXTRA_TEXT, "Ha ocurrido un error a la hora de recibir la informacion");
                            try {
                                mContext.startActivity(Intent.createChooser(emailIntent, mContext.getString(R.string.enviarmail)));
                            } catch (ActivityNotFoundException ex) {
                                Toast.makeText(mContext, R.string.noclientemail, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
    }

    @Override
    public void removeLine(int lineaId) {

    }

    @Override
    public void eliminarParadaComplete(int emiter) {
        mListenerHorarioParada.showSnackbar(mContext.getString(R.string.parada_eliminada));
    }

    @Override
    public void anadeParadaFavoritaComplete(int orden, int idParada) {
        try {
            // The most recently saved favourite is kept, so the star can remove it, and the lines
            // chosen for it are attached once. idParada is the id returned by the insert, and
            // 9999 is passed as emiter.
            ParadaFavoritoDAO paradaFavoritoDAO = new ParadaFavoritoDAOImpl();
            // The favourite is read back with the DAO so its id and fields can be used for
            // attaching lines and for a later removal.
            paradaFavorita = paradaFavoritoDAO.ultimaParadaFavorita(mContext, App.globals(mContext).getSqliteAssets().getReadableDatabase(), 9999);
            if (saveLineforStop) {
                // updateView false appends the new lines to paradaFavorita's own list without a
                // listener call; the flag is then reset so the lines are attached only once.
                gest_paradas_favoritas.saveLineFavorite(paradaFavorita, 9999, sectionLines, seletedItems, idParada, false);
                saveLineforStop = false;
            }
            isFavorite = true;
            mListenerHorarioParada.showSnackbar(mContext.getString(R.string.parada_anadida));
        } catch (Error error){
            error.printStackTrace();
        }
    }

    @Override
    public void isParadaFavoritaComplete(Parada_Favorita paradaFavorita, int emiter) {
        // A fresh check discards any colour picked earlier.
        pickcolor = 0;
        if (paradaFavorita != null) {
            this.paradaFavorita = paradaFavorita;
            isFavorite = true;
        } else {
            this.paradaFavorita = null;
            isFavorite = false;
        }
        // The view is told whether the stop is currently a favourite, matching isFavorite.
        mListenerHorarioParada.paradaFavoritaGuardada(this.paradaFavorita != null);
    }

    @Override
    public void setColorComplete(int color, int emiter) {

    }

    @Override
    public void anadeParadaBorradaComplete(int posicion, Parada_Favorita parada) {

    }

    @Override
    public void saveLineFavoriteComplete(int emiter, List<LineaFavorita> lineaFavoritas) {

    }

    /**
     * Shows a modal dialog that can't be dismissed by back or outside taps. OK runs click, or just
     * closes when click is null, and Cancel only closes.
     */
    private void messageError(String text, DialogInterface.OnClickListener click) {
        new AlertDialog.Builder(mContext)
                .setTitle("Error de conexion")
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, click)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
