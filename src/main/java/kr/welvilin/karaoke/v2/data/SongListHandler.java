/*
 * Parses song-list XML through SAX callbacks into the shared SongListLoader; all the work happens
 * in startElement, since the other overrides only call the superclass. An element with ResultCode
 * copies the code and message into the loader, and an element with SongId appends a new SongItem.
 * Elements without SongId but with Url, Title or Singer go through branches that rewrite fields of
 * items already in the list, so those items must have been appended by earlier elements.
 */
package kr.welvilin.karaoke.v2.data;

import android.content.Context;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Fills the song list of the loader from the attributes of the parsed elements.
 */
class SongListHandler extends DefaultHandler {
	/**
	 * Loader whose title, artist and songItems list this handler writes into; it is supplied by
	 * the caller and shared with it.
	 */
	final SongListLoader result;
	Context context;
	
	public SongListHandler(SongListLoader result, Context context) {
		super();
		this.result = result;
		this.context = context;
	}

	@Override
	public void endDocument() throws SAXException {
		super.endDocument();
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
	}

	@Override
	public void error(SAXParseException e) throws SAXException {
		super.error(e);
	}

	@Override
	public void fatalError(SAXParseException e) throws SAXException {
		super.fatalError(e);
	}

	@Override
	public void startDocument() throws SAXException {
		super.startDocument();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		
		// Checked apart from the branches below, so one element may both set the result fields and
		// add or update a song.
		if(attributes.getIndex("ResultCode") > -1) {
			result.title = attributes.getValue("ResultCode");
			result.artist = attributes.getValue("ResultMessage");
		}
		
		// SongItem
		if(attributes.getIndex("SongId") > -1) {
			SongItem item = new SongItem();
			// Read before the add, so items are numbered from zero in document order: the third
			// SongId element gets index "2".
			int index = result.songItems.size();
			item.index = Integer.toString(index);
			item.songId = attributes.getValue("SongId");
			item.title = attributes.getValue("Title");
			item.singer = attributes.getValue("Singer");
			// String concatenation turns a missing Title or Singer into the text null, for example
			// "null-Singer".
			item.displayName = item.title + "-" + item.singer;
			item.url = attributes.getValue("Url");
			item.type = 1;
			
			if( null != result.songItems ) {
				result.songItems.add(item);
			}
		}
		// Multi Download
		else if(attributes.getIndex("Url") > -1) {
			// Only reached when the element has no SongId attribute, because the first branch
			// takes every element that has one.
			String songId = attributes.getValue("SongId");
			String url = attributes.getValue("Url");
			int i;
			SongItem songItem;
			for(i=0; i<result.songItems.size(); i++) {
				songItem = (SongItem)result.songItems.get(i);
				if ( songItem.songId.equals(songId) ) {
					// Compared ignoring case, so a url differing only in letter case keeps the
					// stored value; the loop has no break, so every matching item is visited.
					if ( !songItem.url.equalsIgnoreCase(url) )
						songItem.url = url;
				} 
			}
		}
		// Multi Rename
		else if(attributes.getIndex("Title") > -1) {
			String songId = attributes.getValue("SongId");
			String title = attributes.getValue("Title");
			int i;
			SongItem songItem;
			for(i=0; i<result.songItems.size(); i++) {
				songItem = (SongItem)result.songItems.get(i);
				if ( songItem.songId.equals(songId) ) {
					if ( !songItem.title.equalsIgnoreCase(title))
						songItem.title = title;;
				}
			}
		}
		// Multi Singer
		else if(attributes.getIndex("Singer") > -1) {
			String songId = attributes.getValue("SongId");
			String singer = attributes.getValue("Singer");
			int i;
			SongItem songItem;
			for(i=0; i<result.songItems.size(); i++) {
				songItem = (SongItem)result.songItems.get(i);
				if ( songItem.songId.equals(songId) ) {
					if ( !songItem.singer.equalsIgnoreCase(singer) )
						songItem.singer = singer;
				}
			}
		}
	}
}
