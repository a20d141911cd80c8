/*
 * Turns each CommonsApi call into an HTTP request and awaits the decoded reply. Each method builds
 * a request-builder lambda that sets the verb, usually joins a path onto the Ktorfit baseUrl, and
 * adds query parameters or a body. It pairs that lambda with a TypeData describing its ApiResponse
 * type and passes both to the one shared KtorfitConverterHelper. The helper's nullable result is
 * forced with !!, so a null outcome reaches the caller as a NullPointerException. BaseApi calls go
 * to a _BaseApiImpl built from the same Ktorfit, and the createCommonsApi extension wraps a
 * Ktorfit in this class.
 */
package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.base._BaseApiImpl
import com.evleto.cs.shared_commons.commons.BaseConfig
import com.evleto.cs.shared_commons.commons.PhaseGrade
import com.evleto.cs.shared_commons.commons.UpdateTokenReq
import com.evleto.cs.shared_commons.ui.audit.item.honour.RecognitionItem
import com.evleto.cs.shared_commons.ui.audit.item.self.AuditSelfItem
import com.evleto.cs.shared_commons.ui.audit.item.untest.AuditUnTestItem
import com.evleto.cs.shared_commons.ui.database.DataCollectItem
import com.evleto.cs.shared_commons.ui.database.DataDetail
import com.evleto.cs.shared_commons.ui.database.DataItem
import com.evleto.cs.shared_commons.ui.database.DataSearchReq
import com.evleto.cs.shared_commons.ui.database.feedback.FeedbackRequest
import com.evleto.cs.shared_commons.ui.database.feedback.FeedbackResp
import com.evleto.cs.shared_commons.ui.honour.details.RecognitionDetail
import com.evleto.cs.shared_commons.ui.honour.home.HonourBannerItem
import com.evleto.cs.shared_commons.ui.honour.home.HonourItem
import com.evleto.cs.shared_commons.ui.paper.PaperDetail
import com.evleto.cs.shared_commons.ui.paper.PaperItem
import com.evleto.cs.shared_commons.ui.paper.details.test.AuditSelfReq
import com.evleto.cs.shared_commons.ui.paper.details.test.SelfReq
import com.evleto.cs.shared_commons.ui.paper.details.untest.UnTestReq
import com.evleto.cs.shared_commons.ui.personal.PersonalInfo
import com.evleto.cs.shared_commons.ui.personal.RedBean
import com.evleto.cs.shared_commons.ui.quality.ExemptReq
import com.evleto.cs.shared_commons.ui.quality.QualityDetail
import com.evleto.cs.shared_commons.ui.quality.QualityItem
import com.evleto.cs.shared_commons.ui.record.chart.ScoreItem
import com.evleto.cs.shared_commons.ui.record.details.DetailResp
import com.evleto.cs.shared_commons.ui.record.details.PaperConfig
import com.evleto.cs.shared_commons.ui.record.details.child.SubmitReq
import com.evleto.cs.shared_commons.ui.record.learn.ClassTypeItem
import com.evleto.cs.shared_commons.ui.record.list.ArchivesResp
import com.evleto.cs.shared_commons.ui.record.list.BindReq
import com.evleto.cs.shared_commons.ui.record.server.ServeItem
import com.evleto.cs.shared_commons.ui.student.StudentItem
import com.evleto.cs.shared_commons.ui.student.StudentListReq
import com.evleto.cs.shared_commons.ui.student.WarZone
import com.evleto.cs.shared_commons.ui.training.TrainEvalReq
import com.evleto.cs.shared_commons.ui.training.collect.TrainCollectItem
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsDetail
import com.evleto.cs.shared_commons.ui.training.exam.MonthlyExamsItem
import com.evleto.cs.shared_commons.ui.training.grind.details.MkUploadReq
import com.evleto.cs.shared_commons.ui.training.grind.details.TrainGrindDetails
import com.evleto.cs.shared_commons.ui.training.grind.task.GrindTaskItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.AssignReq
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TrainGrindTeacherItem
import com.evleto.cs.shared_commons.ui.training.grind.teacher.TutorItem
import com.evleto.cs.shared_commons.ui.training.menu.TrainMenuBean
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareDetail
import com.evleto.cs.shared_commons.ui.training.share.MonthlyShareItem
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainDetail
import com.evleto.cs.shared_commons.ui.training.training.MonthlyTrainItem
import com.evleto.cs.shared_commons.ui.violations.ViolateItem
import com.evleto.cs.shared_commons.ui.violations.ViolateListReq
import com.evleto.cs.shared_commons.ui.violations.ViolationDetail
import com.evleto.cs.shared_commons.ui.violations.appeal.ViolateAppeal

import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.InternalKtorfitApi
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.client.request.setBody
import io.ktor.http.HttpMethod
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.http.takeFrom
import io.ktor.util.reflect.TypeInfo
import io.ktor.util.reflect.typeInfo
import io.ktor.utils.io.InternalAPI

import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * Makes a new _CommonsApiImpl around this Ktorfit on every call, each with its own converter
 * helper and its own _BaseApiImpl delegate.
 */
fun Ktorfit.createCommonsApi():CommonsApi{
  return  `_CommonsApiImpl`(ktorfit = this)
}

/**
 * Ktorfit-backed implementation of [CommonsApi]. Each call builds its request
 * and awaits the converted response.
 * The base endpoints are delegated to [_BaseApiImpl].
 */
