// Stand-in for the Zego Express SDK (device + vendor servers): engine-wide advanced settings.
package im.zego.zegoexpress.entity;

import java.util.HashMap;

public class ZegoEngineConfig {
    public HashMap<String, String> advancedConfig = new HashMap<>();
}
