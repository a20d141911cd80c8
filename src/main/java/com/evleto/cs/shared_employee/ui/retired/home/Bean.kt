/*
 * Lists the codes that RetiredHomeItem.isBlueBg treats as blue-background entries.
 */
package com.evleto.cs.shared_employee.ui.retired.home

val blueBgTypeList = listOf(
    "061",
    "063",
    "065",
)