@OptIn(InternalKtorfitApi::class, InternalAPI::class)
public class _CommonsApiImpl(
    ktorfit: Ktorfit,
) : CommonsApi, BaseApi by _BaseApiImpl(ktorfit) {
    /**
     * Read inside each builder when the request is built. Fixed paths are joined to baseUrl by
     * plain string concatenation with no separator added, so a baseUrl ending in "app/" plus
     * "base/dic" gives ".../app/base/dic" only because baseUrl ends with a slash.
     */
    private val _ktorfit: Ktorfit = ktorfit
    /**
     * Shared by all methods. suspendRequest runs the builder, sends the request and converts the
     * reply according to the TypeData given, returning a nullable value that every method here
     * forces with !!.
     */
    private val _helper: KtorfitConverterHelper = KtorfitConverterHelper(_ktorfit)

    /**
     * typeInfo keeps the full generic type, so the reply is decoded as ApiResponse wrapping
     * BaseConfig rather than as a bare ApiResponse.
     */
    public override suspend fun baseDic(): ApiResponse<BaseConfig> = _helper.suspendRequest<ApiResponse<BaseConfig>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<BaseConfig>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "base/dic")
          }
    }!!
    
    /**
     * POST with no query parameters; the whole UpdateTokenReq travels as the body.
     */
    public override suspend fun updatePushInfo(req: UpdateTokenReq): ApiResponse<String> = _helper.suspendRequest<ApiResponse<String>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<String>>()
    )) {
        method = HttpMethod.parse("POST")
          url {
            takeFrom(_ktorfit.baseUrl + "updatePushInfo")
          }
        // Three body cases. Content that is already OutgoingContent is sent as is with bodyType
        // null, so no serializer touches it. Any other value keeps bodyType UpdateTokenReq so the
        // client's content conversion can serialize it. A null becomes NullBody with the same
        // declared type. The later POST methods that set body by hand follow this rule.
        if(req == null) {
          body = NullBody
          bodyType = typeInfo<UpdateTokenReq>()
        } else if(req is OutgoingContent) {
          body = req
          bodyType = null
        } else {
          body = req
          bodyType = typeInfo<UpdateTokenReq>()
        }
    }!!
    
    public override suspend fun personal(): ApiResponse<PersonalInfo> = _helper.suspendRequest<ApiResponse<PersonalInfo>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<PersonalInfo>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "personal")
          }
    }!!
    
    public override suspend fun queryXgjUrl(type: String): ApiResponse<String> = _helper.suspendRequest<ApiResponse<String>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<String>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "student/queryXgjUrl")
            // The label sends the call to the enclosing HttpRequestBuilder, whose parameter
            // appends to the URL built in this block; e.g. type "1" gives
            // student/queryXgjUrl?type=1.
            if (type != null) {
              this@suspendRequest.parameter("type", "$type")
            }
          }
        
    }!!
    
    public override suspend fun funcRed(): ApiResponse<List<RedBean>> = _helper.suspendRequest<ApiResponse<List<RedBean>>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<List<RedBean>>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "funcRed")
          }
    }!!
    
    /**
     * Like funcRed, a parameterless GET; only the path and the element type of the decoded list
     * differ.
     */
    public override suspend fun commendTop(): ApiResponse<List<HonourBannerItem>> = _helper.suspendRequest<ApiResponse<List<HonourBannerItem>>>(
	    TypeData.createTypeData(
      typeInfo = typeInfo<ApiResponse<List<HonourBannerItem>>>()
    )) {
        method = HttpMethod.parse("GET")
          url {
            takeFrom(_ktorfit.baseUrl + "commend/top")
          }
    }!!

	/**
	 * get commend honour list by user.
	 *
	 * @param request query parameters; entries with null values are skipped
	 */
	override suspend fun commendList(request: Map<String, String>):
			ApiResponse<PageBean<HonourItem>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				// this@_CommonsApiImpl reaches the class's Ktorfit past the nested
				// HttpRequestBuilder and URLBuilder receivers.
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "commend/list")
				// Each map entry becomes one key=value pair, in the map's iteration order; e.g.
				// {pageIndex=2, pageSize=10} gives commend/list?pageIndex=2&pageSize=10.
				request?.forEach { entry ->
					val value: kotlin.Any = entry.value ?: return@forEach
					parameter(key = entry.key, value = value.toString())
				}
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<HonourItem>>>()
		)
		// The reply must parse as an ApiResponse holding a PageBean of HonourItem. Because
		// PageBean is serializable with defaults, paging fields missing from the reply take an
		// empty list and zeros.
		return _helper.suspendRequest<ApiResponse<PageBean<HonourItem>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * query honour detail by recordId
	 */
	override suspend fun commendDetail(recordId: String):
			ApiResponse<RecognitionDetail> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "commend/detail")
				recordId?.let {
					// For example, recordId "R1" gives commend/detail?recordId=R1.
					parameter(key = "recordId", value = recordId.toString())
				}
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<RecognitionDetail>>()
		)
		return _helper.suspendRequest<ApiResponse<RecognitionDetail>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * show personal honour list by user .
	 */
	override suspend fun commendPersonal(
		pageIndex: Int,
		pageSize: String
	):
			ApiResponse<PageBean<HonourItem>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "commend/personal")
				// pageIndex is an Int written in decimal, so page 3 becomes pageIndex=3; pageSize
				// already arrives as text and is sent unchanged.
				parameter(key = "pageIndex", value = pageIndex.toString())
				pageSize?.let {
					parameter(key = "pageSize", value = pageSize.toString())
				}
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<HonourItem>>>()
		)
		return _helper.suspendRequest<ApiResponse<PageBean<HonourItem>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * list available phase and grades.
	 */
	override suspend fun phaseGrades(): ApiResponse<List<PhaseGrade>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "base/phaseGrades")
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<List<PhaseGrade>>>()
		)
		return _helper.suspendRequest<ApiResponse<List<PhaseGrade>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * query knowledge base list through phase code and grade code
	 */
	override suspend fun kblQueryTps(
		phaseId: String,
		gradeId: String,
		index: Int,
		size: Int
	):
			ApiResponse<PageBean<DataItem>> {
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("GET")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "kbl/queryTps")
				phaseId?.let {
					parameter(key = "phaseId", value = phaseId.toString())
				}
				gradeId?.let {
					parameter(key = "gradeId", value = gradeId.toString())
				}
				// The Kotlin names index and size go out as pageIndex and pageSize, after the two
				// filters; kblQueryTps("P1", "G2", 2, 20) gives
				// kbl/queryTps?phaseId=P1&gradeId=G2&pageIndex=2&pageSize=20.
				parameter(key = "pageIndex", value = index.toString())
				parameter(key = "pageSize", value = size.toString())
			}
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<DataItem>>>()
		)
		return _helper.suspendRequest<ApiResponse<PageBean<DataItem>>>(
			typeData,
			virtualMethod
		)!!
	}

	/**
	 * Query a list of data by title or level
	 *
	 * @param req search conditions
	 * @param pageIndex pagination identifier
	 * @param pageSize page size
	 *
	 * @return Data list
	 */
	override suspend fun kblSearch(
		req: DataSearchReq,
		pageIndex: Int,
		pageSize: String
	): ApiResponse<PageBean<DataItem>> {
		// setBody below is the reified Ktor helper, which records DataSearchReq as the body type
		// itself, in place of the hand-written three-way branch used by updatePushInfo.
		val virtualMethod: HttpRequestBuilder.() -> Unit = {
			method = HttpMethod.parse("POST")
			url {
				takeFrom(this@_CommonsApiImpl._ktorfit.baseUrl + "kbl/search")
				// The search conditions travel in the body; only the paging values are sent as
				// query parameters.
				parameter(key = "pageIndex", value = pageIndex.toString())
				pageSize?.let {
					parameter(key = "pageSize", value = pageSize.toString())
				}
			}
			setBody(req)
		}
		val typeData = TypeData.createTypeData(
			typeInfo = typeInfo<ApiResponse<PageBean<DataItem>>>()
		)
		return _helper.suspendRequest<ApiResponse<PageBean<DataItem>>>(
			typeData,
			virtualMethod
		)!!
	}

  public override suspend fun kblDetail(tpCode: String): ApiResponse<DataDetail> {
    val TYPE_TD0_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<DataDetail>>())

    // An anonymous function with a receiver does the same job as the lambdas elsewhere and is
    // passed to the helper in the same way.
    val TYPE_BUILDER1_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/detail")

        if (tpCode != null) {
          // For example, tpCode "T9" gives kbl/detail?tpCode=T9.
          parameter("tpCode", tpCode.toString())
        }
      }
    }

    return _helper.suspendRequest<ApiResponse<DataDetail>>(TYPE_TD0_0, TYPE_BUILDER1_0)!!
  }

  public override suspend fun kblCollect(id: String, isCollect: Int): ApiResponse<String> {
    val TYPE_TD2_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<String>>())

    val TYPE_BUILDER3_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("POST")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/collect")

        if (id != null) {
          // The parameter id goes out under the name tpCode, the key kblDetail uses, and isCollect
          // goes out as collect; kblCollect("T9", 1) posts to kbl/collect?tpCode=T9&collect=1 with
          // no body.
          parameter("tpCode", id.toString())
        }
        parameter("collect", isCollect.toString())
      }
    }

    return _helper.suspendRequest<ApiResponse<String>>(TYPE_TD2_0, TYPE_BUILDER3_0)!!
  }

  public override suspend fun kblMyFeedback(id: String): ApiResponse<FeedbackResp> {
    val TYPE_TD4_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<FeedbackResp>>())

    val TYPE_BUILDER5_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/myFeedback")

        if (id != null) {
          // Also sends id as tpCode, so the same code identifies the item here as in kblDetail and
          // kblCollect.
          parameter("tpCode", id.toString())
        }
      }
    }

    return _helper.suspendRequest<ApiResponse<FeedbackResp>>(TYPE_TD4_0, TYPE_BUILDER5_0)!!
  }

  public override suspend fun kblFeedback(req: FeedbackRequest): ApiResponse<String> {
    val TYPE_TD6_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<String>>())

    val TYPE_BUILDER7_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("POST")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/feedback")
      }
        // Set after the url block but inside the same builder, so the order does not matter.
        // FeedbackRequest is the declared type whenever the body is not already OutgoingContent.
        if (req == null) {
          this.body = NullBody
          this.bodyType = typeInfo<FeedbackRequest>()
        } else {
          if (req is OutgoingContent) {
            this.body = req
            this.bodyType = null
          } else {
            this.body = req
            this.bodyType = typeInfo<FeedbackRequest>()
          }
        }
    }

    return _helper.suspendRequest<ApiResponse<String>>(TYPE_TD6_0, TYPE_BUILDER7_0)!!
  }

  /**
   * 我的收藏
   */
  public override suspend
      /**
       * Reply pages can be merged with PageBean.addData, which starts over when the incoming
       * pageIndex is 1 and otherwise appends.
       */
      fun personalCollect(pageIndex: Int, pageSize: String): ApiResponse<PageBean<DataCollectItem>>
      {
    val TYPE_TD8_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<PageBean<DataCollectItem>>>())

    val TYPE_BUILDER9_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/personalCollect")

        // pageIndex is sent first, then pageSize; e.g. (1, "20") gives
        // kbl/personalCollect?pageIndex=1&pageSize=20.
        parameter("pageIndex", pageIndex.toString())
        if (pageSize != null) {
          parameter("pageSize", pageSize.toString())
        }
      }
    }

    return _helper.suspendRequest<ApiResponse<PageBean<DataCollectItem>>>(TYPE_TD8_0,
        TYPE_BUILDER9_0)!!
  }

