/*
 * Serializable login payload; create builds it from a raw account, password and student flag,
 * transforming account and password before storing them.
 */
package com.evleto.cs.shared_commons.ui.login

import com.evleto.cs.shared_commons.utils.HashHelper
import com.evleto.cs.shared_commons.utils.encodePwd
import kotlinx.serialization.Serializable

@Serializable
data class LoginRequest(
    val userType: String = "",
    val userName: String = "",
    val password: String = "",
    val version: String = "4"
) {
    companion object {
        /**
         * The student flag sets both userType and how handleNum treats the account, while version
         * keeps its default.
         */
        fun create(account: String, pwd: String, student: Boolean): LoginRequest {
            return LoginRequest(
                // "1" for students, "2" otherwise
                userType = if (student) "1" else "2",
                userName = HashHelper.handleNum(account, student),
                password = pwd.encodePwd()
            )
        }
    }
}
