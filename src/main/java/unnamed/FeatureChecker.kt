package unnamed

/**
 * Feature switches that follow the device's firmware versions.
 */
class FeatureChecker {
    companion object {
        /** The OSD watermark is offered once the camera reports a firmware version. */
        fun isOsdSupported(cameraVersion: String?): Boolean = !cameraVersion.isNullOrBlank()
    }
}
