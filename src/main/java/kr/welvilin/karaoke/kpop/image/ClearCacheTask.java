/*
 * Wraps the given downloader's clearCache call in a Runnable.
 */
package kr.welvilin.karaoke.kpop.image;

class ClearCacheTask implements Runnable {
	final ImageDownloader target;
	ClearCacheTask(ImageDownloader target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.clearCache();
	}
}
