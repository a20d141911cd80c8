/*
 * Rebuilds the dictionary configuration from stored preference strings. createBySp reads seven
 * keys through SpUtils. It decodes each value with preduJson as a nullable JSON list and stores
 * the result in a local that starts as an empty list. Each key sits in its own try block, so a bad
 * value empties only that list while the others still load. All failures go through logError,
 * which writes only when Platform.showLog is on and the logger admits Error severity.
 */
package com.evleto.cs.shared_commons.ui.database

import co.touchlab.kermit.BaseLogger
import co.touchlab.kermit.Severity
import com.evleto.cs.shared_commons.Platform
import com.evleto.cs.shared_commons.commons.DataArea
import com.evleto.cs.shared_commons.commons.DicBean
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.evleto.cs.shared_commons.utils.sp.SpUtils
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer

/**
 * All lists come from createBySp, where a missing or unreadable key yields an empty list;
 * resourceHintMessage alone has a default, so direct construction may omit it.
 */
data class DataConfig(
    val resourceYear: List<DicBean>,
    val resourceSemester: List<DicBean>,
    val resourceTestType: List<DicBean>,
    val resourceInfoType: List<DicBean>,
    val resourceArea: List<DataArea>,
    val resourceSubject: List<DicBean>,
    val resourceHintMessage: List<String> = emptyList()
) {
    companion object {
        /**
         * Logged when the JSON text of a key cannot be decoded into its list type.
         */
        private const val MSG_DESERIALIZATION_FAILED = "序列化数据失败"
        /**
         * Logged when anything else in a key's block throws, such as reading the preference
         * itself.
         */
        private const val MSG_PARSE_ERROR = "解析出错"

        // Logs at error level under "MyTag" when logging is enabled for the platform.
        private fun logError(throwable: Throwable, message: String) {
            if (Platform.showLog) {
                val logger: BaseLogger = Log.log
                val severity = Severity.Error
                // Skips processLog entirely when the configured minimum severity is above Error,
                // so no log record is built for filtered output.
                if (logger.config.minSeverity <= severity) {
                    logger.processLog(severity, "MyTag", throwable, message)
                }
            }
        }

        /**
         * Exceptions are caught per key, so this returns a DataConfig even when storage is empty
         * or corrupt, with the affected lists left empty.
         */
        fun createBySp(): DataConfig {
            var resourceYear = emptyList<DicBean>()
            var resourceSemester = emptyList<DicBean>()
            var resourceTestType = emptyList<DicBean>()
            var resourceInfoType = emptyList<DicBean>()
            var resourceArea = emptyList<DataArea>()
            var resourceSubject = emptyList<DicBean>()
            var resourceHintMessage = emptyList<String>()
            // The same pattern repeats for every key: blank text skips decoding, and a null result
            // leaves the empty default in place.
            try {

                // A stored "null" decodes to null through the nullable serializer, so the
                // following let is skipped and resourceYear stays empty; a stored "[]" assigns an
                // empty list the same way.
                SpUtils.getString("predu-resourceYear").run {
                    this.takeIf { it.isNotBlank() }?.let {
                        // The inner catch turns a decode failure into null, so only the
                        // deserialization message is logged and the outer catch is not reached.
                        try {
                            preduJson.decodeFromString(ListSerializer(DicBean.serializer()).nullable, this)
                        } catch (e: Exception) {
                            logError(e, MSG_DESERIALIZATION_FAILED)
                            null
                        }
                    }
                }?.let {
                    resourceYear = it
                }
            } catch (e: Exception) {
                // Reached only by failures outside decoding, for example from SpUtils.getString or
                // the assignment.
                logError(e, MSG_PARSE_ERROR)
            }
            try {
                SpUtils.getString("predu-resourceSemester").run {
                    this.takeIf { it.isNotBlank() }?.let {
                        try {
                            preduJson.decodeFromString(ListSerializer(DicBean.serializer()).nullable, this)
                        } catch (e: Exception) {
                            logError(e, MSG_DESERIALIZATION_FAILED)
                            null
                        }
                    }
                }?.let {
                    resourceSemester = it
                }
            } catch (e: Exception) {
                logError(e, MSG_PARSE_ERROR)
            }
            try {
                SpUtils.getString("predu-resourceTestType").run {
                    this.takeIf { it.isNotBlank() }?.let {
                        try {
                            preduJson.decodeFromString(ListSerializer(DicBean.serializer()).nullable, this)
                        } catch (e: Exception) {
                            logError(e, MSG_DESERIALIZATION_FAILED)
                            null

                        }
                    }
                }?.let {
                    resourceTestType = it
                }
            } catch (e: Exception) {
                logError(e, MSG_PARSE_ERROR)
            }
            try {
                SpUtils.getString("predu-resourceInfoType").run {
                    this.takeIf { it.isNotBlank() }?.let {
                        try {
                            preduJson.decodeFromString(ListSerializer(DicBean.serializer()).nullable, this)
                        } catch (e: Exception) {
                            logError(e, MSG_DESERIALIZATION_FAILED)
                            null
                        }
                    }
                }?.let {
                    resourceInfoType = it
                }
            } catch (e: Exception) {
                logError(e, MSG_PARSE_ERROR)
            }
            try {
                SpUtils.getString("predu-resourceArea").run {
                    this.takeIf { it.isNotBlank() }?.let {
                        try {
                            // Area entries use the DataArea serializer, unlike the DicBean lists
                            // around it.
                            preduJson.decodeFromString(ListSerializer(DataArea.serializer()).nullable, this)
                        } catch (e: Exception) {
                            logError(e, MSG_DESERIALIZATION_FAILED)
                            null
                        }
                    }
                }?.let {
                    resourceArea = it
                }
            } catch (e: Exception) {
                logError(e, MSG_PARSE_ERROR)
            }
            try {
                SpUtils.getString("predu-resourcesSubject").run {
                    this.takeIf { it.isNotBlank() }?.let {
                        try {
                            preduJson.decodeFromString(ListSerializer(DicBean.serializer()).nullable, this)
                        } catch (e: Exception) {
                            logError(e, MSG_DESERIALIZATION_FAILED)
                            null
                        }
                    }
                }?.let {
                    resourceSubject = it
                }
            } catch (e: Exception) {
                logError(e, MSG_PARSE_ERROR)
            }
            try {
                SpUtils.getString("predu-resourceHintMessage").run {
                    this.takeIf { it.isNotBlank() }?.let {
                        try {
                            // Hint messages are a flat JSON array of strings, for example
                            // ["a","b"], with no dictionary structure.
                            preduJson.decodeFromString(ListSerializer(String.serializer()).nullable, this)
                        } catch (e: Exception) {
                            logError(e, MSG_DESERIALIZATION_FAILED)
                            null
                        }
                    }
                }?.let {
                    resourceHintMessage = it
                }
            } catch (e: Exception) {
                logError(e, MSG_PARSE_ERROR)
            }

            // Every field is passed explicitly, so keys that failed or were absent contribute
            // their empty-list defaults.
            return DataConfig(
                resourceYear = resourceYear,
                resourceSemester = resourceSemester,
                resourceTestType = resourceTestType,
                resourceInfoType = resourceInfoType,
                resourceArea = resourceArea,
                resourceSubject = resourceSubject,
                resourceHintMessage = resourceHintMessage
            )
        }
    }
}
