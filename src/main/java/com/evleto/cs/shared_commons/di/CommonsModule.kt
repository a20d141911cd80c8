/*
 * Builds the Koin dependency graph for the shared commons code, split into a base module for
 * networking infrastructure, an API module and a view-model module. A request made through
 * CommonsApi goes through Ktorfit into the one shared HttpClient, where JSON conversion, the
 * header and URL plugins, timeouts and logging are applied. Koin creates singletons lazily on
 * first lookup and then reuses them, so the client, Ktorfit and CommonsApi are each built once.
 * View models are built fresh on every lookup. All three modules are exposed together as
 * commonsModules for loading at Koin start-up.
 */
package com.evleto.cs.shared_commons.di

import com.evleto.cs.shared_commons.net.CommonsApi
import com.evleto.cs.shared_commons.net.UrlHelper
import com.evleto.cs.shared_commons.net.createCommonsApi
import com.evleto.cs.shared_commons.net.header.CustomerHeaderPlugin
import com.evleto.cs.shared_commons.net.header.UrlPlugin
import com.evleto.cs.shared_commons.ui.audit.AuditViewModel
import com.evleto.cs.shared_commons.ui.audit.item.honour.AuditHonourListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfListViewModel
import com.evleto.cs.shared_commons.ui.audit.item.untest.datails.AuditUnTestDetailsViewModel
import com.evleto.cs.shared_commons.ui.audit.item.untest.list.AuditUnTestListViewModel
import com.evleto.cs.shared_commons.ui.database.collection.DatabasePageCollectionViewModel
import com.evleto.cs.shared_commons.ui.database.details.DataDetailsViewModel
import com.evleto.cs.shared_commons.ui.database.feedback.DataFeedbackViewModel
import com.evleto.cs.shared_commons.ui.database.home.DatabaseViewModel
import com.evleto.cs.shared_commons.ui.database.search.DataSearchViewModel
import com.evleto.cs.shared_commons.ui.debug.DebugViewModel
import com.evleto.cs.shared_commons.ui.honour.details.HonourDetailsViewModel
import com.evleto.cs.shared_commons.ui.honour.home.HonourViewModel
import com.evleto.cs.shared_commons.ui.honour.personal.PersonalHonourViewModel
import com.evleto.cs.shared_commons.ui.login.LoginViewModel
import com.evleto.cs.shared_commons.ui.paper.details.PaperDetailViewModel
import com.evleto.cs.shared_commons.ui.paper.details.test.PaperTestViewModel
import com.evleto.cs.shared_commons.ui.paper.details.untest.PaperUnTestViewModel
import com.evleto.cs.shared_commons.ui.paper.list.PaperListViewModel
import com.evleto.cs.shared_commons.ui.personal.PersonalViewModel
import com.evleto.cs.shared_commons.ui.personal.about.AboutViewModel
import com.evleto.cs.shared_commons.ui.privacy.PrivacyViewModel
import com.evleto.cs.shared_commons.ui.quality.details.QualityDetailsViewModel
import com.evleto.cs.shared_commons.ui.quality.list.QualityListViewModel
import com.evleto.cs.shared_commons.ui.record.chart.ChartViewModel
import com.evleto.cs.shared_commons.ui.record.details.RecordDetailsViewModel
import com.evleto.cs.shared_commons.ui.record.details.child.RecordInfoViewModel
import com.evleto.cs.shared_commons.ui.record.learn.RecordViewModel
import com.evleto.cs.shared_commons.ui.record.list.RecordListViewModel
import com.evleto.cs.shared_commons.ui.record.server.ServerViewModel
import com.evleto.cs.shared_commons.ui.settings.cache.ClearCacheViewModel
import com.evleto.cs.shared_commons.ui.settings.general.GeneralSettingsViewModel
import com.evleto.cs.shared_commons.ui.settings.menu.SettingsViewModel
import com.evleto.cs.shared_commons.ui.student.StudentViewModel
import com.evleto.cs.shared_commons.ui.training.collect.TrainingCollectViewModel
import com.evleto.cs.shared_commons.ui.training.exam.details.MonthlyExamDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.exam.list.MonthlyExamListViewModel
import com.evleto.cs.shared_commons.ui.training.grind.details.GrindTaskDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.grind.task.GrindTeacherTaskViewModel
import com.evleto.cs.shared_commons.ui.training.grind.teacher.GrindTeacherListViewModel
import com.evleto.cs.shared_commons.ui.training.grind.teacher.assign.GrindAssignListViewModel
import com.evleto.cs.shared_commons.ui.training.menu.TrainingMenuViewModel
import com.evleto.cs.shared_commons.ui.training.search.TrainFilterViewModel
import com.evleto.cs.shared_commons.ui.training.share.details.MonthlyShareDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.share.list.MonthlyShareListViewModel
import com.evleto.cs.shared_commons.ui.training.training.details.TrainingMonthlyDetailsViewModel
import com.evleto.cs.shared_commons.ui.training.training.list.TrainingMonthlyViewListModel
import com.evleto.cs.shared_commons.ui.violations.ViolationsViewModel
import com.evleto.cs.shared_commons.ui.violations.appeal.AppealViewModel
import com.evleto.cs.shared_commons.ui.violations.details.ViolateDetailsViewModel
import com.evleto.cs.shared_commons.ui.violations.list.ViolateListViewModel
import com.evleto.cs.shared_commons.ui.web.WebViewViewModel
import com.evleto.cs.shared_commons.utils.json.preduJson
import com.evleto.cs.shared_commons.weight.app_status.AppStatusHelper

import de.jensklingenberg.ktorfit.Ktorfit

