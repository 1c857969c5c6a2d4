/*
 * Empty type: any JSON mapped onto it is dropped, leaving only an instance.
 */
package com.dorsalia.data;

public class GiphyMeta {
}
