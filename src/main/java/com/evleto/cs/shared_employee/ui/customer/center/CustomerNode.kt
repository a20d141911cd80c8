/*
 * Turns a serializable tree of customer nodes into nested table rows. Each cell's text is looked
 * up by a report item's code, and the "value" text is indented by node type. Sticky fields become
 * cells tagged with the node id; the others become centered cells with no id. Child nodes are
 * converted recursively, and only the first child of each node is built with showChild set to
 * true.
 */
package com.evleto.cs.shared_employee.ui.customer.center

import androidx.compose.foundation.layout.Arrangement
import com.evleto.cs.shared_employee.ui.data_screen.RowItem
import com.evleto.cs.shared_employee.ui.data_screen.TableCell
import kotlinx.serialization.Serializable

@Serializable
data class CustomerNode(
    val children: List<CustomerNode>, //子节点
    val cs1201:Int=0,
    val cs1202:Int=0,
    val cs1203:Int=0,
    val cs1204:Int=0,
    val cs1205:Int=0,
    val cs1206:Int=0,
    val cs1207:Int=0,
    val id:String="",
    val type:String="",
    val validResource:Int=0,
    val value:String="",

) {

  fun getValueStr(dicBean: ReportItems): String {
    // Codes with no matching field give an empty cell instead of failing.
    return when(dicBean.code){
      "cs1201"->cs1201.toString()
      "cs1202"->cs1202.toString()
      "cs1203"->cs1203.toString()
      "cs1204"->cs1204.toString()
      "cs1205"->cs1205.toString()
      "cs1206"->cs1206.toString()
      "cs1207"->cs1207.toString()
      "validResource"->validResource.toString()
      "value"->valueStr
      else->""
    }
  }

  //按节点类型缩进显示
  val valueStr:String
    get() {
      // For example, a "zone" node with value "A" shows four spaces then "A"; unknown types get
      // two spaces.
      return when (type) {
        "campus" -> "        $value"
        "xxgw" -> "          $value"
        "zone" -> "    $value"
        "company" -> "      $value"
        else -> "  $value"
      }
    }

  fun convertToRowItem(fields:List<ReportItems>,showChild:Boolean): RowItem {
    var id = this.id
    var stickyCell: List<TableCell> = fields.filter { it.sticky() }.map {
      TableCell(
        getValueStr(it),
        this.id,
        it.alignmentHorizontal,
        it.sticky()&&children.isNotEmpty()
      )
    }
    var scrollCell: List<TableCell> = fields.filterNot { it.sticky() }.map {
      TableCell(getValueStr(it), "", Arrangement.Center,false)
    }
    // Recursion goes as deep as the tree, and a node with no children gives an empty childrenRow.
    val childrenRow = children.mapIndexed { index, courseNode -> courseNode.convertToRowItem(fields,index==0) }
    return RowItem(id, stickyCell, scrollCell, childrenRow, showChild)
  }
}
