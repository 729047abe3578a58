package com.taldarel.oldhindisongsfreedownload.utillities;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Posts a form to the admin panel and reads its XML reply.
 */
public class XMLParser {

    /**
     * Posts the pairs as a form and returns the reply's body; a failed connection throws
     * IOException.
     */
    public String getXmlFromUrl(String url, ArrayList<NameValuePair> nameValuePairs) throws IOException {
        HttpPost httpPost = new HttpPost(url);
        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
        HttpResponse httpResponse = new DefaultHttpClient().execute(httpPost);
        return EntityUtils.toString(httpResponse.getEntity(), "UTF-8");
    }

    /**
     * Parses the XML text into a DOM document; text that is not XML throws with the parser's
     * message.
     */
    public Document getDomElement(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new InputSource(new StringReader(xml)));
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Gives the text of the first element named tagName under item, or "" when there is none.
     */
    public String getValue(Element item, String tagName) {
        NodeList nodes = item.getElementsByTagName(tagName);
        return nodes.getLength() > 0 ? nodes.item(0).getTextContent() : "";
    }
}
