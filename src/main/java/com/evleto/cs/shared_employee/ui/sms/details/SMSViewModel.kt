/*
 * Wires SMSState into the shared employee view model base, starting from a default SMSState().
 */
package com.evleto.cs.shared_employee.ui.sms.details

import com.evleto.cs.shared_employee.base.BaseEmployeeViewModel

class SMSViewModel: BaseEmployeeViewModel<SMSState>(SMSState())
