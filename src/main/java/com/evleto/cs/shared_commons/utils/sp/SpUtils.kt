/*
 * Wraps a lazily created Settings store with typed save and read helpers, and each read takes a
 * default that is used when the key is absent. Enums are kept by name, while lists and LoginConfig
 * are kept as JSON through preduJson. Encode or decode failures are logged and turned into a blank
 * value or the default rather than thrown. Session helpers sit on top: saveLoginConfig marks the
 * user as logged in and stores the config, while loginOut removes two fixed key lists, so settings
 * outside them survive.
 */
package com.evleto.cs.shared_commons.utils.sp

import com.evleto.cs.shared_commons.commons.type.RoleType
import com.evleto.cs.shared_commons.commons.type.isStudent
import com.evleto.cs.shared_commons.ui.login.LoginConfig
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.utils.log.Log
import com.russhwolf.settings.Settings
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.serializer

object SpUtils {

    /**
     * Created on first access, so the preferences file is opened only when some value is first
     * read or written.
     */
    private val setting: Settings by lazy {
        createSettings()
    }

    fun saveBoolean(key: String, value: Boolean) {
        setting.putBoolean(key, value)
    }

    fun getBoolean(key: String, value: Boolean = false): Boolean {
        return setting.getBoolean(key, value)
    }

    fun saveString(key: String, value: String) {
        setting.putString(key, value)
    }

    fun getString(key: String, value: String = ""): String {
        return setting.getString(key, value)
    }

    fun saveLong(key: String, value: Long) {
        setting.putLong(key, value)
    }

    fun getLong(key: String, value: Long = 0): Long {
        return setting.getLong(key, value)
    }

    /**
     * Stores value.name, so renaming an enum constant leaves old data that getEnum can no longer
     * match.
     */
    fun <T : Enum<T>> saveEnum(key: String, value: T) {
        setting.putString(key, value.name)
    }

    /**
     * The reified T lets enumValueOf resolve at the call site; for example, an unset key gives "",
     * enumValueOf throws, and default is returned.
     */
    inline fun <reified T : Enum<T>> getEnum(key: String, default: T): T {
        val enumStr: String = getString(key, "")
        return try {
            return enumValueOf<T>(enumStr)
        } catch (e: Exception) {
            default
        }
    }

    /**
     * A null list is stored as "", which getList reads back as absent; an encoding failure is
     * logged, writes "" and returns early.
     */
    inline fun <reified T> saveList(key: String, list: List<T>?) {
        val array =
            if (list != null) {
                try {
                    //注意使用了Kotlin官方的序列化工具（需要添加依赖插件）
                    // KMM中使用此工具类可避免使用json字符串带来的泛型擦除而不得不使用的Type方式
                    preduJson.encodeToString(serializer(), list)
                }catch (e: Exception) {
                    Log.e(e) { "对象转Json失败" }
                    saveString(key, "")
                    return
                }
            } else {
                ""
            }
        saveString(key, array)
    }

    /**
     * An unset key or blank stored value skips decoding and yields value; malformed JSON is logged
     * by the inner catch and also falls back to value.
     */
    inline fun <reified T> getList(key: String, value: List<T> = emptyList()): List<T> {
        return try {
            val listString: String = getString(key, "")
            var list: List<T>? = null
            if (listString.isNotBlank()) {
                try {
                    list = preduJson.decodeFromString(serializer(), listString)
                }
                catch (e: Exception) {
                    Log.e(e) { "序列化数据失败" }
                }
            }
            list ?: value
        }catch (e: Exception) {
            Log.e(e) { "解析出错" }
            value
        }
    }

    /**
     * Wipes every key in the store, including those loginOut keeps, such as agreePrivacy and
     * smsPwd.
     */
    fun clear() {
        setting.clear()
    }

    fun removeKey(key: String) {
        setting.remove(key)
    }

    fun removeKey(keyList: List<String>) {
        keyList.forEach {
            setting.remove(it)
        }
    }

    /**
     * These accessors read on each call and return "" when nothing is stored.
     */
    val personCode: String get() {
        return getString(SpKey.spPersonCode)
    }

    val campusId: String get() {
        return getString(SpKey.campusId)
    }

    val ossTokenUrl: String get() {
        return getString(SpKey.ossTokenUrl)
    }

