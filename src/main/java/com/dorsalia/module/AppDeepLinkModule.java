/*
 * Declares an empty public class with no fields or methods.
 */
package com.dorsalia.module;

public class AppDeepLinkModule {

}
