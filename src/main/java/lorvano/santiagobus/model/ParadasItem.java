/*
 * Gson model of a stop within a Trayecto: codigo, Coordenadas, an extraordinaria flag, id, nombre
 * and zona.
 */
package lorvano.santiagobus.model;

import com.google.gson.annotations.SerializedName;

public class ParadasItem{

	@SerializedName("codigo")
	private String codigo;

	@SerializedName("coordenadas")
	private Coordenadas coordenadas;

	/**
	 * Defaults to false when the JSON leaves the key out, just as id defaults to 0.
	 */
	@SerializedName("extraordinaria")
	private boolean extraordinaria;

	@SerializedName("id")
	private int id;

	@SerializedName("nombre")
	private String nombre;

	@SerializedName("zona")
	private String zona;

	public String getZona(){
		return zona;
	}

	public String getCodigo(){
		return codigo;
	}

	public int getId(){
		return id;
	}

	public Coordenadas getCoordenadas(){
		return coordenadas;
	}
	public String getNombre(){
		return nombre;
	}

	public boolean isExtraordinaria(){
		return extraordinaria;
	}
}
