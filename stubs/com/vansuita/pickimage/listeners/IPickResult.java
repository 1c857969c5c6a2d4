// Stand-in for PickImage's result listener, implemented by the activity that shows the dialog.
package com.vansuita.pickimage.listeners;

import com.vansuita.pickimage.bean.PickResult;

public interface IPickResult {

    void onPickResult(PickResult r);
}
