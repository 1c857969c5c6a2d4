// Stand-in for the Instagram kit's API callback.
package com.instagram.instagramapi.interfaces;

import com.instagram.instagramapi.exceptions.InstagramException;
import com.instagram.instagramapi.objects.IGPagInfo;

public interface InstagramAPIResponseCallback<T> {

    void onResponse(T responseObject, IGPagInfo pageInfo);

    void onFailure(InstagramException exception);
}
