/*
 * Stores and reads back login identity, push settings, server-supplied configuration and per-phone
 * call timestamps as key-value pairs through SpUtils. Save methods turn lists into JSON with
 * preduJson under fixed "predu-" keys; a null source or a failed encoding is saved as an empty
 * string, and each key is handled on its own. Read methods decode the same keys and fall back to a
 * default (an empty list, or the single default menu entry) when the stored text is blank or
 * cannot be decoded. The getters therefore only return real data after the matching save has run,
 * and getHonourConfig relies on several keys that only saveConfig writes. Every failure goes
 * through logError, which writes only when Platform.showLog is on.
 */
package com.evleto.cs.shared_commons.utils.sp

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity

import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.BaseConfig
import com.evleto.cs.shared_commons.commons.DataArea
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.commons.StudentTipItem
import com.evleto.cs.shared_commons.commons.type.PersonalType
import com.evleto.cs.shared_commons.ui.honour.home.HonourConfig
import com.evleto.cs.shared_commons.ui.login.LoginResult
import com.evleto.cs.shared_commons.ui.login.MenuConfig
import com.evleto.cs.shared_commons.ui.login.PersonalConfig
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log

import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * Holds no fields of its own; all state lives in SpUtils storage, so values written by one call
 * are seen by any later call under the same key.
 */
object SpHelper {

    fun saveChannel(string: String) {
        SpUtils.saveString("predu-pushChannel", string)
    }

    /**
     * Returns "default" until saveChannel has stored a value.
     */
    fun getChannel(): String {
        return SpUtils.getString("predu-pushChannel", "default")
    }

    /**
     * Returns "push_code" until savePushCode has stored a value.
     */
    fun getPushCode(): String {
        return SpUtils.getString("predu-pushCode", "push_code")
    }

    fun savePushCode(code: String) {
        SpUtils.saveString("predu-pushCode", code)
    }

    /**
     * Picks the identity source from the first campus entry: with no campus it stores userType "2"
     * and the top-level personCode, token, personType and expiresAt; with a campus it stores
     * userType "1" and that campus's fields. Campus fields other than the first entry are never
     * read.
     */
    fun saveUserInfo(resp: LoginResult) {
        // firstOrNull gives null for both a null campus list (through ?.) and an empty one, and
        // plain let, not ?.let, makes the block run in both cases so the null branch handles them.
        resp.campus?.firstOrNull().let {
            if (it == null) {
                SpUtils.saveString("predu-userType", "2")
                SpUtils.saveString("predu-personCode", resp.personCode ?: "")
                SpUtils.saveString("predu-token", resp.token ?: "")
                SpUtils.saveString("predu-personType", resp.personType ?: "")
                // The campus keys are overwritten with empty strings rather than left alone, so a
                // campus from an earlier login does not survive into a login without one.
                SpUtils.saveString("predu-campusId", "")
                SpUtils.saveString("predu-campusName", "")
                SpUtils.saveString("predu-studentName", "")
                // expiresAt is only taken from the top-level response; the campus branch below
                // overwrites it with an empty string.
                SpUtils.saveString("predu-expiresAt", resp.expiresAt ?: "")
            } else {
                SpUtils.saveString("predu-userType", "1")
                SpUtils.saveString("predu-personCode", it.personCode)
                SpUtils.saveString("predu-token", it.token)
                SpUtils.saveString("predu-personType", it.personType)
                SpUtils.saveString("predu-campusId", it.campusId)
                SpUtils.saveString("predu-campusName", it.campusName)
                SpUtils.saveString("predu-studentName", it.studentName)
                SpUtils.saveString("predu-expiresAt", "")
            }
        }
    }

    /**
     * If encoding fails an empty string is saved, which getHomeConfig treats as blank and replaces
     * with its default menu.
     */
    internal fun saveHomeConfig(list: List<MenuConfig>) {
        val json = try {
            preduJson.encodeToString(ListSerializer(MenuConfig.serializer()), list)
        } catch (e: Exception) {
            logError("MyTag", e, "对象转Json失败")
            ""
        }
        SpUtils.saveString("predu-menuConfigs", json)
    }

