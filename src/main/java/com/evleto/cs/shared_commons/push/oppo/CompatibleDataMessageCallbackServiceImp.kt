/*
 * Subclasses HeyTap's CompatibleDataMessageCallbackService, adding no overrides of its own.
 */
package com.evleto.cs.shared_commons.push.oppo

import com.heytap.msp.push.service.CompatibleDataMessageCallbackService

class CompatibleDataMessageCallbackServiceImp : CompatibleDataMessageCallbackService()
