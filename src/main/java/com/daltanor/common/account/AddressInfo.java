package com.daltanor.common.account;

import java.io.Serializable;

/** The user's postal address as the account service sends it; nothing reads its fields yet. */
public class AddressInfo implements Serializable {
}