    /**
     * Each group keeps only entries whose code is in PersonalType.existFunctions; a group that
     * loses every entry stays in the list as an empty group. Example: [[a, x], [b]] with a and b
     * allowed becomes [[a], [b], [about]].
     */
    internal fun savePersonalConfig(lists: List<List<PersonalConfig>>) {
        val configData = mutableListOf<List<PersonalConfig>>()

        configData.addAll(lists.map { list ->
            list.filter { PersonalType.existFunctions.contains(it.code) }
        })

        // The "about" group is appended last on every save, so the stored list always ends with it
        // even when the input is empty.
        configData.add(listOf(PersonalConfig("about", "关于示例")))

        val json = try {
            preduJson.encodeToString(
                ListSerializer(ListSerializer(PersonalConfig.serializer())), configData
            )
        } catch (e: Exception) {
            logError("MyTag", e, "对象转Json失败")
            ""
        }
        SpUtils.saveString("predu-personalConfigs", json)
    }

    /**
     * Saves the list unfiltered, unlike savePersonalConfig.
     */
    internal fun saveAboutConfig(lists: List<PersonalConfig>) {
        val json = try {
            preduJson.encodeToString(ListSerializer(PersonalConfig.serializer()), lists)
        } catch (e: Exception) {
            logError("MyTag", e, "对象转Json失败")
            ""
        }
        SpUtils.saveString("predu-aboutConfig", json)
    }

