/*
 * Shows the routes found between two points held by the MuestraTrayecto activity.
 * onActivityCreated copies coordinates and labels from that activity. On first display it checks
 * connectivity and posts a Runnable that starts the Busqueda AsyncTask, which calls calcularRuta
 * in the background. Back on the UI thread, the task either fills the list through AdaptaTrayectos
 * or replaces the screen with Frag_No_Internet carrying an error text. Tapping a route opens
 * Frag_03_TrayectoDetalle on the back stack and sets reload, so the next build of this view
 * refills the list from the kept results instead of searching again.
 */
package lorvano.santiagobus.view.fragment;

import lorvano.santiagobus.App;
import lorvano.santiagobus.MuestraTrayecto;
import lorvano.santiagobus.R;
import lorvano.santiagobus.adapter.AdaptaTrayectos;
import lorvano.santiagobus.model.Trayecto_llevame;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.devspark.progressfragment.ProgressFragment;

import java.io.IOException;
import java.util.ArrayList;

import retrofit2.Response;

public class Frag_02_TrayectoMuestra extends ProgressFragment {
    /**
     * Starts empty and is replaced by the response body after a successful call.
     */
    private ArrayList<Trayecto_llevame> trayectoLlevameArrayList = new ArrayList<>();
    private ListView listView;

    private View mContentView;
    /**
     * Created only in obtainData, so it stays null when no search was posted.
     */
    private Handler mHandler;
    private String desdeLatitud;
    private String desdeLongitud;
    private String hastaLatitud;
    private String hastaLongitud;
    private boolean reload = false;
    private Runnable mShowContentRunnable = new Runnable() {
        public void run() {
            new Busqueda().execute();
        }
    };

    /**
     * Inflates the content separately and returns ProgressFragment's own view. The content is
     * attached later through setContentView in onActivityCreated.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.mContentView = inflater.inflate(R.layout.fragment_frag__muestra_ruta2, null);
        setHasOptionsMenu(true);
        ((MuestraTrayecto) getActivity()).setActionBarTitle(getString(R.string.trayectos));
        this.listView = (ListView) this.mContentView.findViewById(R.id.rvLicense);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Frag_03_TrayectoDetalle frag03_trayectodetalle = new Frag_03_TrayectoDetalle();
                Bundle bundle = new Bundle();
                // Each Trayecto_llevame must be Parcelable to pass into the detail fragment's
                // arguments.
                bundle.putParcelable("trayecto", (Parcelable) trayectoLlevameArrayList.get(position));
                frag03_trayectodetalle.setArguments(bundle);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.contenedorTrayecto, frag03_trayectodetalle);
                transaction.addToBackStack(null);
                transaction.commit();
                reload = true;
            }
        });
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(this.mContentView);
        MuestraTrayecto muestraTrayecto = (MuestraTrayecto) getActivity();
        this.desdeLatitud = muestraTrayecto.getDesdeLatitud();
        this.desdeLongitud = muestraTrayecto.getDesdeLongitud();
        this.hastaLatitud = muestraTrayecto.getHastaLatitud();
        this.hastaLongitud = muestraTrayecto.getHastaLongitud();
        ((TextView) getActivity().findViewById(R.id.textView4)).setText(muestraTrayecto.getOrigen());
        ((TextView) getActivity().findViewById(R.id.textView5)).setText(muestraTrayecto.getDestino());
        // reload is false on first display, which triggers a network search. After returning from
        // the detail screen, the stored list is shown directly.
        if (!this.reload) {
            obtainData();
        } else {
            cargalista();
            setContentShown(true);
        }
    }

    /**
     * With a connection, it shows the progress state and queues the search on the main looper
     * instead of starting it inline. Without one, it shows the no-internet screen.
     */
    private void obtainData() {
        if (conexionInet()) {
            setContentShown(false);
            this.mHandler = new Handler();
            this.mHandler.post(this.mShowContentRunnable);
            return;
        }
        problema(getString(R.string.sinConexionInternet));
    }

    /**
     * A null active network, or one that is not both connected and available, counts as offline.
     */
    private boolean conexionInet() {
        NetworkInfo info = ((ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected() && info.isAvailable();
    }

    public void cargalista() {
        this.listView.setAdapter(new AdaptaTrayectos(this.trayectoLlevameArrayList, getActivity()));
        TextView numeroResultados = (TextView) this.mContentView.findViewById(R.id.numeroTrayectos);
        // With three routes, for example, the header reads the NumeroTrayectos text followed by ":
        // 3".
        numeroResultados.setText(getString(R.string.NumeroTrayectos) + ": " + String.valueOf(this.trayectoLlevameArrayList.size()));
        numeroResultados.setBackgroundColor(getResources().getColor(R.color.LightGrey));
        this.mContentView.findViewById(R.id.detalleTrayecto).setVisibility(View.GONE);
    }

    /**
     * Shows the content state first, then replaces the muestraTrayecto container with
     * Frag_No_Internet, passing the message as the error argument.
     */
    public void problema(String error) {
        setContentShown(true);
        Bundle args = new Bundle();
        args.putString("error", error);
        Frag_No_Internet frag_no_internet = new Frag_No_Internet();
        frag_no_internet.setArguments(args);
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.muestraTrayecto, frag_no_internet);
        transaction.commit();
    }

    /**
     * Removes a pending search that has not started yet. The NullPointerException raised when the
     * Handler was never created is caught.
     */
    public void onDestroyView() {
        try {
            this.mHandler.removeCallbacks(this.mShowContentRunnable);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        super.onDestroyView();
    }

    public void onStart() {
        super.onStart();
    }

    /**
     * The Integer result is always null and carries no meaning; msgerror and the shared list carry
     * the outcome.
     */
    private class Busqueda extends AsyncTask<String, Float, Integer> {
        private String msgerror = null;

        protected void onPreExecute() {
        }

        protected Integer doInBackground(String... parametros) {
            // Asks the API's route search for the two points; a failed call leaves the list empty.
            try {
                Response<ArrayList<Trayecto_llevame>> response = App.globals(getActivity()).getApiService()
                        .calcularRuta(desdeLatitud, desdeLongitud, hastaLatitud, hastaLongitud).execute();
                if (response.isSuccessful()) {
                    trayectoLlevameArrayList = response.body();
                } else {
                    // An HTTP 500 with message "Internal Server Error", for instance, gives "500
                    // Internal Server Error. " before the server-problem text is appended.
                    this.msgerror = response.code() + " " + response.message() + ". ";
                }
            } catch (IOException | RuntimeException e) {
                // Only the exception's simple class name is kept, for example
                // "SocketTimeoutException. ".
                this.msgerror = e.getClass().getSimpleName() + ". ";
            }
            return null;
        }

        /**
         * Runs on the UI thread: an empty list shows the no-routes message, otherwise the list is
         * loaded. An IllegalStateException, such as getString being called while detached, is
         * caught and printed.
         */
        protected void onPostExecute(Integer result) {
            try {
                if (this.msgerror != null) {
                    problema(this.msgerror.concat(getString(R.string.problemaConexionServidor)));
                }
                if (trayectoLlevameArrayList.size() == 0) {
                    problema(getString(R.string.sinrutas));
                } else {
                    cargalista();
                }
                setContentShown(true);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
