/*
 * Declares a service that adds nothing to the base service.
 */
package com.daltanor.common.service;

import com.daltanor.common.base.BaseService;

public class DeamonService extends BaseService {
}
