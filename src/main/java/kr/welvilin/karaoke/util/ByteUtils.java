/*
 * Helpers for little-endian 16-bit audio samples, plus a decoder for KSC5601 text.
 */
package kr.welvilin.karaoke.util;

import java.io.UnsupportedEncodingException;

public class ByteUtils {
	// combine two bytes, lower-order then higher-order, as a short
	public static short combineBytes(byte l, byte h) {
		// Bytes 0x34 and 0x12 give 0x1234. Masking stops a negative byte from sign-extending.
		return (short)((l & 0xFF) | ((h & 0xFF) << 8));
	}
	
    // bytes are read in little-endian order, shorts are in theorder of the loops
    public static int bytesToShorts(byte data[], short shorts[], int byteCount) {
        int shortCount = 0;
        for (int i = 0; i < byteCount; i += 2, shortCount++) {
            shorts[shortCount] = combineBytes(data[i], data[i+1]);
        }
        
        return shortCount;
    }
    
    public static int swapEndian(int i) {
		// Reverses the byte order, turning 0x11223344 into 0x44332211.
		return ((i & 0xFF) << 24) | (((i>>8) & 0xFF) << 16) | (((i>>16) & 0xFF) << 8) | ((i>>24) & 0xFF);
    }
    
    /**
     * Each 4-byte frame yields one left and one right sample. Eight bytes return 2, so byteCount
     * should be a multiple of 4.
     */
    public static int splitInterleaved(byte sdata[], short left[], short right[], int byteCount) {
		int secondIndex = 0;
    	for (int i = 0; i < byteCount; i += 2) {
			short aWord = combineBytes(sdata[i], sdata[i+1]);
    		
    		if ((i % 4) == 0) {
    			left[secondIndex] = aWord;
    		} else {
    			right[secondIndex] = aWord;
    			secondIndex++;
    		}
    	}
    	
    	return secondIndex;
    }
        
	public static String decodeKsc5601(final byte[] buffer) {
		String ret = null;
		try {
			ret = new String(buffer, "KSC5601");
		} catch (UnsupportedEncodingException ex) { }
		return ret.trim();
	}	
}
