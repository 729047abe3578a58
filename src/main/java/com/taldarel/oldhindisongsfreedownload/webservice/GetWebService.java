/*
 * Fetches XML from a URL with the given name-value pairs by handing both to a new XMLParser on
 * each call. It returns the string that getXmlFromUrl gives, and any IOException reaches the
 * caller.
 */
package com.taldarel.oldhindisongsfreedownload.webservice;

import com.taldarel.oldhindisongsfreedownload.utillities.XMLParser;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class GetWebService {

    public String exceptionInloading = "";


    public String callWebService(String URL, ArrayList<NameValuePair> nameValuePairs)
            throws IOException {
        XMLParser parser = new XMLParser();
        return parser.getXmlFromUrl(URL, nameValuePairs); // getting XML
    }

}