    /**
     * Writes every BaseConfig field to its own key. List fields go through the same
     * encode-or-empty pattern, so a null list or one encoding failure leaves that key as an empty
     * string and does not stop the keys written after it.
     */
    internal fun saveConfig(baseConfig: BaseConfig) {
        // Plain string fields are stored directly, with no JSON step.
        SpUtils.saveString("predu-dicVersion", baseConfig.dicVersion)
        SpUtils.saveString("predu-ossTokenUrl", baseConfig.ossTokenUrl)
        // The grades list is stored twice: under "predu-studentGrades", which getGradeList reads,
        // and under "predu-grades", which getHonourConfig reads.
        SpUtils.saveString(
            "predu-studentGrades", baseConfig.grades?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        // The studentStudyStatusDesc2 field is stored under "predu-studentTip", the key
        // getStudentTip reads.
        SpUtils.saveString(
            "predu-studentTip", baseConfig.studentStudyStatusDesc2?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(StudentTipItem.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-campuses", baseConfig.campuses?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-grades", baseConfig.grades?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-subjects", baseConfig.subjects?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        // A list of plain subject codes; getHonourConfig drops every subject whose code appears
        // here.
        SpUtils.saveString(
            "predu-commendExclusiveSubject", baseConfig.commendExclusiveSubject?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(String.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-commendQueryRange", baseConfig.commendQueryRange?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        // Stored raw and returned unchanged as the last HonourConfig argument.
        SpUtils.saveString("predu-checkedTimeSteps", baseConfig.checkedTimeSteps)
        SpUtils.saveString(
            "predu-resourceYear", baseConfig.resourceYear?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-resourceSemester", baseConfig.resourceSemester?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-resourceTestType", baseConfig.resourceTestType?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-resourceInfoType", baseConfig.resourceInfoType?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-resourceArea", baseConfig.resourceArea?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DataArea.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-resourceHintMessage", baseConfig.resourceHintMessage?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(String.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        // infoFeedBack is stored under a key named after data feedback items, not after the field
        // name.
        SpUtils.saveString("predu-dataFeedbackItems", baseConfig.infoFeedBack?.let {
            try {
                preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        } ?: "")

        // resourcesSubject is used with no null check, and the filter keeps only items that are
        // not in resourcesExclusiveSubject, matched by DicBean equality. Example: subjects [A, B,
        // C] with exclusions [B] are stored as [A, C].
        SpUtils.saveString(
            "predu-resourcesSubject", try {
                preduJson.encodeToString(
                    ListSerializer(DicBean.serializer()),
                    (baseConfig.resourcesSubject.filter { item -> item !in baseConfig.resourcesExclusiveSubject })
                )
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        )
        SpUtils.saveString("predu-customerStatus", baseConfig.customerStatus?.let {
            try {
                preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        } ?: "")
        SpUtils.saveString("predu-customerSource", baseConfig.customerSource?.let {
            try {
                preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        } ?: "")
        SpUtils.saveString("predu-customerRel", baseConfig.customerRel?.let {
            try {
                preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        } ?: "")
        SpUtils.saveString(
            "predu-customerStudentStatus", baseConfig.customerStudentStatus?.let {
                try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        // Encoded as a list of strings, like resourceHintMessage, not as DicBean items.
        SpUtils.saveString("predu-hintMessage2", baseConfig.hintMessage2?.let {
            try {
                preduJson.encodeToString(ListSerializer(String.serializer()), it)
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        } ?: "")
        // phaseTestHintMessage and learnReportHintMessage are plain strings stored as they are.
        SpUtils.saveString("predu-phaseTestHintMessage", baseConfig.phaseTestHintMessage)
        SpUtils.saveString("predu-learnReportHintMessage", baseConfig.learnReportHintMessage)
        SpUtils.saveString("predu-satisfaction", baseConfig.satisfaction?.let {
            try {
                preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        } ?: "")
        SpUtils.saveString("predu-stickiness", baseConfig.stickiness?.let {
            try {
                preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
            } catch (e: Exception) {
                logError("MyTag", e, "对象转Json失败")
                ""
            }
        } ?: "")
        SpUtils.saveString("predu-studentTestPaperHintMessage", baseConfig.studentTestPaperHintMessage)
        SpUtils.saveString(
            "predu-unTestType", baseConfig.unTestType?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )
        SpUtils.saveString(
            "predu-taskFilter", baseConfig.taskFilter?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )

        SpUtils.saveString(
            "predu-notifyFilter", baseConfig.notifyFilter?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )

        // messageStatus is stored under the key "predu-statusList".
        SpUtils.saveString(
            "predu-statusList", baseConfig.messageStatus?.let {
                return@let try {
                    preduJson.encodeToString(ListSerializer(DicBean.serializer()), it)
                } catch (e: Exception) {
                    logError("MyTag", e, "对象转Json失败")
                    ""
                }
            } ?: ""
        )

        // Written through logError with no throwable, so this marker appears only when logging is
        // enabled and the logger admits Error severity.
        logError("MyTag", null, "保存相关配置信息")
    }

    /**
     * When limitState is true the stored menu is ignored and only the single M03 entry is
     * returned; otherwise that same entry is the fallback for a missing or unreadable value.
     */
    fun getHomeConfig(limitState: Boolean): List<MenuConfig> {
        val defaultConfig = listOf(MenuConfig("M03", "课表", 1))
        if (limitState) return defaultConfig

        // The return inside ifBlank leaves getHomeConfig at once, so a blank key never reaches the
        // decoder.
        val json = SpUtils.getString("predu-menuConfigs").ifBlank { return defaultConfig }
        return try {
            preduJson.decodeFromString(
                ListSerializer(MenuConfig.serializer()), json
            )
        } catch (e: Exception) {
            logError("MyTag", e, "序列化数据失败")
            // The catch yields null so that the elvis below substitutes the default list instead
            // of throwing.
            null
        } ?: defaultConfig
    }

    /**
     * Returns an empty list when saveAboutConfig has not run, or when it saved an empty string
     * after an encoding failure.
     */
    fun getAboutConfig(): List<PersonalConfig> {
        val json = SpUtils.getString("predu-aboutConfig").ifBlank { return emptyList() }
        return try {
            preduJson.decodeFromString(
                ListSerializer(PersonalConfig.serializer()), json
            )
        } catch (e: Exception) {
            logError("MyTag", e, "序列化数据失败")
            null
        } ?: emptyList()
    }

    /**
     * Returns the nested groups as savePersonalConfig stored them, including its trailing about
     * group; blank or unreadable data gives an empty list.
     */
    fun getPersonalConfig(): List<List<PersonalConfig>> {
        val json = SpUtils.getString("predu-personalConfigs").ifBlank { return emptyList() }
        return try {
            preduJson.decodeFromString(
                ListSerializer(ListSerializer(PersonalConfig.serializer())), json
            )
        } catch (e: Exception) {
            logError("MyTag", e, "序列化数据失败")
            null
        } ?: emptyList()
    }

    /**
     * The nullable serializer accepts a stored JSON null, which the final elvis also turns into an
     * empty list. The outer try also catches failures raised while reading from SpUtils, not just
     * while decoding.
     */
    fun getStudentTip(): List<StudentTipItem> {
        return try {
            val json = SpUtils.getString("predu-studentTip").ifBlank { return emptyList() }
            try {
                preduJson.decodeFromString(
                    ListSerializer(StudentTipItem.serializer()).nullable, json
                )
            } catch (e: Exception) {
                logError("MyTag", e, "序列化数据失败")
                null
            }
        } catch (e: Exception) {
            logError("MyTag", e, "解析出错")
            null
        } ?: emptyList()
    }

    /**
     * Builds the honour filter options. Campuses, grades and subjects each start with a
     * placeholder DicBean, with the stored items appended after it. Example: stored grades [G1,
     * G2] give [placeholder, G1, G2], and a missing key gives [placeholder] alone.
     * commendQueryRange gets no placeholder.
     */
    internal fun getHonourConfig(): HonourConfig {
        val campuses = mutableListOf(DicBean.create("校区")).apply {
            addAll(
                try {
                    // ifBlank { null } turns a missing key into null, so let is skipped and the
                    // elvis adds nothing past the placeholder.
                    val json = SpUtils.getString("predu-campuses").ifBlank { null }
                    json?.let {
                        try {
                            preduJson.decodeFromString(
                                ListSerializer(DicBean.serializer()).nullable, it
                            )
                        } catch (e: Exception) {
                            logError("MyTag", e, "序列化数据失败")
                            null
                        }
                    }
                } catch (e: Exception) {
                    logError("MyTag", e, "解析出错")
                    null
                } ?: emptyList()
            )
        }
        val grades = mutableListOf(DicBean.create("年级")).apply {
            addAll(
                try {
                    // Reads "predu-grades", the copy saveConfig keeps for this method, not
                    // "predu-studentGrades".
                    val json = SpUtils.getString("predu-grades").ifBlank { null }
                    json?.let {
                        try {
                            preduJson.decodeFromString(
                                ListSerializer(DicBean.serializer()).nullable, it
                            )
                        } catch (e: Exception) {
                            logError("MyTag", e, "序列化数据失败")
                            null
                        }
                    }
                } catch (e: Exception) {
                    logError("MyTag", e, "解析出错")
                    null
                } ?: emptyList()
            )
        }
        val subjects = mutableListOf(DicBean.create("科目")).apply {
            val allSubjects: List<DicBean> = try {
                val json = SpUtils.getString("predu-subjects").ifBlank { null }
                json?.let {
                    try {
                        preduJson.decodeFromString(
                            ListSerializer(DicBean.serializer()).nullable, it
                        )
                    } catch (e: Exception) {
                        logError("MyTag", e, "序列化数据失败")
                        null
                    }
                }
            } catch (e: Exception) {
                logError("MyTag", e, "解析出错")
                null
            } ?: emptyList()
            // The exclusion list is read and decoded inside the filter lambda, so it is loaded
            // once for each stored subject rather than once per call.
            addAll(allSubjects.filter { bean ->
                // subject codes excluded from the honour filter
                val excludes: List<String> = try {
                    val json = SpUtils.getString("predu-commendExclusiveSubject").ifBlank { null }
                    json?.let {
                        try {
                            preduJson.decodeFromString(
                                ListSerializer(String.serializer()).nullable, it
                            )
                        } catch (e: Exception) {
                            logError("MyTag", e, "序列化数据失败")
                            null
                        }
                    }
                } catch (e: Exception) {
                    logError("MyTag", e, "解析出错")
                    null
                } ?: emptyList()
                // Compares the subject's code with the stored code strings; with no stored
                // exclusions every subject is kept.
                bean.code !in excludes
            })
        }

        // This list is returned as decoded, with no leading placeholder, and is empty when the key
        // is blank or cannot be read.
        val commendQueryRange = try {
            val json = SpUtils.getString("predu-commendQueryRange").ifBlank { null }
            json?.let {
                try {
                    preduJson.decodeFromString(
                        ListSerializer(DicBean.serializer()).nullable, it
                    )
                } catch (e: Exception) {
                    logError("MyTag", e, "序列化数据失败")
                    null
                }
            }
        } catch (e: Exception) {
            logError("MyTag", e, "解析出错")
            null
        } ?: emptyList()

        // Read with no explicit default, so the value for an unset key depends on
        // SpUtils.getString.
        val checkedTimeSteps = SpUtils.getString("predu-checkedTimeSteps")
        return HonourConfig(campuses, grades, subjects, commendQueryRange, checkedTimeSteps)
    }

    /**
     * 获取本地学生——年级
     */
    fun getGradeList(): List<DicBean> {
        // Reads the grades copy saved under "predu-studentGrades". Like getStudentTip, it turns a
        // blank key, a decode failure or a stored JSON null into an empty list.
        return try {
            val json = SpUtils.getString("predu-studentGrades").ifBlank { return emptyList() }
            try {
                preduJson.decodeFromString(
                    ListSerializer(DicBean.serializer()).nullable, json
                )
            } catch (e: Exception) {
                logError("MyTag", e, "序列化数据失败")
                null
            }
        } catch (e: Exception) {
            logError("MyTag", e, "解析出错")
            null
        } ?: emptyList()
    }

    // ==============================receiver 通话时常保持===================================================
    fun saveCallDialingTime(phone: String, time: Long) {
        // Keys join a fixed prefix with the phone string and have no "predu-" prefix, so each
        // number gets its own three timestamps. Example: phone "123" is stored under "dialing123".
        SpUtils.saveLong("dialing$phone", time)
    }

    fun getCallDialingTime(phone: String): Long {
        // Read with no default, so an unrecorded phone returns whatever SpUtils.getLong gives for
        // a missing key.
        return SpUtils.getLong("dialing$phone")
    }

    fun saveCallConnectedTime(phone: String, time: Long) {
        SpUtils.saveLong("connectedTime$phone", time)
    }

    fun getCallConnectedTime(phone: String): Long {
        return SpUtils.getLong("connectedTime$phone")
    }

    fun saveCallDisconnectedTime(phone: String, time: Long) {
        SpUtils.saveLong("disconnectedTime$phone", time)
    }

    fun getCallDisconnectedTime(phone: String): Long {
        return SpUtils.getLong("disconnectedTime$phone")
    }

    /**
     * Removes all three timestamps for one phone; the keys of other numbers are untouched.
     */
    fun clearCallTime(phone: String) {
        SpUtils.removeKey("dialing$phone")
        SpUtils.removeKey("connectedTime$phone")
        SpUtils.removeKey("disconnectedTime$phone")
    }

    // ================================推送的开启和关闭==============================================================
    fun getPushOpen(): Boolean {
        // Push is treated as enabled until savePushOpen stores false.
        return SpUtils.getBoolean("predu-pushOpen", true)
    }

    fun savePushOpen(open: Boolean) {
        SpUtils.saveBoolean("predu-pushOpen", open)
    }

    // Logs at error level when logging is enabled and the logger accepts that severity
    private fun logError(tag: String, throwable: Throwable?, message: String) {
        if (Platform.showLog) {
            val logger: BaseLogger = Log.log
            val severity = Severity.Error
            // Kermit orders its severities from Verbose up to Assert, so this passes when the
            // configured minimum is Error or lower.
            if (logger.config.minSeverity <= severity) {
                logger.processLog(severity, tag, throwable, message)
            }
        }
    }

}
