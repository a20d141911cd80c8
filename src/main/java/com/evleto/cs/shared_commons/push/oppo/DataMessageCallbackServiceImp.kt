/*
 * Subclasses HeyTap's DataMessageCallbackService, adding no overrides of its own.
 */
package com.evleto.cs.shared_commons.push.oppo

import com.heytap.msp.push.service.DataMessageCallbackService

class DataMessageCallbackServiceImp : DataMessageCallbackService()
