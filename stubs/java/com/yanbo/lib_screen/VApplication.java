// Stand-in for the casting library's entry point (no registry serves it): init starts the device
// registry with one simulated renderer; nothing is searched on the network.
package com.yanbo.lib_screen;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class VApplication {
    private static final List<RenderDevice> devices = new ArrayList<>();

    public static synchronized void init(Context context) {
        if (devices.isEmpty()) devices.add(new RenderDevice("客厅的电视（模拟）"));
    }

    public static synchronized List<RenderDevice> getDeviceList() {
        return new ArrayList<>(devices);
    }
}