import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpCallValidator
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.DEFAULT
import io.ktor.client.plugins.logging.LogLevel
import io.ktor.client.plugins.logging.Logger
import io.ktor.client.plugins.logging.Logging
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.serialization.kotlinx.json.json

import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Holds the shared singletons that commonsModule depends on: the logger, AppStatusHelper, the
 * HttpClient and the Ktorfit instance layered on it.
 */
private val baseModules = module {
    // 日志
    singleOf<Logger>({ Logger.DEFAULT })
    // APP 状态控制
    singleOf(::AppStatusHelper)
    // 公共 HttpClient
    single<HttpClient> {
        // No engine is passed, so Ktor uses whichever client engine the platform provides, and
        // every plugin installed below applies to every call made through this client.
        HttpClient {
            install(HttpCallValidator) {
                handleResponseExceptionWithRequest { _, _ -> }
            }
            // JSON反序列化
            install(ContentNegotiation) {
                // The same preduJson instance both encodes request bodies and decodes response
                // bodies, so a change to its settings affects both directions for every API call.
                json(json = preduJson)
            }
            // 自定义属性头
            install(CustomerHeaderPlugin) {
                // The plugin is given the header name Content-Type as its key and the string
                // application/json as its value, both taken from Ktor's constants rather than
                // typed literals.
                contentTypeKey = HttpHeaders.ContentType
                contentTypeValue = ContentType.Application.Json.toString()
            }
            // Url 名称
            install(UrlPlugin)
            // 超时
            install(HttpTimeout) {
                // Each limit is 10 * 1000L = 10000 ms, written as a Long because HttpTimeout takes
                // milliseconds as Long. The request limit bounds the whole call, the connect limit
                // bounds opening the connection, and the socket limit bounds the idle gap between
                // data packets.
                requestTimeoutMillis = 10 * 1000L
                connectTimeoutMillis = 10 * 1000L
                socketTimeoutMillis = 10 * 1000L
            }
            // 日志
            install(Logging) {
                // Resolves the Logger singleton registered at the top of this module
                // (Logger.DEFAULT), so swapping that binding changes where HTTP log lines are
                // written.
                logger = get()
                // INFO writes only the method, URL and status of each call, keeping headers and
                // bodies out of the logger.
                level = LogLevel.INFO
            }
        }
    }
    // Ktorfit reuses the shared HttpClient, so generated API calls get the same plugins and
    // timeouts. UrlHelper.normalUrl is read only once, when Koin first creates this singleton, and
    // later changes to it do not reach this instance.
    single<Ktorfit> {
        Ktorfit.Builder()
            .httpClient(get<HttpClient>())
            .baseUrl(UrlHelper.normalUrl)
            .build()
    }
}

private val commonsModule = module {
    // CommonsApi is created from the Ktorfit singleton, so it shares that instance's base URL and
    // client. It can only be resolved when baseModules is loaded in the same Koin application.
    single<CommonsApi> { get<Ktorfit>().createCommonsApi() }
}

private val commonsViewModelModule = module {
    // Every entry in this module is a factory with a no-argument constructor, so each lookup
    // returns a new view model and no view-model state is shared through Koin between screens.
    factory { LoginViewModel() }
    factory { PrivacyViewModel() }
    factory { WebViewViewModel() }
    factory { DebugViewModel() }
    factory { HonourViewModel() }
    factory { PersonalHonourViewModel() }
    factory { HonourDetailsViewModel() }
    factory { DatabaseViewModel() }
    factory { DatabasePageCollectionViewModel() }
    factory { DataSearchViewModel() }
    factory { DataDetailsViewModel() }
    factory { DataFeedbackViewModel() }
    factory { RecordViewModel() }
    factory { ChartViewModel() }
    factory { RecordListViewModel() }
    factory { ServerViewModel() }
    factory { PaperListViewModel() }
    factory { PaperDetailViewModel() }
    factory { PaperTestViewModel() }
    factory { PaperUnTestViewModel() }
    factory { RecordDetailsViewModel() }
    factory { RecordInfoViewModel() }
    factory { StudentViewModel() }
    factory { PersonalViewModel() }
    factory { AboutViewModel() }
    factory { QualityListViewModel() }
    factory { QualityDetailsViewModel() }
    factory { ViolationsViewModel() }
    factory { ViolateListViewModel() }
    factory { ViolateDetailsViewModel() }
    factory { AppealViewModel() }
    factory { AuditViewModel() }
    factory { AuditSelfListViewModel() }
    factory { AuditUnTestListViewModel() }
    factory { AuditHonourListViewModel() }
    factory { AuditUnTestDetailsViewModel() }
    factory { TrainingMenuViewModel() }
    factory { TrainingMonthlyViewListModel() }
    factory { TrainingMonthlyDetailsViewModel() }
    factory { MonthlyShareListViewModel() }
    factory { MonthlyShareDetailsViewModel() }
    factory { MonthlyExamListViewModel() }
    factory { MonthlyExamDetailsViewModel() }
    factory { TrainingCollectViewModel() }
    factory { GrindTeacherListViewModel() }
    factory { GrindAssignListViewModel() }
    factory { GrindTeacherTaskViewModel() }
    factory { GrindTaskDetailsViewModel() }
    factory { TrainFilterViewModel() }
    factory { SettingsViewModel() }
    factory { ClearCacheViewModel() }
    factory { GeneralSettingsViewModel() }
}

/**
 * Koin resolves definitions at lookup time, so the order in this list does not matter, but all
 * three modules must be loaded together. Without baseModules, looking up CommonsApi fails because
 * no Ktorfit definition exists.
 */
val commonsModules = listOf(baseModules, commonsModule, commonsViewModelModule)
