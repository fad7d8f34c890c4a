/*
 * Downloads each bus line whose code is in Config.lineaCodigoWeb from the API service and stores
 * it through ParadasDAOImpl, with progress shown in a dialog. reloadDatabase resets the stored
 * data and clears the databaseSync preference. It then sends one request per code and inserts each
 * line on the main thread as it arrives. When every request has finished, the per-stop lines are
 * rebuilt and initApp and databaseSync are set true. An error stops the run, and messageError then
 * offers either a full restart or a mail with a fixed subject and body.
 */
package lorvano.santiagobus.dataBase;

import lorvano.santiagobus.App;
import lorvano.santiagobus.R;
import lorvano.santiagobus.config.Config;
import lorvano.santiagobus.dao.ParadasDAOImpl;
import lorvano.santiagobus.net.ApiService;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.net.UnknownHostException;

public class DatabaseSync {
    private static final String TAG = "DatabaseSync";
    /**
     * Used for strings, preferences, dialogs, toasts and starting the mail chooser.
     */
    private Context mContext;
    private final ApiService mApiService;
    private final ParadasDAOImpl paradasDAO;
    /**
     * Set by reloadDatabase and reused by the completion step to write the final flags, so it is
     * only valid once reloadDatabase has run.
     */
    private SharedPreferences.Editor editor;
    /**
     * Replaced on each reloadDatabase call; the stream callbacks read this field, so they act on
     * the latest dialog.
     */
    private ProgressDialog mProgressDialog;

    public DatabaseSync(Context context) {
        this.mContext = context;
        this.paradasDAO = new ParadasDAOImpl(context);
        this.mApiService = App.globals(context).getApiService();
    }

    public void reloadDatabase() {
        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMessage(mContext.getString(R.string.descargandoparadas));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // One step per line code, and each received line adds one: with 30 codes the bar goes
        // 1/30, 2/30 and so on, reaching 30/30 when every code has yielded one line.
        mProgressDialog.setMax(Config.lineaCodigoWeb.length);
        mProgressDialog.show();
        paradasDAO.resetDB();
        editor = PreferenceManager.getDefaultSharedPreferences(mContext).edit();
        // Cleared before any request is sent and set true only in the completion step, so an
        // interrupted or failed reload leaves it false.
        editor.putBoolean("databaseSync", false);
        editor.apply();
        // flatMap sends the requests concurrently, so lines can arrive in any order. A failed
        // line request is sent up to three more times on its own, so lines already stored are not
        // downloaded again, before the error handler runs. An id that is not numeric makes
        // Integer.valueOf throw, and that error is handled like any other.
        Observable.fromArray(Config.lineaCodigoWeb)
                .flatMap(id -> mApiService.getLineav22(Integer.valueOf(id)).retry(3))  // hace la llamada a la api para cada id de linea
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .doOnError(throwable ->
                        Log.d(TAG, Log.getStackTraceString(throwable))
                )
                .doOnComplete(() -> {
                    // Runs on the main thread, since it follows observeOn, and only once every
                    // request has completed without error; the dialog becomes an indeterminate
                    // spinner while the per-stop data is rebuilt.
                    mProgressDialog.setTitle(mContext.getString(R.string.actualizando));
                    mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    mProgressDialog.setIndeterminate(true);
                    // An empty Observable completes at once without items, so the work happens in
                    // its doOnComplete step, which follows observeOn and therefore runs on the
                    // main thread where the toast and dialog may be used.
                    Observable.empty()
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())   // publicado en thread principalUI
                            .subscribeOn(Schedulers.io())
                            .doOnComplete(() -> {
                                paradasDAO.updatelineas_parada();    // Guarda las lineas de cada parada (en local)
                                editor.putBoolean("initApp", true);
                                editor.putBoolean("databaseSync", true);
                                editor.apply();
                                Toast.makeText(mContext, "Base de datos sincronizada", Toast.LENGTH_SHORT).show();
                                mProgressDialog.dismiss();
                            })
                            .subscribe( o -> {
                                paradasDAO.updatelineas_parada();    // Guarda las lineas de cada parada (en local)
                                editor.putBoolean("initApp", true);
                                editor.putBoolean("databaseSync", true);
                                editor.apply();
                            });

                })
                .subscribe(
                        linea -> { // equivalente  a OnNext()
                            mProgressDialog.setMessage(mContext.getString(R.string.descargandoparada).concat(linea.getSinoptico()));
                            mProgressDialog.setProgress(mProgressDialog.getProgress() + 1);
                            // Lines are stored one by one as they arrive, so those received before
                            // an error stay in the database.
                            paradasDAO.insertDataLine(linea);
                        },
                        e -> {     // Error
                            // An error ends the stream: no further lines are inserted, the
                            // completion step never runs and databaseSync keeps the false written
                            // at the start.
                            Log.d(TAG, "call: " + Log.getStackTraceString(e));
                            mProgressDialog.dismiss();
                            // Only an UnknownHostException, raised when the server name cannot be
                            // resolved, offers a retry: OK calls reloadDatabase again, which
                            // resets and downloads everything from scratch. Any other error offers
                            // a mail chooser.
                            if (e instanceof UnknownHostException) // Sin conexion a servidor
                                messageError(mContext.getString(R.string.error_servidor),
                                        (dialog, which) -> reloadDatabase());
                            else    // Error a la hora de recibir info
                                messageError(mContext.getString(R.string.error_tussa),
                                        (dialog, which) -> {   // Accion a tomar cuando se pulsa sobre enviar mail
                                            Intent email = new Intent(android.content.Intent.ACTION_SEND);
                                            email.setType("message/rfc822");
                                            email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@mail.example"});
                                            email.putExtra(Intent.EXTRA_SUBJECT, "#SantiagoBus");
                                            email.putExtra(Intent.EXTRA_TEXT, "Ha ocurrido un error a la hora de recibir la informacion");
                                            // startActivity throws ActivityNotFoundException when
                                            // nothing can handle the intent; the catch reports it
                                            // with a toast instead of letting it propagate.
                                            try {
                                                mContext.startActivity(Intent.createChooser(email, mContext.getString(R.string.enviarmail)));
                                            } catch (ActivityNotFoundException ex) {
                                                Toast.makeText(mContext, R.string.noclientemail, Toast.LENGTH_SHORT).show();
                                            }
                                        });
                        });
    }

    /**
     * The dialog is non-cancelable, so back cannot close it: OK runs the given listener, and
     * Cancel, which has no listener, only closes the dialog.
     */
    private void messageError(String message, DialogInterface.OnClickListener positiveButton) {
        new AlertDialog.Builder(mContext)
                .setTitle("Error de conexion")
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, positiveButton)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }


}
