/*
 * Field-free class; Gson ignores every key when filling it.
 */
package com.dorsalia.data;

public class GiphyPreviewImage {
}
