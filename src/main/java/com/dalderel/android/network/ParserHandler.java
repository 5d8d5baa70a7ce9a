/*
 * Fills one Address from a SAX parse. It keeps the text seen since the latest start tag, and at
 * each end tag named address, CountryName, LocalityName, DependentLocalityName or ThoroughfareName
 * it copies that text into the matching field. Other elements are ignored, and getObj returns the
 * filled object once the parse ends.
 */
package com.dalderel.android.network;

import com.dalderel.android.network.data.Address;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParserHandler extends DefaultHandler {
    /**
     * True from a start tag until the first text chunk after it, so that chunk replaces the buffer
     * instead of extending it.
     */
    private boolean isNew;
    private String mCharacters = "";
    private Address item;

    public ParserHandler() {
        item = new Address();
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        isNew = true;
        mCharacters = "";
    }

    // Text of one element may arrive in several chunks; they are joined until the next element starts.
    @Override
    public void characters(char ch[], int start, int length) throws SAXException {
        if (isNew) {
            mCharacters = "";
        }
        mCharacters += new String(ch, start, length);
        isNew = false;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // The buffer holds only text since the latest start tag, so an element with children gets
        // text from its last child onward; a repeated element overwrites the earlier value.
        if (localName.equals("address")) {
            item.setAddress(mCharacters);
        } else if (localName.equals("CountryName")) {
            item.setCountryName(mCharacters);
        } else if (localName.equals("LocalityName")) {
            item.setLocalityName(mCharacters);
        } else if (localName.equals("DependentLocalityName")) {
            item.setDependentLocalityName(mCharacters);
        } else if (localName.equals("ThoroughfareName")) {
            item.setThoroughfareName(mCharacters);
        }
    }

    public Address getObj() {
        return item;
    }
}
