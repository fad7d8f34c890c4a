package lorvano.santiagobus.model;

/**
 * Distance between two points given in degrees. calculo() returns it in metres, on a sphere of the Earth's mean radius
 * (haversine formula).
 */
public class CalculaDistancia {
    private static final double RADIO_TIERRA = 6371000;
    private double lat1, lon1, lat2, lon2;

    public CalculaDistancia(double lat1, double lon1, double lat2, double lon2) {
        this.lat1 = lat1;
        this.lon1 = lon1;
        this.lat2 = lat2;
        this.lon2 = lon2;
    }

    public void setLat1(double lat1) {
        this.lat1 = lat1;
    }

    public void setLon1(double lon1) {
        this.lon1 = lon1;
    }

    public void setLat2(double lat2) {
        this.lat2 = lat2;
    }

    public void setLon2(double lon2) {
        this.lon2 = lon2;
    }

    public double calculo() {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * RADIO_TIERRA * Math.asin(Math.sqrt(a));
    }
}