/*
 * Suspending calls that build HTTP requests for employee, student, class subject,
 * score and record data.
 */
    override suspend fun employeeCampus(): ApiResponse<List<WarZone>> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                takeFrom(_ktorfit.baseUrl + "employee/campus")
            }
        }
        // TypeInfo is built by hand: type is the raw ApiResponse class and kotlinType carries the
        // full generic type used for decoding.
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        // If typeOf throws, kotlinType falls back to null and decoding is left
                        // with only the ApiResponse class, without its List of WarZone argument.
                        typeOf<ApiResponse<List<WarZone>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    @OptIn(InternalAPI::class)
    override suspend fun queryStudents(
        req: StudentListReq,
        pageIndex: Int,
        pageSize: String,
    ): ApiResponse<PageBean<StudentItem>> {
        // Filters travel in the body and paging in the query; page 1 with size "20" posts to
        // employee/queryStudents?pageIndex=1&pageSize=20.
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("POST")
            url {
                takeFrom(_ktorfit.baseUrl + "employee/queryStudents")
                parameter("pageIndex", pageIndex.toString())
                pageSize?.let { parameter("pageSize", pageSize.toString()) }
            }
            if (req == null) {
                this.body = NullBody
                this.bodyType = TypeInfo(
                    type = StudentListReq::class,
                    kotlinType = try {
                        // Same try-guarded typeOf as the response type; if it fails, only the
                        // StudentListReq class describes the body.
                        typeOf<StudentListReq>()
                    } catch (e: Throwable) {
                        null
                    },
                )
            } else {
                if ((req as Any) is OutgoingContent) {
                    this.body = req
                    this.bodyType = null
                } else {
                    this.body = req
                    this.bodyType = TypeInfo(
                        type = StudentListReq::class,
                        kotlinType = try {
                            typeOf<StudentListReq>()
                        } catch (e: Throwable) {
                            null
                        },
                    )
                }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<PageBean<StudentItem>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    override suspend fun classSubject(campusId: String, studentId: String): ApiResponse<List<ClassTypeItem>> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                // campusId and studentId become query parameters; ("C1", "S2") gives
                // arch/classSubject2?campusId=C1&studentId=S2.
                takeFrom(_ktorfit.baseUrl + "arch/classSubject2")
                campusId?.let { parameter("campusId", campusId.toString()) }
                studentId?.let { parameter("studentId", studentId.toString()) }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<List<ClassTypeItem>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    override suspend fun score(
        map: Map<String, String>,
        url: String
    ): ApiResponse<List<ScoreItem>> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                // A url starting with http, which also matches https, is taken whole. Any other
                // url is joined to baseUrl. The null from the if becomes an empty prefix through
                // orEmpty. So "arch/score" becomes baseUrl + "arch/score", while an absolute
                // address ignores baseUrl.
                takeFrom((if (url.startsWith("http")) null else _ktorfit.baseUrl).orEmpty() + url)
                if (map != null) {
                    // Every map entry with a value is appended, so the map alone shapes the query;
                    // an empty map sends the URL with no parameters.
                    for (item in map) {
                        item.value?.let { parameter(item.key, item.value.toString()) }
                    }
                }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<List<ScoreItem>>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

    override suspend fun recordList(map: Map<String, String>): ApiResponse<ArchivesResp> {
        val function: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            url {
                // Same map-to-query rule as score, but on the fixed arch/archList path and decoded
                // as a single ArchivesResp instead of a list.
                takeFrom(_ktorfit.baseUrl + "arch/archList")
                if (map != null) {
                    for (item in map) {
                        item.value?.let { parameter(item.key, item.value.toString()) }
                    }
                }
            }
        }
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = TypeInfo(
                    type = ApiResponse::class,
                    kotlinType = try {
                        typeOf<ApiResponse<ArchivesResp>>()
                    } catch (e: Throwable) {
                        null
                    },
                ),
            ),
            function,
        )!!
    }

