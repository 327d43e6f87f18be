/*
 * Keeps Glide image header parsers in insertion order. add and getParsers lock the registry, but
 * getParsers returns the live list, not a copy.
 */
package unnamed;

import com.bumptech.glide.load.ImageHeaderParser;

import java.util.ArrayList;
import java.util.List;

public final class ImageHeaderParserRegistry {
	public final List<ImageHeaderParser> parsers = new ArrayList();

	public ImageHeaderParserRegistry() {
	}

	public synchronized void add(ImageHeaderParser parser) {
		this.parsers.add(parser);
	}

	public synchronized List<ImageHeaderParser> getParsers() {
		return this.parsers;
	}
}
