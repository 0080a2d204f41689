package com.weldano.tad.sdk;

import java.io.File;

/**
 * Where a downloaded SDK module jar is kept.
 */
abstract class JarSource {
	abstract File getFile();
}
