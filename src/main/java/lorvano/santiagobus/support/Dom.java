/*
 * Keeps favourite bus stops in paradas.xml inside the app's private files directory and holds a
 * parsed DOM copy of it in memory. The constructor parses the file, and crearXML overwrites it
 * with an empty root. añadeParada and eliminaParada re-parse the file from disk, edit it, write it
 * back and then swap the in-memory document, so paradaFavorita and devolverParadasFavoritas read
 * the latest saved state. Each favourite is a parada element whose text is the stop code and whose
 * attributes hold name, nickname and colour. Listing favourites also queries the SQLite assets
 * database for the lines serving each code.
 */
package lorvano.santiagobus.support;

import lorvano.santiagobus.App;
import lorvano.santiagobus.dataBase.SqliteAssets;
import lorvano.santiagobus.model.Parada;
import lorvano.santiagobus.model.Parada_Favorita;

import android.content.Context;
import android.database.Cursor;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class Dom {
    private Context context;
    private DocumentBuilder dBuilder;
    private Document doc;
    private DocumentBuilderFactory dbFactory;
    /**
     * Absolute path of paradas.xml, shared by every read and write in this class.
     */
    private String ruta;

    /**
     * If the file is missing or fails to parse, the exception is only printed and doc stays null,
     * so crearXML has to run before the read methods. dBuilder is assigned before parsing, so
     * crearXML can still use it after an IOException.
     */
    public Dom(Context context) {
        this.context = context;
        this.ruta = this.context.getFilesDir() + "/paradas.xml";
        try {
            this.dbFactory = DocumentBuilderFactory.newInstance();
            this.dBuilder = this.dbFactory.newDocumentBuilder();
            this.doc = this.dBuilder.parse(new File(this.ruta));
            // Normalising merges adjacent text nodes, so getFirstChild on a parada yields the
            // whole stop code as a single text node.
            this.doc.getDocumentElement().normalize();
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the in-memory document with one holding only an empty root element and overwrites
     * the file, dropping any saved favourites.
     */
    public void crearXML() {
        try {
            this.doc = this.dBuilder.newDocument();
            Element elemento = this.doc.createElement("root");
            this.doc.appendChild(elemento);
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(this.doc), new StreamResult(new File(this.ruta)));
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
        // Printed whether or not the transform succeeded.
        System.out.println("File saved!");
    }

    /**
     * Builds one Parada per parada element, with id 0, the code taken from its first child's text
     * and name, nickname and colour taken from its attributes. The colour attribute must be an
     * integer string, or Integer.valueOf throws NumberFormatException.
     */
    public ArrayList<Parada_Favorita> devolverParadasFavoritas() {
        ArrayList listaParadaFavoritas = new ArrayList<>();
        NodeList nodosParada = this.doc.getElementsByTagName("parada");
        for (int i = 0; i < nodosParada.getLength(); i++) {
            Node nodo = nodosParada.item(i);
            if (nodo.getNodeType() == Node.ELEMENT_NODE) {
                Element nodoenelemento = (Element) nodo;
                StringBuilder lineas = new StringBuilder();
                // Uses the shared SqliteAssets from App globals, opening it for each stop and
                // closing it once that stop is built.
                SqliteAssets db = App.globals(this.context).getSqliteAssets();
                db.getWritableDatabase();
                Cursor cursor = db.consulta("select distinct(linea) from paradas where codigo=".concat(nodoenelemento.getFirstChild().getTextContent()));
                while (cursor.moveToNext()) {
                    lineas.append(cursor.getString(0));
                    // A comma goes only between rows. For example, rows "1" and "5" give "1,5",
                    // and no rows give an empty string.
                    if (!cursor.isLast()) {
                        lineas.append(",");
                    }
                }
                cursor.close();
                listaParadaFavoritas.add(new Parada(0, lineas.toString(), nodoenelemento.getAttribute("nombreParada"), nodoenelemento.getFirstChild().getTextContent(), nodoenelemento.getAttribute("apodo"), Integer.valueOf(nodoenelemento.getAttribute("color")).intValue()));
                db.close();
            }
        }
        return listaParadaFavoritas;
    }

    /**
     * Linear scan comparing each element's first child value exactly against codigo. It keeps
     * scanning after a match and returns false when there are no parada elements.
     */
    public boolean paradaFavorita(String codigo) {
        boolean encontrado = false;
        NodeList XMLstops = this.doc.getElementsByTagName("parada");
        for (int a = 0; a < XMLstops.getLength(); a++) {
            Node nodeParada = XMLstops.item(a);
            if (nodeParada.getNodeType() == Node.ELEMENT_NODE && nodeParada.getFirstChild().getNodeValue().equals(codigo)) {
                encontrado = true;
            }
        }
        return encontrado;
    }

    /**
     * Works on a fresh parse of the file, not on this.doc. A code that is already saved gets added
     * again as a second element, because nothing here checks for it.
     */
    public void añadeParada(String codigo, String nombreParada, String apodo, String color) {
        Document doc2;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setValidating(false);
            DocumentBuilder builder;
            try {
                builder = dbf.newDocumentBuilder();
            } catch (ParserConfigurationException ex) {
                ex.printStackTrace();
                builder = null;
            }
            doc2 = builder.parse(new File(this.ruta));
            Element root = doc2.getDocumentElement();
            Element parada = doc2.createElement("parada");
            // The code becomes the element's only child, which is the text node that the read
            // methods reach through getFirstChild.
            parada.setTextContent(codigo);
            parada.setAttribute("nombreParada", nombreParada);
            parada.setAttribute("apodo", apodo);
            parada.setAttribute("color", color);
            root.appendChild(parada);
            escribirXML(doc2);

            // Swapped in only after parsing succeeded; on SAXException or IOException, this.doc
            // keeps its previous content.
            this.doc = doc2;
        } catch (SAXException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-parses the file, removes the root's children whose first child value equals codigo,
     * writes the result and then adopts it as the in-memory document.
     */
    public void eliminaParada(String codigo) {
        try {
            Document d = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new File(this.ruta));
            Node root = d.getElementsByTagName("root").item(0);
            NodeList childs = root.getChildNodes();

            for (int a = 0; a < childs.getLength(); a++) {
                Node text = childs.item(a);
                if (text.getFirstChild().getNodeValue().equals(codigo)) {
                    root.removeChild(text);
                }
            }
            escribirXML(d);
            this.doc = d;
        } catch (ParserConfigurationException | SAXException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Serialises the document through a default identity Transformer, overwriting paradas.xml.
     * Failures are only printed.
     */
    private void escribirXML(Document doc) {
        try {
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(new File(this.ruta)));
        } catch (TransformerConfigurationException e) {
            e.printStackTrace();
        } catch (TransformerException e) {
            e.printStackTrace();
        }
    }
}
