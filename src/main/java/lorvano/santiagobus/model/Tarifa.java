/*
 * Holds six fare values as strings: billete ordinario and escolar, and bono ordinario, escolar,
 * mensual and pensionista. They are set once in the constructor and only read back.
 */
package lorvano.santiagobus.model;

public class Tarifa {

	private String billeteordinario;
	private String billeteescolar;
	private String bonoOrdinario;
	private String bonoEscolar;
	private String bonoMensual;
	private String bonoPensionista;

	/**
	 * Values are stored as given, with no parsing or formatting, so the getters return exactly the
	 * text passed in. The pensionista value is the last argument.
	 */
	public Tarifa(String billeteordinario, String billeteescolar, String bonoOrdinario, String bonoEscolar, String bonoMensual,String bonoPensionista) {
		this.billeteordinario = billeteordinario;
		this.billeteescolar = billeteescolar;
		this.bonoOrdinario = bonoOrdinario;
		this.bonoEscolar = bonoEscolar;
		this.bonoMensual = bonoMensual;
		this.bonoPensionista = bonoPensionista;
	}

	public String getBilleteordinario() {
		return this.billeteordinario;
	}

	public String getBilleteescolar() {
		return this.billeteescolar;
	}

	public String getBonoOrdinario() {
		return this.bonoOrdinario;
	}

	public String getBonoEscolar() {
		return this.bonoEscolar;
	}

	public String getBonoMensual() {
		return this.bonoMensual;
	}

	public String getBonoPensionista() {return this.bonoPensionista;}

}