// Each request is built against the Ktorfit base URL and handed to the shared
// converter helper.
    override suspend fun recordServe(
        studentId: String,
        classId: String,
        pageIndex: Int,
        pageSize: Int
    ): ApiResponse<PageBean<ServeItem>> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<PageBean<ServeItem>>>()
            ),
            {
                // Triple-quoted strings are plain literals here; "GET" and "arch/classRecords"
                // read the same as in the other methods.
                method = HttpMethod.parse("""GET""")
                url {
                    takeFrom(_ktorfit.baseUrl + """arch/classRecords""")
                    studentId?.let {
                        parameter("studentId", it.toString())
                    }

                    classId?.let {
                        parameter("classId", it.toString())
                    }

                    // Both paging values are Int here and written in decimal, after studentId and
                    // classId; e.g. ("S1", "K1", 1, 10) gives
                    // ?studentId=S1&classId=K1&pageIndex=1&pageSize=10.
                    parameter("pageIndex", pageIndex.toString())
                    parameter("pageSize", pageSize.toString())
                }
            }
        )!!
    }

    override suspend fun bindCourse(req: BindReq): ApiResponse<String> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<String>>()
            ),
            {
                method = HttpMethod.parse("""POST""")
                url {
                    takeFrom(_ktorfit.baseUrl + """arch/bindCourse""")
                }
                // setBody is the reified Ktor helper and already stores the body and a body type.
                // The bodyType line after it then sets the value this branch needs: null for
                // ready-made OutgoingContent, BindReq otherwise.
                if (req == null) {
                    setBody(NullBody)
                    bodyType = typeInfo<BindReq>()
                } else if (req is OutgoingContent) {
                    setBody(req)
                    bodyType = null
                } else {
                    setBody(req)
                    bodyType = typeInfo<BindReq>()
                }
            }
        )!!
    }

    override suspend fun archDetail(recordId: String, recordType: String): ApiResponse<DetailResp> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<DetailResp>>()
            ),
            {
                method = HttpMethod.parse("""GET""")
                url {
                    takeFrom(_ktorfit.baseUrl + """arch/detail""")
                    // Both identifiers go into the query; ("R1", "2") gives
                    // arch/detail?recordId=R1&recordType=2.
                    recordId?.let {
                        parameter("recordId", it.toString())
                    }

                    recordType?.let {
                        parameter("recordType", it.toString())
                    }
                }
            }
        )!!
    }

    /**
     * Posts SubmitReq to arch/upload using the same setBody-then-bodyType branches as bindCourse.
     */
    override suspend fun archUpload(req: SubmitReq): ApiResponse<String> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<String>>()
            ),
            {
                method = HttpMethod.parse("""POST""")
                url {
                    takeFrom(_ktorfit.baseUrl + """arch/upload""")
                }
                if (req == null) {
                    setBody(NullBody)
                    bodyType = typeInfo<SubmitReq>()
                } else if (req is OutgoingContent) {
                    setBody(req)
                    bodyType = null
                } else {
                    setBody(req)
                    bodyType = typeInfo<SubmitReq>()
                }
            }
        )!!
    }

    override suspend fun paperConfig(map: Map<String, String>): ApiResponse<PaperConfig> {
        return _helper.suspendRequest(
            TypeData.createTypeData(
                typeInfo = typeInfo<ApiResponse<PaperConfig>>()
            ),
            {
                method = HttpMethod.parse("""GET""")
                url {
                    takeFrom(_ktorfit.baseUrl + """tp/config""")
                    // Entries whose value is null are left out; {type=1} gives tp/config?type=1.
                    map?.forEach {
                        if (it.value != null) parameter(it.key, it.value.toString())
                    }
                }
            }
        )!!
    }

