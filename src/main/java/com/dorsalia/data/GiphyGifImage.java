/*
 * Declares no fields, so parsing into it keeps nothing from the JSON.
 */
package com.dorsalia.data;

public class GiphyGifImage {
}
