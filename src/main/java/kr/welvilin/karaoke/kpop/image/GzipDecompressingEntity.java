/*
 * Wraps an HTTP entity so that its content is read through gzip decompression. The length is
 * reported as -1, meaning unknown, because the decompressed size differs from the size sent.
 */
package kr.welvilin.karaoke.kpop.image;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

class GzipDecompressingEntity extends HttpEntityWrapper {
    
    public GzipDecompressingEntity(HttpEntity entity) {
        super(entity);
    }

    @Override
    public InputStream getContent() throws IOException
	{
		return new GZIPInputStream(wrappedEntity.getContent());
    }
    
    @Override
    public long getContentLength() {
        return -1;
    }
}