/*
 * Ktorfit implementation of [CommonsApi]: task list, detail, and the
 * create and submit requests.
 */
  override suspend fun taskList(map: Map<String, String>, pageIndex: Int): ApiResponse<PageBean<PaperItem>> {
    // The parameter calls sit outside the url block but still append to the same URL. pageIndex is
    // added first, so if the map also holds pageIndex both values are appended and the query
    // carries the key twice.
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("GET")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/taskList")
      }
      parameter("pageIndex", pageIndex.toString())
      map?.forEach { if (it.value != null) { parameter(it.key, it.value.toString()) } }
    }
    // typeOf is called directly here, without the try/catch fallback used by employeeCampus, so a
    // failure there propagates out of this call.
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<PageBean<PaperItem>>>())), requestBuilder = _body)!!
  }

  override suspend fun taskDetail(id: String): ApiResponse<PaperDetail> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("GET")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/taskDetail")
        // The Kotlin id goes out under the name taskId; "5" gives tp/taskDetail?taskId=5.
        id?.let { parameter("taskId", it.toString()) }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<PaperDetail>>())), requestBuilder = _body)!!
  }

  override suspend fun selfCreate(req: SelfReq): ApiResponse<String> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("POST")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/selfCreate")
      }
      when {
        // when takes the first matching case. A null comes first, then ready-made OutgoingContent,
        // sent without a body type, then any other SelfReq, serialized with its declared type.
        req == null -> {
          body = io.ktor.http.content.NullBody
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
        (req as Any?) is io.ktor.http.content.OutgoingContent -> {
          body = req
          bodyType = null
        }
        else -> {
          body = req
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<String>>())), requestBuilder = _body)!!
  }

  /**
   * The compiler picks this overload from the argument type. It posts to the same tp/taskSubmit
   * path as the UnTestReq overload below and differs only in declaring SelfReq as the body type.
   */
  override suspend fun taskSubmit(req: SelfReq): ApiResponse<String> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("POST")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/taskSubmit")
      }
      when {
        req == null -> {
          body = io.ktor.http.content.NullBody
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
        (req as Any?) is io.ktor.http.content.OutgoingContent -> {
          body = req
          bodyType = null
        }
        else -> {
          body = req
          bodyType = io.ktor.util.reflect.TypeInfo(SelfReq::class, kotlin.reflect.typeOf<SelfReq>())
        }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<String>>())), requestBuilder = _body)!!
  }

  /**
   * The UnTestReq overload: same path and branches, with UnTestReq as the type the body is
   * serialized under.
   */
  override suspend fun taskSubmit(req: UnTestReq): ApiResponse<String> {
    val _body: (HttpRequestBuilder.() -> Unit) = {
      this.method = HttpMethod.parse("POST")
      url {
        takeFrom("${_ktorfit.baseUrl}tp/taskSubmit")
      }
      when {
        req == null -> {
          body = io.ktor.http.content.NullBody
          bodyType = io.ktor.util.reflect.TypeInfo(UnTestReq::class, kotlin.reflect.typeOf<UnTestReq>())
        }
        (req as Any?) is io.ktor.http.content.OutgoingContent -> {
          body = req
          bodyType = null
        }
        else -> {
          body = req
          bodyType = io.ktor.util.reflect.TypeInfo(UnTestReq::class, kotlin.reflect.typeOf<UnTestReq>())
        }
      }
    }
    return _helper.suspendRequest(typeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, typeOf<ApiResponse<String>>())), requestBuilder = _body)!!
  }

	override suspend fun myQuality(pageIndex: Int, pageSize: String): ApiResponse<PageBean<QualityItem>> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("GET")
			url {
				takeFrom(_ktorfit.baseUrl + "myQuality")

				parameter("pageIndex", pageIndex.toString())

				// pageSize is passed as the String itself; parameter turns any value into text
				// with toString, so the query matches the other paged calls.
				if (pageSize != null)parameter("pageSize",
				        pageSize)

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<PageBean<QualityItem>>>()))

		return _helper.suspendRequest<ApiResponse<PageBean<QualityItem>>>(_typeData,
		        _functionBody)!!
	}

	override suspend fun qualityDetail(id: String): ApiResponse<QualityDetail> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("GET")
			url {
				takeFrom(_ktorfit.baseUrl + "qualityDetail")

				// The Kotlin id goes out under the name rowId; "8" gives qualityDetail?rowId=8.
				if (id != null)parameter("rowId", id)

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<QualityDetail>>()))

		return _helper.suspendRequest<ApiResponse<QualityDetail>>(_typeData,
		        _functionBody)!!
	}

	/**
	 * POST to employee/exempt with ExemptReq as the only payload; the query stays empty.
	 */
	override suspend fun exempt(req: ExemptReq): ApiResponse<String> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("POST")
			url {
				takeFrom(_ktorfit.baseUrl + "employee/exempt")

			}

			if (req == null) {
				this.body = io.ktor.http.content.NullBody
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.quality.ExemptReq::class,
				        typeOf<ExemptReq>())

			} else if (req is io.ktor.http.content.OutgoingContent) {
				this.body = req
				bodyType = null

			} else {
				this.body = req
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.quality.ExemptReq::class,
				        typeOf<ExemptReq>())

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<String>>()))

		return _helper.suspendRequest<ApiResponse<kotlin.String>>(_typeData,
		        _functionBody)!!
	}

	override suspend fun violateList(
		req: ViolateListReq,
		pageIndex: Int,
		pageSize: String,
	): ApiResponse<PageBean<ViolateItem>> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("POST")
			url {
				takeFrom(_ktorfit.baseUrl + "violateList")

				// Paging goes in the query while ViolateListReq is the body, as in queryStudents;
				// (2, "10") gives violateList?pageIndex=2&pageSize=10.
				parameter("pageIndex", pageIndex.toString())

				if (pageSize != null)parameter("pageSize",
				        pageSize)

			}

			if (req == null) {
				this.body = io.ktor.http.content.NullBody
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.violations.ViolateListReq::class,
				        typeOf<ViolateListReq>())

			} else if (req is io.ktor.http.content.OutgoingContent) {
				this.body = req
				bodyType = null

			} else {
				this.body = req
				bodyType = io.ktor.util.reflect.TypeInfo(com.evleto.cs.shared_commons.ui.violations.ViolateListReq::class,
				        typeOf<ViolateListReq>())

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<PageBean<ViolateItem>>>()))

		return _helper.suspendRequest<ApiResponse<PageBean<ViolateItem>>>(_typeData,
		        _functionBody)!!
	}

	override suspend fun violateDetail(vrCode: String): ApiResponse<ViolationDetail> {
		val _functionBody: HttpRequestBuilder.() -> Unit = {
			this.method = io.ktor.http.HttpMethod.parse("GET")
			url {
				takeFrom(_ktorfit.baseUrl + "violateDetail")

				// vrCode is the only query value; "V7" gives violateDetail?vrCode=V7.
				if (vrCode != null)parameter("vrCode", vrCode)

			}

		}
		val _typeData: de.jensklingenberg.ktorfit.converter.TypeData =
		        de.jensklingenberg.ktorfit.converter.TypeData.createTypeData(typeInfo =
		        io.ktor.util.reflect.TypeInfo(ApiResponse::class,
		        typeOf<ApiResponse<ViolationDetail>>()))

		return _helper.suspendRequest<ApiResponse<ViolationDetail>>(_typeData,
		        _functionBody)!!
	}

