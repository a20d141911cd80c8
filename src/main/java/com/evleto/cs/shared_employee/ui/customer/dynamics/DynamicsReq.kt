/*
 * Holds a three-level company, campus and advisor selection and returns new immutable copies when
 * one level changes. A change at one level resets the levels below it to the first child of the
 * newly chosen parent, so the three fields stay in line with the node tree. updateCampus and
 * updateAdvisor index into the current company's or campus's children, so those fields must be set
 * first by updateByNodeList or updateCompany.
 */
package com.evleto.cs.shared_employee.ui.customer.dynamics

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.Node
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import kotlinx.serialization.Serializable

@Serializable
data class DynamicsReq(
    val company: Node = Node(),
    val campus: Node = Node(),
    val advisor: Node = Node()
) {
    fun updateByNodeList(nodeList: List<Node>):DynamicsReq{
        // An empty list yields a placeholder node here, and each lower level falls back the same
        // way when its parent has no children.
        val company = nodeList.getOrElse(0) { Node("", "全部") }
        val campus = company.children.getOrElse(0) { Node("", "全部") }
        val advisor = campus.children.getOrElse(0) { Node("", "全部") }
        return copy(company = company, campus = campus, advisor = advisor)
    }
    fun updateCompany(dic: Node):DynamicsReq = copy(
        company = dic,
        campus = dic.children.getOrElse(0){Node()},
        advisor = (dic.children.getOrElse(0){Node()}).children.getOrElse(0){Node()}
    )
    fun updateCampus(index: Int):DynamicsReq = copy(
        campus = company.children[index],
        advisor = company.children[index].children.getOrElse(0){Node()}
    )
    fun updateAdvisor(index: Int):DynamicsReq {
        // The current state and the index are logged at Error severity only when logging is
        // enabled, before the copy is made.
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            if (logger.config.minSeverity <= Severity.Error) {
                // Serialization failures are logged separately and leave the JSON part empty
                val json = try {
                    preduJson.encodeToString(serializer(), this)
                } catch (e: Exception) {
                    if (Platform.showLog) {
                        val errorLogger: BaseLogger = Log.log
                        if (errorLogger.config.minSeverity <= Severity.Error) {
                            errorLogger.processLog(Severity.Error, "MyTag", e, "对象转Json失败")
                        }
                    }
                    ""
                }
                logger.processLog(Severity.Error, "MyTag", null, "更新时index=${index},当前数据为：${json}")
            }
        }
        return copy(
            advisor = campus.children[index]
        )
    }
}
