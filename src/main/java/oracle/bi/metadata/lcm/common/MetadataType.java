package oracle.bi.metadata.lcm.common;

/**
 * The metadata types an archive can hold, as named in the compatibility matrix.
 */
public enum MetadataType {

	RPD, WEBCAT, JAZN, DATASET, METAINF, SEARCH, ACTION;

}
