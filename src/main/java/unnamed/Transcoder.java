package unnamed;

/**
 * Converts a resource of type Z into a resource of type R.
 */
public interface Transcoder<Z, R> {
	Resource<R> transcode(Resource<Z> resource, Options options);
}