// Each request method builds its Ktorfit request and hands it to the converter helper.
    override suspend fun violateAppeal(req: ViolateAppeal): ApiResponse<String> {
        // setBody records ViolateAppeal as the body type, so no hand-written branch is needed
        // here.
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("POST")
            this.url {
                takeFrom(_ktorfit.baseUrl+"violateAppeal")}
            setBody(req)
        }
        // typeInfo keeps the String argument, so the data field of the reply is decoded as text.
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        return _helper.suspendRequest<ApiResponse<String>>(_typeData, _ext)!!
    }
    override suspend fun querySelfCreate(audit: String, pageIndex: Int, pageSize: String): ApiResponse<PageBean<AuditSelfItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            this.url {
                takeFrom(_ktorfit.baseUrl+"tp/querySelfCreate")
                if(audit != null) {
                    parameter("audit", audit)
                }
                // pageIndex is passed as an Int and written with toString, e.g. 2 becomes
                // pageIndex=2, after the audit filter.
                parameter("pageIndex", pageIndex)
                if(pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<AuditSelfItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<AuditSelfItem>>>(_typeData, _ext)!!
    }
    /**
     * Same query shape as querySelfCreate (audit, then pageIndex, then pageSize), but on
     * tp/unTestList and decoded as AuditUnTestItem pages.
     */
    override suspend fun unTestList(audit: String, pageIndex: Int, pageSize: String): ApiResponse<PageBean<AuditUnTestItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            this.url {
                takeFrom(_ktorfit.baseUrl+"tp/unTestList")
                if(audit != null) {
                    parameter("audit", audit)
                }
                parameter("pageIndex", pageIndex)
                if(pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<AuditUnTestItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<AuditUnTestItem>>>(_typeData, _ext)!!
    }
    override suspend fun commendAudit(status: String, pageIndex: Int, pageSize: String): ApiResponse<PageBean<RecognitionItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("GET")
            this.url {
                takeFrom(_ktorfit.baseUrl+"commend/audit")
                if(status != null) {
                    // The filter here is named status rather than audit; ("1", 1, "10") gives
                    // commend/audit?status=1&pageIndex=1&pageSize=10.
                    parameter("status", status)
                }
                parameter("pageIndex", pageIndex)
                if(pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<RecognitionItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<RecognitionItem>>>(_typeData, _ext)!!
    }
    /**
     * Posts an AuditSelfReq body to tp/unTestAudit, relying on setBody for the body type.
     */
    override suspend fun unTestAudit(req: AuditSelfReq): ApiResponse<String> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            this.method = HttpMethod.parse("POST")
            this.url {
                takeFrom(_ktorfit.baseUrl+"tp/unTestAudit")}
            setBody(req)
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        return _helper.suspendRequest<ApiResponse<String>>(_typeData, _ext)!!
    }

// Training-related endpoints: each one builds a request against the base URL with
// its query parameters and hands it to the converter helper together with its
// response type.
    override suspend fun trainMenu(): ApiResponse<kotlin.collections.List<TrainMenuBean>> {
        // Parameterless GET on jxzg/train/dic, decoded as a list of TrainMenuBean.
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<kotlin.collections.List<TrainMenuBean>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/dic")
                 }
             }
        )!!
    }
    override suspend fun monthlyTrainList(
        search: kotlin.String,
        pageIndex: kotlin.Int,
        type: kotlin.String,
        pageSize: kotlin.String,
    ): ApiResponse<PageBean<MonthlyTrainItem>> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<MonthlyTrainItem>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/list")
                     if (search != null) { parameter("search", search.toString()) } 
                     parameter("pageIndex", pageIndex.toString())
                     // The Kotlin type goes out as trainType; ("math", 1, "2", "10") gives
                     // jxzg/train/list?search=math&pageIndex=1&trainType=2&pageSize=10.
                     if (type != null) { parameter("trainType", type.toString()) } 
                     if (pageSize != null) { parameter("pageSize", pageSize.toString()) } 
                 }
             }
        )!!
    }
    override suspend fun monthlyTrainDetail(
        mpId: kotlin.String,
        type: kotlin.String,
    ): ApiResponse<MonthlyTrainDetail> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<MonthlyTrainDetail>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     // Sends mpId plus trainType on jxzg/train/detail. monthlyShareDetail,
                     // monthlyExamsDetail and grindDetailsTrain use the same path and keys,
                     // decoding into their own types.
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/detail")
                     if (mpId != null) { parameter("mpId", mpId.toString()) } 
                     if (type != null) { parameter("trainType", type.toString()) } 
                 }
             }
        )!!
    }
    override suspend fun grindTeacherDirectorList(
        pageIndex: kotlin.Int,
        pageSize: kotlin.String,
    ): ApiResponse<PageBean<TrainGrindTeacherItem>> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<TrainGrindTeacherItem>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     // Only paging goes out; (1, "10") gives
                     // jxzg/train/assignList?pageIndex=1&pageSize=10.
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/assignList")
                     parameter("pageIndex", pageIndex.toString())
                     if (pageSize != null) { parameter("pageSize", pageSize.toString()) } 
                 }
             }
        )!!
    }
    override suspend fun grindTeacherSupervisorList(
        pageIndex: kotlin.Int,
        type: kotlin.String,
        pageSize: kotlin.String,
    ): ApiResponse<PageBean<TrainGrindTeacherItem>> {
        return _helper.suspendRequest(
            typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<TrainGrindTeacherItem>>>()),
            requestBuilder = {
                 method = HttpMethod.parse("GET")
                 url {
                     // Same jxzg/train/list path as monthlyTrainList but with no search term,
                     // decoded as TrainGrindTeacherItem pages.
                     takeFrom(_ktorfit.baseUrl + "jxzg/train/list")
                     parameter("pageIndex", pageIndex.toString())
                     if (type != null) { parameter("trainType", type.toString()) } 
                     if (pageSize != null) { parameter("pageSize", pageSize.toString()) } 
                 }
             }
        )!!
    }

