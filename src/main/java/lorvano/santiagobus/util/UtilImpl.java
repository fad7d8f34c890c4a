package lorvano.santiagobus.util;

import lorvano.santiagobus.App;
import lorvano.santiagobus.listener.UtilListenner;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

/**
 * Connectivity check, incidents from the API and the store page of the app.
 */
public class UtilImpl implements Util {
    private final Context mContext;

    public UtilImpl(Context context) {
        mContext = context;
    }

    @Override
    public boolean getConectionInternet() {
        NetworkInfo info = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The listener gets the incidents on the main thread, or an empty list when the call fails.
     */
    @Override
    public void getIncidents(UtilListenner utilListenner) {
        App.globals(mContext).getApiService().getIncidencias()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(utilListenner::success, error -> utilListenner.success(new ArrayList<>()));
    }

    /**
     * Opens the app's page in the store app, or the store's web page when no app handles it.
     */
    @Override
    public void valorarApp() {
        try {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName())));
        } catch (ActivityNotFoundException e) {
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName())));
        }
    }
}
