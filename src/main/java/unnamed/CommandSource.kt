package unnamed

/** Remote side of a device repository: the device commands go through the backend. */
class CommandSource