// Ktorfit implementation of CommonsApi and BaseApi. Each function builds its
// request and sends it through the converter helper.
  override suspend fun unAssignList(pageIndex:Int, pageSize:String):ApiResponse<PageBean<AssignItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        // The parameter calls after the url block still add to the same URL.
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/unAssignList")
      }
      parameter("pageIndex", pageIndex.toString())
    	if(pageSize!=null){
      parameter("pageSize", pageSize.toString())
    	}
    }
    // Computed before the request is built; a null result leaves TypeInfo holding only the
    // ApiResponse class.
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<AssignItem>>>()
    } catch (e: Throwable) {
      null
    }
    // Pairs the raw ApiResponse class with the KType above, which may be null.
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<PageBean<AssignItem>>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun tutorsList(pageSize:String):ApiResponse<PageBean<TutorItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        // Only pageSize is sent; this call adds no pageIndex.
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/tutors")
      }
    	if(pageSize!=null){
      parameter("pageSize", pageSize.toString())
    	}
    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<TutorItem>>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<PageBean<TutorItem>>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun assign(req:AssignReq):ApiResponse<String>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("POST")
      this.url {
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/assign")
      }
      val _typeInfo: KType? = try {
        typeOf<AssignReq>()
      } catch (e: Throwable) {
        null
      }
      when(req) {
        is OutgoingContent -> {
          // OutgoingContent is tested before null. A null fails the is test and falls to the null
          // branch, so each value lands in the same case as in the if/else methods.
          this.body = req
          this.bodyType = null

        }
        null -> {
          this.body = NullBody
          this.bodyType = TypeInfo(AssignReq::class, _typeInfo)
        }
        else -> {
          this.body = req
          this.bodyType = TypeInfo(AssignReq::class, _typeInfo)
        }
      }

    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<String>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<String>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun trainGrindTaskTeacher(
    pageIndex:Int,
    search:String,
    type:String,
    pageSize:String,
  ):ApiResponse<PageBean<GrindTaskItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        // Same list path as monthlyTrainList with the same four keys; (1, "math", "3", "10") gives
        // jxzg/train/list?pageIndex=1&search=math&trainType=3&pageSize=10.
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/list")
      }
      parameter("pageIndex", pageIndex.toString())
    	if(search!=null){
      parameter("search", search.toString())
    	}
    	if(type!=null){
      parameter("trainType", type.toString())
    	}
    	if(pageSize!=null){
      parameter("pageSize", pageSize.toString())
    	}
    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<GrindTaskItem>>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<PageBean<GrindTaskItem>>>(_returnTypeData, _requestConfig)!!
  }

  override suspend fun trainGrindTaskSupervisor(
    id:String,
    pageIndex:Int,
    pageSize:String,
  ):ApiResponse<PageBean<GrindTaskItem>>{
    val _requestConfig: HttpRequestBuilder.() -> Unit = {
      this.method= HttpMethod.parse("GET")
      this.url {
        this.takeFrom(_ktorfit.baseUrl + "jxzg/train/mkDocs")
      }
    	if(id!=null){
      // The Kotlin id goes out as mkId on jxzg/train/mkDocs, ahead of the paging values.
      parameter("mkId", id.toString())
    	}
      parameter("pageIndex", pageIndex.toString())
    	if(pageSize!=null){
      parameter("pageSize", pageSize.toString())
    	}
    }
    val _typeInfo: KType? = try {
      typeOf<ApiResponse<PageBean<GrindTaskItem>>>()
    } catch (e: Throwable) {
      null
    }
    val _returnTypeData = TypeData.createTypeData(typeInfo = TypeInfo(ApiResponse::class, _typeInfo))
    return _helper.suspendRequest<ApiResponse<PageBean<GrindTaskItem>>>(_returnTypeData, _requestConfig)!!
  }

    public suspend override fun grindDetailsTrain(
        mpId: String,
        detailId: String,
        type: String
    ): ApiResponse<TrainGrindDetails> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                // Adds detailId to the mpId and trainType keys the other detail calls send; ("M1",
                // "D1", "2") gives jxzg/train/detail?mpId=M1&detailId=D1&trainType=2.
                takeFrom("${_ktorfit.baseUrl}jxzg/train/detail")
                if (mpId != null) {
                    parameter("mpId", mpId)
                }
                if (detailId != null) {
                    parameter("detailId", detailId)
                }
                if (type != null) {
                    parameter("trainType", type)
                }

            }
        }
        // The helper's nullable result is forced here, so a null ends the call with a
        // NullPointerException before _result is returned.
        val _result: ApiResponse<TrainGrindDetails> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<TrainGrindDetails>>()),
            _request
        )!!
        return _result
    }

    /**
     * Posts MkUploadReq to jxzg/train/mkUpload with the same null, OutgoingContent and typed-body
     * branches as updatePushInfo.
     */
    public suspend override fun mkUpload(req: MkUploadReq): ApiResponse<String> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "POST")
            url {
                takeFrom("${_ktorfit.baseUrl}jxzg/train/mkUpload")
            }
            if (req == null) {
                body = NullBody
                bodyType = typeInfo<MkUploadReq>()
            } else if (req is OutgoingContent) {
                body = req
                bodyType = null
            } else {
                body = req
                bodyType = typeInfo<MkUploadReq>()
            }
        }
        val _result: ApiResponse<String> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>()),
            _request
        )!!
        return _result
    }

    public suspend override fun monthlyShareList(
        search: String,
        pageIndex: Int,
        type: String,
        pageSize: String
    ): ApiResponse<PageBean<MonthlyShareItem>> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                takeFrom("${_ktorfit.baseUrl}jxzg/train/list")
                if (search != null) {
                    parameter("search", search)
                }
                // pageIndex goes in as an Int and is written with toString; the other values are
                // strings sent unchanged.
                parameter("pageIndex", pageIndex)
                if (type != null) {
                    parameter("trainType", type)
                }
                if (pageSize != null) {
                    parameter("pageSize", pageSize)
                }

            }
        }
        val _result: ApiResponse<PageBean<MonthlyShareItem>> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<MonthlyShareItem>>>()),
            _request
        )!!
        return _result
    }

    public suspend override fun monthlyShareDetail(
        mpId: String,
        type: String
    ): ApiResponse<MonthlyShareDetail> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                takeFrom("${_ktorfit.baseUrl}jxzg/train/detail")
                if (mpId != null) {
                    parameter("mpId", mpId)
                }
                if (type != null) {
                    parameter("trainType", type)
                }

            }
        }
        val _result: ApiResponse<MonthlyShareDetail> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<MonthlyShareDetail>>()),
            _request
        )!!
        return _result
    }

    public suspend override fun monthlyExamsList(
        search: String,
        pageIndex: Int,
        type: String,
        pageSize: String
    ): ApiResponse<PageBean<MonthlyExamsItem>> {
        val _request: (HttpRequestBuilder.() -> Unit) = {
            this.method = HttpMethod.parse(method = "GET")
            url {
                // Same query shape and path as monthlyShareList; trainType tells them apart.
                takeFrom("${_ktorfit.baseUrl}jxzg/train/list")
                if (search != null) {
                    parameter("search", search)
                }
                parameter("pageIndex", pageIndex)
                if (type != null) {
                    parameter("trainType", type)
                }
                if (pageSize != null) {
                    parameter("pageSize", pageSize)
                }

            }
        }
        val _result: ApiResponse<PageBean<MonthlyExamsItem>> = _helper.suspendRequest(
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<MonthlyExamsItem>>>()),
            _request
        )!!
        return _result
    }

