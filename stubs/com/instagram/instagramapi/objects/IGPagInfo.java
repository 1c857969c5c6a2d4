// Stand-in for the Instagram kit's paging info of an API answer.
package com.instagram.instagramapi.objects;

public class IGPagInfo {
}
