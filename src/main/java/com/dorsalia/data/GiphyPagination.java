/*
 * Has no members, so no paging values survive parsing into this type.
 */
package com.dorsalia.data;

public class GiphyPagination {
}
