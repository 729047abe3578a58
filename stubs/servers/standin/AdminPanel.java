// Stand-in for the app's admin panel server (not to be had here): GetCategoriesByPackageName_1_0
// answers the posted PackageName with that app's settings, categories, promotions and top banners
// from its data file, or an Exception element for a package it does not hold; /Images/ serves the
// pictures that the data names.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;
import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

class AdminPanel implements HttpHandler {
    private final Document data;
    private final Set<String> images = new HashSet<>();

    AdminPanel(File dataFile) throws Exception {
        data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(dataFile);
        for (String tag : new String[]{"Image", "PromotionImage", "Images"}) {
            NodeList names = data.getElementsByTagName(tag);
            for (int i = 0; i < names.getLength(); i++) {
                images.add(names.item(i).getTextContent());
            }
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/Images/AppImages/") || path.startsWith("/Images/TopBanner/")) {
            StandInServers.sendImage(exchange, images.contains(path.substring(path.lastIndexOf('/') + 1)));
        } else if (path.equals("/Services/VideoApps.asmx/GetCategoriesByPackageName_1_0")
                && exchange.getRequestMethod().equals("POST")) {
            String form;
            try (InputStream in = exchange.getRequestBody()) {
                form = new String(in.readAllBytes(), "UTF-8");
            }
            String packageName = StandInServers.query(form).get("PackageName");
            StandInServers.send(exchange, 200, "text/xml", reply(packageName));
        } else {
            StandInServers.send(exchange, 404, "text/plain", "Not found");
        }
    }

    private String reply(String packageName) throws IOException {
        NodeList apps = data.getElementsByTagName("App");
        for (int i = 0; i < apps.getLength(); i++) {
            Element app = (Element) apps.item(i);
            if (app.getAttribute("PackageName").equals(packageName)) {
                StringWriter xml = new StringWriter();
                try {
                    TransformerFactory.newInstance().newTransformer().transform(new DOMSource(app), new StreamResult(xml));
                } catch (Exception e) {
                    throw new IOException(e);
                }
                return xml.toString();
            }
        }
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><Exception>No app is registered for the package "
                + packageName + ".</Exception>";
    }
}
