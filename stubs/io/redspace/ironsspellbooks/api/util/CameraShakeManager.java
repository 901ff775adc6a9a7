// Stand-in for Iron's Spells' CameraShakeManager: keeps the shakes added.
package io.redspace.ironsspellbooks.api.util;

import java.util.ArrayList;
import java.util.List;

public final class CameraShakeManager {
    public static final List<CameraShakeData> cameraShakeData = new ArrayList<>();

    public static void addCameraShake(CameraShakeData data) { cameraShakeData.add(data); }
}
