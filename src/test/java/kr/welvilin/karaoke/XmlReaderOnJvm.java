package kr.welvilin.karaoke;

import android.util.Xml;
import java.io.IOException;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Host stand-in for the device's SAX parser (Expat, native code that the JVM lacks): parse reads
 * the document with the device's pull parser and hands its elements, attributes and texts to the
 * content handler, without namespaces.
 */
@Implements(className = "org.apache.harmony.xml.ExpatReader")
public class XmlReaderOnJvm {
    @RealObject private Object reader;

    @Implementation
    protected void parse(InputSource input) throws IOException, SAXException {
        ContentHandler handler = ((XMLReader) reader).getContentHandler();
        XmlPullParser parser = Xml.newPullParser();
        try {
            if (input.getCharacterStream() != null) {
                parser.setInput(input.getCharacterStream());
            } else {
                parser.setInput(input.getByteStream(), input.getEncoding());
            }
            handler.startDocument();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    AttributesImpl attributes = new AttributesImpl();
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        attributes.addAttribute("", parser.getAttributeName(i), parser.getAttributeName(i), "CDATA", parser.getAttributeValue(i));
                    }
                    handler.startElement("", parser.getName(), parser.getName(), attributes);
                } else if (event == XmlPullParser.END_TAG) {
                    handler.endElement("", parser.getName(), parser.getName());
                } else if (event == XmlPullParser.TEXT) {
                    char[] text = parser.getText().toCharArray();
                    handler.characters(text, 0, text.length);
                }
            }
            handler.endDocument();
        } catch (XmlPullParserException e) {
            throw new SAXException(e);
        }
    }
}
