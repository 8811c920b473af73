// Stand-in for OPPO (Heytap) push: the older-protocol data message service (same delivery).
package com.heytap.msp.push.service;

public class CompatibleDataMessageCallbackService extends DataMessageCallbackService {
}
