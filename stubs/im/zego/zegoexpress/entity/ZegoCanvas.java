// Stand-in for the Zego Express SDK (device + vendor servers): where a played stream's video is rendered.
package im.zego.zegoexpress.entity;

import android.view.View;

public class ZegoCanvas {
    public View view;

    public ZegoCanvas(View view) {
        this.view = view;
    }
}
