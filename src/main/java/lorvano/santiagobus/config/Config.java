/*
 * Central constants: API URLs built on one shared base path, the default map position, the
 * favourites XML path, line code tables and raw SQL strings run against the paradas and
 * parada_favorita tables. The two String arrays both hold 22 entries and pair up by index, so web
 * code "11" at index 7 sits beside label "C11", and "22" at index 11 sits beside "C2".
 */
package lorvano.santiagobus.config;

import com.google.android.gms.maps.model.LatLng;

public class Config {
    /**
     * Every API URL below is this base plus a path, so changing it moves all of them at once.
     */
    public static final String apiPath = "http://app.tussa.org/";
    public static final String apiLineas = apiPath + "tussa/api/lineas/";
    public static final String apiParadas = apiPath + "tussa/api/paradas/";
    public static final String apiAdvertencias = apiPath + "tussa/api/incidencias";
    public static final LatLng coordenadaDefecto = new LatLng(42.87679947627859, -8.54562520980835);
    public static final String calcularParadas = apiPath + "tussa/api/rutas/acciones/calcular";
    public static final String xmlParadasFavoritas = "/paradas.xml";
    //Codigo de lineas para la pagina web
    public static final String[] lineaCodigoWeb = {"1", "4", "5", "6", "7", "8", "9", "11", "12", "13", "15", "22", "24", "25", "26", "31", "32", "33", "34", "36", "37", "38"};
    //Etiqueta de las lineas
    public static final String[] sinoptico = { "1", "4", "5", "6", "7", "8", "9", "C11", "12", "13", "15", "C2", "C4", "C5", "C6", "P1", "P2", "P3", "P4", "P6", "P7", "P8" };

    /* Customs querys*/
    public static final String consultaParadasWidget = "SELECT codigo, nombre, latitud,longitud,linea,color,lineasParada FROM paradas " +
            " group by codigo ORDER BY CAST (codigo AS INTEGER)";
    /**
     * The LEFT JOIN with the IS NULL test keeps only stops that have no row in parada_favorita.
     * GROUP BY codigo gives one row per stop, since paradas repeats a stop for each line, and the
     * integer cast sorts "9" before "10".
     */
    public static final String consultaParadasWidgetExcludoStopsFavorite =
            "SELECT pa.codigo,pa.nombre,pa.latitud,pa.longitud,pa.linea,pa.color,pa.lineasParada " +
                    " FROM paradas pa " +
                    "left JOIN parada_favorita pf on pa.codigo = pf.codigo " +
                    "where pf.codigo is null " +
                    "GROUP BY pa.codigo ORDER BY CAST (pa.codigo AS INTEGER);";
    /**
     * Same as the query above with one extra condition after "and"; the [|] marker holds that
     * condition's place in the WHERE clause.
     */
    public static final String consultaParadasWidgetExcludeByLine =
            "SELECT pa.codigo,pa.nombre,pa.latitud,pa.longitud,pa.linea,pa.color,pa.lineasParada " +
                    " FROM paradas pa " +
                    "left JOIN parada_favorita pf on pa.codigo = pf.codigo " +
                    "where pf.codigo is null and [|] " +
                    "GROUP BY pa.codigo ORDER BY CAST (pa.codigo AS INTEGER);";
    /**
     * Counts distinct codes rather than rows, because one stop has a row for each line and
     * direction.
     */
    public static final String totalParadas = "select count(distinct(codigo)) from  paradas";
    public static final String contusltaCoordenadasTodasParadas = "Select codigo,nombre,latitud,longitud from paradas";
    /**
     * Ends at "codigo=", so the stop code must be appended to complete the query.
     */
    public static final String cusultaLineaPorParada = "select distinct(linea) from paradas where codigo=";
}
