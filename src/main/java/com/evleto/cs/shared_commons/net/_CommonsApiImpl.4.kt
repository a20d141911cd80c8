package com.evleto.cs.shared_commons.net

import com.evleto.cs.shared_commons.base.BaseApi
import com.evleto.cs.shared_commons.ui.database.DataCollectItem
import com.evleto.cs.shared_commons.ui.database.DataDetail
import com.evleto.cs.shared_commons.ui.database.feedback.FeedbackRequest
import com.evleto.cs.shared_commons.ui.database.feedback.FeedbackResp
import de.jensklingenberg.ktorfit.Ktorfit
import de.jensklingenberg.ktorfit.converter.TypeData
import de.jensklingenberg.ktorfit.internal.KtorfitConverterHelper
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.parameter
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import io.ktor.http.content.NullBody
import io.ktor.http.content.OutgoingContent
import io.ktor.util.reflect.typeInfo

/**
 * Every endpoint drops null query parameters rather than sending them empty.
 */
public class _CommonsApiImpl(
  private val _ktorfit: Ktorfit,
  private val _helper: KtorfitConverterHelper,
) : CommonsApi, BaseApi {
  public override suspend fun kblDetail(tpCode: String?): ApiResponse<DataDetail> {
    val TYPE_TD0_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<DataDetail>>())

    val TYPE_BUILDER1_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("GET")
      url {
        // Plain string concatenation, so baseUrl must end with "/". Otherwise its last segment and
        // "kbl" run together.
        takeFrom(_ktorfit.baseUrl + "kbl/detail")

        if (tpCode != null) {
          parameter("tpCode", tpCode.toString())
        }
      }
    }

    // The !! turns a null result from the helper into a NullPointerException instead of returning
    // null.
    return _helper.suspendRequest<ApiResponse<DataDetail>>(TYPE_TD0_0, TYPE_BUILDER1_0)!!
  }

  public override suspend fun kblCollect(id: String?, isCollect: Int): ApiResponse<String> {
    val TYPE_TD2_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<String>>())

    val TYPE_BUILDER3_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("POST")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/collect")

        if (id != null) {
          // The id goes out under the "tpCode" query key, the same key the other endpoints use,
          // not under "id". Omitted when null.
          parameter("tpCode", id.toString())
        }
        parameter("collect", isCollect.toString())
      }
    }

    return _helper.suspendRequest<ApiResponse<String>>(TYPE_TD2_0, TYPE_BUILDER3_0)!!
  }

  public override suspend fun kblMyFeedback(id: String?): ApiResponse<FeedbackResp> {
    val TYPE_TD4_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<FeedbackResp>>())

    val TYPE_BUILDER5_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/myFeedback")

        if (id != null) {
          parameter("tpCode", id.toString())
        }
      }
    }

    return _helper.suspendRequest<ApiResponse<FeedbackResp>>(TYPE_TD4_0, TYPE_BUILDER5_0)!!
  }

  public override suspend fun kblFeedback(req: FeedbackRequest?): ApiResponse<String> {
    val TYPE_TD6_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<String>>())

    val TYPE_BUILDER7_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("POST")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/feedback")
      }
        // A null request still sends a POST, with an empty NullBody; bodyType is kept so the
        // converter sees the declared type.
        if (req == null) {
          this.body = NullBody
          this.bodyType = typeInfo<FeedbackRequest>()
        } else {
          // Prebuilt OutgoingContent is sent as-is, and a null bodyType skips serialization. Any
          // other value is serialized as FeedbackRequest.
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
      fun personalCollect(pageIndex: Int, pageSize: String?): ApiResponse<PageBean<DataCollectItem>>
      {
    val TYPE_TD8_0 = TypeData.createTypeData(typeInfo =
        typeInfo<ApiResponse<PageBean<DataCollectItem>>>())

    val TYPE_BUILDER9_0 = fun HttpRequestBuilder.() {
      method = HttpMethod.parse("GET")
      url {
        takeFrom(_ktorfit.baseUrl + "kbl/personalCollect")

        // pageIndex is always sent. pageSize is a string and is left out entirely when null.
        parameter("pageIndex", pageIndex.toString())
        if (pageSize != null) {
          parameter("pageSize", pageSize.toString())
        }
      }
    }

    return _helper.suspendRequest<ApiResponse<PageBean<DataCollectItem>>>(TYPE_TD8_0,
        TYPE_BUILDER9_0)!!
  }
}
