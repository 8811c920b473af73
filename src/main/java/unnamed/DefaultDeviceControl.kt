package unnamed

/** Local side of a device repository: nothing is kept on the phone. */
class DefaultDeviceControl
