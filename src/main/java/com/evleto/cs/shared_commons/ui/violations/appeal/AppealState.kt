/*
 * Holds the appeal form's id, text and images plus popup and back-navigation flags;
 * createSubmitReq packages only id, text and images.
 */
package com.evleto.cs.shared_commons.ui.violations.appeal

import com.evleto.cs.shared_commons.base.ViewState
import com.evleto.cs.shared_commons.commons.Img

data class AppealState(
    val id:String = "",
    val appealText:String = "",
    val imgList:List<Img> = listOf(),
    val showSelectPop:Boolean = false,
    val naviBack:Boolean = false
):ViewState{
    fun createSubmitReq():ViolateAppeal{
        return ViolateAppeal(id, appealText, imgList)
    }
}
