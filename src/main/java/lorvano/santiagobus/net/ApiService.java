package lorvano.santiagobus.net;

import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.model.ResponseParada;

import io.reactivex.Observable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * Retrofit endpoint definitions. The {linea} and {parada} path segments take the integer number.
 */
public interface ApiService {


    @GET("/tussa/api/lineas/{linea}")
    Call<Linea> getLinea(@Path("linea") int num);

    @GET("/tussa/api/paradas/{parada}")
    Observable<ResponseParada> getParada(@Path("parada") int num);

    /**
     * Same path as getLinea, but returns an Observable instead of a Call.
     */
    @GET("/tussa/api/lineas/{linea}")
    Observable<Linea> getLineav22( @Path("linea") int num);


}
