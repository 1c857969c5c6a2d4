/*
 * Holds the path segments, query parameter names and API key used to build requests for trending
 * and search results. Each constant is a fixed string literal shared by the request-building code.
 */
package com.ixdarex.app;

public class Config {
    // Request paths
    public static final String PATH_TRENDING = "trending";
    public static final String PATH_SEARCH = "search";

    // Params
    public static final String PARAM_LOCALE = "locale";
    public static final String PARAM_COUNTRY = "country";
    public static final String PARAM_KEY = "key";
    public static final String PARAM_SAFESEARCH = "safesearch";
    public static final String PARAM_Q = "q";
    public static final String PARAM_LIMIT = "limit";
    public static final String PARAM_POS = "pos";
    // API key
    public static final String KEY = "YOUR_TENOR_API_KEY";
}
