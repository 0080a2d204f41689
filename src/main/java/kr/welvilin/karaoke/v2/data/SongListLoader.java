/*
 * Fetches an XML song list from a URL and streams it through a SAX parser, and SongListHandler
 * receives the parse events together with this loader and its Context. Title and artist are reset
 * to empty before each parse, and songItems is the list passed in at construction.
 */
package kr.welvilin.karaoke.v2.data;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kr.welvilin.karaoke.KaraokeConstants;
import kr.welvilin.karaoke.util.DeprecatedStubs;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class SongListLoader implements KaraokeConstants {
    /**
     * Set once when the class loads, from the stack trace of a new Exception; getFileName gives
     * null when no source file name is recorded.
     */
    static final String sourceFileName = new Exception().getStackTrace()[0].getFileName();
    Context context;
    public ArrayList songItems;
    public String artist;
    public String title;

    public SongListLoader(Context context, ArrayList songItems) {
        DeprecatedStubs.stubFirst(sourceFileName, "context :  " + context.toString() + ", songItems : " + songItems.toString());
        this.context = context;
        this.songItems = songItems;
    }

    protected void parseSongList(String url) throws IOException, ParserConfigurationException, SAXException {
        this.title = "";
        this.artist = "";
        URL u = new URL(url);
        SAXParserFactory spf = SAXParserFactory.newInstance();
        SAXParser sp = spf.newSAXParser();
        XMLReader xr = sp.getXMLReader();
        // the remote document must not pull in external entities
        xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
        xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        SongListHandler handler = new SongListHandler(this, this.context);
        xr.setContentHandler(handler);
        // The stream is closed in the finally block even when parsing throws.
        InputStream stream = u.openStream();
        try {
            InputSource is = new InputSource(stream);
            xr.parse(is);
        } finally {
            stream.close();
        }
    }
}
