package kr.welvilin.karaoke.kpop.image;

/**
 * Wraps the target so clearing its cache can run as a Runnable.
 */
class RunnableTarget implements Runnable {
	final ImageDownloader target;
	RunnableTarget(ImageDownloader target) {
		this.target = target;
	}

	@Override
	public void run() {
		target.clearCache();
	}
}
