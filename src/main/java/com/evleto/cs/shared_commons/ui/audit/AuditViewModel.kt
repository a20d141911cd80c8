/*
 * Starts the audit screen state with the default, role-dependent title list.
 */
package com.evleto.cs.shared_commons.ui.audit

import com.evleto.cs.shared_commons.base.viewmodel.BaseCommonsViewModel

class AuditViewModel : BaseCommonsViewModel<AuditState>(AuditState())
