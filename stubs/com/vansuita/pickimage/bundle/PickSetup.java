// Stand-in for PickImage's dialog setup: the button icons, how the two buttons are lined up and
// where each icon sits against its label.
package com.vansuita.pickimage.bundle;

import android.view.Gravity;
import android.widget.LinearLayout;

import java.io.Serializable;

public class PickSetup implements Serializable {

    private int galleryIcon;
    private int cameraIcon;
    private int buttonOrientation = LinearLayout.VERTICAL;
    private int iconGravity = Gravity.LEFT;

    public PickSetup setGalleryIcon(int galleryIcon) {
        this.galleryIcon = galleryIcon;
        return this;
    }

    public PickSetup setCameraIcon(int cameraIcon) {
        this.cameraIcon = cameraIcon;
        return this;
    }

    public PickSetup setButtonOrientation(int buttonOrientation) {
        this.buttonOrientation = buttonOrientation;
        return this;
    }

    public PickSetup setIconGravity(int iconGravity) {
        this.iconGravity = iconGravity;
        return this;
    }

    public int getGalleryIcon() {
        return galleryIcon;
    }

    public int getCameraIcon() {
        return cameraIcon;
    }

    public int getButtonOrientation() {
        return buttonOrientation;
    }

    public int getIconGravity() {
        return iconGravity;
    }
}
