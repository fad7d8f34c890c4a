/*
 * Retrofit interface for the bus service. Each method maps to a GET path, with path segments and
 * query parameters filled from its arguments.
 */
package lorvano.santiagobus.net;

import lorvano.santiagobus.model.Incidenciav2;
import lorvano.santiagobus.model.Linea;
import lorvano.santiagobus.model.ResponseParada;
import lorvano.santiagobus.model.Trayecto_llevame;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiService {


    /**
     * This is the same URL as getLineav22. This variant returns a Call for direct enqueue or
     * execute, while the other returns an RxJava Observable.
     */
    @GET("/tussa/api/lineas/{linea}")
    Call<Linea> getLinea(@Path("linea") int num);

    /**
     * The stop number is substituted into the {parada} segment.
     */
    @GET("/tussa/api/paradas/{parada}")
    Observable<ResponseParada> getParada(@Path("parada") int num);

    @GET("/tussa/api/lineas/{linea}")
    Observable<Linea> getLineav22( @Path("linea") int num);

    @GET("/tussa/api/incidencias")
    Observable<ArrayList<Incidenciav2>> getIncidencias();

    /**
     * Routes between two points, the path of Config.calcularParadas.
     */
    @GET("/tussa/api/rutas/acciones/calcular")
    Call<ArrayList<Trayecto_llevame>> calcularRuta(@Query("desdeLatitud") String desdeLatitud, @Query("desdeLongitud") String desdeLongitud,
                                                   @Query("hastaLatitud") String hastaLatitud, @Query("hastaLongitud") String hastaLongitud);


}