/*
 * Implementation of CommonsApi for the training and monthly exam endpoint calls.
 */
    public override suspend fun monthlyExamsDetail(
        mpId: String,
        type: String,
    ): ApiResponse<MonthlyExamsDetail> {
        // Builds the same jxzg/train/detail request as monthlyShareDetail and differs only in
        // decoding into MonthlyExamsDetail.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom(_ktorfit.baseUrl + "jxzg/train/detail")
                if (mpId != null) {
                    parameter("mpId", mpId)
                }
                if (type != null) {
                    parameter("trainType", type)
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<MonthlyExamsDetail>>())
        return _helper.suspendRequest<ApiResponse<MonthlyExamsDetail>>(
            _typeData,
            _ext,
        )!!
    }

    public override suspend fun trainEval(
        req: TrainEvalReq,
    ): ApiResponse<String> {
        // POST whose only payload is TrainEvalReq, typed through setBody.
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(_ktorfit.baseUrl + "jxzg/train/eval")
            }
            setBody(req)
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        return _helper.suspendRequest<ApiResponse<String>>(_typeData, _ext)!!
    }

    public override suspend fun trainCollect(
        map: Map<String, String>,
    ): ApiResponse<String> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("POST")
            url {
                takeFrom(_ktorfit.baseUrl + "jxzg/train/collect")
                // POST with no body: each map entry with a value becomes one key=value in the
                // query; {mpId=M1} gives jxzg/train/collect?mpId=M1.
                if (map != null) {
                    map.forEach {
                            (_key, _value) ->
                        if (_value != null) {
                            parameter(_key, _value)
                        }
                    }
                }
            }
        }
        val _typeData = TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<String>>())
        return _helper.suspendRequest<ApiResponse<String>>(_typeData, _ext)!!
    }

    public override suspend fun trainCollectList(
        pageIndex: Int,
        pageSize: String,
    ): ApiResponse<PageBean<TrainCollectItem>> {
        val _ext: HttpRequestBuilder.() -> Unit = {
            method = HttpMethod.parse("GET")
            url {
                takeFrom(_ktorfit.baseUrl + "jxzg/train/collectList")
                // pageIndex is passed as an Int and written by toString; (1, "10") gives
                // jxzg/train/collectList?pageIndex=1&pageSize=10.
                parameter("pageIndex", pageIndex)
                if (pageSize != null) {
                    parameter("pageSize", pageSize)
                }
            }
        }
        val _typeData =
            TypeData.createTypeData(typeInfo = typeInfo<ApiResponse<PageBean<TrainCollectItem>>>())
        return _helper.suspendRequest<ApiResponse<PageBean<TrainCollectItem>>>(
            _typeData,
            _ext,
        )!!
    }
}