    fun getPersonType(): String {
        return getString(SpKey.personType)
    }

    val token: String get() {
        return getString(SpKey.token)
    }

    /**
     * Derived from RoleType.isStudent on each read, giving "1" for a student and "2" otherwise;
     * the value stored under SpKey.userType is not consulted.
     */
    val userType: String get() {
        return if (RoleType.isStudent) {
            "1"
        } else {
            "2"
        }
    }

    fun saveAgreePrivacy(agree: Boolean) {
        saveBoolean(SpKey.agreePrivacy, agree)
    }

    fun agreePrivacy(): Boolean {
        return getBoolean(SpKey.agreePrivacy, false)
    }

    fun saveHasLogin(login: Boolean) {
        saveBoolean(SpKey.hasLogin, login)
    }

    fun hasLogin(): Boolean {
        return getBoolean(SpKey.hasLogin, false)
    }

    /**
     * Session keys that loginOut removes; hasLogin is among them, so hasLogin() returns false
     * after a logout.
     */
    private val loginInfoKeyList by lazy {
        listOf(
            SpKey.hasLogin,
            SpKey.limitState,
            SpKey.userType,
            SpKey.spPersonCode,
            SpKey.token,
            SpKey.personType,
            SpKey.campusId,
            SpKey.campusName,
            SpKey.studentName,
            SpKey.expiresAt
        )
    }

    private val configKeyList by lazy {
        listOf(
            SpKey.dicVersion,
            SpKey.studentGrades,
            SpKey.studentTip,
            SpKey.campuses,
            SpKey.grades,
            SpKey.subjects,
            SpKey.commendExclusiveSubject,
            SpKey.commendQueryRange,
            SpKey.checkedTimeSteps,

            SpKey.dataYear,
            SpKey.dataSemester,
            SpKey.dataTestType,
            SpKey.dataInfoType,
            SpKey.dataArea,
            SpKey.dataHintMessage,
            SpKey.dataFeedbackItems,
            SpKey.resourcesSubject,

            SpKey.customerStatus,
            SpKey.customerSource,
            SpKey.customerRel,
            SpKey.customerStudentStatus,
            SpKey.hintMessage2,
            SpKey.phaseTestHintMessage,
            SpKey.learnReportHintMessage,

            SpKey.satisfaction,
            SpKey.stickiness,

            SpKey.studentTestPaperHintMessage,
            SpKey.unTestType,

            SpKey.taskFilter,
            SpKey.notifyFilter,
            SpKey.statusList
        )
    }
    /**
     * 登出操作
     */
    fun loginOut() {
        // Leaves agreePrivacy, loginConfig, smsPwd, studentId and the other unlisted keys in
        // place.
        removeKey(loginInfoKeyList)
        removeKey(configKeyList)
    }

    /**
     * 保存登录后接口信息
     */
    fun saveLoginConfig(bean: LoginConfig) {
        // hasLogin is set before encoding, so it stays true even when encoding fails and a blank
        // config is written.
        saveHasLogin(true)
        val array =
            try {
                //注意使用了Kotlin官方的序列化工具（需要添加依赖插件）
                // KMM中使用此工具类可避免使用json字符串带来的泛型擦除而不得不使用的 Type方式
                preduJson.encodeToString(bean)
            }catch (e: Exception) {
                Log.e(e) { "对象转Json失败" }
                saveString(SpKey.loginConfig, "")
                return
            }
        saveString(SpKey.loginConfig, array)
    }

    /**
     * Decodes on every access; a blank or undecodable stored value yields a new default
     * LoginConfig() instead of null.
     */
    val loginConfig: LoginConfig get() {
        val listString: String = getString(SpKey.loginConfig, "")
        var config: LoginConfig? = null
        if (listString.isNotBlank()) {
            try {
                config = preduJson.decodeFromString(listString)
            }
            catch (e: Exception) {
                Log.e(e) { "序列化数据失败" }
            }
        }
        return config ?: LoginConfig()
    }

    /**
     * Kept under SpKey.smsPwd and not removed by loginOut, only by clear or removeKey.
     */
    fun saveSMSPwd(pwd: String) {
        saveString(SpKey.smsPwd, pwd)
    }

    fun getSMSPwd(): String {
        return getString(SpKey.smsPwd)
    }
}
